/* Stand-in for the card-reading camera screen of the kernal passport-reader SDK (no registry serves
 * it; it reads a bank card with the camera): there is no camera to read with, so it returns at once
 * with RESULT_CANCELED and no card. */
package com.kernal.passportreader.sdk;

import android.app.Activity;
import android.os.Bundle;

public class CameraActivityB extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}

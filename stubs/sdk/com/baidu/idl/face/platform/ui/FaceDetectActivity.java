/* Stand-in for the Baidu face SDK's FaceDetectActivity (no registry serves that SDK): the capture
 * screen of FaceCaptureActivity, reporting through onDetectCompletion, which the app overrides. */
package com.baidu.idl.face.platform.ui;

import com.baidu.idl.face.platform.FaceStatusEnum;

import java.util.HashMap;

public class FaceDetectActivity extends FaceCaptureActivity {
    public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
    }

    @Override
    void timedOut() {
        onDetectCompletion(FaceStatusEnum.Error_DetectTimeout, "no face found in time", null);
    }
}

/* Stand-in for the Baidu face SDK's FaceSDKManager (no registry serves that SDK; it works the
 * camera behind a licence): keeps the capture settings, and checks the licence named to
 * initialize. The licence stays in force: the stand-in can verify no licence, so initialize always
 * refuses (the licence file is missing, or it cannot be verified here) and the SDK stays
 * unlicensed; the capture screens never see a face (see ui.FaceCaptureActivity). */
package com.baidu.idl.face.platform;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class FaceSDKManager {
    private static final String TAG = "FaceSDKManager";
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();
    private FaceConfig mFaceConfig = new FaceConfig();

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String licenseId, String licenseFileName) {
        try (InputStream in = context.getAssets().open(licenseFileName)) {
            Log.e(TAG, "licence " + licenseId + " (" + licenseFileName + ") cannot be verified here: refused");
        } catch (IOException e) {
            Log.e(TAG, "licence file " + licenseFileName + " is missing: refused");
        }
    }

    public FaceConfig getFaceConfig() {
        return mFaceConfig;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        mFaceConfig = faceConfig;
    }
}

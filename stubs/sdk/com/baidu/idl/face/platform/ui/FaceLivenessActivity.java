/* Stand-in for the Baidu face SDK's FaceLivenessActivity (no registry serves that SDK): the capture
 * screen of FaceCaptureActivity, reporting through onLivenessCompletion, which the app overrides. */
package com.baidu.idl.face.platform.ui;

import com.baidu.idl.face.platform.FaceStatusEnum;

import java.util.HashMap;

public class FaceLivenessActivity extends FaceCaptureActivity {
    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
    }

    @Override
    void timedOut() {
        onLivenessCompletion(FaceStatusEnum.Error_LivenessTimeout, "no face found in time", null);
    }
}

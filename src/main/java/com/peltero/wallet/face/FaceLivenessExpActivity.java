/*
 * Liveness capture screen built on the SDK liveness activity, which runs the action list
 * configured by FaceUseManager. startMeForResult opens it with a name hint taken from the current
 * user. On success onLivenessCompletion stores the cropped images in AccountManager and returns
 * RESULT_OK with face_result set to true. On a timeout status it shows a toast and returns
 * RESULT_OK without face_result, so only that extra tells success from timeout.
 */
package com.peltero.wallet.face;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.peltero.base.manager.AccountManager;
import com.peltero.utils.ToastUtils;

import java.util.HashMap;

/**
 * 采集页面
 */
public class FaceLivenessExpActivity extends FaceLivenessActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageCropMap) {
        super.onLivenessCompletion(status, message, base64ImageCropMap);
        // mIsCompletion comes from the SDK parent class; any status other than OK or the three
        // timeouts sets no result and does not finish.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            AccountManager.getInstance().setBase64ImageMap(base64ImageCropMap);
            Intent intent = new Intent();
            intent.putExtra("face_result", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (status == FaceStatusEnum.Error_DetectTimeout || status == FaceStatusEnum.Error_LivenessTimeout || status == FaceStatusEnum.Error_Timeout) {
            ToastUtils.show(FaceLivenessExpActivity.this, "采集超时");
            Intent intent = new Intent();
            // The result code is RESULT_OK even on timeout; the missing face_result extra is what
            // marks the failure.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    public static void startMeForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, FaceLivenessExpActivity.class);
        String name = AccountManager.getInstance().getUser().getName();
        if (name != null && name.length() > 0) {
            // Keeps everything after the first character, so "ABC" gives the hint 请*BC本人进行人脸认证; a
            // null or empty name yields 请*本人进行人脸认证.
            name = name.substring(1, name.length());
        } else {
            name = "";
        }
        intent.putExtra("detect_name_hint", "请*" + name + "本人进行人脸认证");
        context.startActivityForResult(intent, requestCode);
    }
}

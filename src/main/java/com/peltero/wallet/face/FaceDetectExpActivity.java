/*
 * Face capture screen built on the SDK detect activity. startMeForResult opens it with a name hint
 * taken from the current user. On success onDetectCompletion stores the cropped images in
 * AccountManager and returns RESULT_OK with face_result set to true. On any of three timeout
 * statuses it shows a toast and also returns RESULT_OK, but without face_result, so callers must
 * check that extra rather than the result code.
 */
package com.peltero.wallet.face;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceDetectActivity;
import com.peltero.base.manager.AccountManager;
import com.peltero.utils.ToastUtils;

import java.util.HashMap;

/**
 * 采集页面
 */
public class FaceDetectExpActivity extends FaceDetectActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageCropMap) {
        super.onDetectCompletion(status, message, base64ImageCropMap);
        // mIsCompletion comes from the SDK parent class; a status that matches neither branch sets
        // no result and leaves the screen open.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            AccountManager.getInstance().setBase64ImageMap(base64ImageCropMap);
            Intent intent = new Intent();
            intent.putExtra("face_result", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (status == FaceStatusEnum.Error_DetectTimeout || status == FaceStatusEnum.Error_LivenessTimeout || status == FaceStatusEnum.Error_Timeout) {
            ToastUtils.show(FaceDetectExpActivity.this, "人脸图像采集超时");
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    public static void startMeForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, FaceDetectExpActivity.class);
        String name = AccountManager.getInstance().getUser().getName();
        if (name != null && name.length() > 0) {
            // Drops the first character so the hint masks it with the asterisk, e.g. "ABC" becomes
            // "BC" and the hint reads 请*BC本人进行人脸认证.
            name = name.substring(1, name.length());
        }
        intent.putExtra("detect_name_hint", "请*" + (name == null ? "" : name) + "本人进行人脸认证");
        context.startActivityForResult(intent, requestCode);
    }
}

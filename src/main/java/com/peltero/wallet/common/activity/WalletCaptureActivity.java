/*
 * Reads a QR code, either from the live camera through the parent capture screen or from an image
 * picked in the gallery, then asks the server what the code is for. Both paths end in
 * queryCodeInfo. Its isFromScan flag records whether the camera produced the code, so failures
 * restart the camera preview only in that case. Opening the gallery first needs storage permission
 * on API 23 and up. One lazily created loading dialog is shared across requests: preExecute shows
 * it, and both response callbacks hide it.
 */
package com.peltero.wallet.common.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.base.manager.AccountManager;
import com.peltero.base.manager.PermissionManager;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.scan.QRCodeInfo;
import com.peltero.libwidget.dialog.LoadingDialog;
import com.peltero.libzxing.zxing.activity.CaptureActivity;
import com.peltero.libzxing.zxing.decode.DecodeImgCallback;
import com.peltero.libzxing.zxing.decode.DecodeImgThread;
import com.peltero.libzxing.zxing.utils.CaptureActivityHandler;
import com.peltero.libzxing.zxing.utils.ImageUtils;
import com.peltero.network.HttpUtil;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.StatusBarUtils2;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.common.utils.PageJumpUtils;
import com.peltero.wallet.pay.activity.ScanedPayActivity;

import java.util.TreeMap;

public class WalletCaptureActivity extends CaptureActivity {

    /**
     * The two request codes tell the picker result in onActivityResult apart from the permission
     * answer in onRequestPermissionsResult.
     */
    private static final int REQUEST_IMAGE_CODE = 1;
    private static final int REQUEST_PERMISSION_STORAGE = 2;
    /**
     * Created on the first showLoadingDialog call and then reused, so at most one instance exists
     * per screen.
     */
    private LoadingDialog mLoadingDialog;
    private TextView mTvBack;
    private TextView mTvTitle;
    private TextView mTvRight;
    private TextView mTvChangPayment;


    @Override
    public void onCreate(Bundle icicle) {
        //在父类之前做设置
        StatusBarUtils2.setStatusBar(this);
        StatusBarUtils2.setStatusBarColor(this, R.color.white);
        StatusBarUtils2.changeStatusBarTextColor(this);
        super.onCreate(icicle);
        // initView must run after super.onCreate. This class never sets a layout itself, so the
        // views it looks up come from the parent's setup.
        StatusBarUtils2.setFitsSystemWindows(this, true);
        initView();

    }

    /**
     * Finds the top bar and change-payment views by id and attaches their click handlers. The ids
     * must exist in the layout passed to startMe, or the casts and setter calls fail.
     */
    private void initView() {
        mTvBack = (TextView) findViewById(R.id.image_back);
        mTvTitle = (TextView) findViewById(R.id.title);
        mTvRight = (TextView) findViewById(R.id.right);
        mTvChangPayment = (TextView) findViewById(R.id.tv_change_payment);

        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        mTvTitle.setText("扫一扫");
        // The album icon is drawn to the left of the right-hand view's text.
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_photo_album), null, null, null);
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Runtime permission exists only on API 23 and up. Below that, storage access is
                // granted at install time, so the picker opens at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissionManager.getInstance().lacksPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        // The user's answer comes back in onRequestPermissionsResult under
                        // REQUEST_PERMISSION_STORAGE.
                        requestPermissions(
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                REQUEST_PERMISSION_STORAGE);
                    } else {
                        passPerssion();
                    }
                } else {
                    passPerssion();
                }
            }
        });
        mTvChangPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Switches to ScanedPayActivity and closes the scanner, so going back does not
                // return here.
                ScanedPayActivity.startMe(WalletCaptureActivity.this);
                finish();
            }
        });
    }

    /**
     * Opens the system image picker. The chosen image comes back to onActivityResult under
     * REQUEST_IMAGE_CODE.
     */
    private void passPerssion() {
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_IMAGE_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The picker opens only if the first permission was granted. A denial, or an empty result
        // array from an interrupted request, does nothing.
        if (requestCode == REQUEST_PERMISSION_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            passPerssion();
        }
    }

    /**
     * Camera path. Non-empty text is queried with isFromScan true. Otherwise the preview restarts
     * so the camera keeps scanning after the toast.
     */
    @Override
    public void handleDecode(Result rawResult, Bundle bundle) {
        super.handleDecode(rawResult, bundle);
        if (rawResult != null && !TextUtils.isEmpty(rawResult.getText())) {
            queryCodeInfo(rawResult.getText(), true);
        } else {
            ToastUtils.show(this, "数据解析异常");
            restartPreviewAndDecode();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a result other than RESULT_OK and is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE_CODE:
                    try {
                        // Turns the picked content URI into a file path. Any exception here,
                        // including one from a null data Intent, ends in the same failure toast in
                        // the catch block.
                        String imagePath = ImageUtils.getImageAbsolutePath(this, data.getData());
                        Log.i("imagePath is: ", imagePath);
                        if (!TextUtils.isEmpty(imagePath)) {
                            // Calling run() rather than start() makes the decode and its callback
                            // happen on the current thread before onActivityResult returns.
                            new DecodeImgThread(imagePath, new DecodeImgCallback() {
                                @Override
                                public void onImageDecodeSuccess(Result result) {
                                    handleDecode(result);
                                }

                                @Override
                                public void onImageDecodeFailed() {
                                    ToastUtils.show(WalletCaptureActivity.this, "解析失败，请重试");
                                }
                            }).run();
                        } else {
                            ToastUtils.show(WalletCaptureActivity.this, "解析失败，请重试");
                        }
                    } catch (Exception e) {
                        ToastUtils.show(WalletCaptureActivity.this, "解析失败，请重试");
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Gallery path. isFromScan is false, so a failed query or unsupported code shows its toast
     * without touching the camera preview.
     */
    private void handleDecode(Result rawResult) {
        if (rawResult != null && !TextUtils.isEmpty(rawResult.getText())) {
            queryCodeInfo(rawResult.getText(), false);
        } else {
            ToastUtils.show(this, "数据解析异常");
        }
    }


    /**
     * 查詢二维码信息
     *
     * @param isFromScan
     */
    public void queryCodeInfo(String qrCode, final boolean isFromScan) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        params.put("qrCode", qrCode);
        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/order/queryqrcodeinfo", params);
        HttpUtil.send(request,
                new YListener() {
                    @Override
                    public void preExecute(String what) {
                        showLoadingDialog();
                    }

                    @Override
                    public void postExecute(String what, String data) {
                        hideLoadingDialog();
                        // An empty response body only hides the dialog. It shows no toast and does
                        // not restart the preview.
                        if (!TextUtils.isEmpty(data)) {
                            QRCodeInfo qrCodeInfo = JsonConverter.fromJson(data, QRCodeInfo.class);
                            scanSuccess(qrCodeInfo, isFromScan);
                        }
                    }

                    @Override
                    public void postExecuteFail(String what, Pair<String, String> pair) {
                        hideLoadingDialog();
                        // The toast shows the second value of the failure pair.
                        ToastUtils.show(WalletCaptureActivity.this, pair.second);
                        if (isFromScan)
                            restartPreviewAndDecode();
                    }
                });
    }

    /**
     * 扫描成功的处理
     *
     * @param qrCodeInfo
     * @param isFromScan
     */
    private void scanSuccess(QRCodeInfo qrCodeInfo, boolean isFromScan) {
        if (qrCodeInfo == null) {
            ToastUtils.show(this, "二维码信息解析出错");
            if (isFromScan) {
                restartPreviewAndDecode();
            }
        } else {
            if ("YINLIAN".equals(qrCodeInfo.getSourceType())) {
                PageJumpUtils.jumpPayActivity(this, qrCodeInfo);
                finish();
            } else {
                ToastUtils.show(this, "暂不支持该二维码");
                if (isFromScan) {
                    restartPreviewAndDecode();
                }
            }
        }
    }

    private void restartPreviewAndDecode() {
        // Restarts only when the parent's handler is a CaptureActivityHandler. With no handler or
        // another handler type, nothing happens.
        if (super.getHandler() != null && super.getHandler() instanceof CaptureActivityHandler) {
            ((CaptureActivityHandler) super.getHandler()).restartPreviewAndDecode();
        }
    }

    /**
     * Shows the dialog only when it is not already showing, so back-to-back requests do not stack
     * dialogs.
     */
    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(WalletCaptureActivity.this);
        }
        if (!mLoadingDialog.isShowing()) {
            LoadingDialog dialog = mLoadingDialog;
            dialog.show();
            // report the shown dialog to the tracking agent by its matching type
            boolean tracked = false;
            // The four checks run in order (Dialog, TimePickerDialog, PopupMenu, Toast), and the
            // tracked flag stops after the first match, so the dialog is reported at most once.
            if (VdsAgent.isRightClass("com/peltero/libwidget/dialog/LoadingDialog", "show", "()V", "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) dialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/peltero/libwidget/dialog/LoadingDialog", "show", "()V",
                    "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/peltero/libwidget/dialog/LoadingDialog", "show", "()V",
                    "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/peltero/libwidget/dialog/LoadingDialog", "show", "()V",
                    "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) dialog);
            }
        }
    }

    /**
     * Does nothing if the dialog was never created or is already hidden, so both response
     * callbacks can call it without checks.
     */
    public void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }


    public static void startMe(Context context) {
        // Hands this class and its capture layout, with the flag true, to the parent's static
        // startMe, which starts the screen.
        startMe(context, WalletCaptureActivity.class, R.layout.activity_capture_wallet, true);
    }
}

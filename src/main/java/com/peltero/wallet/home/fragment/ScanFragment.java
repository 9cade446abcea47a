/*
 * Runs a QR scan screen that embeds a camera capture fragment into R.id.container once this
 * fragment is both created and visible and the camera permission passes. Text decoded from the
 * live camera, or from a gallery image picked after the storage permission passes, is sent to a
 * server query along with the member number. A reply with an order number opens the pay page. On
 * the camera path, empty results, failed queries and replies without an order number restart the
 * preview so scanning continues; the gallery path only shows a toast. The flags isCreated,
 * isUserVisible and isCaptureHasAdded let whichever of onActivityCreated and setUserVisibleHint
 * comes last request the camera permission.
 */
package com.peltero.wallet.home.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.Result;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.peltero.base.activity.BaseFragment;
import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.scan.QRCodeInfo;
import com.peltero.libzxing.zxing.decode.DecodeImgCallback;
import com.peltero.libzxing.zxing.decode.DecodeImgThread;
import com.peltero.libzxing.zxing.decode2.CaptureActivityHandler;
import com.peltero.libzxing.zxing.fragment.CaptureFragment;
import com.peltero.libzxing.zxing.utils.ImageUtils;
import com.peltero.network.HttpUtil;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.common.utils.PageJumpUtils;

import java.util.TreeMap;

public class ScanFragment extends BaseFragment {

    /**
     * Both permission strings are compile-time constants, so they also serve as the case labels in
     * passPermission.
     */
    private final static String PERMISSION_CAMERA = Manifest.permission.CAMERA;
    private final static String PERMISSION_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * Matched in onActivityResult to recognise the reply from the image picker.
     */
    private final static int REQUEST_IMAGE_CODE = 1;

    private CaptureFragment mCaptureFragment;
    /**
     * Set only at the end of addCapture; once true, neither lifecycle callback requests the camera
     * permission again.
     */
    private boolean isCaptureHasAdded = false;
    private boolean isUserVisible = false;
    private boolean isCreated = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_scan, container, false);
        return view;
    }

    /**
     * Builds the capture fragment, wires its scan and photo callbacks, and replaces the
     * container's content with it; it runs only from passPermission after the camera permission
     * passes.
     */
    private void addCapture() {

        mCaptureFragment = (CaptureFragment) Fragment.instantiate(getActivity(), CaptureFragment.class.getName());

        /**
         * 设置二维码扫描成功的回调处理，在函数中会将二维码包含的字符串返回
         */
        mCaptureFragment.setOnCaptureEventListener(new CaptureFragment.OnCaptureEventListener() {

            @Override
            public void openPhoto() {
                requestNeedPermissions(PERMISSION_STORAGE);
            }

            @Override
            public void scanResult(String result) {
                if (TextUtils.isEmpty(result)) {
                    ToastUtils.show(getActivity(), "数据解析异常");
                    restartPreviewAndDecode();
                } else {
                    queryCodeInfo(result, true);
                }
            }
        });
        // The transaction is reported to VdsAgent with the same container id and fragment before
        // it is committed.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        FragmentTransaction replaceTransaction = transaction.replace(R.id.container, mCaptureFragment);
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.container, mCaptureFragment, replaceTransaction);
        // commitAllowingStateLoss does not throw if the activity state was already saved, which
        // can happen when the permission result arrives late.
        replaceTransaction.commitAllowingStateLoss();
        isCaptureHasAdded = true;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isCreated = true;
        // Covers the case where the visibility hint arrived before the activity was created.
        if (isUserVisible && !isCaptureHasAdded) {
            requestNeedPermissions(PERMISSION_CAMERA);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;
        // Covers the reverse order, where the fragment was created first and becomes visible
        // later.
        if (isUserVisible && isCreated && !isCaptureHasAdded) {
            requestNeedPermissions(PERMISSION_CAMERA);
        }
    }

    @Override
    public void passPermission(String permission) {
        super.passPermission(permission);
        switch (permission) {
            case PERMISSION_CAMERA:
                addCapture();
                break;
            case PERMISSION_STORAGE:
                passPerssion();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the system picker for any image type; the choice comes back to onActivityResult under
     * REQUEST_IMAGE_CODE.
     */
    private void passPerssion() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_IMAGE_CODE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick is ignored without any message.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE_CODE:
                    try {
                        // Any exception thrown while resolving the path or decoding lands in the
                        // catch below and shows the same failure toast.
                        String imagePath = ImageUtils.getImageAbsolutePath(getActivity(), data.getData());
                        Log.i("imagePath is: ", imagePath);
                        if (TextUtils.isEmpty(imagePath)) {
                            ToastUtils.show(getActivity(), "解析失败，请重试");
                        } else {
                            new DecodeImgThread(imagePath, new DecodeImgCallback() {
                                @Override
                                public void onImageDecodeSuccess(Result result) {
                                    handleDecode(result);
                                }

                                @Override
                                public void onImageDecodeFailed() {
                                    ToastUtils.show(getActivity(), "解析失败，请重试");
                                }
                            }).run();
                        }

                    } catch (Exception e) {
                        ToastUtils.show(getActivity(), "解析失败，请重试");
                    }
                    break;
            }
        }
    }

    /**
     * Used only for gallery images, so the query gets isFromScan false: there is no camera preview
     * to restart.
     */
    private void handleDecode(Result result) {
        if (result == null || TextUtils.isEmpty(result.getText())) {
            ToastUtils.show(getActivity(), "数据解析异常");
        } else {
            queryCodeInfo(result.getText(), false);
        }
    }


    /**
     * Sends the member number, the scanned text and the fixed payWay SCAN_PAY to the query
     * endpoint; a parsed reply goes to scanSuccess, and a failure shows the server message. The
     * TreeMap keeps the parameters ordered by key.
     */
    public void queryCodeInfo(String qrCode, final boolean isFromScan) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        params.put("qrCode", qrCode);
        params.put("payWay", "SCAN_PAY");
        YRequestImpl yRequest = RequestUtils.createRequest("/rest/v1.0/mt-wallet/order/queryqrcodeinfo", params);
        HttpUtil.send(yRequest, new YListener() {
            @Override
            public void preExecute(String what) {
                showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String data) {
                hideLoadingDialog();
                // An empty body only hides the dialog, so on the camera path the preview is not
                // restarted in this case.
                if (!TextUtils.isEmpty(data)) {
                    QRCodeInfo qrCodeInfo = JsonConverter.fromJson(data, QRCodeInfo.class);
                    scanSuccess(qrCodeInfo, isFromScan);
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> retInfo) {
                hideLoadingDialog();
                // The second element of retInfo is the message shown to the user.
                ToastUtils.show(getActivity(), retInfo.second);
                if (isFromScan) {
                    restartPreviewAndDecode();
                }
            }
        });
    }

    /**
     * 扫描成功
     *
     * @param info
     */
    private void scanSuccess(QRCodeInfo info, boolean isFromScan) {
        // A reply counts as usable only if it carries a unique order number; otherwise a toast is
        // shown and, on the camera path, scanning resumes.
        if (null == info || TextUtils.isEmpty(info.getUniqueOrderNo())) {
            ToastUtils.show(getActivity(), "二维码信息解析出错");
            if (isFromScan) {
                restartPreviewAndDecode();
            }
        } else {
            // Both flags are cleared before the info is passed to the pay page.
            info.setMemberPay(false);
            info.setGroupOrder(false);
            PageJumpUtils.jumpPayActivity(getActivity(), info);
        }
    }

    private void restartPreviewAndDecode() {
        // This is a no-op until the capture fragment exists and its handler is a
        // CaptureActivityHandler.
        if (mCaptureFragment != null && mCaptureFragment.getHandler() != null && mCaptureFragment.getHandler() instanceof CaptureActivityHandler) {
            ((CaptureActivityHandler) mCaptureFragment.getHandler()).restartPreviewAndDecode();
        }
    }
}

/*
 * Gives fragments the same loading dialog, tip dialog and runtime permission helpers as
 * BaseActivity, with dialogs built on the host activity's context. Lifecycle and visibility
 * changes are forwarded to VdsAgent, and page start and end go to UMengEventUtils under the
 * fragment's name. Permission requests go through Fragment.requestPermissions with code 101, so
 * their results return to this fragment's onRequestPermissionsResult. That method then calls
 * passPermission or failPermission for each permission.
 */
package com.peltero.base.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.base.manager.PermissionManager;
import com.peltero.base.utils.UMengEventUtils;
import com.peltero.libwidget.dialog.LoadingDialog;
import com.peltero.libwidget.dialog.TipDialog;
import com.peltero.utils.DeviceUtils;

@Instrumented
public class BaseFragment extends Fragment {

    private LoadingDialog mLoadingDialog;

    private TipDialog mTipdialog;

    /**
     * Differs from BaseActivity's code 100, and only results with this code are handled below.
     */
    private final static int REQUEST_PERMISSION_CODE = 101;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // VdsAgent is notified before super in both onResume and onPause, and the page name comes
        // from DeviceUtils.getFragmentName, so start and end pair up.
        VdsAgent.onFragmentResume(this);
        super.onResume();
        UMengEventUtils.onPageStart(DeviceUtils.getFragmentName(this));
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
        UMengEventUtils.onPageEnd(DeviceUtils.getFragmentName(this));
    }

    @Override
    public void onDestroy() {
        // Unlike BaseActivity, the loading dialog is dismissed after super.onDestroy.
        super.onDestroy();
        hideLoadingDialog();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint is forwarded after super has stored it.
        VdsAgent.setFragmentUserVisibleHint(this,isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide and show changes are forwarded after super handles them.
        VdsAgent.onFragmentHiddenChanged(this,hidden);

    }

    public void showLoadingDialog() {
        showLoadingDialog(false);
    }

    /**
     * The dialog takes getActivity() as its context when first created, so the first call must
     * come while the fragment is attached. Later calls reuse it, update cancelability and show it
     * only if not already showing.
     */
    public void showLoadingDialog(boolean isCancel) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
        }
        mLoadingDialog.setCancelable(isCancel);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
            // VdsAgent.isRightClass is checked for four types in order; the first match is
            // reported and tracked skips the rest.
            boolean tracked = false;
            if (VdsAgent.isRightClass("com/peltero/libwidget/dialog/LoadingDialog", "show", "()V", "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) mLoadingDialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/peltero/libwidget/dialog/LoadingDialog", "show", "()V",
                    "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) mLoadingDialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/peltero/libwidget/dialog/LoadingDialog", "show", "()V",
                    "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) mLoadingDialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/peltero/libwidget/dialog/LoadingDialog", "show", "()V",
                    "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) mLoadingDialog);
            }
        }
    }

    /**
     * Does nothing when no dialog was ever created or it is not showing.
     */
    public void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void showTipDialog(String msg) {
        // A null or empty message shows nothing. The tip dialog is created once on the host
        // activity's context with a fixed button label, and its message is replaced on each call.
        if (!TextUtils.isEmpty(msg)) {
            if (mTipdialog == null) {
                mTipdialog = new TipDialog(getActivity());
                mTipdialog.setSingleBtnText("我知道了");
            }
            mTipdialog.setMessage(msg);
            mTipdialog.show();
            boolean tracked = false;
            if (VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V", "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) mTipdialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V",
                    "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) mTipdialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V",
                    "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) mTipdialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V",
                    "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) mTipdialog);
            }
        }
    }

    // 权限请求和回调方法
    public void requestNeedPermissions(String permission) {
        // Same branching as in BaseActivity: below API 23 passPermission is called at once.
        // Otherwise an empty string is ignored, a missing permission is requested and a held one
        // passes.
        int buildVersion = Build.VERSION.SDK_INT;
        if (buildVersion >= 23) {
            if (!TextUtils.isEmpty(permission)) {
                if (PermissionManager.getInstance().lacksPermissions(permission)) {
                    requestPermissions(new String[]{permission},
                            REQUEST_PERMISSION_CODE);
                } else {
                    passPermission(permission);
                }
            }
        } else {
            passPermission(permission);
        }

    }

    public void requestNeedPermissions(String[] permissions) {
        int buildVersion = Build.VERSION.SDK_INT;
        if (buildVersion >= 23) {
            if (permissions != null && permissions.length != 0) {
                // The whole array is requested when PermissionManager reports a lack; otherwise
                // each entry passes.
                if (PermissionManager.getInstance().lacksPermissions(
                        permissions)) {
                    requestPermissions(permissions, REQUEST_PERMISSION_CODE);
                } else {
                    for (String permission : permissions) {
                        passPermission(permission);
                    }
                }
            }
        } else {
            for (String permission : permissions) {
                passPermission(permission);
            }
        }

    }

    /**
     * Empty hooks; subclasses override them per permission.
     */
    public void passPermission(String permission) {
    }

    public void failPermission(String permission) {
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // Results are matched by index; each denial calls failPermission, then shows the toast
            // on the host activity's context.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    passPermission(permission);
                } else {
                    failPermission(permission);
                    PermissionManager.getInstance().toastTip(getActivity(), permission);
                }
            }
        }
    }
}

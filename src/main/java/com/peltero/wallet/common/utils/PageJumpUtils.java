/*
 * Static gatekeepers that decide which screen to open before paying, scanning or opening face
 * payment, based on login state and the cached UserInfo held by AccountManager. Each check either
 * opens a screen or shows a toast and reports false, or reports true so the caller may continue.
 * For users whose status is init or register success, they send the queryusercertinfo request
 * instead. Its callback merges the reply's non-empty fields into the cached user, saves it with
 * updateUserInfo, and chooses the next screen or dialog from the face-auth state. The callback,
 * not the return value, decides where the user goes after the request.
 */
package com.peltero.wallet.common.utils;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.base.activity.BaseActivity;
import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.scan.QRCodeInfo;
import com.peltero.libmodel.user.UserInfo;
import com.peltero.libwidget.dialog.TipDialog;
import com.peltero.network.HttpUtil;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.h5.WebActivity;
import com.peltero.wallet.login.activity.LoginPreActivity;
import com.peltero.wallet.pay.activity.PayActivity;
import com.peltero.wallet.pay.activity.ScanedPayActivity;
import com.peltero.wallet.setting.activity.PayPswSettingActivity;
import com.peltero.wallet.user.activity.UserFaceOpenActivity;
import com.peltero.wallet.user.activity.UserIdCollectActivity;
import com.peltero.wallet.user.activity.UserVerfyActivity;

import java.util.TreeMap;

/**
 * Holds no state; all shared state lives in the AccountManager singleton, which every method reads
 * and the request callbacks write.
 */
public class PageJumpUtils {

    /**
     * 校验用户绑卡信息，校验通过时返回true
     */
    public static boolean passAmountInfo(final Context context) {
        // Not logged in: the login entry screen opens and the method falls through to return
        // false.
        if (!AccountManager.getInstance().isLogined()) {
            LoginPreActivity.startMe(context);
        } else {
            UserInfo user = AccountManager.getInstance().getUser();
            // A logged-in session with no cached user is treated as corrupt: only a toast asking
            // to log in again is shown, and false is returned.
            if (user == null) {
                ToastUtils.show(context, "用户数据异常,请重新登录");
            } else if (user.isInitSuccess() || user.isRegisterSuccess()) {
                // Init or register success means the user has not yet bound a card or verified.
                // The server is asked for current certification data, and the callback picks the
                // screen, so the caller gets false immediately.
                queryUserCertyInfo(context);
            } else if (user.isCertificateSuccess()) {
                // Certificate success without a later status sends the user to set the payment
                // password; the argument 1 is passed as-is.
                PayPswSettingActivity.startMe(context, 1);
            } else {
                // Only reached by a non-null user matching none of the three statuses above; this
                // is the single path that returns true.
                return true;
            }
        }
        // Every branch that started a screen, a toast or a request ends here with false, so
        // callers must not proceed.
        return false;
    }

    /**
     * 查询用户实名认证状态，是否是有效用户，并更新本地数据
     */
    private static void queryUserCertyInfo(final Context context) {
        // TreeMap keeps the parameters ordered by key; memberNo is the only entry.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        YRequestImpl request = com.peltero.base.utils.RequestUtils.createRequest("/rest/v1.0/mt-wallet/queryusercertinfo", params);

        // The same request, listener shape and field merge are repeated in
        // queryUserCertyInfoForPay and jumpAuthAndOpenFacePay, so a change to the merge usually
        // belongs in all three.
        HttpUtil.send(request, new YListener() {
            @Override
            public void preExecute(String what) {
                // The loading dialog is shown only for BaseActivity contexts; other contexts get
                // no indicator but still receive the result.
                if (context instanceof BaseActivity)
                    ((BaseActivity) context).showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String data) {
                if (context instanceof BaseActivity)
                    ((BaseActivity) context).hideLoadingDialog();
                // The reply body is parsed into a fresh UserInfo that is used only as a source of
                // field values; the cached user stays the object that is updated and saved.
                UserInfo userInfo = JsonConverter.fromJson(data, UserInfo.class);
                // An unsuccessful parse result is dropped silently: the loading dialog is already
                // hidden and no toast or screen follows.
                if (userInfo.isSuccess()) {
                    UserInfo user = AccountManager.getInstance().getUser();
                    // Each field is copied only when non-empty. For example, a reply with name set
                    // and certificateNo empty updates the name and keeps the local certificate
                    // number.
                    if (!TextUtils.isEmpty(userInfo.getMemberStatus())) {
                        user.setMemberStatus(userInfo.getMemberStatus());
                    }
                    if (!TextUtils.isEmpty(userInfo.getCertificateNo())) {
                        user.setCertificateNo(userInfo.getCertificateNo());
                    }
                    if (!TextUtils.isEmpty(userInfo.getName())) {
                        user.setName(userInfo.getName());
                    }
                    if (!TextUtils.isEmpty(userInfo.getFacePayStatus())) {
                        user.setFacePayStatus(userInfo.getFacePayStatus());
                    }
                    if (!TextUtils.isEmpty(userInfo.getFaceAuthStatus())) {
                        user.setFaceAuthStatus(userInfo.getFaceAuthStatus());
                    }
                    // Persisting before navigating means the next screen reads the merged user
                    // from AccountManager.
                    AccountManager.getInstance().updateUserInfo(user);
                    // The decision uses the reply's face-auth flag rather than the merged user:
                    // face-authenticated users go to verification, everyone else to ID collection.
                    if (userInfo.isFaceAuth()) {
                        UserVerfyActivity.startMe(context);
                    } else {
                        UserIdCollectActivity.startMe(context);
                    }
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> result) {
                if (context instanceof BaseActivity)
                    ((BaseActivity) context).hideLoadingDialog();
                // The second element of the failure pair is shown directly as the toast text.
                ToastUtils.show(context, result.second);
            }
        });
    }

    /**
     * 校验用户绑卡信息，可能需要用户绑卡
     */
    public static boolean passAmountInfoWithoutPaypsw(final Context context) {
        // Same gate as passAmountInfo minus the certificate-success branch. A user who has
        // certified but has no payment password therefore gets true here instead of the password
        // screen.
        if (!AccountManager.getInstance().isLogined()) {
            LoginPreActivity.startMe(context);
        } else {
            UserInfo user = AccountManager.getInstance().getUser();
            if (user == null) {
                ToastUtils.show(context, "用户数据异常,请重新登录");
            } else if (user.isInitSuccess() || user.isRegisterSuccess()) {
                // As in passAmountInfo, the server reply decides the next screen and false is
                // returned at once.
                queryUserCertyInfo(context);
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 负扫直付需要做二次校验，是否需要绑卡
     */
    public static void jumpToScanedPay(final Context context) {
        // Mirrors passAmountInfo, but an init or register user first sees a confirmation dialog
        // and the request is sent only after they tap the confirm button. Passing users open
        // ScanedPayActivity directly.
        if (!AccountManager.getInstance().isLogined()) {
            LoginPreActivity.startMe(context);
        } else {
            UserInfo user = AccountManager.getInstance().getUser();
            if (user == null) {
                ToastUtils.show(context, "用户数据异常,请重新登录");
            } else if (user.isInitSuccess() || user.isRegisterSuccess()) {
                showUserVerfyDialog(context);
            } else if (user.isCertificateSuccess()) {
                PayPswSettingActivity.startMe(context, 1);
            } else {
                ScanedPayActivity.startMe(context);
            }
        }
    }

    /**
     * 用户绑卡弹框
     */
    private static void showUserVerfyDialog(final Context context) {
        // The dialog captures the context, so both button handlers act on the screen that opened
        // it.
        final TipDialog dialog = new TipDialog(context);
        dialog.setTitle("您尚未绑定银行卡");
        dialog.setMessage("绑卡之后可向商户付款，享受银联为您提供的二维码优惠");
        dialog.setLeftBtnText("取消");
        dialog.setRightBtnText("去绑卡");
        // Cancel only closes the dialog; nothing else happens and no request is sent.
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        dialog.setOnSureListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                // The dialog is dismissed before the request starts, so the loading dialog shown
                // in preExecute is not stacked under the tip dialog.
                queryUserCertyInfo(context);
            }
        });
        // show must run before the VdsAgent calls below, which report the dialog as displayed.
        dialog.show();
        // 埋点统计：按弹框的实际类型上报展示
        boolean tracked = false;
        // The four isRightClass checks run in order, and the tracked flag stops later checks once
        // one matches, so at most one VdsAgent show call is made.
        if (VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V",
                "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) dialog);
        }
    }

    /**
     * 支付前的绑卡及刷脸认证校验
     */
    public static void jumpPayActivity(final Context context, QRCodeInfo qrCodeInfo) {
        // A null order shows a toast and nothing else; passAmountInfo is not consulted.
        if (qrCodeInfo == null) {
            ToastUtils.show(context, "订单信息异常");
        } else if (passAmountInfo(context)) {
            UserInfo user = AccountManager.getInstance().getUser();
            // passAmountInfo returned true only after reading a non-null cached user, so the user
            // is dereferenced without a check.
            if (user.isFaceAuth()) {
                PayActivity.startMe(context, qrCodeInfo);
            } else {
                // Without face auth locally, the server is asked again, in case the cached flag is
                // stale, before the user is blocked.
                queryUserCertyInfoForPay(context, qrCodeInfo);
            }
        }
    }

    /**
     * 查询用户实名认证状态，是否是有效用户，并更新本地数据
     */
    private static void queryUserCertyInfoForPay(final Context context, final QRCodeInfo qrCodeInfo) {
        // Same request as queryUserCertyInfo, but the callback carries the QR order forward so
        // payment can resume without another scan.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        YRequestImpl request = com.peltero.base.utils.RequestUtils.createRequest("/rest/v1.0/mt-wallet/queryusercertinfo", params);

        HttpUtil.send(request, new YListener() {
            @Override
            public void preExecute(String what) {
                if (context instanceof BaseActivity)
                    ((BaseActivity) context).showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String data) {
                if (context instanceof BaseActivity)
                    ((BaseActivity) context).hideLoadingDialog();
                UserInfo userInfo = JsonConverter.fromJson(data, UserInfo.class);
                if (userInfo.isSuccess()) {
                    // Unlike queryUserCertyInfo, memberStatus is not copied here; only name,
                    // certificate number and the two face statuses are merged.
                    UserInfo user = AccountManager.getInstance().getUser();
                    if (!TextUtils.isEmpty(userInfo.getName())) {
                        user.setName(userInfo.getName());
                    }
                    if (!TextUtils.isEmpty(userInfo.getCertificateNo())) {
                        user.setCertificateNo(userInfo.getCertificateNo());
                    }
                    if (!TextUtils.isEmpty(userInfo.getFacePayStatus())) {
                        user.setFacePayStatus(userInfo.getFacePayStatus());
                    }
                    if (!TextUtils.isEmpty(userInfo.getFaceAuthStatus())) {
                        user.setFaceAuthStatus(userInfo.getFaceAuthStatus());
                    }
                    // The decision below reads the merged cached user, so a face-auth status kept
                    // from local data counts when the reply left it empty.
                    AccountManager.getInstance().updateUserInfo(user);
                    //如果人脸认证过了，就可以进入支付界面，如果没有认证，显示弹框，提醒用户去认证
                    if (user.isFaceAuth()) {
                        PayActivity.startMe(context, qrCodeInfo);
                    } else {
                        // The order is dropped here; after authenticating, the user must start the
                        // payment again.
                        showGuideAuthDialog(context);
                    }
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> result) {
                if (context instanceof BaseActivity)
                    ((BaseActivity) context).hideLoadingDialog();
                ToastUtils.show(context, result.second);
            }
        });
    }

    /**
     * 认证弹出，提醒用户去认证
     */
    private static void showGuideAuthDialog(final Context context) {
        // The title is hidden, so only the message and the two buttons show.
        final TipDialog tipDialog = new TipDialog(context);
        tipDialog.hideTitleText();
        tipDialog.setMessage("您还未进行刷脸认证，请先进行刷脸认证");
        tipDialog.setLeftBtnText("取消");
        tipDialog.setRightBtnText("去认证");
        tipDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                tipDialog.dismiss();
            }
        });
        tipDialog.setOnSureListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                tipDialog.dismiss();
                // Confirming goes straight to ID collection, the same screen the other flows use
                // for users who are not face-authenticated.
                UserIdCollectActivity.startMe(context);
            }
        });
        // As in showUserVerfyDialog, the dialog is shown first and then reported once through the
        // ordered VdsAgent checks.
        tipDialog.show();
        // 埋点统计：按弹框的实际类型上报展示
        boolean tracked = false;
        if (VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) tipDialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) tipDialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) tipDialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V",
                "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) tipDialog);
        }
    }


    /**
     * 跳转扣款授权说明
     */
    public static void jumpAutoPayAgreement(Context context) {
        // The agreement page is a fixed remote HTML page opened in the in-app web screen.
        WebActivity.startMe(context, "https://static.provider.example/wallet/agreement/autopay_agreement.html");
    }

    /**
     * 查询认证信息后，跳转刷脸认证或开通面付
     */
    public static void jumpAuthAndOpenFacePay(Context context,boolean isAuth) {
        // This method has no local gate: it always sends the query, even when the user is not
        // logged in, and relies on the reply to choose the screen.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        YRequestImpl request = com.peltero.base.utils.RequestUtils.createRequest("/rest/v1.0/mt-wallet/queryusercertinfo", params);

        HttpUtil.send(request, new YListener() {
            @Override
            public void preExecute(String what) {
                if (context instanceof BaseActivity)
                    ((BaseActivity) context).showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String data) {
                if (context instanceof BaseActivity)
                    ((BaseActivity) context).hideLoadingDialog();
                UserInfo userInfo = JsonConverter.fromJson(data, UserInfo.class);
                // The merge copies the same five fields as queryUserCertyInfo, so memberStatus is
                // current before passAmountInfo runs below.
                if (userInfo.isSuccess()) {
                    UserInfo user = AccountManager.getInstance().getUser();
                    if (!TextUtils.isEmpty(userInfo.getMemberStatus())) {
                        user.setMemberStatus(userInfo.getMemberStatus());
                    }
                    if (!TextUtils.isEmpty(userInfo.getCertificateNo())) {
                        user.setCertificateNo(userInfo.getCertificateNo());
                    }
                    if (!TextUtils.isEmpty(userInfo.getName())) {
                        user.setName(userInfo.getName());
                    }
                    if (!TextUtils.isEmpty(userInfo.getFacePayStatus())) {
                        user.setFacePayStatus(userInfo.getFacePayStatus());
                    }
                    if (!TextUtils.isEmpty(userInfo.getFaceAuthStatus())) {
                        user.setFaceAuthStatus(userInfo.getFaceAuthStatus());
                    }
                    AccountManager.getInstance().updateUserInfo(user);
                    // isAuth true means the caller wants face authentication only; false means
                    // opening face payment, which requires face authentication first.
                    if(isAuth){
                        // An already-authenticated user only gets a toast; no screen opens.
                        if (userInfo.isFaceAuth()) {
                            ToastUtils.show(context, "您已完成刷脸认证");
                        } else {
                            // The ID collection screen opens without the confirmation dialog that
                            // the face-pay branch shows.
                            UserIdCollectActivity.startMe(context);
                        }
                    }else {
                        //面付开通
                        if (!userInfo.isFaceAuth()) {
                            //先认证再去开通面付
                            showGuideAuthDialog(context);
                        } else {
                            // passAmountInfo reads the user just saved. Example: if the stored
                            // status is still register success, it sends another certification
                            // query and returns false, so the face-pay opening screen is not shown
                            // from this callback.
                            if(PageJumpUtils.passAmountInfo(context)) {
                                UserFaceOpenActivity.startMe(context);
                            }
                        }
                    }

                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> result) {
                if (context instanceof BaseActivity)
                    ((BaseActivity) context).hideLoadingDialog();
                ToastUtils.show(context, result.second);
            }
        });
    }
}

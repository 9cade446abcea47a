/*
 * Base for presenters that hold one MVP view between attachView and detachView and send network
 * requests on its behalf. initial stores the Context and then calls the subclass's init, so
 * mContext is only set after initial. sendRequest wraps the caller's listener. Start callbacks
 * always pass through, while results and ordinary failures reach the listener only while a view is
 * attached. The token-expiry code is handled centrally: it shows a blocking tip dialog and sends a
 * logout event.
 */
package com.peltero.wallet.mvp;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.base.activity.BaseActivity;
import com.peltero.base.helper.UserStatusHelper;
import com.peltero.base.manager.AccountManager;
import com.peltero.libwidget.dialog.TipDialog;
import com.peltero.network.HttpUtil;
import com.peltero.network.YListener;
import com.peltero.network.YRequest;
import com.peltero.wallet.login.activity.LoginPreActivity;

/**
 * presenter base
 */

public abstract class BasePresenter<T extends MvpView> implements Presenter<T> {

    /**
     * Null before attachView and after detachView; isAttachedView tests exactly this.
     */
    private T mMvpView;
    protected Context mContext;

    @Override
    public void attachView(T mvpView) {
        mMvpView = mvpView;
    }

    @Override
    public void detachView() {
        mMvpView = null;
    }

    public T getMvpView() {
        return mMvpView;
    }

    public boolean isAttachedView() {
        return mMvpView != null;
    }

    /**
     * 用于context初始化处理
     */
    public void initial(Context context) {
        this.mContext = context;
        init(context);
    }

    /**
     * 用于context初始化处理
     */
    protected abstract void init(Context context);

    public abstract void cancelApi();

    /**
     * Wraps the caller's listener, which may be null. The token-expired error is handled here and
     * never reaches that listener; nor does an answer that comes after detachView.
     */
    protected void sendRequest(YRequest yRequest, final YListener listener){
        HttpUtil.send(yRequest, new YListener() {
            @Override
            public void preExecute(String what) {
                // Unlike the result callbacks, the start callback is forwarded whether or not a
                // view is attached.
                if (listener != null) {
                    listener.preExecute(what);
                }
            }

            @Override
            public void postExecute(String what, String result) {
                // A view detached while the request was on its way (its screen is gone) gets no answer.
                if (listener != null && isAttachedView()) {
                    listener.postExecute(what, result);
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> errorInfo) {
                // token失效
                if ("99001023".equals(errorInfo.first)) {
                    showTokenInvalidDialog();
                    if (mContext != null) {
                        UserStatusHelper.loginOutSuccessEvent(mContext);
                    }
                } else {
                    if (listener != null && isAttachedView()) {
                        listener.postExecuteFail(what, errorInfo);
                    }
                }
            }
        });
    }

    /**
     * token失效处理
     */
    private void showTokenInvalidDialog() {
        // Nothing is shown without a context, or when the context is a BaseActivity that is
        // already finishing.
        if (mContext != null) {

            if (mContext instanceof BaseActivity) {
                if (((BaseActivity) mContext).isFinishing()) {
                    return;
                }
            }

            final TipDialog dialog = new TipDialog(mContext);
            dialog.setMessage("登录已过期，请重新登录");
            dialog.setSingleBtnText("我知道了");
            // The only way out, since the dialog is made non-cancelable: the button clears the
            // stored account and opens the login entry screen with the same context.
            dialog.setOnSingleBtnListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    dialog.dismiss();
                    AccountManager.getInstance().deleteUser();
                    LoginPreActivity.startMe(mContext);
                }
            });
            dialog.setCancelable(false);
            dialog.show();
            // Reports the show to VdsAgent at most once. Each later isRightClass check runs only
            // while tracked is still false, so only the first matching path of the chain fires.
            boolean tracked = false;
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
    }
}

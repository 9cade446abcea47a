/*
 * Butter Knife view binding for PayPswSettingActivity. The constructor finds each required view
 * under a source view (the window's decor view by default) and assigns it to the activity's
 * fields. It also routes clicks on the complete button to onViewClicked through a debouncing
 * listener. unbind undoes this once: it nulls the fields and removes the listener.
 */
package com.peltero.wallet.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltero.libwidget.view.NumberKeyboardView;
import com.peltero.libwidget.view.PayEditText;
import com.peltero.wallet.R;

public class PayPswSettingActivity_ViewBinding implements Unbinder {
    private PayPswSettingActivity target;

    /**
     * Kept so that unbind can detach the click listener after the target's fields are cleared.
     */
    private View btnCompleteView;

    @UiThread
    public PayPswSettingActivity_ViewBinding(PayPswSettingActivity target) {
        // Uses the whole window content as the search root, so the layout must be set before this
        // constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PayPswSettingActivity_ViewBinding(final PayPswSettingActivity target, View source) {
        this.target = target;

        target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTip'", TextView.class);
        target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
        target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.password_view, "field 'mPasswordView'", PayEditText.class);
        // The message text names the field and the method and is used in the error raised when the
        // view is missing.
        View view = Utils.findRequiredView(source, R.id.btn_complete, "field 'mBtnComplete' and method 'onViewClicked'");
        target.mBtnComplete = Utils.castView(view, R.id.btn_complete, "field 'mBtnComplete'", Button.class);
        btnCompleteView = view;
        // The debouncing listener ignores a click that arrives before an earlier one has been
        // handled, which limits repeat submits from fast taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mKeyboardView = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'mKeyboardView'", NumberKeyboardView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PayPswSettingActivity target = this.target;
        // A second unbind fails here, because target was nulled the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTip = null;
        target.mTvHint = null;
        target.mPasswordView = null;
        target.mBtnComplete = null;
        target.mKeyboardView = null;

        // Removing the listener frees the reference the anonymous listener holds to the activity.
        btnCompleteView.setOnClickListener(null);
        btnCompleteView = null;
    }
}

/*
 * Binds the UserVerfyInfoActivity layout into the activity's fields and sends taps on its two
 * buttons to the activity's onViewClicked. The constructor looks up each view by id under a root
 * view and fails if a required view is absent or has the wrong type. The two clickable views are
 * also kept here, so unbind can remove their listeners. unbind clears every field it set and works
 * only once; a second call throws.
 */
package com.peltero.wallet.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltero.libwidget.view.ClearEditText;
import com.peltero.wallet.R;

public class UserVerfyInfoActivity_ViewBinding implements Unbinder {
  private UserVerfyInfoActivity target;

  /**
   * Holds the get-code button so unbind can remove its click listener.
   */
  private View view2131689644;

  /**
   * Holds the complete button so unbind can remove its click listener.
   */
  private View view2131689648;

  @UiThread
  public UserVerfyInfoActivity_ViewBinding(UserVerfyInfoActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserVerfyInfoActivity_ViewBinding(final UserVerfyInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mTvCardName = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'mTvCardName'", TextView.class);
    target.mTvCardNum = Utils.findRequiredViewAsType(source, R.id.tv_card_num, "field 'mTvCardNum'", TextView.class);
    target.mEtUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'mEtUserName'", ClearEditText.class);
    target.mEtUserCardNum = Utils.findRequiredViewAsType(source, R.id.et_user_card_num, "field 'mEtUserCardNum'", ClearEditText.class);
    target.mLayoutCreditInfo = Utils.findRequiredViewAsType(source, R.id.ll_credit_info, "field 'mLayoutCreditInfo'", LinearLayout.class);
    target.mEtCardTime = Utils.findRequiredViewAsType(source, R.id.et_card_time, "field 'mEtCardTime'", ClearEditText.class);
    target.mEtCardCvv2 = Utils.findRequiredViewAsType(source, R.id.et_card_cvv2, "field 'mEtCardCvv2'", ClearEditText.class);
    target.mEtCardPhone = Utils.findRequiredViewAsType(source, R.id.et_card_phone, "field 'mEtCardPhone'", ClearEditText.class);
    target.mEtCardCode = Utils.findRequiredViewAsType(source, R.id.et_card_code, "field 'mEtCardCode'", ClearEditText.class);
    // The view is found first and cast separately because it serves both as a typed field and as a
    // click source; the description string names both for the error message.
    view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'mBtnGetCode' and method 'onViewClicked'");
    target.mBtnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'mBtnGetCode'", Button.class);
    view2131689644 = view;
    // Both buttons route to the same onViewClicked, which must tell them apart by the view it is
    // passed; the debouncing listener ignores a second tap that arrives too soon after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'mBtnComplete' and method 'onViewClicked'");
    target.mBtnComplete = Utils.castView(view, R.id.btn_complete, "field 'mBtnComplete'", Button.class);
    view2131689648 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTipsSign = Utils.findRequiredViewAsType(source, R.id.tv_tips_sign, "field 'mTvTipsSign'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserVerfyInfoActivity target = this.target;
    // Guards against a second unbind, which would find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCardName = null;
    target.mTvCardNum = null;
    target.mEtUserName = null;
    target.mEtUserCardNum = null;
    target.mLayoutCreditInfo = null;
    target.mEtCardTime = null;
    target.mEtCardCvv2 = null;
    target.mEtCardPhone = null;
    target.mEtCardCode = null;
    target.mBtnGetCode = null;
    target.mBtnComplete = null;
    target.mTvTipsSign = null;

    // Detaching the listeners drops the anonymous listeners' hold on the activity.
    view2131689644.setOnClickListener(null);
    view2131689644 = null;
    view2131689648.setOnClickListener(null);
    view2131689648 = null;
  }
}

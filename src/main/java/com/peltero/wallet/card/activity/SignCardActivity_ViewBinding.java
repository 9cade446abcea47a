/*
 * Wires the card-signing screen's views into SignCardActivity fields: three text views, a
 * ClearEditText for the code and the get-code button. Taps on the get-code and complete buttons go
 * to the activity's onViewClicked, which receives the tapped view. The one-argument constructor
 * searches the window's decor view, so the activity's content view must already be set. The two
 * button views are kept in private fields only so unbind() can remove their listeners, and a
 * second unbind() throws.
 */
package com.peltero.wallet.card.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltero.libwidget.view.ClearEditText;
import com.peltero.wallet.R;

/**
 * Binds the views of SignCardActivity by id and routes its clickable views to onViewClicked().
 * Every lookup is required: a missing id or a view of another type throws at bind time.
 * unbind() clears the fields and removes the click listeners.
 */
public class SignCardActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), and that null is how a second unbind() is detected.
   */
  private SignCardActivity target;

  private View btnGetCodeView;
  private View btnCompleteView;

  @UiThread
  public SignCardActivity_ViewBinding(SignCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignCardActivity_ViewBinding(final SignCardActivity target, View source) {
    this.target = target;

    View view;
    target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'tvCardName'", TextView.class);
    target.tvCardNum = Utils.findRequiredViewAsType(source, R.id.tv_card_num, "field 'tvCardNum'", TextView.class);
    target.tvCardPhone = Utils.findRequiredViewAsType(source, R.id.tv_card_phone, "field 'tvCardPhone'", TextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_card_code, "field 'etCode'", ClearEditText.class);
    // The get-code button is both a field and a click target, so it is looked up once untyped;
    // castView then type-checks it for the field and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'mBtnGetCode' and method 'onViewClicked'");
    target.mBtnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'mBtnGetCode'", Button.class);
    btnGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The complete button has no field on the activity: only its listener is set, so
    // btnCompleteView is the only place that holds it.
    view = Utils.findRequiredView(source, R.id.btn_complete, "method 'onViewClicked'");
    btnCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCardName = null;
    target.tvCardNum = null;
    target.tvCardPhone = null;
    target.etCode = null;
    target.mBtnGetCode = null;

    btnGetCodeView.setOnClickListener(null);
    btnGetCodeView = null;
    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;
  }
}

/*
 * Wires PaymentSugActivity's views from a root view. The constructor fills seven fields: logo,
 * shop name, list, no-program text, price, price radio group and bottom root. It then hooks the
 * question image and the price-edit image to the single handler onViewClicked(View). Both images
 * hand the clicked view to that handler, so it can tell them apart. The images are kept only here,
 * not on the activity. unbind() clears the seven fields and both listeners, and throws if it is
 * called twice.
 */
package com.peltero.wallet.pay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltero.wallet.R;

/**
 * Binds the views of PaymentSugActivity by id and routes its clickable views to onViewClicked().
 * Every lookup is required: a missing id or a view of another type throws at bind time.
 * unbind() clears the fields and removes the click listeners.
 */
public class PaymentSugActivity_ViewBinding implements Unbinder {
  private PaymentSugActivity target;

  /**
   * Kept only so that unbind() can detach the listener; the activity gets no field for this image.
   */
  private View imageQuestionView;
  private View imagePriceEditView;

  @UiThread
  public PaymentSugActivity_ViewBinding(PaymentSugActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentSugActivity_ViewBinding(final PaymentSugActivity target, View source) {
    this.target = target;

    View view;
    target.mImageLogo = Utils.findRequiredViewAsType(source, R.id.image_logo, "field 'mImageLogo'", ImageView.class);
    target.mTvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'mTvShopName'", TextView.class);
    // The support RecyclerView type is checked at bind time, so a layout that declares another
    // view class under this id throws here.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvNoProgram = Utils.findRequiredViewAsType(source, R.id.tv_no_program, "field 'mTvNoProgram'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mRgPrice = Utils.findRequiredViewAsType(source, R.id.rg_price, "field 'mRgPrice'", RadioGroup.class);
    // The id differs from the field name; the lookup goes by the id, and the description only
    // labels errors.
    target.mLayoutBottomRoot = Utils.findRequiredViewAsType(source, R.id.layout_payment_sugg_bottom_root, "field 'mLayoutBottomRoot'", LinearLayout.class);
    // This is a method-only binding: the view is fetched for its click but is not cast or stored
    // on the activity.
    view = Utils.findRequiredView(source, R.id.image_question, "method 'onViewClicked'");
    imageQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked image, passed through so the one handler can serve both images.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_price_edit, "method 'onViewClicked'");
    imagePriceEditView = view;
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
    PaymentSugActivity target = this.target;
    // Guards against a second call, which would otherwise reach the nulled image fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageLogo = null;
    target.mTvShopName = null;
    target.mRecyclerView = null;
    target.mTvNoProgram = null;
    target.mTvPrice = null;
    target.mRgPrice = null;
    target.mLayoutBottomRoot = null;

    // Both anonymous listeners capture target, so they are removed along with the view references.
    imageQuestionView.setOnClickListener(null);
    imageQuestionView = null;
    imagePriceEditView.setOnClickListener(null);
    imagePriceEditView = null;
  }
}

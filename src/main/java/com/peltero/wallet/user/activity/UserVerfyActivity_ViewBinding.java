/*
 * Looks up four views of a UserVerfyActivity in a given view tree and stores them in the
 * activity's fields. It sends taps on three of them (the card list text, the complete button and
 * the scan-card image) to the one onViewClicked handler, passing the tapped view so the handler
 * can tell them apart. Those three views are also kept here so that unbind can take their
 * listeners off later. The constructor must run after the activity's layout is in place, and
 * unbind can succeed only once.
 */
package com.peltero.wallet.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltero.libwidget.view.ClearEditText;
import com.peltero.wallet.R;

/**
 * Binds the views of UserVerfyActivity by id and routes its clickable views to onViewClicked().
 * Every lookup is required: a missing id or a view of another type throws at bind time.
 * unbind() clears the fields and removes the click listeners.
 */
public class UserVerfyActivity_ViewBinding implements Unbinder {
  private UserVerfyActivity target;

  /**
   * Kept only so that unbind can remove the click listeners. The activity's own fields are nulled
   * separately.
   */
  private View tvCardListView;
  private View btnCompleteView;
  private View imageScanCardView;

  @UiThread
  public UserVerfyActivity_ViewBinding(UserVerfyActivity target) {
    // This form searches the window's decor view, so the content view must already be set, or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserVerfyActivity_ViewBinding(final UserVerfyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_card_list, "field 'mTvCheckCardList' and method 'onViewClicked'");
    target.mTvCheckCardList = Utils.castView(view, R.id.tv_card_list, "field 'mTvCheckCardList'", TextView.class);
    tvCardListView = view;
    // Each of the three listeners forwards the tapped view, so a single onViewClicked serves all
    // of them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The card number field is bound without a listener.
    target.mEtBankCardNum = Utils.findRequiredViewAsType(source, R.id.et_card_num, "field 'mEtBankCardNum'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'mBtnComplete' and method 'onViewClicked'");
    target.mBtnComplete = Utils.castView(view, R.id.btn_complete, "field 'mBtnComplete'", Button.class);
    btnCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_scan_card, "field 'mImageScanCard' and method 'onViewClicked'");
    target.mImageScanCard = Utils.castView(view, R.id.image_scan_card, "field 'mImageScanCard'", ImageView.class);
    imageScanCardView = view;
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
    UserVerfyActivity target = this.target;
    // A second call throws instead of reaching the already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCheckCardList = null;
    target.mEtBankCardNum = null;
    target.mBtnComplete = null;
    target.mImageScanCard = null;

    // Removing the listeners drops their references to the activity, which every anonymous
    // listener captured.
    tvCardListView.setOnClickListener(null);
    tvCardListView = null;
    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;
    imageScanCardView.setOnClickListener(null);
    imageScanCardView = null;
  }
}

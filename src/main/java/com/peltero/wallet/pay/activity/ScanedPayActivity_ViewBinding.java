/*
 * Binds ScanedPayActivity's fields to views in its layout and sends clicks on seven of those views
 * to the activity's onViewClicked. The constructor finds each id under source and casts it to the
 * field's type. It keeps the clickable views so that unbind can detach their listeners. unbind
 * clears the target's sixteen view fields and those listeners, and it may run only once.
 */
package com.peltero.wallet.pay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltero.wallet.R;

public class ScanedPayActivity_ViewBinding implements Unbinder {
  private ScanedPayActivity target;

  private View scanView;
  private View imageBarView;
  private View imageQrView;
  private View layoutBankInfoView;
  private View tvErrorRefreshView;
  private View layoutBankInfoForErrorView;
  private View btnOpenView;

  @UiThread
  public ScanedPayActivity_ViewBinding(ScanedPayActivity target) {
    // The one-argument form searches from the window's decor view, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanedPayActivity_ViewBinding(final ScanedPayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the description string in its message when the id is missing
    // from the layout, and castView fails likewise when the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_scan, "field 'mTvScan' and method 'onViewClicked'");
    target.mTvScan = Utils.castView(view, R.id.tv_scan, "field 'mTvScan'", TextView.class);
    scanView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the first has been
    // handled, then passes the view to onViewClicked, which tells the controls apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that take no clicks are found and cast in one call, and the binding does not keep
    // them.
    target.mLayoutScaned = Utils.findRequiredViewAsType(source, R.id.layout_scaned, "field 'mLayoutScaned'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.image_bar, "field 'mImageBar' and method 'onViewClicked'");
    target.mImageBar = Utils.castView(view, R.id.image_bar, "field 'mImageBar'", ImageView.class);
    imageBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_qr, "field 'mImageQR' and method 'onViewClicked'");
    target.mImageQR = Utils.castView(view, R.id.image_qr, "field 'mImageQR'", ImageView.class);
    imageQrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_bank_info, "field 'mLayoutBankInfo' and method 'onViewClicked'");
    target.mLayoutBankInfo = Utils.castView(view, R.id.layout_bank_info, "field 'mLayoutBankInfo'", LinearLayout.class);
    layoutBankInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mImageBankLogo = Utils.findRequiredViewAsType(source, R.id.image_bank_logo, "field 'mImageBankLogo'", ImageView.class);
    target.mTvBankInfo = Utils.findRequiredViewAsType(source, R.id.tv_bank_info, "field 'mTvBankInfo'", TextView.class);
    target.mLayoutError = Utils.findRequiredViewAsType(source, R.id.layout_error, "field 'mLayoutError'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_error_refresh, "field 'mTvErrorRefresh' and method 'onViewClicked'");
    target.mTvErrorRefresh = Utils.castView(view, R.id.tv_error_refresh, "field 'mTvErrorRefresh'", TextView.class);
    tvErrorRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_bank_info_for_error, "field 'mLayoutBankInfoForError' and method 'onViewClicked'");
    target.mLayoutBankInfoForError = Utils.castView(view, R.id.layout_bank_info_for_error, "field 'mLayoutBankInfoForError'", LinearLayout.class);
    layoutBankInfoForErrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mImageBankLogoForError = Utils.findRequiredViewAsType(source, R.id.image_bank_logo_for_error, "field 'mImageBankLogoForError'", ImageView.class);
    target.mTvBankInfoForError = Utils.findRequiredViewAsType(source, R.id.tv_bank_info_for_error, "field 'mTvBankInfoForError'", TextView.class);
    target.mLayoutScreenTips = Utils.findRequiredViewAsType(source, R.id.layout_screen_tips, "field 'mLayoutScreenTips'", LinearLayout.class);
    target.mBtnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'mBtnCommit'", Button.class);
    target.mLayoutScanedOpen = Utils.findRequiredViewAsType(source, R.id.layout_scaned_open, "field 'mLayoutScanedOpen'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_open, "field 'mBtnOpen' and method 'onViewClicked'");
    target.mBtnOpen = Utils.castView(view, R.id.btn_open, "field 'mBtnOpen'", Button.class);
    btnOpenView = view;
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
    ScanedPayActivity target = this.target;
    // A second unbind throws here instead of failing later on views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvScan = null;
    target.mLayoutScaned = null;
    target.mImageBar = null;
    target.mImageQR = null;
    target.mLayoutBankInfo = null;
    target.mImageBankLogo = null;
    target.mTvBankInfo = null;
    target.mLayoutError = null;
    target.mTvErrorRefresh = null;
    target.mLayoutBankInfoForError = null;
    target.mImageBankLogoForError = null;
    target.mTvBankInfoForError = null;
    target.mLayoutScreenTips = null;
    target.mBtnCommit = null;
    target.mLayoutScanedOpen = null;
    target.mBtnOpen = null;

    // Removing the listeners means the views stop holding the anonymous listeners, which refer to
    // the activity.
    scanView.setOnClickListener(null);
    scanView = null;
    imageBarView.setOnClickListener(null);
    imageBarView = null;
    imageQrView.setOnClickListener(null);
    imageQrView = null;
    layoutBankInfoView.setOnClickListener(null);
    layoutBankInfoView = null;
    tvErrorRefreshView.setOnClickListener(null);
    tvErrorRefreshView = null;
    layoutBankInfoForErrorView.setOnClickListener(null);
    layoutBankInfoForErrorView = null;
    btnOpenView.setOnClickListener(null);
    btnOpenView = null;
  }
}

/*
 * Binds the views of ScanedPayFragment's layout into the target's fields and gives seven of them
 * debouncing click listeners that all forward to target.onViewClicked. Each lookup is required: a
 * missing id or wrong view type makes the Butterknife Utils call throw, naming the field. The
 * seven clickable views are also kept here so that unbind can detach their listeners. unbind
 * clears the target's fields and the listeners, and can run only once.
 */
package com.peltero.wallet.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltero.wallet.R;

public class ScanedPayFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; it also marks whether the bindings were already
   * cleared.
   */
  private ScanedPayFragment target;

  /**
   * Each of these seven fields holds a clickable view only so unbind can remove its listener
   * later.
   */
  private View tvScanView;
  private View imageBarView;
  private View imageQrView;
  private View layoutBankInfoView;
  private View tvErrorRefreshView;
  private View layoutBankInfoForErrorView;
  private View btnOpenView;

  @UiThread
  public ScanedPayFragment_ViewBinding(final ScanedPayFragment target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", RelativeLayout.class);
    // Lookup and cast are separate steps because the same view fills the field and also receives a
    // listener; the description names both the field and the method for error messages.
    View view = Utils.findRequiredView(source, R.id.tv_scan, "field 'mTvScan' and method 'onViewClicked'");
    target.mTvScan = Utils.castView(view, R.id.tv_scan, "field 'mTvScan'", TextView.class);
    tvScanView = view;
    // The debouncing listener suppresses rapid repeated clicks, so a double tap calls
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    // Views without click handling are looked up and cast in a single step and are not kept in
    // this class.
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

  /**
   * Clears every bound field on the target and detaches all seven click listeners so the views no
   * longer call back into the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    ScanedPayFragment target = this.target;
    // A second call throws instead of dereferencing the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the cleanup steps, so a repeated call fails the check above.
    this.target = null;

    target.mTopBar = null;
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

    // Each listener is removed before its field is cleared, because the listener holds a reference
    // to the target.
    tvScanView.setOnClickListener(null);
    tvScanView = null;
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

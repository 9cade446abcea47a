/*
 * Looks up two text views and nine clickable containers in the fragment's layout. The text views
 * go into MeFragment's fields, and every container is wired to the fragment's single onViewClicked
 * handler. All lookups run eagerly in the constructor, so construction fails at the first id the
 * layout lacks, and listeners attached before that point stay attached. MeFragment has no field
 * for the nine clickable views, so only this binding's private fields hold them, and unbind()
 * needs those fields to detach the listeners.
 */
package com.peltero.wallet.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltero.wallet.R;

/**
 * Binds the views of MeFragment by id and routes its clickable views to onViewClicked().
 * Every lookup is required: a missing id or a view of another type throws at bind time.
 * unbind() clears the fields and removes the click listeners.
 * The fragment binds the view it inflated in onCreateView.
 */
public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(). A null value marks a binding that was already
   * released, which is what the guard in unbind() checks.
   */
  private MeFragment target;

  /**
   * Kept so unbind() can remove this view's listener. The fragment holds no reference to this
   * layout or to any of the eight views below.
   */
  private View layoutAvatarView;
  private View layoutUserInfoView;
  private View tvUserFacepayView;
  private View tvUserFaceopenView;
  private View tvUserOrderView;
  private View layoutUserCardView;
  private View tvUserAutopayView;
  private View tvUserSettingView;
  private View tvUserAboutusView;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message. If R.id.tv_user is absent or is not
    // a TextView, findRequiredViewAsType throws and names field 'mTvUserPhone'.
    target.mTvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'mTvUserPhone'", TextView.class);
    target.mTvUserStatus = Utils.findRequiredViewAsType(source, R.id.tv_user_tag, "field 'mTvUserStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_avatar, "method 'onViewClicked'");
    layoutAvatarView = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has re-enabled
    // clicks after the previous one. That flag is shared by every such listener, so
    // near-simultaneous taps on two rows run onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is passed through. It is the only thing that tells the one handler
        // which of the nine views fired.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_user_info, "method 'onViewClicked'");
    layoutUserInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_facepay, "method 'onViewClicked'");
    tvUserFacepayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_faceopen, "method 'onViewClicked'");
    tvUserFaceopenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_order, "method 'onViewClicked'");
    tvUserOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_user_card, "method 'onViewClicked'");
    layoutUserCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_autopay, "method 'onViewClicked'");
    tvUserAutopayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_setting, "method 'onViewClicked'");
    tvUserSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_aboutus, "method 'onViewClicked'");
    tvUserAboutusView = view;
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
    // The reference is copied to a local and the field is nulled before anything else is cleared.
    // A second unbind() call therefore fails at the guard, instead of throwing a
    // NullPointerException on layoutAvatarView.
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvUserPhone = null;
    target.mTvUserStatus = null;

    // Each anonymous listener captures the fragment. Removing it means a view that outlives the
    // fragment no longer reaches it.
    layoutAvatarView.setOnClickListener(null);
    layoutAvatarView = null;
    layoutUserInfoView.setOnClickListener(null);
    layoutUserInfoView = null;
    tvUserFacepayView.setOnClickListener(null);
    tvUserFacepayView = null;
    tvUserFaceopenView.setOnClickListener(null);
    tvUserFaceopenView = null;
    tvUserOrderView.setOnClickListener(null);
    tvUserOrderView = null;
    layoutUserCardView.setOnClickListener(null);
    layoutUserCardView = null;
    tvUserAutopayView.setOnClickListener(null);
    tvUserAutopayView = null;
    tvUserSettingView.setOnClickListener(null);
    tvUserSettingView = null;
    tvUserAboutusView.setOnClickListener(null);
    tvUserAboutusView = null;
  }
}

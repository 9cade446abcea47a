/*
 * Connects the six view fields of FullScreenBarFragment to views found by id, and clears them
 * again on unbind. The one-argument constructor searches the dialog window's decor view, so the
 * content view must already be set. Each lookup fails with an error naming the field if the id is
 * missing or the view has another type.
 */
package com.peltero.wallet.pay.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltero.wallet.R;

public class FullScreenBarFragment_ViewBinding implements Unbinder {
  private FullScreenBarFragment target;

  @UiThread
  public FullScreenBarFragment_ViewBinding(FullScreenBarFragment target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FullScreenBarFragment_ViewBinding(FullScreenBarFragment target, View source) {
    this.target = target;

    target.mLayoutCodeInfo = Utils.findRequiredViewAsType(source, R.id.layout_code_info, "field 'mLayoutCodeInfo'", LinearLayout.class);
    target.mTvCodeNum = Utils.findRequiredViewAsType(source, R.id.tv_code_num, "field 'mTvCodeNum'", TextView.class);
    target.mImageBar = Utils.findRequiredViewAsType(source, R.id.image_bar, "field 'mImageBar'", ImageView.class);
    target.mLayoutTips = Utils.findRequiredViewAsType(source, R.id.layout_tips, "field 'mLayoutTips'", FrameLayout.class);
    target.mLayoutScreenTips = Utils.findRequiredViewAsType(source, R.id.layout_screen_tips, "field 'mLayoutScreenTips'", LinearLayout.class);
    target.mBtnClose = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'mBtnClose'", Button.class);
  }

  /**
   * Works only once: target is set to null first, so a second call throws, and afterwards all six
   * view fields of the dialog are null.
   */
  @Override
  @CallSuper
  public void unbind() {
    FullScreenBarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutCodeInfo = null;
    target.mTvCodeNum = null;
    target.mImageBar = null;
    target.mLayoutTips = null;
    target.mLayoutScreenTips = null;
    target.mBtnClose = null;
  }
}

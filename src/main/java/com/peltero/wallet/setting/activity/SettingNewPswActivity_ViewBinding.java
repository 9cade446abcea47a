package com.peltero.wallet.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltero.libwidget.view.ClearEditText;
import com.peltero.wallet.R;

/**
 * Binds the views of SettingNewPswActivity by id and routes its clickable views to onViewClicked().
 * Every lookup is required: a missing id or a view of another type throws at bind time.
 * unbind() clears the fields and removes the click listeners.
 */
public class SettingNewPswActivity_ViewBinding implements Unbinder {
  private SettingNewPswActivity target;

  private View ivVisibleView;
  private View btnCommitView;

  @UiThread
  public SettingNewPswActivity_ViewBinding(SettingNewPswActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingNewPswActivity_ViewBinding(final SettingNewPswActivity target, View source) {
    this.target = target;

    View view;
    target.mEtPsw = Utils.findRequiredViewAsType(source, R.id.et_psw, "field 'mEtPsw'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_visible, "field 'mImageVisible' and method 'onViewClicked'");
    target.mImageVisible = Utils.castView(view, R.id.iv_visible, "field 'mImageVisible'", ImageView.class);
    ivVisibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'mBtnCommit' and method 'onViewClicked'");
    target.mBtnCommit = Utils.castView(view, R.id.btn_commit, "field 'mBtnCommit'", Button.class);
    btnCommitView = view;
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
    SettingNewPswActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPsw = null;
    target.mImageVisible = null;
    target.mBtnCommit = null;

    ivVisibleView.setOnClickListener(null);
    ivVisibleView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
  }
}

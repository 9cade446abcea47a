/*
 * Binds LoginPswChangeActivity's views by id into its fields and routes clicks on the three eye
 * icons and the confirm button to its onViewClicked. The constructor fills every field and keeps
 * each clickable view in a field of its own, so that unbind can later clear the activity's fields,
 * detach the click listeners and drop the references. unbind may run only once per binding.
 */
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

public class LoginPswChangeActivity_ViewBinding implements Unbinder {
  private LoginPswChangeActivity target;

  private View view2131689664;

  private View view2131689666;

  private View view2131689668;

  private View view2131689669;

  @UiThread
  public LoginPswChangeActivity_ViewBinding(LoginPswChangeActivity target) {
    // With no explicit root, lookups search the activity window's decor view, so the layout must
    // already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginPswChangeActivity_ViewBinding(final LoginPswChangeActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups fail with an error naming the field when the id is missing or the
    // view has another type, so a layout mismatch shows up at bind time.
    target.mEtPswOld = Utils.findRequiredViewAsType(source, R.id.et_psw, "field 'mEtPswOld'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.image_psw_visible, "field 'mImagePswVisible' and method 'onViewClicked'");
    target.mImagePswVisible = Utils.castView(view, R.id.image_psw_visible, "field 'mImagePswVisible'", ImageView.class);
    view2131689664 = view;
    // Clicks pass through DebouncingOnClickListener before reaching onViewClicked, and the clicked
    // view is passed along so its id selects the branch there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtPswNew = Utils.findRequiredViewAsType(source, R.id.et_psw_new, "field 'mEtPswNew'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.image_psw_new_visible, "field 'mImagePswVisibleNew' and method 'onViewClicked'");
    target.mImagePswVisibleNew = Utils.castView(view, R.id.image_psw_new_visible, "field 'mImagePswVisibleNew'", ImageView.class);
    view2131689666 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtPswAgain = Utils.findRequiredViewAsType(source, R.id.et_psw_again, "field 'mEtPswAgain'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.image_psw_again_visible, "field 'mImagePswVisibleAgain' and method 'onViewClicked'");
    target.mImagePswVisibleAgain = Utils.castView(view, R.id.image_psw_again_visible, "field 'mImagePswVisibleAgain'", ImageView.class);
    view2131689668 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_verfy, "field 'mBtnVerfy' and method 'onViewClicked'");
    target.mBtnVerfy = Utils.castView(view, R.id.btn_verfy, "field 'mBtnVerfy'", Button.class);
    view2131689669 = view;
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
    LoginPswChangeActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding is unbound at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPswOld = null;
    target.mImagePswVisible = null;
    target.mEtPswNew = null;
    target.mImagePswVisibleNew = null;
    target.mEtPswAgain = null;
    target.mImagePswVisibleAgain = null;
    target.mBtnVerfy = null;

    // Listeners are removed from the stored views because each anonymous listener holds the
    // activity through the captured target.
    view2131689664.setOnClickListener(null);
    view2131689664 = null;
    view2131689666.setOnClickListener(null);
    view2131689666 = null;
    view2131689668.setOnClickListener(null);
    view2131689668 = null;
    view2131689669.setOnClickListener(null);
    view2131689669 = null;
  }
}

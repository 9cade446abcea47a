/*
 * Fills the parent layout and image fields of FullScreenQRFragment from views found by id and
 * clears them on unbind. By default it searches under the dialog window's decor view. A missing or
 * mistyped view fails with an error naming the field.
 */
package com.peltero.wallet.pay.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltero.wallet.R;

public class FullScreenQRFragment_ViewBinding implements Unbinder {
  private FullScreenQRFragment target;

  @UiThread
  public FullScreenQRFragment_ViewBinding(FullScreenQRFragment target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FullScreenQRFragment_ViewBinding(FullScreenQRFragment target, View source) {
    this.target = target;

    target.mLayoutParent = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'mLayoutParent'", FrameLayout.class);
    target.mImageQR = Utils.findRequiredViewAsType(source, R.id.image_qr, "field 'mImageQR'", ImageView.class);
  }

  /**
   * A second call throws, because target is set to null before the fields are cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    FullScreenQRFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutParent = null;
    target.mImageQR = null;
  }
}

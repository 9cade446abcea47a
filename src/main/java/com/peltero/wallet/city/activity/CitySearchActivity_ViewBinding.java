/*
 * Butter Knife binding for CitySearchActivity. The constructor looks up four views by id in a
 * source view and assigns them to the activity's fields. unbind clears those fields and the stored
 * target.
 */
package com.peltero.wallet.city.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltero.libwidget.view.ClearEditText;
import com.peltero.wallet.R;
import com.peltero.xrecyclerview.XRecyclerView;

public class CitySearchActivity_ViewBinding implements Unbinder {
  private CitySearchActivity target;

  @UiThread
  public CitySearchActivity_ViewBinding(CitySearchActivity target) {
    // The default source is the window's decor view, so the layout must already be set with
    // setContentView before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CitySearchActivity_ViewBinding(CitySearchActivity target, View source) {
    this.target = target;

    // The string names the field in the exception message that is thrown if the id is missing or
    // the view has another type.
    target.mImageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'mImageBack'", ImageView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_city_name, "field 'mEtSearch'", ClearEditText.class);
    target.mRcyView = Utils.findRequiredViewAsType(source, R.id.recyclerView_city_search, "field 'mRcyView'", XRecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mEmptyLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CitySearchActivity target = this.target;
    // A second unbind call throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageBack = null;
    target.mEtSearch = null;
    target.mRcyView = null;
    target.mEmptyLayout = null;
  }
}

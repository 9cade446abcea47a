package com.peltero.wallet.merchant.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.peltero.wallet.R;

/**
 * Binds the views of RoutePlanActivity by id.
 * Every lookup is required: a missing id or a view of another type throws at bind time.
 * unbind() clears the fields.
 */
public class RoutePlanActivity_ViewBinding implements Unbinder {
  private RoutePlanActivity target;

  @UiThread
  public RoutePlanActivity_ViewBinding(RoutePlanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoutePlanActivity_ViewBinding(RoutePlanActivity target, View source) {
    this.target = target;

    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoutePlanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
  }
}

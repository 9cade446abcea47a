/*
 * Binds the single TextView of a search result row into CitySearchAdapter.ViewHolder.cityName and
 * nulls it on unbind. A second unbind throws, because the stored target is already null by then.
 */
package com.peltero.wallet.city.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltero.wallet.R;

public class CitySearchAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CitySearchAdapter.ViewHolder target;

    @UiThread
    public CitySearchAdapter$ViewHolder_ViewBinding(CitySearchAdapter.ViewHolder target, View source) {
        this.target = target;

        // Throws if the row layout has no view with this id or the view is not a TextView.
        target.cityName = Utils.findRequiredViewAsType(source, R.id.tv_item_city_search_name, "field 'cityName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CitySearchAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cityName = null;
    }
}

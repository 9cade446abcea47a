/*
 * Binds six views of the city selection layout into fields of CitySelectActivity and clears them
 * again. The one-argument constructor looks the views up from the activity window's decor view and
 * passes that view to the two-argument constructor. unbind nulls every bound field and works once
 * per binding.
 */
package com.peltero.wallet.city.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltero.libwidget.view.ClearEditText;
import com.peltero.wallet.R;
import com.peltero.xrecyclerview.XRecyclerView;

public class CitySelectActivity_ViewBinding implements Unbinder {
    private CitySelectActivity target;

    /**
     * The decor view is the lookup root, so the activity's content view must already be set when
     * this runs, or the required lookups throw.
     */
    @UiThread
    public CitySelectActivity_ViewBinding(CitySelectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CitySelectActivity_ViewBinding(CitySelectActivity target, View source) {
        this.target = target;

        // Each lookup throws if source has no view with this id or the view has a different type.
        // The quoted text names the field in that error.
        target.parentLayout = Utils.findRequiredViewAsType(source, R.id.layout_city_select, "field 'parentLayout'", RelativeLayout.class);
        target.mImageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'mImageBack'", ImageView.class);
        target.mEtCityName = Utils.findRequiredViewAsType(source, R.id.et_city_name, "field 'mEtCityName'", ClearEditText.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
        target.mTvCharacter = Utils.findRequiredViewAsType(source, R.id.tv_character, "field 'mTvCharacter'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CitySelectActivity target = this.target;
        // A second unbind throws here, because the first call already set the stored target to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.parentLayout = null;
        target.mImageBack = null;
        target.mEtCityName = null;
        target.mTvTitle = null;
        target.mRecyclerView = null;
        target.mTvCharacter = null;
    }
}

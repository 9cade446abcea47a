/*
 * Looks up the image_back, et_search_shop and recyclerView views in a source view and assigns them
 * to the matching SearchScanedShopActivity fields. unbind clears the three fields and may run only
 * once.
 */
package com.peltero.wallet.search.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltero.libwidget.view.ClearEditText;
import com.peltero.wallet.R;
import com.peltero.xrecyclerview.XRecyclerView;

public class SearchScanedShopActivity_ViewBinding implements Unbinder {
    private SearchScanedShopActivity target;

    @UiThread
    public SearchScanedShopActivity_ViewBinding(SearchScanedShopActivity target) {
        // With no source given, the views are looked up under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchScanedShopActivity_ViewBinding(SearchScanedShopActivity target, View source) {
        this.target = target;

        // Butter Knife's findRequiredViewAsType fails here if a view is missing or has another
        // type; the quoted field name goes into that error.
        target.mImageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'mImageBack'", ImageView.class);
        target.mEtSearchShop = Utils.findRequiredViewAsType(source, R.id.et_search_shop, "field 'mEtSearchShop'", ClearEditText.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchScanedShopActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mImageBack = null;
        target.mEtSearchShop = null;
        target.mRecyclerView = null;
    }
}

package com.peltero.libwidget.banner;

import android.content.Context;
import android.view.View;

/**
 * One page of ConvenientBanner.
 */
public interface Holder<T> {

    View createView(Context context);

    /**
     * @param position the index into the banner's data
     */
    void UpdateUI(Context context, int position, T data);
}

package com.peltero.libwidget.banner;

import android.view.View;

/**
 * Tap on a ConvenientBanner page.
 */
public interface OnItemClickListener {

    /**
     * @param position the index into the data given to setPages, not the looping pager position
     */
    void onItemClick(int position, View view);
}

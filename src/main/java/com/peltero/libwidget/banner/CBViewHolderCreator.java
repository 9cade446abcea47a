package com.peltero.libwidget.banner;

/**
 * Makes the holder of each ConvenientBanner page.
 */
public interface CBViewHolderCreator<H extends Holder> {

    H createHolder();
}

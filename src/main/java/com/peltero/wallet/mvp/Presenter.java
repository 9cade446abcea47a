/*
 * Contract for binding a view to a presenter and releasing it.
 */
package com.peltero.wallet.mvp;

/**
 * presenter
 *
 */

public interface Presenter<V extends MvpView> {
    void attachView(V mvpView);

    void detachView();
}

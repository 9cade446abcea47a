/*
 * Presenter for the Me view whose init and cancelApi have empty bodies, so its behaviour comes
 * from BasePresenter.
 */
package com.peltero.wallet.home.presenter;

import android.content.Context;

import com.peltero.wallet.home.contract.MeContract;
import com.peltero.wallet.mvp.BasePresenter;

public class MePresenterImpl extends BasePresenter<MeContract.MeView> implements MeContract.MePresenter {


    @Override
    protected void init(Context context) {

    }

    @Override
    public void cancelApi() {
    }
}

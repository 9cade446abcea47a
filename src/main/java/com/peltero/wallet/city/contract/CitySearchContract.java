/*
 * Declares the callbacks a city search screen receives: either a parsed result bean or a signal
 * that the search failed.
 */
package com.peltero.wallet.city.contract;

import com.peltero.libmodel.city.CityListBean;
import com.peltero.wallet.mvp.MvpView;

public class CitySearchContract {

    public interface CitySearchView extends MvpView {
        void getCitySearchListResult(CityListBean cityListBean);

        void getCitySearchListFailed();

    }
}

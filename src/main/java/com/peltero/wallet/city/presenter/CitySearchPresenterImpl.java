/*
 * Sends a city search request for typed text and reports the parsed CityListBean, or a failure, to
 * the attached CitySearchView. Whitespace is stripped from the text both for the emptiness check
 * and for the value sent, and the member number from AccountManager is sent with it.
 */
package com.peltero.wallet.city.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.city.CityListBean;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.city.contract.CitySearchContract;
import com.peltero.wallet.mvp.BasePresenter;

import java.util.TreeMap;

/**
 * 类描述√：城市搜索presenter
 */
public class CitySearchPresenterImpl extends BasePresenter<CitySearchContract.CitySearchView> {

    @Override
    protected void init(Context context) {
    }

    @Override
    public void cancelApi() {
    }

    /**
     * 搜索城市
     */
    public void searchCityByContent(String str) {

        // Removes every whitespace character. Input of only spaces returns without any request,
        // and "New York" is sent as "NewYork".
        if (TextUtils.isEmpty(str.replaceAll("\\s*", ""))) {
            return;
        }

        TreeMap<String, String> params = new TreeMap<>();
        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        params.put("searchContent", str.replaceAll("\\s*", ""));

        YRequestImpl yRequest = RequestUtils.createRequest("/rest/v1.0/mt-wallet/shopdiscount/searchcityinfo", params);
        sendRequest(yRequest, new YListener() {
            @Override
            public void preExecute(String what) {
            }

            @Override
            public void postExecute(String what, String data) {
                // A response that parses to null is reported to the view as a failure, the same as
                // a failed request.
                CityListBean cityListBean = JsonConverter.fromJson(data, CityListBean.class);

                if (cityListBean != null) {
                    getMvpView().getCitySearchListResult(cityListBean);
                } else {
                    getMvpView().getCitySearchListFailed();
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> errorCodeDesc) {
                // On a request failure, the error description is shown as a toast before the view
                // is told that the search failed.
                ToastUtils.show(mContext, errorCodeDesc.second);
                getMvpView().getCitySearchListFailed();
            }
        });
    }
}

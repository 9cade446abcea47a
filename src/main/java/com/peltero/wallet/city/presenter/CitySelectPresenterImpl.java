/*
 * Issues the network requests behind the city selection screen and sends each response to the
 * matching CitySelectView callback. The history lookup, history deletion and click recording send
 * the member number, the search type CITY and the device id. The hot-city and all-city requests
 * send only the member number. Deletion and the all-city load show a loading dialog in preExecute
 * and hide it on both success and failure. A successful all-city load is also saved to preferences
 * together with the time it was saved.
 */
package com.peltero.wallet.city.presenter;

import android.content.Context;
import android.util.Pair;

import com.peltero.base.helper.PreferencesHelper;
import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.base.BaseModel;
import com.peltero.libmodel.city.AllCityListBean;
import com.peltero.libmodel.city.CityListBean;
import com.peltero.libmodel.search.SearchHistoryListBean;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.DeviceUtils;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.city.contract.CitySelectContract;
import com.peltero.wallet.mvp.BasePresenter;

import java.util.TreeMap;

public class CitySelectPresenterImpl extends BasePresenter<CitySelectContract.CitySelectView> implements CitySelectContract.CitySelectPresenter {

    @Override
    protected void init(Context context) {
    }

    @Override
    public void cancelApi() {
    }

    @Override
    public void getSearchHistory() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        params.put("searchType", "CITY");
        params.put("imei", DeviceUtils.getDeviceId(mContext));

        YRequestImpl yRequest = RequestUtils.createRequest(
                "/rest/v1.0/mt-wallet/shopdiscount/getusersearchhistory", params);
        sendRequest(yRequest, new YListener() {
            @Override
            public void preExecute(String what) {
            }

            @Override
            public void postExecute(String what, String data) {
                // The parsed bean is passed to the view without a null check.
                SearchHistoryListBean listBean = JsonConverter.fromJson(data,
                        SearchHistoryListBean.class);
                getMvpView().getSearchHistoryResult(listBean);
            }

            @Override
            public void postExecuteFail(String what,
                                        Pair<String, String> errorCodeDesc) {
                // A failure is reported to the view without a toast, unlike deletion and the
                // all-city load.
                getMvpView().getSearchHistoryFailed();
            }
        });
    }

    @Override
    public void deleteSearchHistory() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        params.put("searchType", "CITY");
        params.put("imei", DeviceUtils.getDeviceId(mContext));

        YRequestImpl yRequest = RequestUtils.createRequest("/rest/v1.0/mt-wallet/shopdiscount/deletesearchhistory", params);
        sendRequest(yRequest, new YListener() {
            @Override
            public void preExecute(String what) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String data) {
                // Hides the dialog before parsing, so it closes whatever the response contains.
                getMvpView().hideLoadingDialog();
                BaseModel model = JsonConverter.fromJson(data, BaseModel.class);

                // Only a response that parses and reports success notifies the view. Otherwise
                // nothing happens: no callback and no message.
                if (model != null && model.isSuccess()) {
                    getMvpView().deleteSearchHistoryResult();
                }
            }

            @Override
            public void postExecuteFail(String what,
                                        Pair<String, String> errorCodeDesc) {
                getMvpView().hideLoadingDialog();
                ToastUtils.show(mContext, errorCodeDesc.second);
            }
        });
    }

    @Override
    public void getHotCity() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/shopdiscount/gethotcitylist", params);
        sendRequest(request, new YListener() {
            @Override
            public void preExecute(String what) {
            }

            @Override
            public void postExecute(String what, String data) {
                // Only the district list inside the response is passed on. If parsing yields null,
                // the view gets no callback.
                CityListBean hotCityListBean = JsonConverter.fromJson(data, CityListBean.class);
                if (hotCityListBean != null) {
                    getMvpView().getHotCityResult(hotCityListBean.getDistrictInfoDTOs());
                }
            }

            // Failures of the hot-city request are ignored, so the view gets no callback at all.
            @Override
            public void postExecuteFail(String what, Pair<String, String> pair) {
            }
        });
    }

    @Override
    public void getAllCity() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/shopdiscount/alldistrictgroupinfo", params);
        sendRequest(request, new YListener() {
            @Override
            public void preExecute(String what) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String data) {
                getMvpView().hideLoadingDialog();
                AllCityListBean allCityListBean = JsonConverter.fromJson(data, AllCityListBean.class);
                // isSuccess controls both the callback and the saving, so a failed response
                // neither updates the screen nor replaces the stored groups.
                if (allCityListBean != null && allCityListBean.isSuccess()) {
                    getMvpView().getAllCityResult(allCityListBean.getDistrictGroupInfoDTOs());
                    // The groups and the current time in milliseconds are saved together, so the
                    // stored list always has a matching save time.
                    PreferencesHelper.saveAllCity(mContext, allCityListBean.getDistrictGroupInfoDTOs());
                    PreferencesHelper.saveDateForAllCity(mContext, System.currentTimeMillis());
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> pair) {
                getMvpView().hideLoadingDialog();
                ToastUtils.show(mContext, pair.second);
            }
        });
    }

    /**
     * 记录用户点击的城市
     */
    public void postAddress(TreeMap<String, String> params) {

        // A null map is replaced with a new one. A map passed in by the caller is changed in place
        // by the three puts below, which overwrite any keys with the same names.
        if (params == null) {
            params = new TreeMap<>();
        }
        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        params.put("searchType", "CITY");
        params.put("imei", DeviceUtils.getDeviceId(mContext));

        YRequestImpl yRequest = RequestUtils.createRequest("/rest/v1.0/mt-wallet/shopdiscount/recordsearchinfo", params);
        // No listener is passed, so nothing here handles the response of the record request.
        sendRequest(yRequest, null);
    }
}

/*
 * Drives the address search screen. init starts Android location updates, prepares the Baidu
 * geocode and suggestion services, and settles a display city. Keyword searches query the
 * suggestion service with a city and a nearby coordinate. The city comes from a fallback chain:
 * the user's chosen city, then the city history, then the current Baidu location. The coordinate
 * follows a similar chain and can also fall back to the latest Android fix. Reverse geocoding and
 * history results go back to the view with the loading dialog hidden first. postAddress records a
 * chosen address without reporting any outcome.
 */
package com.peltero.wallet.search.presenter;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.base.helper.PreferencesHelper;
import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libbaidu.GetGeoCodeUtils;
import com.peltero.libbaidu.ReverseGeoCodeCallBack;
import com.peltero.libbaidu.SuggestionCallback;
import com.peltero.libbaidu.SuggestionSearchUtils;
import com.peltero.libmodel.city.CityBean;
import com.peltero.libmodel.search.SearchHistoryListBean;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.DeviceUtils;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.LocationUtils;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.mvp.BasePresenter;
import com.peltero.wallet.search.contract.SearchAddressContract;

import java.util.List;
import java.util.TreeMap;

public class SearchAddressPresenterImpl extends
        BasePresenter<SearchAddressContract.SearchAddressView> implements SearchAddressContract.SearchAddressPresenter {

    private String city;
    private Location mLocation;

    @Override
    protected void init(Context context) {
        // mLocation keeps the latest fix from these updates and is read only as a late fallback in
        // getPoiLatlng.
        LocationUtils.getInstance(context).requestLocationUpdates(
                new LocationUtils.CLocationListener() {
                    @Override
                    @Instrumented
                    public void onLocationChanged(Location location) {
                        VdsAgent.onLocationChanged(this, location);
                        mLocation = location;
                    }
                });
        GetGeoCodeUtils.getInstance().initService();
        SuggestionSearchUtils.getInstance().initService();

        // The city is settled once here and read through getCity. Later changes to the saved city
        // do not reach this field unless initCity runs again.
        initCity();

    }

    /**
     * 构建Title显示信息
     *
     * @param suggestionInfo 建议
     * @return String 标题
     */
    public String buildTitleInfo(SuggestionResult.SuggestionInfo suggestionInfo) {
        if (suggestionInfo == null) {
            return "";
        }

        // Prefers the suggestion's address, then city plus district; for example, city "A" and
        // district "B" give "AB". If only the district is set, the district is returned. Otherwise
        // the city is returned as it is, which may be empty or null when neither field is set.
        if (!TextUtils.isEmpty(suggestionInfo.getAddress())) {
            return suggestionInfo.getAddress();
        }

        String city = suggestionInfo.getCity();
        String area = suggestionInfo.getDistrict();
        if (!TextUtils.isEmpty(area) && !TextUtils.isEmpty(city)) {
            return city + area;
        } else if (!TextUtils.isEmpty(area)) {
            return TextUtils.isEmpty(city) ? area : "";
        } else {
            return city;
        }
    }

    public void initCity() {
        /**
         * 优先用户选择的城市
         * 历史城市
         * 定位的城市
         * 未知
         */
        CityBean mCityBean = PreferencesHelper.getUserSelectCity(mContext);
        // An empty display district from a saved city counts as missing, so the next source is
        // tried. After the last source, a fixed placeholder is stored, so city is never empty once
        // this method returns.
        if (mCityBean != null) {
            city = mCityBean.getDisplayDistrict();
        }
        if (TextUtils.isEmpty(city)) {
            mCityBean = AccountManager.getInstance().getCityHistory();
            if (mCityBean != null) {
                city = mCityBean.getDisplayDistrict();
            }
            if (TextUtils.isEmpty(city)) {
                BDLocation location = AccountManager.getInstance()
                        .getCurrentLocation();
                if (location != null) {
                    city = location.getCity();
                }
                if (TextUtils.isEmpty(city))
                    city = "未知";
            }
        }
    }

    public String getCity() {
        return city;
    }

    /**
     * Unlike initCity, this reads the city name and then the area of each saved CityBean, and it
     * ends at a fixed default city name instead of the placeholder. Its result is the city passed
     * to the suggestion search.
     */
    private String getRealCity() {
        CityBean mCityBean = PreferencesHelper.getUserSelectCity(mContext);
        if (mCityBean != null) {
            if (!TextUtils.isEmpty(mCityBean.getCity())) {
                return mCityBean.getCity();
            } else if (!TextUtils.isEmpty(mCityBean.getArea())) {
                return mCityBean.getArea();
            }
        }
        mCityBean = AccountManager.getInstance().getCityHistory();
        if (mCityBean != null) {

            if (!TextUtils.isEmpty(mCityBean.getCity())) {
                return mCityBean.getCity();
            } else if (!TextUtils.isEmpty(mCityBean.getArea())) {
                return mCityBean.getArea();
            }
        }
        BDLocation location = AccountManager.getInstance().getCurrentLocation();
        if (location != null) {
            if (!TextUtils.isEmpty(location.getCity())) {
                return location.getCity();
            }
        }
        return "北京";
    }

    /**
     * 逆地理编码
     *
     * @param latLng
     */
    public void reverseGetGeoCode(final LatLng latLng, final String searchContent) {
        // Both callbacks hide the loading dialog before notifying the view. latLng and
        // searchContent are captured here and returned unchanged with a successful result.
        getMvpView().showLoadingDialog(true);
        GetGeoCodeUtils.getInstance().requestRecerseGeoCode(latLng,
                new ReverseGeoCodeCallBack() {

                    @Override
                    public void reverseGeoCodeResult(ReverseGeoCodeResult result) {
                        getMvpView().hideLoadingDialog();
                        getMvpView().reverseGetGeoCodeResult(result, latLng, searchContent);
                    }

                    @Override
                    public void reverseGeoCodeFailed() {
                        getMvpView().hideLoadingDialog();
                        getMvpView().reverseGetGeoCodeFailed();
                    }
                });
    }

    @Override
    public void getSearchHistory() {
        // History is looked up by member number, device id and the LOCATION search type.
        // postAddress sends the same three keys, so recorded and fetched entries share that type.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        params.put("searchType", "LOCATION");
        params.put("imei", DeviceUtils.getDeviceId(mContext));
        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/shopdiscount/getusersearchhistory", params);
        this.sendRequest(request, new YListener() {

            @Override
            public void preExecute(String what) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String data) {
                getMvpView().hideLoadingDialog();
                SearchHistoryListBean searchHistoryListBean = JsonConverter.fromJson(data, SearchHistoryListBean.class);
                getMvpView().getSearchHistoryResult(searchHistoryListBean);
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> result) {
                getMvpView().hideLoadingDialog();
                // On failure, the second element of the result pair is shown as a toast and no
                // history callback reaches the view.
                ToastUtils.show(mContext, result.second);
            }
        });
    }

    @Override
    public void postAddress(TreeMap<String, String> params) {
        // A null map is replaced with a new one. Otherwise the caller's map is filled in place,
        // and any memberNo, searchType or imei it already held is overwritten.
        if (null == params) {
            params = new TreeMap<>();
        }
        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        params.put("searchType", "LOCATION");
        params.put("imei", DeviceUtils.getDeviceId(mContext));

        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/shopdiscount/recordsearchinfo", params);
        // Sent with a null listener, so nothing in this class reports success or failure to the
        // view.
        this.sendRequest(request, null);
    }

    /**
     * 开始搜索
     *
     * @param keyword
     */
    public void poiNearByKey(String keyword) {
        getMvpView().showLoadingDialog(true);
        // The city comes from getRealCity and the location bias from getPoiLatlng, which can be
        // null when no coordinate is known.
        SuggestionSearchUtils.getInstance().requestSuggestion(keyword, getRealCity(), getPoiLatlng(), new SuggestionCallback() {

            @Override
            public void searchFailed() {
                getMvpView().hideLoadingDialog();
                ToastUtils.show(mContext, "没有找到合适的搜索结果");
            }

            @Override
            public void searchResult(List<SuggestionResult.SuggestionInfo> searchInfos) {
                getMvpView().hideLoadingDialog();
                // Only the first suggestion is checked, and it is removed if it has no point. For
                // example, [noPt, A, noPt] becomes [A, noPt] before reaching the view.
                SuggestionResult.SuggestionInfo info = searchInfos.get(0);
                if (info.getPt() == null) {
                    searchInfos.remove(info);
                }
                getMvpView().suggestionResult(searchInfos);
            }
        });
    }

    /**
     * Order of sources: the chosen city's default coordinate when its latitude is set, then the
     * current Baidu location, then the latest Android fix from init, then null.
     */
    private LatLng getPoiLatlng() {
        LatLng lastLatLng = null;
        // If a saved coordinate does not parse as a number, including a missing longitude, the
        // exception is swallowed and null is returned without trying the other sources.
        try {
            CityBean mCityBean = PreferencesHelper.getUserSelectCity(mContext);
            if (mCityBean != null && !TextUtils.isEmpty(mCityBean.getDefaultLatitude())) {
                lastLatLng = new LatLng(Double.valueOf(mCityBean.getDefaultLatitude()),
                        Double.valueOf(mCityBean.getDefaultLongitude()));
            } else {
                BDLocation location = AccountManager.getInstance().getCurrentLocation();
                if (location != null) {
                    lastLatLng = new LatLng(location.getLatitude(),
                            location.getLongitude());
                } else if (mLocation != null) {
                    lastLatLng = new LatLng(mLocation.getLatitude(),
                            mLocation.getLongitude());
                } else {
                    lastLatLng = null;
                }
            }

        } catch (Exception e) {

        }
        return lastLatLng;
    }


    /**
     * Stops the location updates and destroys the suggestion service started in init.
     */
    @Override
    public void cancelApi() {
        LocationUtils.getInstance(mContext).removeUpdates();
        SuggestionSearchUtils.getInstance().destroyService();
    }
}

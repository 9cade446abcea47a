/*
 * Presenter for the merchant-search screen. It works out a city name once at init, then builds
 * requests to read the user's merchant-name search history, delete that history, match names while
 * typing and search merchants by name near a coordinate. Each request puts its parameters in a
 * TreeMap, turns them into a YRequestImpl with RequestUtils.createRequest and passes it to
 * sendRequest. The YListener callbacks parse the JSON reply with JsonConverter and report to the
 * view from getMvpView(). For the name search, two helpers choose between the device location and
 * the user-selected city's default coordinates, reading both afresh on each call.
 */
package com.peltero.wallet.search.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.location.BDLocation;
import com.peltero.base.helper.PreferencesHelper;
import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.base.BaseModel;
import com.peltero.libmodel.city.CityBean;
import com.peltero.libmodel.coupon.ShopListInfo;
import com.peltero.libmodel.search.MatchShopBean;
import com.peltero.libmodel.search.SearchHistoryListBean;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.DeviceUtils;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.mvp.BasePresenter;
import com.peltero.wallet.search.contract.SearchShopContract;

import java.util.TreeMap;

public class SearchShopPresenterImpl extends BasePresenter<SearchShopContract.SearchShopView>
        implements SearchShopContract.SearchShopPresenter {

    /**
     * Display name chosen by initCity; it stays null until init runs, and getCity returns it
     * without recomputing.
     */
    private String city;

    @Override
    public void cancelApi() {

    }

    @Override
    protected void init(Context context) {
        // The city is resolved once here; initCity reads mContext, which must be set by then, and
        // later changes to the selected city or location are not seen until initCity is called
        // again.
        initCity();
    }

    public void initCity() {
        /**
         * 优先使用用户选择的城市，其次为历史城市，再次为定位城市，都没有则为"未知"
         */
        CityBean cityBean = PreferencesHelper.getUserSelectCity(mContext);

        if (cityBean != null) {
            city = cityBean.getDisplayDistrict();
        }

        // TextUtils.isEmpty treats null and an empty display district alike, so a stored city with
        // a blank district falls through to the next source in the same way as a missing one.
        if (TextUtils.isEmpty(city)) {
            CityBean bean = AccountManager.getInstance().getCityHistory();
            if (bean != null) {
                city = bean.getDisplayDistrict();
            }
            if (TextUtils.isEmpty(city)) {
                BDLocation location = AccountManager.getInstance().getCurrentLocation();
                if (location != null) {
                    city = location.getCity();
                }
                if (TextUtils.isEmpty(city)) {
                    // Last resort, so city is never null or empty once initCity returns.
                    city = "未知";
                }
            }
        }
    }

    public String getCity() {
        return city;
    }

    @Override
    public void getSearchHistory() {
        // Member number, a fixed search type and the device id; deleteSearchHistory sends the same
        // three keys to its own endpoint.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        params.put("searchType", "MERCHANT_NAME");
        params.put("imei", DeviceUtils.getDeviceId(mContext));

        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/shopdiscount/getusersearchhistory",
                params);

        // The loading dialog is shown before the call and hidden on both the success and the
        // failure callback, so each path that shows it also hides it.
        sendRequest(request, new YListener() {
            @Override
            public void preExecute(String what) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String data) {
                getMvpView().hideLoadingDialog();
                SearchHistoryListBean listBean = JsonConverter.fromJson(data, SearchHistoryListBean.class);

                // A null parse or a reply not marked successful is dropped with no message and no
                // view callback; the dialog is already hidden above.
                if (listBean != null && listBean.isSuccess()) {
                    getMvpView().getSearchHistoryResult(listBean);
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> pair) {
                getMvpView().hideLoadingDialog();
                // A failure carries its message text in the pair's second element, which is shown
                // as a toast.
                ToastUtils.show(mContext, pair.second);
            }
        });
    }

    @Override
    public void deleteSearchHistory() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        params.put("searchType", "MERCHANT_NAME");
        params.put("imei", DeviceUtils.getDeviceId(mContext));

        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/shopdiscount/deletesearchhistory",
                params);

        sendRequest(request, new YListener() {
            @Override
            public void preExecute(String what) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String data) {
                getMvpView().hideLoadingDialog();

                // Only the success flag is used, so the reply is parsed as BaseModel and the view
                // is told only on success.
                BaseModel model = JsonConverter.fromJson(data, BaseModel.class);

                if (model != null && model.isSuccess()) {
                    getMvpView().deleteSearchHistoryResult();
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> pair) {
                getMvpView().hideLoadingDialog();
                ToastUtils.show(mContext, pair.second);
            }
        });
    }

    @Override
    public void matchShop(final String key) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        // The key is sent exactly as given, with no trimming and no device id, unlike
        // searchShopByName.
        params.put("content", key);

        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/shopdiscount/matchmerchantname", params);

        // No loading dialog and an empty failure handler: a match request that fails or returns an
        // unsuccessful reply leaves the view untouched.
        sendRequest(request, new YListener() {
            @Override
            public void preExecute(String what) {

            }

            @Override
            public void postExecute(String what, String data) {
                MatchShopBean matchShopBean = JsonConverter.fromJson(data, MatchShopBean.class);

                if (matchShopBean != null && matchShopBean.isSuccess()) {
                    getMvpView().matchShopResult(matchShopBean);
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> pair) {

            }
        });
    }

    @Override
    public void searchShopByName(String shopName) {
        // shopName must not be null, since trim is called on it; blank or whitespace-only input
        // shows a toast and sends no request.
        if (TextUtils.isEmpty(shopName.trim())) {
            ToastUtils.show(mContext, "请输入搜索商户名称");
        } else {
            TreeMap<String, String> params = new TreeMap<>();
            params.put("memberNo", AccountManager.getInstance().getMemberNo());
            // Either coordinate may be an empty string when neither a selected city nor a device
            // location is known.
            params.put("longitude", getLongitude());
            params.put("latitude", getLatitude());
            // Fixed values: only page 1 with maxSize 20 and radius 50000 are sent, and the name is
            // trimmed, so "  cafe " is searched as "cafe".
            params.put("radius", "50000");
            params.put("merchantName", shopName.trim());
            params.put("maxSize", "20");
            params.put("pageNo", "1");
            params.put("imei", DeviceUtils.getDeviceId(mContext));

            YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/shopdiscount/searchshopbyname",
                    params);

            sendRequest(request, new YListener() {
                @Override
                public void preExecute(String what) {
                    getMvpView().showLoadingDialog();
                }

                @Override
                public void postExecute(String what, String data) {
                    getMvpView().hideLoadingDialog();

                    // Unlike the other callbacks, the parsed object goes to the view with no null
                    // or success check here.
                    ShopListInfo shopListInfo = JsonConverter.fromJson(data, ShopListInfo.class);

                    getMvpView().searchShopByNameResult(shopListInfo);
                }

                @Override
                public void postExecuteFail(String what, Pair<String, String> pair) {
                    getMvpView().hideLoadingDialog();
                    ToastUtils.show(mContext, pair.second);
                }
            });
        }
    }

    /**
     * 获取当前选中城市经纬度
     */
    private String getLongitude() {

        // Decision order: nothing known gives ""; only a location gives its longitude; only a
        // selected city gives that city's default; with both, the device longitude is used only
        // when one city name contains the other. Example: selected "Shanghai" and located
        // "Shanghai City" match, so the device value is sent; selected "Shanghai" while located in
        // "Beijing" sends the selected city's default. The isEmpty checks matter because every
        // string contains "", so a blank name would otherwise always match.
        CityBean cityBean = PreferencesHelper.getUserSelectCity(mContext);
        BDLocation location = AccountManager.getInstance().getCurrentLocation();

        return cityBean == null && location == null ? "" : cityBean == null ? String.valueOf(location.getLongitude()) :
                location == null ? cityBean.getDefaultLongitude() :
                        !TextUtils.isEmpty(cityBean.getCity()) && !TextUtils.isEmpty(location.getCity()) &&
                                (cityBean.getCity().contains(location.getCity()) ||
                                        location.getCity().contains(cityBean.getCity())) ?
                                String.valueOf(location.getLongitude()) : cityBean.getDefaultLongitude();
    }

    /**
     * 获取当前选中城市经纬度
     */
    private String getLatitude() {

        // Same decision as getLongitude, returning the matching latitude instead; the stored city
        // and the location are read again here rather than shared with that call.
        CityBean cityBean = PreferencesHelper.getUserSelectCity(mContext);

        BDLocation location = AccountManager.getInstance().getCurrentLocation();

        return cityBean == null && location == null ? "" : cityBean == null ? String.valueOf(location.getLatitude()) :
                location == null ? cityBean.getDefaultLatitude() :
                        !TextUtils.isEmpty(cityBean.getCity()) && !TextUtils.isEmpty(location.getCity()) &&
                                (cityBean.getCity().contains(location.getCity()) ||
                                        location.getCity().contains(cityBean.getCity())) ?
                                String.valueOf(location.getLatitude()) : cityBean.getDefaultLatitude();

    }
}

/*
 * Loads one page of discounted merchants for a given bank and date, near the user's area. init
 * caches the user-selected city. getPreferentialDayListlInfo resolves coordinates through
 * getLatitude and getLongitude, asks for LIMIT items on the caller's page, and reports either the
 * parsed list with a has-more flag or getPreferentialDayListFailed. A failure on either network
 * callback reaches the view's failure method.
 */
package com.peltero.wallet.merchant.presenter;

import android.content.Context;
import android.util.Pair;

import com.baidu.location.BDLocation;
import com.peltero.base.helper.PreferencesHelper;
import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.city.CityBean;
import com.peltero.libmodel.merchant.MerchantDiscountList;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.ListUtils;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.merchant.contract.PreferentialDayContract;
import com.peltero.wallet.mvp.BasePresenter;

import java.util.TreeMap;

public class PreferentialDayPresenterImpl extends BasePresenter<PreferentialDayContract.PreferentialDayListlView>
        implements PreferentialDayContract.PreferentialDayPresent {
    /**
     * Preferred city captured in init; null sends the coordinate lookup on to city history and
     * then to the live location.
     */
    private CityBean mUserSelectCity;
    /**
     * Page size sent as maxSize and used by hasMoreInfo to decide whether another page may exist.
     */
    private static final int LIMIT = 10;

    @Override
    protected void init(Context context) {
        mUserSelectCity = PreferencesHelper.getUserSelectCity(context);
    }

    @Override
    public void cancelApi() {

    }

    @Override
    public void getPreferentialDayListlInfo(String bankCode, String date, String pageNo, final boolean showloading, final boolean isLoadMoreAction) {
        TreeMap<String, String> params = new TreeMap<String, String>();

        params.put("bankCode", bankCode);
        params.put("date", date);

        String longitude = getLongitude();
        String latitude = getLatitude();

        params.put("longitude", longitude);
        params.put("latitude", latitude);
        // pageNo arrives as a string and is sent as given; this presenter does not count pages.
        params.put("pageNo", pageNo);
        params.put("maxSize", String.valueOf(LIMIT));

        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/fivediscount/searchdiscountmerchantlist", params);

        sendRequest(request, new YListener() {
            @Override
            public void preExecute(String what) {
                if (showloading) {
                    getMvpView().showLoadingDialog();
                }
            }

            @Override
            public void postExecute(String what, String data) {
                if (showloading) {
                    getMvpView().hideLoadingDialog();
                }
                MerchantDiscountList merchantDiscountList = JsonConverter.fromJson(data, MerchantDiscountList.class);
                // A reply that fails to parse or does not report success goes to the same failure
                // callback as a network error, but without a toast.
                if (merchantDiscountList == null || !merchantDiscountList.isSuccess()) {
                    getMvpView().getPreferentialDayListFailed();
                } else {
                    // The arguments follow the contract's order: the has-more flag comes before
                    // the load-more flag.
                    getMvpView().getPreferentialDayListResult(merchantDiscountList, hasMoreInfo(merchantDiscountList), isLoadMoreAction);
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> errorInfo) {
                if (showloading) {
                    getMvpView().hideLoadingDialog();
                }
                // The message is toasted for every network failure, then the view is told the page
                // failed.
                ToastUtils.show(mContext, errorInfo.second);
                if (getMvpView() != null) {
                    getMvpView().getPreferentialDayListFailed();
                }
            }
        });

    }

    /**
     * A full page means more may follow: with LIMIT 10, 10 items give true and 3 give false, and
     * an empty or null list gives false.
     */
    private boolean hasMoreInfo(MerchantDiscountList merchantDiscountList) {
        if (ListUtils.isEmpty(merchantDiscountList.getMerchantDiscountList())) {
            return false;
        }
        int count = 0;

        count += merchantDiscountList.getMerchantDiscountList() == null ? 0 : merchantDiscountList.getMerchantDiscountList().size();

        return count >= LIMIT;
    }

    /**
     * Chooses the latitude in the same order as CalendarListPresenterImpl: cached selected city,
     * then city history, then current location, else an empty string.
     */
    private String getLatitude() {
        String latitude = "";
        if (mUserSelectCity != null) {
            latitude = mUserSelectCity.getDefaultLatitude();
        } else {
            CityBean cityBean = AccountManager.getInstance().getCityHistory();
            if (cityBean != null) {
                latitude = cityBean.getDefaultLatitude();
            } else {
                BDLocation bdLocation = AccountManager.getInstance().getCurrentLocation();
                if (bdLocation != null) {
                    latitude = String.valueOf(bdLocation.getLatitude());
                }
            }
        }
        return latitude;
    }

    /**
     * Mirrors getLatitude for longitude; the two are looked up separately, so each one reads
     * AccountManager again.
     */
    private String getLongitude() {
        String longitude = "";
        if (mUserSelectCity != null) {
            longitude = mUserSelectCity.getDefaultLongitude();
        } else {
            CityBean cityBean = AccountManager.getInstance().getCityHistory();
            if (cityBean != null) {
                longitude = cityBean.getDefaultLongitude();
            } else {
                BDLocation bdLocation = AccountManager.getInstance().getCurrentLocation();
                if (bdLocation != null) {
                    longitude = String.valueOf(bdLocation.getLongitude());
                }
            }
        }
        return longitude;
    }
}

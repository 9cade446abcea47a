/*
 * Loads the discount calendar for the user's area and hands it to the view. init caches the
 * user-selected city. getCalendarListlInfo then sends the coordinates chosen by getLatitude and
 * getLongitude, with a loading dialog shown for the length of the request. Either network callback
 * hides the dialog and ends in one view call: the result, or getCalendarListFailed.
 */
package com.peltero.wallet.merchant.presenter;

import android.content.Context;
import android.util.Pair;

import com.baidu.location.BDLocation;
import com.peltero.base.helper.PreferencesHelper;
import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.city.CityBean;
import com.peltero.libmodel.merchant.CalendarListBean;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.merchant.contract.CalendarListContract;
import com.peltero.wallet.mvp.BasePresenter;

import java.util.TreeMap;

public class CalendarListPresenterImpl extends BasePresenter<CalendarListContract.CalendarListlView>
        implements CalendarListContract.CalendarListPresent {
    /**
     * Snapshot of the preferred city, taken in init; null means none was chosen, so the coordinate
     * helpers fall back to city history and then to the live location.
     */
    private CityBean mUserSelectCity;

    @Override
    protected void init(Context context) {
        mUserSelectCity = PreferencesHelper.getUserSelectCity(context);
    }

    @Override
    public void cancelApi() {

    }

    @Override
    public void getCalendarListlInfo() {
        TreeMap<String, String> params = new TreeMap<String, String>();

        String latitude = getLatitude();
        String longitude = getLongitude();

        // Both coordinates may be empty strings when no city or location is available; they are
        // still sent.
        params.put("latitude", latitude);
        params.put("longitude", longitude);

        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/fivediscount/searchdiscountcalendar", params);

        sendRequest(request, new YListener() {
            @Override
            public void preExecute(String what) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String data) {
                getMvpView().hideLoadingDialog();
                CalendarListBean calendarListBean = JsonConverter.fromJson(data, CalendarListBean.class);
                // A reply counts as failed if it does not parse, lacks the calendar list or does
                // not report success, so the view never receives a result with a null calendar.
                if (calendarListBean == null || calendarListBean.getDiscountCalendar() == null || !calendarListBean.isSuccess()) {
                    getMvpView().getCalendarListFailed();
                } else {
                    getMvpView().getCalendarListResult(calendarListBean);
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> errorInfo) {
                getMvpView().hideLoadingDialog();
                // The message in errorInfo.second is shown as a toast before the view is told the
                // load failed.
                ToastUtils.show(mContext, errorInfo.second);
                getMvpView().getCalendarListFailed();
            }
        });

    }

    /**
     * Returns the latitude from the first available source: the cached selected city, then
     * AccountManager's city history, then the current location. With none of them it returns an
     * empty string. getLongitude walks the same chain on its own.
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
                    // Only the live location gives a number, so it is turned into text to match
                    // the city fields.
                    latitude = String.valueOf(bdLocation.getLatitude());
                }
            }
        }
        return latitude;
    }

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

/*
 * Declares the map screen's MVP pair: a reverse-geocode result arrives with a LatLng, and both the
 * coupon-list request and its result callback take an isSdkGetRequest flag alongside shop and
 * category data.
 */
package com.peltero.wallet.home.contract;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.peltero.libmodel.coupon.CategoryList;
import com.peltero.libmodel.coupon.ShopListInfo;
import com.peltero.wallet.mvp.MvpView;

import java.util.TreeMap;

public class MapContract {
    public interface MapView extends MvpView {
        void reverseGetGeoCodeResult(ReverseGeoCodeResult geoCodeResult, LatLng latLng);

        void reverseGetGeoCodeFailed();

        void getCategoryResult(CategoryList categoryList);

        void getCouponListResult(ShopListInfo shopListInfo, boolean isSdkGetRequest);
    }

    public interface MapPresenter {

        void getCategory();

        void getCouponList(TreeMap<String, String> params, boolean isSdkGetRequest);
    }
}

/*
 * Home-screen presenter that sends requests through sendRequest and reports each result to the
 * view returned by getMvpView. The requests cover categories, home banners, version info, token
 * refresh and unpaid member-pay orders. Categories are cached per day: hasCacheCategoryData checks
 * the preference store first, getCategory goes to the network only on a miss, and the result is
 * kept in mCategoryList for getFoodInfoList. The presenter also stores screen state through plain
 * getters and setters. It offers helpers that compare a saved city with the current one and build
 * a location title from a reverse-geocode result.
 */
package com.peltero.wallet.home.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.peltero.base.helper.PreferencesHelper;
import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.city.CityBean;
import com.peltero.libmodel.common.RefreshTokenInfo;
import com.peltero.libmodel.coupon.BannerList;
import com.peltero.libmodel.coupon.CategaryInfo;
import com.peltero.libmodel.coupon.CategoryFood;
import com.peltero.libmodel.coupon.CategoryList;
import com.peltero.libmodel.order.Order;
import com.peltero.libmodel.order.OrderList;
import com.peltero.libmodel.update.VersionInfo;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.DateUtil;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.ListUtils;
import com.peltero.wallet.common.activity.WalletCaptureActivity;
import com.peltero.wallet.home.contract.MainContract;
import com.peltero.wallet.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class MainPresentImpl extends BasePresenter<MainContract.MainView> implements MainContract.MainPresenter {

    /**
     * Set true once the version request finishes, whether it succeeds or fails, and never reset.
     */
    private boolean isGetVersionCodeDone = false;
    /**
     * This flag, isSmoothtoMemberpay, the two titles and latlng are only stored and returned here;
     * no presenter method reads them.
     */
    private boolean mFragmentMapTag = false;
    private boolean isSmoothtoMemberpay = false;

    public boolean isSmoothtoMemberpay() {
        return isSmoothtoMemberpay;
    }

    public void setSmoothtoMemberpay(boolean smoothtoMemberpay) {
        isSmoothtoMemberpay = smoothtoMemberpay;
    }

    public boolean isFragmentMapTag() {
        return mFragmentMapTag;
    }

    public void setFragmentMapTag(boolean fragmentMapTag) {
        mFragmentMapTag = fragmentMapTag;
    }

    public String getTitleForList() {
        return mTitleForList;
    }

    public void setTitleForList(String titleForList) {
        mTitleForList = titleForList;
    }

    public String getTitleForMap() {
        return mTitleForMap;
    }

    public void setTitleForMap(String titleForMap) {
        mTitleForMap = titleForMap;
    }

    private String mTitleForList;
    private String mTitleForMap;

    private LatLng latlng;


    public LatLng getLatlng() {
        return latlng;
    }

    public void setLatlng(LatLng latlng) {
        this.latlng = latlng;
    }


    public boolean isGetVersionCodeDone() {
        return isGetVersionCodeDone;
    }


    //返回 true 表示保存的城市与当前城市不一致
    public boolean compareSaveCityAndCurrentCity(CityBean mUserSaveCity, CityBean mCurrentCity) {
        // Both CityBeans must be non-null. When the current area is set, the areas match if either
        // contains the other, and a null saved area becomes the text "null". The cities must then
        // contain each other, which means they are equal, or the method reports a difference.
        // Example: areas "Haidian District" and "Haidian" match, but cities "Beijing City" and
        // "Beijing" still return true.
        if (!TextUtils.isEmpty(mCurrentCity.getArea())) {
            if (mCurrentCity.getArea().contains("" + mUserSaveCity.getArea())
                    || ("" + mUserSaveCity.getArea()).contains(mCurrentCity.getArea())) {
                return !(("" + mCurrentCity.getCity()).contains("" + mUserSaveCity.getCity())
                        && ("" + mUserSaveCity.getCity())
                        .contains("" + mCurrentCity.getCity()));
            } else {
                return true;
            }
        } else {
            // With no current area, only the cities are compared, using the same equality test.
            return !(("" + mCurrentCity.getCity()).contains("" + mUserSaveCity.getCity())
                    && ("" + mUserSaveCity.getCity())
                    .contains("" + mCurrentCity.getCity()));
        }
    }


    /**
     * Category data from the daily cache or the last successful request; null until one of them
     * succeeds.
     */
    private CategoryList mCategoryList;


    public List<CategaryInfo> getFoodInfoList() {
        List<CategaryInfo> mTempFoodInfoList = null;
        // Returns null rather than an empty list when nothing is loaded or the food category list
        // is empty. Only the first food entry is read, and it must be a CategoryFood or the cast
        // throws.
        if (mCategoryList == null || ListUtils.isEmpty(mCategoryList.getFoodCategory())) {
            return null;
        }
        List<CategaryInfo> mTempFoodInfoListAll = ((CategoryFood) mCategoryList.getFoodCategory().get(0)).getList();
        // Copies only key and name into new CategaryInfo objects, so edits to the returned list do
        // not reach mCategoryList. If that first entry's list is empty, null is returned.
        if (!ListUtils.isEmpty(mTempFoodInfoListAll)) {
            mTempFoodInfoList = new ArrayList<>();
            for (CategaryInfo info : mTempFoodInfoListAll) {
                CategaryInfo categaryInfo = new CategaryInfo();
                categaryInfo.setKey(info.getKey());
                categaryInfo.setName(info.getName());
                mTempFoodInfoList.add(categaryInfo);
            }
        }
        return mTempFoodInfoList;
    }

    public CategoryList getCategoryList() {
        return mCategoryList;
    }

    @Override
    protected void init(Context mContext) {
    }

    /**
     * Returns an empty string for a null result. Otherwise it prefers the most specific non-empty
     * pair of address parts, falls back to a single part, and then uses the POI or address
     * fallbacks below.
     */
    public String getTitleByGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null) {
            return "";
        }
        if (result.getAddressDetail() != null) {
            ReverseGeoCodeResult.AddressComponent addressComponent = result.getAddressDetail();
            String district = addressComponent.district == null ? "" : addressComponent.district;
            String street = addressComponent.street == null ? "" : addressComponent.street;
            String streetNumber = addressComponent.streetNumber == null ? "" : addressComponent.streetNumber;
            String city = addressComponent.city;
            // Order: street+number, district+street, city+street, city+district, then street,
            // district or city alone. Example: street "Main Rd" with an empty number and district
            // "East" gives "EastMain Rd".
            if (!TextUtils.isEmpty(street) && !TextUtils.isEmpty(streetNumber)) {
                return street + streetNumber;
            } else if (!TextUtils.isEmpty(street) && !TextUtils.isEmpty(district)) {
                return district + street;
            } else if (!TextUtils.isEmpty(street) && !TextUtils.isEmpty(city)) {
                return city + street;
            } else if (!TextUtils.isEmpty(district) && !TextUtils.isEmpty(city)) {
                return city + district;
            } else if (!TextUtils.isEmpty(street)) {
                return street;
            } else if (!TextUtils.isEmpty(district)) {
                return district;
            } else if (!TextUtils.isEmpty(city)) {
                return city;
            }
        }
        //地址详情为空时 依次使用POI、地址
        if (!ListUtils.isEmpty(result.getPoiList())) {
            // Also reached when the address detail exists but every part is empty. Only the first
            // POI is used, with a null area or name treated as empty.
            PoiInfo poiInfo = result.getPoiList().get(0);
            String area = poiInfo.getArea() == null ? "" : poiInfo.getArea();
            String name = poiInfo.getName() == null ? "" : poiInfo.getName();
            return area + name;
        } else if (!TextUtils.isEmpty(result.getAddress())) {
            return result.getAddress();
        } else {
            return "地理位置未知";
        }

    }





    @Override
    public void getCategory() {

        // A same-day cache hit has already filled mCategoryList and notified the view, so no
        // request is sent.
        if (hasCacheCategoryData()) {
            return;
        }

        // A TreeMap hands RequestUtils the parameters in key order.
        TreeMap<String, String> parameters = new TreeMap<>();

        parameters.put("accessType", "second");//终端类型    second--二维码客户端

        YRequestImpl request = RequestUtils.createRequest(
                "/rest/v1.0/mt-wallet/shop-discount/getcategoryv1.1", parameters);

        sendRequest(request, new YListener() {
            @Override
            public void preExecute(String tag) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String tag, String json) {
                getMvpView().hideLoadingDialog();
                // A response that fails to parse leaves mCategoryList and the cache unchanged, and
                // the view gets no result callback, although the dialog is already hidden.
                CategoryList categoryList = JsonConverter.fromJson(json, CategoryList.class);
                if (categoryList != null) {
                    mCategoryList = categoryList;
                    // The cache key is today's date followed by a fixed version string. The entry
                    // stops matching the next day or when that string changes, and
                    // hasCacheCategoryData must build the identical key.
                    getMvpView().getCategoryResult(categoryList);
                    //save cache
                    PreferencesHelper.saveCategoryBank(mContext, categoryList, DateUtil.getCurrentDay() + "2.1.7");
                }
            }

            @Override
            public void postExecuteFail(String tag, Pair<String, String> errorInfo) {
                // A failure only notifies the view; any earlier mCategoryList stays in place.
                getMvpView().hideLoadingDialog();
                getMvpView().getCategoryFailed();
            }

        });
    }

    //缓存 优惠券类别 只针对美食类别等及排序 以及名称  以每天时间为 有效缓存  根据version版本
    private boolean hasCacheCategoryData() {
        // The dialog is shown before the lookup and hidden here only on a hit. On a miss it stays
        // up for getCategory's request, whose callbacks hide it.
        getMvpView().showLoadingDialog();
        CategoryList categoryList = PreferencesHelper.getCategoryBank(mContext, DateUtil.getCurrentDay() + "2.1.7");
        if (null == categoryList) {
            return false;
        }
        getMvpView().hideLoadingDialog();
        // A hit fills mCategoryList and notifies the view just as a network success does, but the
        // cache is not rewritten.
        mCategoryList = categoryList;

        getMvpView().getCategoryResult(categoryList);

        return true;
    }

    public void startScan() {
        WalletCaptureActivity.startMe(mContext);
    }

    @Override
    public void cancelApi() {

    }

    @Override
    public void queryFiveDiscountBank() {
        // Banners are requested only when the saved date differs from today; no method in this
        // class updates that saved date.
        String mCacheDate = PreferencesHelper.getCurrentDate(mContext);
        String mCurrentDate = DateUtil.getCurrentDay();
        //缓存日期不是今天时才刷新
        if (!mCurrentDate.equals(mCacheDate)) {
            TreeMap<String, String> params = new TreeMap<>();
            params.put("memberNo", AccountManager.getInstance().getMemberNo());
            params.put("bannerType", "HOME_PAGE");
            params.put("paramJson", "");
            YRequestImpl request = RequestUtils.createRequest(
                    "/rest/v1.0/mt-wallet/bannnerlogo/querybannerlist", params);

            sendRequest(request, new YListener() {
                @Override
                public void preExecute(String what) {
                }


                @Override
                public void postExecute(String what, String json) {
                    BannerList result = JsonConverter.fromJson(json, BannerList.class);
                    // Unparseable or unsuccessful replies, and request failures, are dropped
                    // without telling the view.
                    if (result == null || !result.isSuccess()) return;
                    getMvpView().queryFiveDiscountBankResult(result.getBannerList());
                }

                @Override
                public void postExecuteFail(String what, Pair<String, String> pair) {

                }
            });
        }
    }

    @Override
    public void getVersionInfo() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("appType", "Android");
        params.put("applicationName", "mt_wallet");
        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/checknewversion/checknewversion", params);
        sendRequest(request, new YListener() {
            @Override
            public void preExecute(String what) {

            }

            @Override
            public void postExecute(String what, String json) {
                VersionInfo versionInfo = JsonConverter.fromJson(json, VersionInfo.class);

                // The flag is set before the success check, so an unparseable or unsuccessful
                // reply still marks the check done, without any view callback.
                isGetVersionCodeDone = true;
                if (versionInfo != null && versionInfo.isSuccess()) {
                    getMvpView().getVersionInfoResult(versionInfo);
                }

            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> errorInfo) {
                // A failed request also marks the check done and then tells the view.
                isGetVersionCodeDone = true;
                getMvpView().getVersionInfoFailed();
            }
        });

    }

    @Override
    public void refreshToken() {
        if (!AccountManager.getInstance().isLogined()) {//已登录时才刷新
            return;
        }

        TreeMap<String, String> params = new TreeMap<>();
        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        // With no user object, an empty refresh token is sent instead of failing here.
        params.put("refreshToken", AccountManager.getInstance().getUser() == null ? "" : AccountManager.getInstance().getUser().getRefreshToken());
        YRequestImpl request = RequestUtils.createRequest(
                "/rest/v1.0/mt-wallet/userregister/refreshtk", params);

        sendRequest(request, new YListener() {
            @Override
            public void preExecute(String what) {

            }

            @Override
            public void postExecute(String what, String json) {
                RefreshTokenInfo refreshTokenInfo = JsonConverter.fromJson(json, RefreshTokenInfo.class);
                // On success, the new access token, refresh token and expiration are written into
                // the current user and then persisted through updateUserInfo. With no user the
                // reply is discarded, and failures are ignored, so the stored tokens stay as they
                // were.
                if (refreshTokenInfo != null && refreshTokenInfo.isSuccess()) {
                    if (AccountManager.getInstance().getUser() != null) {
                        AccountManager.getInstance().getUser().setAccessToken(refreshTokenInfo.getAccessToken());
                        AccountManager.getInstance().getUser().setRefreshToken(refreshTokenInfo.getRefreshToken());
                        AccountManager.getInstance().getUser().setExpiration(refreshTokenInfo.getExpiration());
                        AccountManager.getInstance().updateUserInfo(AccountManager.getInstance().getUser());
                    }

                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> errorInfo) {

            }
        });

    }

    //获取会员支付未支付成功的单子
    @Override
    public void queryMemberOrders() {

        // Unlike refreshToken there is no login check; the member number is read when the call is
        // made.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        params.put("payWay", "MEMBER_PAY");
        params.put("limit", "20");
        params.put("orderStatus", "INIT");
        params.put("lastDay", "1");

        YRequestImpl request = RequestUtils.createRequest(
                "/rest/v1.0/mt-wallet/order/queryorderlist", params);

        sendRequest(request, new YListener() {
            @Override
            public void preExecute(String what) {

            }

            @Override
            public void postExecute(String what, String json) {

                OrderList orderList = JsonConverter.fromJson(json, OrderList.class);

                // The view is called only with a non-empty list from a successful reply. Parse
                // failures, empty lists and request failures produce no callback.
                if (orderList == null || !orderList.isSuccess()) {
                    return;
                }

                List<Order> list = orderList.getOrderInfoDTOList();
                if (ListUtils.isEmpty(list)) {
                    return;
                }

                if (list.size() > 0) {
                    getMvpView().queryMemberOrderResult(list);
                }

            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> pair) {

            }
        });
    }

}

/*
 * Loads paged shop lists for the view: either shops within a radius of the user, or shops matching
 * a name. Both queries share one page counter. A load-more call advances the counter before
 * sending and steps it back if that request fails; other calls send the counter unchanged, and
 * resetPageNo returns it to 1. The loading dialog is shown and hidden only for non-load-more
 * requests. Coordinates come from the current Baidu location, then a single Android fix taken in
 * init when coarse location permission is granted and GPS is on, then fixed defaults.
 */
package com.peltero.wallet.search.presenter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Pair;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.coupon.ShopListInfo;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.DeviceUtils;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.LocationUtils;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.mvp.BasePresenter;
import com.peltero.wallet.search.contract.SearchScanedShopContract;

import java.util.TreeMap;

public class SearchScanedShopPresenterImpl extends BasePresenter<SearchScanedShopContract.SearchScanedShopView>
        implements SearchScanedShopContract.SearchScanedShopPresenter {

    /**
     * Sent as pageNo. Both queries use it, so switching between them without resetPageNo carries
     * on the other query's page count.
     */
    private int mCurrentPage = 1;
    /**
     * Number of shops requested per page, sent as maxSize.
     */
    public static final int PAGE_SIZE = 20;
    private Location mCurrentLocation;

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public void resetPageNo() {
        mCurrentPage = 1;
    }

    @Override
    protected void init(final Context context) {
        //请求定位
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // With GPS off or without permission, no fix is requested, and the coordinates fall
            // back past mCurrentLocation.
            if (LocationUtils.isGpsEnabled(context)) {
                LocationUtils.getInstance(context).requestLocationUpdates(new LocationUtils.CLocationListener() {
                    @Override
                    @Instrumented
                    public void onLocationChanged(Location location) {
                        VdsAgent.onLocationChanged(this, location);
                        mCurrentLocation = location;
                        // Updates stop after the first fix, so mCurrentLocation holds that single
                        // reading.
                        LocationUtils.getInstance(context).removeUpdates();
                    }
                });
            }
        }
    }

    @Override
    public void cancelApi() {
        LocationUtils.getInstance(mContext).removeUpdates();
    }

    @Override
    public void queryShopListNearUser(final boolean isLoadMore) {
        // For example, if the counter is 2 after two loaded pages, a load-more sends page 3, and a
        // failure sets it back to 2.
        if (isLoadMore) {
            mCurrentPage++;
        }
        TreeMap<String, String> params = new TreeMap<>();
        params.put("longitude", getLongitude());
        params.put("latitude", getLatitude());
        // This search uses a radius of 5000, while the name search sends 50000.
        params.put("radius", String.valueOf(5000));
        params.put("maxSize", String.valueOf(PAGE_SIZE));
        params.put("pageNo", String.valueOf(mCurrentPage));
        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/shopdiscount/shoparounduser", params);
        sendRequest(request, new YListener() {
            @Override
            public void postExecute(String what, String data) {
                if (!isLoadMore) {
                    getMvpView().hideLoadingDialog();
                }
                ShopListInfo shopListInfo = JsonConverter.fromJson(data, ShopListInfo.class);
                // If parsing gives null, the view gets no callback at all, neither a result nor a
                // failure.
                if (shopListInfo != null) {
                    getMvpView().queryShopListNearUserResult(shopListInfo.getShopInfoDTOList(), isLoadMore);
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> result) {
                // Undoing the increment means the next load-more asks for the same page again. A
                // failure of a first load only hides the dialog.
                if (isLoadMore) {
                    mCurrentPage--;
                } else {
                    getMvpView().hideLoadingDialog();
                }
                ToastUtils.show(mContext, result.second);
                getMvpView().queryShopListNearUserFailed();
            }

            @Override
            public void preExecute(String what) {
                if (!isLoadMore) {
                    getMvpView().showLoadingDialog();
                }
            }
        });
    }

    @Override
    public void queryShopByName(final String shopName, final boolean isLoadMore) {
        // shopName must not be null, since it is trimmed before the check. A blank name only shows
        // a toast and leaves the page counter and the view untouched.
        if (TextUtils.isEmpty(shopName.trim())) {
            ToastUtils.show(mContext, "请输入搜索商户名称");
        } else {
            if (isLoadMore) {
                mCurrentPage++;
            }
            TreeMap<String, String> params = new TreeMap<>();
            params.put("memberNo", AccountManager.getInstance().getMemberNo());
            params.put("longitude", getLongitude());
            params.put("latitude", getLatitude());
            params.put("radius", "50000");
            // The same trimmed name is used both for the blank check and for the request.
            params.put("merchantName", shopName.trim());
            params.put("maxSize", String.valueOf(PAGE_SIZE));
            params.put("pageNo", String.valueOf(mCurrentPage));
            params.put("imei", DeviceUtils.getDeviceId(mContext));
            YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/shopdiscount/searchshopbyname", params);
            sendRequest(request, new YListener() {
                @Override
                public void postExecute(String what, String data) {
                    if (!isLoadMore) {
                        getMvpView().hideLoadingDialog();
                    }
                    ShopListInfo shopListInfo = JsonConverter.fromJson(data, ShopListInfo.class);
                    if (null != shopListInfo) {
                        getMvpView().queryShopByNameResult(shopListInfo.getShopInfoDTOList(), isLoadMore);
                    }
                }

                @Override
                public void postExecuteFail(String what, Pair<String, String> result) {
                    if (isLoadMore) {
                        mCurrentPage--;
                    } else {
                        getMvpView().hideLoadingDialog();
                    }
                    ToastUtils.show(mContext, result.second);
                    getMvpView().queryShopByNameFailed();
                }


                @Override
                public void preExecute(String what) {
                    if (!isLoadMore) {
                        getMvpView().showLoadingDialog();
                    }
                }
            });
        }

    }

    /**
     * Latitude and longitude are each chosen separately from the same chain. The fixed defaults
     * apply only when neither the Baidu location nor the Android fix is available.
     */
    private String getLatitude() {
        if (AccountManager.getInstance().getCurrentLocation() != null) {
            return String.valueOf(AccountManager.getInstance().getCurrentLocation().getLatitude());
        } else if (mCurrentLocation != null) {
            return String.valueOf(mCurrentLocation.getLatitude());
        }
        return "39.920891";
    }

    private String getLongitude() {
        if (AccountManager.getInstance().getCurrentLocation() != null) {
            return String.valueOf(AccountManager.getInstance().getCurrentLocation().getLongitude());
        } else if (mCurrentLocation != null) {
            return String.valueOf(mCurrentLocation.getLongitude());
        }
        return "116.497941";
    }
}

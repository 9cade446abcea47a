/*
 * Serves the map mode of the discount screen. It remembers the map centre and the first marker,
 * and decides whether the map has moved far enough (500 m) to fetch again. It reverse-geocodes one
 * point at a time and loads the category list and the discounted shop list, passing every result
 * to the MVP view. The geocoding service is started in init and destroyed in cancelApi, so reverse
 * geocoding only works between those two calls. A busy flag makes geocode calls that arrive while
 * one is still running do nothing.
 */
package com.peltero.wallet.home.presenter;

import android.content.Context;
import android.util.Pair;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libbaidu.GetGeoCodeUtils;
import com.peltero.libbaidu.ReverseGeoCodeCallBack;
import com.peltero.libmodel.coupon.CategaryInfo;
import com.peltero.libmodel.coupon.CategoryList;
import com.peltero.libmodel.coupon.ShopListInfo;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.ListUtils;
import com.peltero.utils.LogUtil;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.home.contract.MapContract;
import com.peltero.wallet.mvp.BasePresenter;

import java.util.List;
import java.util.TreeMap;

/**
 * 地图模式
 *
 */

public class MapPresenterImpl extends BasePresenter<MapContract.MapView> implements MapContract.MapPresenter {

    /**
     * Last centre stored through setMapCenterLoacation. isResuestData measures distance against it
     * but never updates it, so the caller must store the new centre itself.
     */
    private LatLng mLatlng; //地图控件在地图中心

    /**
     * Only read and written through its accessors in this class.
     */
    private LatLng mFirstLatlng; //在地图上的第一个标记的位置

    /**
     * Nothing in this class changes it, so every shop list request sends pageNo 1.
     */
    private int mPageNum = 1;

    /**
     * Sent as maxSize with each shop list request.
     */
    private static final int PAGE_SIZE = 20; //每页数量

    /**
     * Cache of the last category list that parsed to non-null in getCategory, or the one passed to
     * setCategoryList.
     */
    private CategoryList mCategoryList;

    /**
     * Set before a geocode request and cleared in both callbacks. While it is true, further
     * reverseGetGeoCode calls are dropped, not queued.
     */
    private boolean isReverseGetGeoCoding = false; //是否正在请求逆地理编码

    @Override
    protected void init(Context context) {
        // Starts the geocoding service that reverseGetGeoCode depends on. cancelApi destroys it
        // again.
        GetGeoCodeUtils.getInstance().initService();
    }

    public LatLng getFirstLatlng() {
        return mFirstLatlng;
    }

    public void setFirstLatlng(LatLng firstLatlng) {
        mFirstLatlng = firstLatlng;
    }

    /**
     * 更新地图控件在地图的中心位置
     *
     * @param latlng
     */
    public void setMapCenterLoacation(LatLng latlng) {
        mLatlng = latlng;
    }

    /**
     * @return 地图中心位置
     */
    public LatLng getMapCenterLoacation() {
        return mLatlng;
    }

    public CategoryList getCategoryList() {
        return mCategoryList;
    }

    public void setCategoryList(CategoryList categoryList) {
        this.mCategoryList = categoryList;
    }

    /**
     * @param latlng
     * @return 尚无地图中心或移动距离不小于500米时，返回true
     */
    public boolean isResuestData(LatLng latlng) {
        // Defaults to true, so with no recorded centre the first position always triggers a
        // request.
        boolean isRequest = true;
        if (mLatlng != null) {
            // Straight-line distance in metres between the stored centre and the new point. For
            // example, 499.9 gives false and 500.0 gives true.
            double distance = DistanceUtil.getDistance(mLatlng, latlng);
            LogUtil.i("distance is:", String.valueOf(distance));
            if (distance >= 500) {
                isRequest = true;
            } else {
                isRequest = false;
            }
        }
        return isRequest;
    }

    /**
     * 逆地理编码
     */
    public void reverseGetGeoCode(final LatLng latLng) {
        if (!isReverseGetGeoCoding) {
            isReverseGetGeoCoding = true;
            // Only the failure callback below hides this dialog. On success the view receives the
            // result together with the point that was queried.
            getMvpView().showLoadingDialog();
            GetGeoCodeUtils.getInstance().requestRecerseGeoCode(latLng, new ReverseGeoCodeCallBack() {
                @Override
                public void reverseGeoCodeResult(ReverseGeoCodeResult result) {
                    // Passes back the latLng captured by this call, so the view can pair the
                    // address with the point it asked about.
                    getMvpView().reverseGetGeoCodeResult(result, latLng);
                    isReverseGetGeoCoding = false;
                }

                @Override
                public void reverseGeoCodeFailed() {
                    getMvpView().hideLoadingDialog();
                    getMvpView().reverseGetGeoCodeFailed();
                    isReverseGetGeoCoding = false;
                }
            });
        }

    }

    /**
     * 根据分类List 返回可以直接发送请求的字符串参数
     *
     * @param list
     * @return 以逗号分隔的分类key
     */
    public String buildCategoryRequestParam(List<CategaryInfo> list) {
        // An empty list gives an empty string, so the request then carries no category keys.
        if (ListUtils.isEmpty(list)) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder();
            for (CategaryInfo categaryInfo : list) {
                builder.append(categaryInfo.getKey() + ",");
            }
            if (builder.length() > 0) {
                // Removes the trailing comma. Keys a and b build "a,b," and come out as "a,b".
                builder.deleteCharAt(builder.length() - 1);
            }
            return builder.toString();
        }

    }

    /**
     * 根据筛选数据，构造请求数据并发送请求
     *
     * @param param
     */
    @Override
    public void getCouponList(TreeMap<String, String> param, final boolean isFromAppBacktoFront) {
        // A null map is replaced. Otherwise the caller's own map gets memberNo, maxSize and pageNo
        // written into it.
        if (param == null) {
            param = new TreeMap<>();
        }
        // Logged-out users send an empty memberNo rather than none at all.
        param.put("memberNo", AccountManager.getInstance().isLogined() ?
                AccountManager.getInstance().getMemberNo() : "");
        param.put("maxSize", String.valueOf(PAGE_SIZE));
        param.put("pageNo", String.valueOf(mPageNum));

        YRequestImpl require = RequestUtils.createRequest("/rest/v1.0/mt-wallet/shopdiscount/searchshopdiscount",
                param);
        sendRequest(require, new YListener() {
            @Override
            public void preExecute(String what) {
                // A refresh after returning from the background runs silently, with no dialog here
                // and no toast on failure.
                if (!isFromAppBacktoFront) {
                    getMvpView().showLoadingDialog();
                }
            }

            @Override
            public void postExecute(String what, String json) {
                if (!isFromAppBacktoFront) {
                    getMvpView().hideLoadingDialog();
                }
                ShopListInfo shopListInfo = JsonConverter.fromJson(json, ShopListInfo.class);
                // The parsed object goes to the view without a null check, unlike getCategory,
                // which filters null.
                getMvpView().getCouponListResult(shopListInfo, isFromAppBacktoFront);
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> errorInfo) {
                // In silent mode a failure produces no view callback at all.
                if (!isFromAppBacktoFront) {
                    getMvpView().hideLoadingDialog();
                    ToastUtils.show(mContext, errorInfo.second);
                }
            }
        });
    }

    /**
     * category 内容
     */
    @Override
    public void getCategory() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("accessType", "second");
        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/shop-discount/getcategoryv1.1", params);
        sendRequest(request, new YListener() {

            @Override
            public void preExecute(String what) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String json) {
                getMvpView().hideLoadingDialog();
                CategoryList categoryList = JsonConverter.fromJson(json, CategoryList.class);
                // A null parse keeps the previous cache and sends the view nothing, although the
                // dialog is still hidden.
                if (categoryList != null) {
                    mCategoryList = categoryList;
                    getMvpView().getCategoryResult(categoryList);
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> errorInfo) {
                getMvpView().hideLoadingDialog();
                ToastUtils.show(mContext, errorInfo.second);
            }
        });
    }

    /**
     * Only destroys the geocoding service started in init. The cached list and centre fields stay
     * as they were.
     */
    @Override
    public void cancelApi() {
        //销毁逆地理编码服务
        GetGeoCodeUtils.getInstance().destoryService();
    }


}

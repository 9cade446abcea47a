/*
 * Fetches data for a merchant detail screen through three independent requests: the shop's
 * discount detail, other shops tied to a discount, and nearby merchants. Each request builds a
 * sorted parameter map, sends it with sendRequest and maps the parsed reply onto a
 * MerchantDetailView callback. The two list requests ask for LIMIT items per page and derive a
 * has-more flag from the size of the returned page. Their showloading flag controls the loading
 * dialog, and isLoadMoreAction decides whether a failure is also passed to onFail.
 */
package com.peltero.wallet.merchant.presenter;

import android.content.Context;
import android.util.Pair;

import com.baidu.location.BDLocation;
import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.coupon.ShopInfo;
import com.peltero.libmodel.coupon.ShopListInfo;
import com.peltero.libmodel.merchant.MerchantDetailBean;
import com.peltero.libmodel.merchant.ShopList;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.ListUtils;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.merchant.contract.MerchantDetailContract;
import com.peltero.wallet.mvp.BasePresenter;

import java.util.List;
import java.util.TreeMap;

public class MerchantDetailPresenterImpl extends BasePresenter<MerchantDetailContract.MerchantDetailView>
        implements MerchantDetailContract.MerchantDetailPresent {

    /**
     * Page size sent as maxSize; a returned page with at least this many items is taken to mean
     * more pages may follow.
     */
    private static final int LIMIT = 10;

    @Override
    protected void init(Context context) {

    }

    @Override
    public void cancelApi() {

    }

    @Override
    public void getMerchantDetailInfo(String bankCode, String date, String shopId, final boolean is5Discount) {
        TreeMap<String, String> params = new TreeMap<String, String>();

        // Coordinates are added only when a current location exists; otherwise the request goes
        // out without them.
        BDLocation bdLocation = AccountManager.getInstance().getCurrentLocation();
        if (bdLocation != null) {
            double longitude = bdLocation.getLongitude();
            params.put("longitude", String.valueOf(longitude));
            double latitude = bdLocation.getLatitude();
            params.put("latitude", String.valueOf(latitude));

        }

        // shopId must parse as a number: Double.valueOf turns "1024.0" into 1024, so "1024" is
        // sent, and a non-numeric or null id throws before any request is made.
        params.put("shopId", "" + Double.valueOf(shopId).longValue());
        params.put("fiveDiscount", "" + is5Discount);

        // bankCode and date are sent only when is5Discount is true; otherwise the request carries
        // only location, shopId and the flag.
        if (is5Discount){
            params.put("bankCode", bankCode);
            params.put("date", date);
        }

        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/fivediscount/getshopdiscountdetail", params);

        sendRequest(request, new YListener() {
            @Override
            public void preExecute(String what) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String data) {
                getMvpView().hideLoadingDialog();
                MerchantDetailBean merchantDetailBean = JsonConverter.fromJson(data, MerchantDetailBean.class);
                // Only a reply that parses and reports success reaches the view; any other reply
                // just closes the dialog.
                if ( merchantDetailBean != null && merchantDetailBean.isSuccess()){
                    getMvpView().getMrchantDetailResult(merchantDetailBean);
                }

            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> errorInfo) {
                getMvpView().hideLoadingDialog();
                // A failure here is shown to the user only as a toast.
                ToastUtils.show(mContext, errorInfo.second);
            }
        });
    }

    @Override
    public void getOtherShopInfo(String discountId, String date, String shopId, String bankCode, int pageNo, final boolean showloading, final boolean isLoadMoreAction) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        // discountId and shopId get the same numeric normalisation as in getMerchantDetailInfo, so
        // "7.0" becomes "7".
        params.put("discountId", "" + Double.valueOf(discountId).longValue());
        params.put("date", date);
        params.put("shopId", "" + Double.valueOf(shopId).longValue());
        BDLocation bdLocation = AccountManager.getInstance().getCurrentLocation();
        if (bdLocation != null) {
            params.put("longitude", String.valueOf(bdLocation.getLongitude()));
            params.put("latitude", String.valueOf(bdLocation.getLatitude()));
        }
        params.put("bankCode", bankCode);
        params.put("maxSize", String.valueOf(LIMIT));
        // pageNo is passed through unchanged; the presenter keeps no paging state, so the caller
        // tracks which page comes next.
        params.put("pageNo", "" + pageNo);

        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/fivediscount/searchmerchantothershopinfo", params);

        sendRequest(request, new YListener() {
            @Override
            public void preExecute(String what) {
                // The dialog is shown and hidden under the same captured showloading flag, so each
                // request either does both or neither.
                if (showloading) {
                    getMvpView().showLoadingDialog();
                }
            }

            @Override
            public void postExecute(String what, String data) {
                if (showloading) {
                    getMvpView().hideLoadingDialog();
                }
                ShopList shopList = JsonConverter.fromJson(data, ShopList.class);
                if (shopList != null && shopList.isSuccess()) {
                    // The load-more flag captured with the request goes back with the page,
                    // together with the has-more flag computed from this page.
                    getMvpView().getOtherShopResult(shopList.getShopList(),isLoadMoreAction, hasMoreShopInfo(shopList));
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> errorInfo) {
                if (showloading) {
                    getMvpView().hideLoadingDialog();
                }
                ToastUtils.show(mContext, errorInfo.second);
                // Only load-more failures are forwarded to onFail, with code 0; a failure when
                // loading the first page is reported only by the toast.
                if (isLoadMoreAction) {
                    getMvpView().onFail(0, errorInfo.second);
                }
            }
        });

    }

    @Override
    public void getNearMerchantInfo(TreeMap<String, String> params,final boolean showloading, final boolean isLoadMoreAction) {
        // A null map is replaced by an empty one; a non-null map belongs to the caller and gets
        // memberNo and maxSize written into it.
        if ( params == null ){
            params = new TreeMap<String, String>();
        }

        // memberNo is an empty string for a logged-out user, so the key is always present.
        params.put("memberNo", AccountManager.getInstance().isLogined()?AccountManager.getInstance().getMemberNo():"");
        params.put("maxSize", String.valueOf(LIMIT));

        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/shopdiscount/searchshopdiscount", params);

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
                ShopListInfo shopListInfo = JsonConverter.fromJson(data, ShopListInfo.class);
                if (shopListInfo != null && shopListInfo.isSuccess()) {
                    // The has-more flag is computed from the same DTO list that is passed to the
                    // view.
                    getMvpView().getNearMerchantResult(shopListInfo.getShopInfoDTOList(),isLoadMoreAction, hasMoreNearMerchantInfo(shopListInfo.getShopInfoDTOList()));
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> errorInfo) {
                if (showloading) {
                    getMvpView().hideLoadingDialog();
                }
                ToastUtils.show(mContext, errorInfo.second);
                if (isLoadMoreAction) {
                    getMvpView().onFail(0, errorInfo.second);
                }
            }
        });
    }

    /**
     * Returns true only for a full page: with LIMIT 10, a page of 10 shops gives true and 7 gives
     * false, and an empty or null list gives false.
     */
    private boolean hasMoreShopInfo(ShopList discountCouponList) {
        if (ListUtils.isEmpty(discountCouponList.getShopList())) {
            return false;
        }
        int count = 0;
        count += discountCouponList.getShopList() == null ? 0 : discountCouponList.getShopList().size();
        return count >= LIMIT;
    }

    /**
     * Applies the same full-page rule as hasMoreShopInfo to a plain list of nearby shops.
     */
    private boolean hasMoreNearMerchantInfo(List<ShopInfo> shopInfoList) {
        if (ListUtils.isEmpty(shopInfoList)) {
            return false;
        }
        int count = 0;
        count += shopInfoList == null ? 0 : shopInfoList.size();
        return count >= LIMIT;
    }
}

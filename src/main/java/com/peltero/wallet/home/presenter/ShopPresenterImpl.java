/*
 * Presenter for the discount shop list home screen. It keeps the chosen city, the current page,
 * the food categories and the followed banks, and turns filter widgets into request strings. It
 * sends banner, shop list, followed-bank and category requests and reports the results to the
 * view. Coordinates come first from the chosen city, then from the city history, then from the
 * current location. queryAttentionBank can chain into getCouponListAfterAttention through the
 * view's queryCouponListAfterAttention callback. In that chain the dialog opened by the first
 * request is closed by the second. Paging lives in mPageNum: load-more raises it, a failed
 * load-more lowers it again, and resetCurrentPage sets it back to 1.
 */
package com.peltero.wallet.home.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.CheckBox;

import com.baidu.location.BDLocation;
import com.peltero.base.helper.PreferencesHelper;
import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.bank.BankInfoBean;
import com.peltero.libmodel.bank.BankList;
import com.peltero.libmodel.city.CityBean;
import com.peltero.libmodel.coupon.BannerInfo;
import com.peltero.libmodel.coupon.BannerList;
import com.peltero.libmodel.coupon.CategaryInfo;
import com.peltero.libmodel.coupon.CategoryList;
import com.peltero.libmodel.coupon.ShopListInfo;
import com.peltero.network.HttpUtil;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.ListUtils;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.common.listener.SecondPageListener;
import com.peltero.wallet.home.contract.ShopContract;
import com.peltero.wallet.mvp.BasePresenter;

import java.util.List;
import java.util.TreeMap;

public class ShopPresenterImpl extends BasePresenter<ShopContract.ShopView> implements ShopContract.ShopPresenter {


    /**
     * This class only stores these empty-page codes through setEmptyType and getEmptyType.
     * Choosing and showing one is up to the view.
     */
    public static final int EMPTY_CODE_NETWORK_ERROR = 2;// 空页面类型：请求接口错误
    public static final int EMPTY_CODE_LIST_NULL = 1;// 空页面类型：接口请求成功，但是返回list为空
    public static final int EMPTY_CODE_LOCATION = 3;// 空页面类型：定位失败
    //页面显示类型：
    private int mEmptyType;

    // 用户已经确定的城市，根据 mUserSelectCity 展示相应的 banner 图、优惠列表
    private CityBean mUserSelectCity;

    /**
     * Filled by getCategory from the first food category group, or set directly through
     * setFoodList.
     */
    private List<CategaryInfo> mFoodList; //美食分类列表

    //当前页码
    private int mPageNum = 1;

    //用户关注的银行列表
    private BankList mBankList;

    /**
     * Sent as maxSize on every shop list request.
     */
    public static final int PAGE_SIZE = 20;

    @Override
    protected void init(Context context) {
        // Loads the persisted city choice. resetUserSelectCity re-reads it later, and
        // clearUserSelectCity sets it to null so coordinates fall back to history or location.
        mUserSelectCity = PreferencesHelper.getUserSelectCity(mContext);
    }

    public int getEmptyType(){
        return mEmptyType;
    }

    public void setEmptyType(int emptyType){
        this.mEmptyType = emptyType;
    }

    // 重置当前用户选择的城市
    public void resetUserSelectCity() {
        mUserSelectCity = PreferencesHelper.getUserSelectCity(mContext);
    }

    public CityBean getUserSelectCity() {
        return mUserSelectCity;
    }

    public void setUserSelectCity(CityBean mUserSelectCity) {
        this.mUserSelectCity = mUserSelectCity;
    }

    public void clearUserSelectCity() {
        mUserSelectCity = null;
    }

    public List<CategaryInfo> getFoodList() {
        return mFoodList;
    }

    public void setFoodList(List<CategaryInfo> foodList) {
        this.mFoodList = foodList;
    }

    public int getCurrentPage() {
        return mPageNum;
    }

    public void resetCurrentPage() {
        this.mPageNum = 1;
    }

    public BankList getBankList() {
        return mBankList;
    }


    public void resetBankList() {
        // After this, getBankList returns null until a later queryAttentionBank parses
        // successfully.
        this.mBankList = null;
    }

    /**
     * 顶部banner 事件控制
     *
     * @param list     mBanner 的list
     * @param position list中的position
     */
    public void setBannerItemClickEvent(List<BannerInfo> list, int position) {
        // Needs a non-empty list and a non-negative position. A null entry at that position is
        // skipped.
        if (!ListUtils.isEmpty(list) && position >= 0) {
            BannerInfo bannerInfo = list.get(position);
            if (bannerInfo != null) {
                // The click is handed to SecondPageListener as if a view had been tapped, with a
                // null view argument.
                new SecondPageListener(mContext, bannerInfo).onClick(null);
            }
        }
    }

    /****************************************
     * 商户列表请求的筛选数据参数获取
     ****************************************
     */

    public String getFilterDistance(CheckBox checkBox_distance) {
        // Strips a trailing "m" from the box text, so "500m" gives "500". A null box or empty text
        // gives "1000", and text without "m" is returned unchanged.
        String distance;
        //去掉结尾的m，默认1000
        if (checkBox_distance == null) {
            distance = "1000";
        } else {
            CharSequence chars = checkBox_distance.getText();
            distance = chars.toString();
            if (TextUtils.isEmpty(distance)) {
                distance = "1000";
            } else {
                try {
                    if (distance.endsWith("m")) {
                        distance = distance.substring(0, distance.length() - 1);
                    }
                } catch (Exception e) {
                }
            }
        }
        return distance;
    }

    public String getFilterCoupon(CheckBox checkBox_coupon) {
        String couponType;
        if (checkBox_coupon == null) {
            couponType = "DISCOUNT";
        } else {
            String type = checkBox_coupon.getText().toString();
            // The discount label is checked first, so text containing both labels gives DISCOUNT.
            // Unmatched text and a null box also give DISCOUNT.
            if (type.contains(mContext.getResources().getString(R.string.shop_list_discount))) {
                couponType = "DISCOUNT";
            } else if (type.contains(mContext.getResources().getString(R.string.shop_list_distance))) {
                couponType = "DISTANCE";
            } else {
                couponType = "DISCOUNT";
            }
        }
        return couponType;
    }

    //获取美食类型
    public String getFilterFood(CategaryInfo categaryInfo) {
        // Returns the category key, or an empty string when the category or its key is missing.
        String type;
        if (categaryInfo != null) {
            if (!TextUtils.isEmpty(categaryInfo.getKey())) {
                type = categaryInfo.getKey();
            } else {
                type = "";
            }
        } else {
            type = "";
        }
        return type;
    }

    // 获取银行筛选条件
    public String getFilterBank(List<BankInfoBean> selectBankList) {
        // A null or empty selection sends ALL, meaning no bank filter.
        String couponBank = "ALL";
        if (!ListUtils.isEmpty(selectBankList)) {
            StringBuilder builder = new StringBuilder();
            for (BankInfoBean bankInfoBean : selectBankList) {
                builder.append(bankInfoBean.getBankCode() + ",");
            }
            if (builder.length() > 0) {
                // Drops the trailing comma, so codes A and B give "A,B".
                couponBank = builder.substring(0, builder.length() - 1);
            } else {
                // 如果所有银行都没选，就是全选
                couponBank = "ALL";
            }
        }
        return couponBank;
    }


    /**
     * 优惠 Banner 接口
     *
     * @param isRefreshBanner 透传给界面的刷新标记
     */
    @Override
    public void queryBannerList(final boolean isRefreshBanner) {

        // Banner request built from the same coordinates as the shop list. A failure or an
        // unsuccessful response is ignored, with no dialog or toast.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("longitude", getLongitude());
        param.put("latitude", getLatitude());
        param.put("memberNo", AccountManager.getInstance().getMemberNo());

        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/bannnerlogo/querybannerlist", param);
        sendRequest(request, new YListener() {
            @Override
            public void preExecute(String what) {
            }

            @Override
            public void postExecute(String what, String info) {
                BannerList bannerList = JsonConverter.fromJson(info, BannerList.class);

                if (bannerList != null && bannerList.isSuccess()) {
                    // isRefreshBanner is only passed through to the view.
                    getMvpView().queryBannerResult(bannerList.getBannerList(), isRefreshBanner);
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> error) {
            }
        });

    }

    /**
     * 通过提交的param来查询特定类型商家
     *
     * @param param
     * @param isLoadMore
     */
    @Override
    public void getCouponList(TreeMap<String, String> param, final boolean isLoadMore) {
        // A null map is replaced. Otherwise the caller's map is filled with coordinates, member
        // and paging keys.
        if (param == null) {
            param = new TreeMap<>();
        }
        if (isLoadMore) {
            // The page is raised before sending. On page 1, load-more asks for page 2, and a
            // failure lowers it back to 1. A request without load-more sends the current page, so
            // a refresh calls resetCurrentPage first to start at 1.
            ++mPageNum;
        }
        param.put("longitude", getLongitude());
        param.put("latitude", getLatitude());
        param.put("memberNo", AccountManager.getInstance().getMemberNo());
        param.put("maxSize", String.valueOf(PAGE_SIZE));
        param.put("pageNo", String.valueOf(mPageNum));

        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/shopdiscount/searchshopdiscount",
                param);
        sendRequest(request, new YListener() {
            @Override
            public void preExecute(String what) {
                // Only first-page loads show the dialog, and the show and hide calls skip a
                // missing view.
                if (!isLoadMore && getMvpView()!= null) {
                    getMvpView().showLoadingDialog();
                }
            }

            @Override
            public void postExecute(String what, String info) {
                if (!isLoadMore && getMvpView()!= null) {
                    getMvpView().hideLoadingDialog();
                }
                ShopListInfo shopListInfo = JsonConverter.fromJson(info, ShopListInfo.class);
                getMvpView().getCouponList(shopListInfo, isLoadMore);
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> errorInfo) {
                // The flag tells the view whether the error was the network one. The toast is
                // shown for every failure, including load more.
                getMvpView().getCouponListFailed(HttpUtil.NETWORK_ERROR_CODE.equals(errorInfo.first));
                ToastUtils.show(mContext, errorInfo.second);
                // Only first-page loads opened the dialog, so only they hide it. For load-more,
                // rolling the page back lets a retry ask for the same page again.
                if (!isLoadMore) {
                    getMvpView().hideLoadingDialog();
                } else {
                    --mPageNum; // 请求失败 页码回退
                }
            }
        });
    }

    /**
     * 查询用户关注银行列表
     */
    @Override
    public void queryAttentionBank(final boolean isShowingLoading, final boolean queryCouponList) {
        // isShowingLoading controls the dialog and failure reporting. queryCouponList asks for the
        // shop list to follow this request.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("memberNo", AccountManager.getInstance().getMemberNo());
        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/attention-bank/query-attentionbanklist",
                param);
        sendRequest(request, new YListener() {
            @Override
            public void preExecute(String what) {
                if (isShowingLoading) {
                    getMvpView().showLoadingDialog();
                }
            }

            @Override
            public void postExecute(String what, String json) {
                // When chaining, the dialog stays open here and is closed by
                // getCouponListAfterAttention's callbacks.
                if (isShowingLoading && !queryCouponList) {
                    getMvpView().hideLoadingDialog();
                }
                // 解析用户关注银行列表
                BankList bankList = JsonConverter.fromJson(json, BankList.class);
                if (bankList != null && bankList.isSuccess()) {
                    // An unsuccessful or unparsable response keeps the previous mBankList.
                    mBankList = bankList;
                }
                if (isShowingLoading && !queryCouponList) {
                    // Only a visible, non-chained query reports back. A silent, non-chained query
                    // updates mBankList with no callback.
                    getMvpView().queryAttentionBankResult();
                }
                // 需要连续查询银行和商家列表时，继续请求商家列表
                if (queryCouponList) {
                    // The chain goes on even if the bank list failed to parse, using whatever
                    // mBankList holds.
                    getMvpView().queryCouponListAfterAttention();
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> errorInfo) {
                // With loading off, a failure is silent, and a requested chain does not continue.
                if (isShowingLoading) {
                    getMvpView().hideLoadingDialog();
                    getMvpView().queryAttentionBankFailed(HttpUtil.NETWORK_ERROR_CODE.equals(errorInfo.first),
                            queryCouponList);
                    ToastUtils.show(mContext, errorInfo.second);
                }
            }
        });
    }

    /**
     * 在查询关注银行之后请求商家列表
     *
     * @param param
     */
    @Override
    public void getCouponListAfterAttention(TreeMap<String, String> param) {
        // Sends the current page without changing it and reports to the view as a first-page load,
        // not a load-more.
        if (param == null) {
            param = new TreeMap<>();
        }
        param.put("longitude", getLongitude());
        param.put("latitude", getLatitude());
        param.put("memberNo", AccountManager.getInstance().getMemberNo());
        param.put("maxSize", String.valueOf(PAGE_SIZE));
        param.put("pageNo", String.valueOf(mPageNum));

        YRequestImpl require = RequestUtils.createRequest("/rest/v1.0/mt-wallet/shopdiscount/searchshopdiscount",
                param);
        sendRequest(require, new YListener() {
            @Override
            public void preExecute(String what) {

            }

            @Override
            public void postExecute(String what, String json) {
                // Closes the dialog that queryAttentionBank opened for the chain, on both success
                // and failure.
                getMvpView().hideLoadingDialog();
                ShopListInfo shopListInfo = JsonConverter.fromJson(json, ShopListInfo.class);
                getMvpView().getCouponList(shopListInfo, false);
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> errorInfo) {
                getMvpView().hideLoadingDialog();
                getMvpView().getCouponListFailed(HttpUtil.NETWORK_ERROR_CODE.equals(errorInfo.first));
                ToastUtils.show(mContext, errorInfo.second);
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
                CategoryList category = JsonConverter.fromJson(json, CategoryList.class);
                // Only the first food category group is used. A null parse or an empty group list
                // leaves mFoodList unchanged and sends the view nothing.
                if (category != null && !ListUtils.isEmpty(category.getFoodCategory())) {
                    mFoodList = category.getFoodCategory().get(0).getList();
                    getMvpView().getCategoryResult(mFoodList);
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> errorInfo) {
                getMvpView().hideLoadingDialog();
                ToastUtils.show(mContext, errorInfo.second);
            }
        });
    }

    /****************************************
     * ########## 私有帮助类 ###########
     ****************************************
     */

    // 获取定位纬度、经度 用与所有查询商家列表、获取 banner 列表、
    private String getLatitude() {
        // Falls back from the chosen city's default latitude to the city history, then to the
        // current location, and finally to an empty string. getLongitude follows the same order.
        String latitude;
        if (mUserSelectCity != null) {
            latitude = mUserSelectCity.getDefaultLatitude();
        } else {
            CityBean cityHistory = AccountManager.getInstance().getCityHistory();
            if (cityHistory != null) {
                latitude = cityHistory.getDefaultLatitude();
            } else {
                BDLocation bdLocation = AccountManager.getInstance().getCurrentLocation();
                latitude = bdLocation != null ? String.valueOf(bdLocation.getLatitude()) : "";
            }
        }
        return latitude;
    }

    private String getLongitude() {
        String longitude;
        if (mUserSelectCity != null) {
            longitude = mUserSelectCity.getDefaultLongitude();
        } else {
            CityBean cityHistory = AccountManager.getInstance().getCityHistory();
            if (cityHistory != null) {
                longitude = cityHistory.getDefaultLongitude();
            } else {
                BDLocation bdLocation = AccountManager.getInstance().getCurrentLocation();
                longitude = bdLocation != null ? String.valueOf(bdLocation.getLongitude()) : "";
            }
        }
        return longitude;
    }


    /**
     * Empty body, so requests already sent are not cancelled from here.
     */
    @Override
    public void cancelApi() {
    }


}

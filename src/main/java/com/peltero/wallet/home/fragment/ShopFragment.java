/*
 * Shows a paged list of shops under a header that holds a rotating banner, two shortcut images and
 * a filter bar, and drives a presenter that fetches banners, followed banks, food categories and
 * shop pages. Startup loads at once when a cached city with a latitude exists, then asks for
 * location and storage permissions. A location fix either starts loading or, when it disagrees
 * with the cached city, is handed to the host listener. Four lazily built filter popups (distance,
 * sort, food type, bank) feed createQuestListParams, and a changed filter resets to page one and
 * reloads. The filter bar exists twice, in the scrolling header and pinned at the top, and a
 * presenter-held empty type of 1, 2 or 3 picks the empty-state text and whether tapping it
 * retries.
 */
package com.peltero.wallet.home.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.peltero.base.manager.AccountManager;
import com.peltero.base.manager.BroadcastManager;
import com.peltero.base.utils.GrowingIOEventUtils;
import com.peltero.base.utils.StringUtils;
import com.peltero.base.utils.UMengEventUtils;
import com.peltero.libbaidu.BaiduLocationUtils;
import com.peltero.libbaidu.LocationCallBack;
import com.peltero.libmodel.bank.BankInfoBean;
import com.peltero.libmodel.city.CityBean;
import com.peltero.libmodel.coupon.BannerInfo;
import com.peltero.libmodel.coupon.CategaryInfo;
import com.peltero.libmodel.coupon.ShopInfo;
import com.peltero.libmodel.coupon.ShopListInfo;
import com.peltero.libwidget.banner.CBViewHolderCreator;
import com.peltero.libwidget.banner.ConvenientBanner;
import com.peltero.libwidget.banner.OnItemClickListener;
import com.peltero.libwidget.dialog.LoadingDialog;
import com.peltero.libwidget.dialog.TipDialog;
import com.peltero.utils.DeviceUtils;
import com.peltero.utils.IntentUtils;
import com.peltero.utils.ListUtils;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.bank.activity.ChooseFollowBankActivity;
import com.peltero.wallet.home.activity.MainActivity;
import com.peltero.wallet.home.adapter.ShopListAdapter;
import com.peltero.wallet.home.contract.ShopContract;
import com.peltero.wallet.home.holder.BannerViewHolder;
import com.peltero.wallet.home.listener.OnShopListChangeEventListener;
import com.peltero.wallet.home.presenter.ShopPresenterImpl;
import com.peltero.wallet.home.weight.FilterBankPopup;
import com.peltero.wallet.home.weight.FilterCouponPopup;
import com.peltero.wallet.home.weight.FilterDistancePopup;
import com.peltero.wallet.home.weight.FilterFoodPopup;
import com.peltero.wallet.merchant.activity.CalendarListActivity;
import com.peltero.wallet.merchant.activity.MerchantDetailActivity;
import com.peltero.wallet.mvp.BaseMvpFragment;
import com.peltero.wallet.search.activity.SearchScanedShopActivity;
import com.peltero.xrecyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.List;
import java.util.TreeMap;

/**
 * The fragment is the view half of the shop contract. The presenter keeps the paging counter,
 * selected city, bank lists, food list and empty type, read back through getters. The fragment
 * keeps the views and the popups whose checked items become request values.
 */
public class ShopFragment extends BaseMvpFragment<ShopContract.ShopView, ShopPresenterImpl>
        implements ShopContract.ShopView, View.OnClickListener {

    /**
     * Created in initHeader with no data. getCouponList either replaces its contents for a first
     * page or appends to them for load-more.
     */
    private ShopListAdapter mAdapter;
    /**
     * Inflated without a parent and added as the recycler's header, so the banner, the header
     * filter bar and the two shortcut images scroll with the list.
     */
    private View mHeaderView;
    private Unbinder mUnbinder;
    private ConvenientBanner mBanner;
    /**
     * Header copy of the filter bar. Its window position decides whether the pinned bar is shown
     * and how far to scroll before a popup opens.
     */
    private RelativeLayout mRootFilter;
    /**
     * Pinned copy at the top of the fragment layout, hidden until the header copy scrolls under
     * the top area. Popups anchor to it while it is visible.
     */
    @BindView(R.id.root_filter)
    RelativeLayout mRootFilterTop;

    /**
     * Each filter has a header checkbox and a pinned checkbox. The popup code sets the checked
     * state on both together, and for three filters the label too, so the two bars match.
     */
    private CheckBox mCbFilterDistance;
    @BindView(R.id.cb_filter_diatance)
    CheckBox mCbFilterDistanceTop;
    private CheckBox mCbFilterCoupon;
    @BindView(R.id.cb_filter_coupon)
    CheckBox mCbFilterCouponTop;
    private CheckBox mCbFilterFood;
    @BindView(R.id.cb_filter_food)
    CheckBox mCbFilterFoodTop;
    private CheckBox mCbFilterBank;
    @BindView(R.id.cb_filter_bank)
    CheckBox mCbFilterBankTop;
    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    /**
     * Empty-state panel laid over the list. It reacts to taps only for empty types 2 and 3,
     * because showEmptyLayout clears its listener for type 1.
     */
    @BindView(R.id.layout_empty)
    LinearLayout mLayoutEmpty;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    private ImageView mImageFiveCoupon;
    private ImageView mImagePay;

    /**
     * Supplied by the host through setOnShopListChangeEventListener. Every call through it is
     * null-checked, so without a host listener data still loads, but title, map and location
     * updates are skipped.
     */
    private OnShopListChangeEventListener onShopListChangeEventListener;

    //筛选
    private FilterDistancePopup mFilterDistancePopup;
    /**
     * Popups are built on first use. While one is still null, createQuestListParams and
     * gotoDetailAct fall back to default values for that filter.
     */
    private FilterCouponPopup mFilterCouponPopup;
    private FilterFoodPopup mFilterFoodPopup;
    private FilterBankPopup mFilterBankPopup;

    /**
     * Built once by showRequestLocationFailed and reused on later denials.
     */
    private TipDialog mRequestLocationPermissionDialog;//关闭定位权限
    /**
     * Shown while a location fix is pending when a city is already known, or when no host listener
     * is set.
     */
    private LoadingDialog mRequestLocationDiaolog;//定位中
    private MainActivity instance;

    /**
     * Bundle key under which newInstance stores the food category list; onCreate hands that list
     * to the presenter.
     */
    private static final String FOOD_CATEGORY_LIST = "food_category_list";
    /**
     * Compared in passPermission and failPermission to tell a storage result from a location
     * result. Any other permission is treated as location.
     */
    private static final String PERMISSION_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Request code for the followed-bank editor. onActivityResult acts only on this code together
     * with RESULT_OK.
     */
    private static final int REQUEST_EDIT_CODE = 17;
    private static final String[] PERMISSION_LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Requested from onActivityCreated. Retries after a location failure ask only for
     * PERMISSION_LOCATION.
     */
    private static final String[] PERMISSION_DEFAULT = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Creates the dialog on the first call and skips show while it is already visible, so repeated
     * location requests do not stack dialogs.
     */
    private void showRequestLocationDialog() {
        if (mRequestLocationDiaolog == null) {
            mRequestLocationDiaolog = new LoadingDialog(getActivity());
        }
        if (!mRequestLocationDiaolog.isShowing()) {
            mRequestLocationDiaolog.show();
        }
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    private void hideRequestLocationDialog() {
        if (mRequestLocationDiaolog != null && mRequestLocationDiaolog.isShowing()) {
            mRequestLocationDiaolog.dismiss();
        }
    }

    /**
     * Registered for both the card-bound and card-unbound broadcasts. A logged-in user gets a
     * banner refresh, and any exception from the presenter call is swallowed.
     */
    private BroadcastReceiver mReceiverForCard = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Returns early while the host activity is finishing or destroyed, so no request
            // starts during teardown.
            if (getActivity().isFinishing() || getActivity().isDestroyed()) {
                return;
            }
            if (AccountManager.getInstance().isLogined()) {
                try {
                    if (getPresenter() != null) {
                        getPresenter().queryBannerList(true);
                    }
                } catch (Exception e) {

                }
            }

        }
    };

    /**登录后刷新数据
     * @param isCurrentLocation */
    public void updateDataForLogin(boolean isCurrentLocation) {
        // Starts over for a new account. It resets paging and bank state, optionally switches to
        // the current location, then runs a fresh bank query and banner refresh.
        if (getActivity().isFinishing()) {
            return;
        }
        // Dropping the bank popup has two effects. The next request falls back to the user's
        // followed banks, and the next bank filter is rebuilt from the fresh lists.
        mFilterBankPopup = null;
        if (mRecyclerView != null) {
            // Re-enables load-more, which getCouponList may have switched off when an earlier page
            // came back short.
            mRecyclerView.setNoMore(false);
        }
        if (getPresenter() != null) {
            getPresenter().resetBankList();
            getPresenter().resetCurrentPage();
            // A stored fix becomes the selected city. The district fills both area and district,
            // the city becomes the display name, and coordinates are stored as strings. With no
            // stored fix the selection is left untouched.
            if (isCurrentLocation) {
                BDLocation bdLocation = AccountManager.getInstance().getCurrentLocation();
                if (bdLocation != null) {
                    CityBean bean = new CityBean();
                    bean.setCity(bdLocation.getCity());
                    bean.setArea(bdLocation.getDistrict());
                    bean.setDistrict(bdLocation.getDistrict());
                    bean.setDisplayDistrict(bdLocation.getCity());
                    bean.setDefaultLatitude(String.valueOf(bdLocation.getLatitude()));
                    bean.setDefaultLongitude(String.valueOf(bdLocation.getLongitude()));
                    getPresenter().setUserSelectCity(bean);
                }
            } else {
                // Without the current-location flag, the user's city choice is reset instead.
                getPresenter().resetUserSelectCity();
            }
            // A logged-in user only queries followed banks here. A guest's bank query passes
            // false, and the list is requested right away through queryCouponListAfterAttention.
            if (AccountManager.getInstance().isLogined()) {
                getPresenter().queryAttentionBank(false, true);
            } else {
                getPresenter().queryAttentionBank(false, false);
            queryCouponListAfterAttention();
        }
        // The banner refresh runs for both logged-in users and guests, but only when a presenter
        // exists.
        getPresenter().queryBannerList(true);
    }
    }
    
    /**更改城市刷新数据*/
    public void updateDataForChangeCity() {
        // Reloads page one of the list and the banner for a newly chosen city, resetting the
        // stored selection first. Any exception is swallowed.
        if (getActivity().isFinishing()) {
            return;
        }
        try {
            if (getPresenter() != null) {
            getPresenter().resetCurrentPage();
            getPresenter().resetUserSelectCity();
            requestShopListInfo(false);
            getPresenter().queryBannerList(true);
        }
        } catch (Exception e) {
        }
    }
    
    /**将应用切到前台后刷新数据*/
    public void updateDataForAppBacktoFront() {
        // Reloads page one of the list only, keeping the city, banks and banner as they are.
        // Exceptions are swallowed.
        if (getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        try {
            if (getPresenter() != null) {
            getPresenter().resetCurrentPage();
            requestShopListInfo(false);
        }
        } catch (Exception e) {
        }
    }

    /**
     * The list is cast to Serializable for the bundle. Callers must pass a serializable list type
     * such as ArrayList, or the cast throws ClassCastException.
     */
    public static ShopFragment newInstance(List<CategaryInfo> foodList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(FOOD_CATEGORY_LIST, (Serializable) foodList);
        ShopFragment shopFragment = new ShopFragment();
        shopFragment.setArguments(bundle);
        return shopFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // A food list supplied here lets the food filter open without first fetching categories in
        // showFilterFoodPopup.
        if (bundle != null && bundle.containsKey(FOOD_CATEGORY_LIST)) {
            List<CategaryInfo> foodList = (List<CategaryInfo>) bundle.getSerializable(FOOD_CATEGORY_LIST);
            getPresenter().setFoodList(foodList);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Receivers are registered here and removed in onDestroyView, which ties them to the
        // view's lifetime.
        View view = inflater.inflate(R.layout.fragment_shop_list, container, false);
        if (getContext() != null) {
            BroadcastManager.getInstance().registerBindCardSuccessBroadcast(getContext(), mReceiverForCard);
            BroadcastManager.getInstance().registerUnbindCardSuccessBroadcast(getContext(), mReceiverForCard);

        }
        // Binding must happen before initHeader, which uses the bound recycler view and pinned
        // checkboxes.
        mUnbinder = ButterKnife.bind(this, view);
        initHeader();
        return view;
    }

    private void initHeader() {
        mHeaderView = View.inflate(getActivity(), R.layout.layout_shoplist_header, null);
        mBanner = mHeaderView.findViewById(R.id.banner);
        mRootFilter = mHeaderView.findViewById(R.id.root_filter);
        mCbFilterDistance = mHeaderView.findViewById(R.id.cb_filter_diatance);
        mCbFilterCoupon = mHeaderView.findViewById(R.id.cb_filter_coupon);
        mCbFilterFood = mHeaderView.findViewById(R.id.cb_filter_food);
        mCbFilterBank = mHeaderView.findViewById(R.id.cb_filter_bank);
        // The banner starts hidden and is shown only when queryBannerResult receives a non-empty
        // list.
        mBanner.setVisibility(View.GONE);
        mImageFiveCoupon = mHeaderView.findViewById(R.id.image_five_coupon);
        mImagePay = mHeaderView.findViewById(R.id.image_pay);

        mAdapter = new ShopListAdapter(getActivity(), null);

        mAdapter.setOnItemClickListener(new ShopListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ShopInfo shopInfo) {
                gotoDetailAct(shopInfo);
                UMengEventUtils.onEvent(getContext(), "shop_list_enter_detail");
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        // Pull-to-refresh is off, so only the loading listener's onLoadMore, which asks for the
        // next page, does any work.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.addHeaderView(mHeaderView);
        initListener();
    }
    
    /**
     * 进入详情页
     * @param shopInfo
     */
    private void gotoDetailAct(ShopInfo shopInfo) {
        // Passes the same filter values the list request uses, with two differences: the bank key
        // is "bank_code", and with no bank popup it is "ALL" rather than the followed banks. An
        // untouched screen sends radius "1000", sortWay "DISCOUNT", an empty food type and
        // bank_code "ALL".
        Bundle bundle = new Bundle();
        bundle.putString("shop_id", shopInfo.getShopId());
        // Reads the first discount entry, so each clicked shop must carry at least one.
        bundle.putString("discountId", shopInfo.getDiscountInfoDTOList().get(0).getDiscountId());
        bundle.putBoolean("fivediscount", false);
        if (mFilterDistancePopup == null) {
            bundle.putString("radius", "1000");
        } else {
            bundle.putString("radius", getPresenter().getFilterDistance(mFilterDistancePopup.getCheckedItem()));
        }
        if (mFilterCouponPopup == null) {
            bundle.putString("sortWay", "DISCOUNT");
        } else {
            bundle.putString("sortWay", getPresenter().getFilterCoupon(mFilterCouponPopup.getCheckedItem()));
        }
        if (mFilterFoodPopup == null) {
            bundle.putString("businessSecondType", "");
        } else {
            bundle.putString("businessSecondType", getPresenter().getFilterFood(mFilterFoodPopup.getCheckedItem()));
        }
        if (mFilterBankPopup == null) {
            bundle.putString("bank_code", "ALL");
        } else {
            bundle.putString("bank_code", getPresenter().getFilterBank(mFilterBankPopup.getSelectedBanks()));
        }
        MerchantDetailActivity.startMerchantDetail(getActivity(),bundle);
    }

    /**
     * Header and pinned checkboxes share view ids, so both copies of a filter reach the same case
     * in onClick.
     */
    private void initListener() {
        mCbFilterDistanceTop.setOnClickListener(this);
        mCbFilterDistance.setOnClickListener(this);

        mCbFilterCouponTop.setOnClickListener(this);
        mCbFilterCoupon.setOnClickListener(this);

        mCbFilterFoodTop.setOnClickListener(this);
        mCbFilterFood.setOnClickListener(this);

        mCbFilterBankTop.setOnClickListener(this);
        mCbFilterBank.setOnClickListener(this);

        mImageFiveCoupon.setOnClickListener(this);
        mImagePay.setOnClickListener(this);

        // Left empty because pull refresh is disabled in initHeader.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                requestShopListInfo(true);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Works in window pixels. The pinned bar shows once the header bar's top rises
                // above 44dp plus the status bar. At density 3 with a 72px status bar the
                // threshold is 132 + 72 = 204px: a header bar at y = 180 shows the pinned copy,
                // and one at y = 300 hides it.
                if (mHeaderView.getVisibility() == View.VISIBLE) {
                    int[] location = new int[2];
                    mRootFilter.getLocationInWindow(location);
                    if (location[1] < DeviceUtils.dipToPx(getActivity(), 44) + DeviceUtils.getStatusBarHeght(getActivity())) {
                        mRootFilterTop.setVisibility(View.VISIBLE);
                    } else {
                        mRootFilterTop.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Default empty text, which is also the text for empty type 1.
        mTvEmpty.setText("哎呀，小堂没能找到合适的商家!");
        if (getActivity() instanceof MainActivity) {
            instance = (MainActivity) getActivity();
        }

        // A cached city with a latitude lets loading start before any location fix arrives.
        chargeUserSelectCity();

        // Results come back one permission at a time through passPermission and failPermission.
        requestNeedPermissions(PERMISSION_DEFAULT);
    }

    /**
     * First load for a city: the banner, then the followed banks. Only a guest's list is requested
     * directly here; for a logged-in user this method sends just the banner and the bank query,
     * with both bank flags true.
     */
    private void requestFirstData() {
        getPresenter().queryBannerList(false);
        if (AccountManager.getInstance().isLogined()) {
            getPresenter().queryAttentionBank(true, true);
        } else {
            getPresenter().queryAttentionBank(false, false);
        requestShopListInfo(false);
        }
    }

    private void chargeUserSelectCity() {
        // Requires a selected city with a non-empty latitude. Otherwise nothing loads here, and
        // loading waits for a location fix.
        if (null != getPresenter().getUserSelectCity() && !TextUtils.isEmpty(getPresenter().getUserSelectCity().getDefaultLatitude())) {
            requestFirstData();
            if (onShopListChangeEventListener != null) {
                onShopListChangeEventListener.shopListChangeTitle(getPresenter().getUserSelectCity().getDistrict());
                // Coordinates are stored as strings. If parsing fails the map move is skipped, but
                // the title has already been set.
                try {
                    LatLng latLng = new LatLng(Double.valueOf(getPresenter().getUserSelectCity().getDefaultLatitude()),
                            Double.valueOf(getPresenter().getUserSelectCity().getDefaultLongitude()));
                    onShopListChangeEventListener.toMapLatlng(latLng);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void passPermission(String permission) {
        super.passPermission(permission);
        // A storage grant only notifies the host. Any other granted permission starts a location
        // request behind a loading dialog, either the base one with a "requesting" title or the
        // location dialog.
        if (permission.equals(PERMISSION_STORAGE)) {
            if (onShopListChangeEventListener != null) {
                onShopListChangeEventListener.requestWriteStorageSuccess();
            }
            return;
        }
        //定位
        if (getPresenter().getUserSelectCity() == null && onShopListChangeEventListener != null) {
            showLoadingDialog();
            onShopListChangeEventListener.shopListChangeTitle(getResources().getString(R.string.location_requesting));
        } else {
            showRequestLocationDialog();
        }
        // On a fix, the location is stored, further updates are stopped and the fix is compared
        // with the cached city. A null fix only hides the dialogs and leaves the title and list as
        // they are.
        BaiduLocationUtils.getInstance().requestLocation(new LocationCallBack() {
            @Override
            public void locationResult(BDLocation bdLocation) {
                hideRequestLocationDialog();
                if (bdLocation == null) {
                    hideLoadingDialog();
                } else {
                    AccountManager.getInstance().setCurrentLocation(bdLocation);
                    BaiduLocationUtils.getInstance().stopLocation();
                    chargeWhetherChangeCity(bdLocation);
                    GrowingIOEventUtils.setGeoLocation(bdLocation);
                    if (onShopListChangeEventListener != null) {
                        onShopListChangeEventListener.locationSuccess(bdLocation);
                    }
                }
            }

            @Override
            public void locationError(String errorMsg) {
                hideLoadingDialog();
                hideRequestLocationDialog();
                // A failure only shows up when no city is selected. The title shows the failure
                // and a dialog offers another attempt; with a city selected, that city's list
                // stays.
                if (getPresenter().getUserSelectCity() == null) {
                    if (onShopListChangeEventListener != null) {
                        onShopListChangeEventListener.shopListChangeTitle(getResources().getString(R.string.location_fail));
                    }
                    showLocationFaildDiaolg();
                }
            }
        });

    }

    @Override
    public void failPermission(String permission) {
        super.failPermission(permission);
        // Denied storage is requested again while the system still allows a rationale. Otherwise a
        // toast explains that updating will not work.
        if (permission.equals(PERMISSION_STORAGE)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), PERMISSION_STORAGE)) {
                requestNeedPermissions(PERMISSION_STORAGE);
            } else {
                ToastUtils.show(getActivity(), "不开启本地写入权限,将无法使用更新功能");
            }
            return;
        }
        // Denied location follows the same rule, based on the fine-location rationale. Once no
        // rationale is offered, the settings dialog appears instead.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestNeedPermissions(PERMISSION_LOCATION);
        } else {
            showRequestLocationFailed();
        }
    }

    /**
     * Builds a new dialog on each call. The confirm button closes it and opens the app's settings
     * page.
     */
    private void showRequestStorageFailed() {
        TipDialog dialog = new TipDialog(getActivity());
        dialog.setTitle("提示");
        dialog.setMessage("不开启本地写入权限,将无法使用更新功能");
        dialog.setLeftBtnText("取消");
        dialog.setRightBtnText("去设置");
        dialog.setLeftBtnTextColor(R.color.c_4a4a4a);
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                IntentUtils.jumpToApplicationSetting(ShopFragment.this);
            }
        });
        dialog.show();
    }

    /**
     * The dialog is built once. Both buttons close it, and confirm also opens the app settings.
     */
    private void showRequestLocationFailed() {
        if (mRequestLocationPermissionDialog == null) {
            mRequestLocationPermissionDialog = new TipDialog(getActivity());
            mRequestLocationPermissionDialog.setTitle("重要提示");
            mRequestLocationPermissionDialog.setMessage("不开启定位权限,将无法正常使用App");
            mRequestLocationPermissionDialog.setLeftBtnText("取消");
            mRequestLocationPermissionDialog.setRightBtnText("去设置");
            mRequestLocationPermissionDialog.setLeftBtnTextColor(R.color.c_4a4a4a);
            mRequestLocationPermissionDialog.setOnCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRequestLocationPermissionDialog.dismiss();
                }
            });
            mRequestLocationPermissionDialog.setOnSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRequestLocationPermissionDialog.dismiss();
                    IntentUtils.jumpToApplicationSetting(ShopFragment.this);
                }
            });
        }
        if (!mRequestLocationPermissionDialog.isShowing()) {
            mRequestLocationPermissionDialog.show();
        }

        // With no city there is nothing to list, so empty type 3 is set. That turns the empty
        // panel into a tap target that asks for location permission again.
        if (getPresenter().getUserSelectCity() == null) {
            getPresenter().setEmptyType(3);
            showEmptyLayout();
        }
    }

    /**
     * Builds a fresh single-button dialog each time. Tapping the button requests location
     * permission again, and a grant leads back through passPermission to a new location request.
     */
    private void showLocationFaildDiaolg() {
        TipDialog dialog = new TipDialog(getActivity());
        dialog.hideTitleText();
        dialog.setMessage("定位失败,重新发起定位");
        dialog.setSingleBtnText("好的");
        dialog.setOnSingleBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                requestNeedPermissions(PERMISSION_LOCATION);
            }
        });
        dialog.show();
    }

    //若定位和 缓存 不一样时，由外部处理，若一样，最后处理
    private void chargeWhetherChangeCity(BDLocation bdLocation) {
        // With no usable cached city, the fix drives the first load, the title and the map.
        if (null == getPresenter().getUserSelectCity() || TextUtils.isEmpty(getPresenter().getUserSelectCity().getDefaultLatitude())) {
            requestFirstData();
            if (onShopListChangeEventListener != null) {
                onShopListChangeEventListener.shopListChangeTitle(StringUtils.buildAddress(bdLocation));
                onShopListChangeEventListener.toMapLatlng(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
            }
        } else {
            // Cities match when either name contains the other, for example a cached "Springfield
            // City" and a located "Springfield". An empty name on either side counts as a
            // mismatch, which is left to the host listener and loads nothing here.
            if (TextUtils.isEmpty(getPresenter().getUserSelectCity().getCity())
                    || TextUtils.isEmpty(bdLocation.getCity())
                    || (!getPresenter().getUserSelectCity().getCity().contains(bdLocation.getCity())
                    && !bdLocation.getCity().contains(getPresenter().getUserSelectCity().getCity()))) {
                if (onShopListChangeEventListener != null) {
                    onShopListChangeEventListener.diffUserCacheCityAndLocation(bdLocation);
                }
            } else {
                if (onShopListChangeEventListener != null) {
                    onShopListChangeEventListener.shopListChangeTitle(StringUtils.buildAddress(bdLocation));
                    onShopListChangeEventListener.toMapLatlng(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
                }
                // When the cities match, the cached selection is cleared before the first load.
                getPresenter().clearUserSelectCity();
                requestFirstData();
            }
        }
    }

    private TreeMap<String, String> createQuestListParams() {
        // A TreeMap keeps the keys in sorted order: bankCode, businessSecondType, radius, sortWay.
        TreeMap<String, String> params = new TreeMap<>();
        // Untouched filters get defaults: radius "1000", sortWay "DISCOUNT" and an empty food
        // type.
        if (mFilterDistancePopup == null) {
            params.put("radius", "1000");
        } else {
            params.put("radius", getPresenter().getFilterDistance(mFilterDistancePopup.getCheckedItem()));
        }
        if (mFilterCouponPopup == null) {
            params.put("sortWay", "DISCOUNT");
        } else {
            params.put("sortWay", getPresenter().getFilterCoupon(mFilterCouponPopup.getCheckedItem()));
        }
        if (mFilterFoodPopup == null) {
            params.put("businessSecondType", "");
        } else {
            params.put("businessSecondType", getPresenter().getFilterFood(mFilterFoodPopup.getCheckedItem()));
        }
        if (mFilterBankPopup == null) {
            // With no bank popup yet, the followed banks are sent when the presenter has any, and
            // "ALL" otherwise. Once the popup exists, its selection is used instead.
            if (getPresenter().getBankList() != null && !ListUtils.isEmpty(getPresenter().getBankList().getAttentionList())) {
                params.put("bankCode", getPresenter().getFilterBank(getPresenter().getBankList().getAttentionList()));
            } else {
                params.put("bankCode", "ALL");
            }
        } else {
            params.put("bankCode", getPresenter().getFilterBank(mFilterBankPopup.getSelectedBanks()));
        }
        return params;
    }

    /**
     * Params are rebuilt on every call, so a load-more uses the filters as they stand at that
     * moment. The flag is passed on so the result can append instead of replace.
     */
    private void requestShopListInfo(boolean isLoadMore) {
        TreeMap<String, String> params = createQuestListParams();
        getPresenter().getCouponList(params, isLoadMore);
    }

    /**
     * Bound through ButterKnife. Forwards the tap to the host, and does nothing without a
     * listener.
     */
    @OnClick({R.id.image_to_map})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_to_map:
                if (onShopListChangeEventListener != null) {
                    onShopListChangeEventListener.jumpToMap();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // On the empty panel, type 3 asks for location permission. Type 2 retries only when a
            // stored location has a city, reloading a hidden banner and then the banks or the
            // list; without one it asks for location first. Type 1 never arrives here because its
            // listener is cleared.
            case R.id.layout_empty:
                if (getPresenter().getEmptyType() == 3) {
                    requestNeedPermissions(PERMISSION_LOCATION);
                } else if (getPresenter().getEmptyType() == 2) {
                    BDLocation bdLocation = AccountManager.getInstance().getCurrentLocation();
                    if (bdLocation == null || TextUtils.isEmpty(bdLocation.getCity())) {
                        requestNeedPermissions(PERMISSION_LOCATION);
                    } else {
                        if (mBanner.getVisibility() != View.VISIBLE) {
                            getPresenter().queryBannerList(false);
                        }
                        if (null == getPresenter().getBankList()) {
                            if (AccountManager.getInstance().isLogined()) {
                                getPresenter().queryAttentionBank(false, true);
                            } else {
                                getPresenter().queryAttentionBank(false, false);
                                queryCouponListAfterAttention();
                            }
                        } else {
                            requestShopListInfo(false);
                        }
                    }
                }
                break;
            case R.id.cb_filter_diatance:
                chargeShowDistanceFilter();
                UMengEventUtils.onEvent(getContext(), "shop_list_filter_distance");
                break;
            case R.id.cb_filter_coupon:
                chargeShowCouponFilter();
                UMengEventUtils.onEvent(getContext(), "shop_list_filter_discount");
                break;
            case R.id.cb_filter_food:
                chargeShowFoodFilter();
                UMengEventUtils.onEvent(getContext(), "shop_list_filter_food");
                break;
            case R.id.cb_filter_bank:
                // Without bank lists, the query runs first with flags true and false, and
                // queryAttentionBankResult then opens the filter. On that path this tap sends no
                // analytics event.
                if (getPresenter().getBankList() == null) {
                    getPresenter().queryAttentionBank(true, false);
                } else {
                    chargeShowBankFilter();
                    UMengEventUtils.onEvent(getContext(), "shop_list_filter_source");
                }
                break;
            case R.id.image_five_coupon:
                CalendarListActivity.startCalendarListActivity(getActivity());
                break;
            case R.id.image_pay:
                SearchScanedShopActivity.startMe(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * 计算偏移量
     */
    private int calculateOffsetY() {
        // Returns -1 while the pinned bar is shown. Otherwise it returns how many pixels the
        // header bar lies below the pinned threshold: with a 204px threshold, a bar at y = 500
        // gives 296 and a bar at y = 150 gives -54.
        int i = -1;
        if (mRootFilterTop != null && mRootFilterTop.getVisibility() != View.VISIBLE) {
            //求出偏移量
            int[] location = new int[2];
            mRootFilter.getLocationInWindow(location);
            i = location[1] - DeviceUtils.dipToPx(getActivity(), 44) - DeviceUtils.getStatusBarHeght(getActivity());
        }
        return i;
    }

    /**======点击筛选====*/
    private void chargeShowDistanceFilter() {
        // Opens at once when the bar is already at or above the threshold, or when the list cannot
        // scroll further. Otherwise it scrolls the bar up and opens the popup 350 ms later, giving
        // the scroll time to move the bar.
        int offsetYD = calculateOffsetY();
        if (offsetYD <= 0) {
            showFilterDistancePopup();
        } else if (!mRecyclerView.canScrollVertically(1)) {
            showFilterDistancePopup();
        } else {
            mRecyclerView.smoothScrollBy(0, offsetYD);
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showFilterDistancePopup();
                }
            },350);
        }
    }
    
    /**=====点击距离筛选===*/
    private void showFilterDistancePopup() {
        // Built once. On dismiss, both checkboxes uncheck and take the chosen distance as their
        // label. Only a real change resets paging, re-enables load-more and reloads page one.
        if (mFilterDistancePopup == null) {
            mFilterDistancePopup = new FilterDistancePopup(getActivity());
            mFilterDistancePopup.setOnPopupDismissListener(new FilterDistancePopup.OnPopupDismissListener() {
                @Override
                public void onPopupDismiss(String distance, boolean hasNoChange) {
                    mCbFilterDistanceTop.setChecked(false);
                    mCbFilterDistance.setChecked(false);
                    mCbFilterDistanceTop.setText(distance);
                    mCbFilterDistance.setText(distance);
                    if (!hasNoChange) {
                        getPresenter().resetCurrentPage();
                        mRecyclerView.setNoMore(false);
                        requestShopListInfo(false);
                    }
                }
            });
        }
        // Anchors under whichever copy of the bar is visible, and both checkboxes show as checked
        // while the popup is open.
        mFilterDistancePopup.showPopWindow(mRootFilterTop.getVisibility() == View.VISIBLE ? mRootFilterTop : mRootFilter);
        mCbFilterDistanceTop.setChecked(true);
        mCbFilterDistance.setChecked(true);
    }

    private void chargeShowCouponFilter() {
        // Same scroll-then-open steps as the distance filter, for the sort popup.
        int offsetYC = calculateOffsetY();
        if (offsetYC <= 0) {
            showFilterCouponPopup();
        } else if (!mRecyclerView.canScrollVertically(1)) {
            showFilterCouponPopup();
        } else {
            mRecyclerView.smoothScrollBy(0, offsetYC);
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showFilterCouponPopup();
                }
            },350);
        }
    }

    /**          点击优惠券弹框      */
    private void showFilterCouponPopup() {
        // The label comes from the chosen checkbox's text, and the reload rules match the distance
        // popup.
        if (mFilterCouponPopup == null) {
            mFilterCouponPopup = new FilterCouponPopup(getActivity());
            mFilterCouponPopup.setOnPopupDismissListener(new FilterCouponPopup.OnPopupDismissListener() {
                @Override
                public void onPopupDismiss(CheckBox checkedBox, boolean hasNoChange) {
                    mCbFilterCouponTop.setChecked(false);
                    mCbFilterCoupon.setChecked(false);
                    mCbFilterCouponTop.setText(checkedBox.getText().toString());
                    mCbFilterCoupon.setText(checkedBox.getText().toString());
                    if (!hasNoChange) {
                        getPresenter().resetCurrentPage();
                        mRecyclerView.setNoMore(false);
                        requestShopListInfo(false);
                    }
                }
            });
        }
        mFilterCouponPopup.showPopWindow(mRootFilterTop.getVisibility() == View.VISIBLE ? mRootFilterTop : mRootFilter);
        mCbFilterCouponTop.setChecked(true);
        mCbFilterCoupon.setChecked(true);
    }

    private void chargeShowFoodFilter() {
        // Same scroll-then-open steps, for the food popup.
        int offsetYF = calculateOffsetY();
        if (offsetYF <= 0) {
            showFilterFoodPopup();
        } else if (!mRecyclerView.canScrollVertically(1)) {
            showFilterFoodPopup();
        } else {
            mRecyclerView.smoothScrollBy(0, offsetYF);
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showFilterFoodPopup();
                }
            },350);
        }
    }

    /**         点击美食筛选      */
    private void showFilterFoodPopup() {
        // Without a food list, categories are fetched first, and getCategoryResult calls back into
        // this method once a non-empty list arrives.
        if (getPresenter().getFoodList() == null) {
            getPresenter().getCategory();
        } else {
            if (mFilterFoodPopup == null) {
                mFilterFoodPopup = new FilterFoodPopup(getActivity(), getPresenter().getFoodList());
                mFilterFoodPopup.setOnPopupDismissListener(new FilterFoodPopup.OnPopupDismissListener() {
                    @Override
                    public void onPopupDismiss(CategaryInfo info, boolean hasNoChange) {
                        mCbFilterFoodTop.setChecked(false);
                        mCbFilterFood.setChecked(false);
                        mCbFilterFoodTop.setText(info.getName());
                        mCbFilterFood.setText(info.getName());
                        if (!hasNoChange) {
                            getPresenter().resetCurrentPage();
                            mRecyclerView.setNoMore(false);
                            requestShopListInfo(false);
                        }
                    }
                });
            }
            mFilterFoodPopup.showPopWindow(mRootFilterTop.getVisibility() == View.VISIBLE ? mRootFilterTop : mRootFilter);
            mCbFilterFoodTop.setChecked(true);
            mCbFilterFood.setChecked(true);
        }
    }

    private void chargeShowBankFilter() {
        // Same scroll-then-open steps, for the bank popup.
        int offsetYB = calculateOffsetY();
        if (offsetYB <= 0) {
            showFilterBankPopup();
        } else if (!mRecyclerView.canScrollVertically(1)) {
            showFilterBankPopup();
        } else {
            mRecyclerView.smoothScrollBy(0, offsetYB);
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showFilterBankPopup();
                }
            },350);
        }
    }

    /**==============点击银行筛选=========*/
    private void showFilterBankPopup() {
        // Needs the bank lists loaded, which the bank case in onClick makes sure of. Commit always
        // reloads page one, dismiss only unchecks and keeps the label, and edit opens the
        // followed-bank editor for a result.
        if (mFilterBankPopup == null) {
            mFilterBankPopup = new FilterBankPopup(getActivity(),
                    getPresenter().getBankList().getAttentionList(),
                    getPresenter().getBankList().getNoAttentionList());
            mFilterBankPopup.setOnCommitListener(new FilterBankPopup.OnCommitListener() {
                @Override
                public void editBank() {
                    ChooseFollowBankActivity.startChooseFollowBankActivity(ShopFragment.this, REQUEST_EDIT_CODE);
                }

                @Override
                public void onCommit(List<BankInfoBean> selectedBank) {
                    getPresenter().resetCurrentPage();
                    mRecyclerView.setNoMore(false);
                    requestShopListInfo(false);
                }

                @Override
                public void dismiss() {
                    mCbFilterBankTop.setChecked(false);
                    mCbFilterBank.setChecked(false);
                }
            });
        }
        mFilterBankPopup.showPopWindow(mRootFilterTop.getVisibility() == View.VISIBLE ? mRootFilterTop : mRootFilter);
        mCbFilterBankTop.setChecked(true);
        mCbFilterBank.setChecked(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the bank editor counts. Its followed list is passed to an
        // existing popup; with no popup, nothing changes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_EDIT_CODE:
                    if (data != null && data.hasExtra(ChooseFollowBankActivity.ATTENTION_LIST)) {
                        List<BankInfoBean> bankInfoBeanList = (List<BankInfoBean>) data.getSerializableExtra(ChooseFollowBankActivity.ATTENTION_LIST);
                        if (mFilterBankPopup != null) {
                            mFilterBankPopup.updateSelectedBank(bankInfoBeanList);
                        }
                    }

                    break;
            }
        }
    }

    @Override
    protected ShopPresenterImpl createPresenter() {
        return new ShopPresenterImpl();
    }

    @Override
    public void onFail(int requestId, String errorMsg) {

    }

    /**顶部滚动图*/
    @Override
    public void queryBannerResult(final List<BannerInfo> bannerInfoList, boolean isRefreshBanner) {
        // An empty list hides the banner. Otherwise the pages are set, clicks go to the presenter
        // with the list and the position, and rotation starts.
        if (ListUtils.isEmpty(bannerInfoList)) {
            mBanner.setVisibility(View.GONE);
        } else {
            mBanner.setVisibility(View.VISIBLE);
            mBanner.setPages(new CBViewHolderCreator<BannerViewHolder>() {
                @Override
                public BannerViewHolder createHolder() {
                    BannerViewHolder holder = new BannerViewHolder();
                    return holder;
                }
            }, bannerInfoList, new OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    getPresenter().setBannerItemClickEvent(bannerInfoList, position);
                }
            });
            //设置两个点图片作为翻页指示器
            mBanner.setManualPageable(true);
            mBanner.setPageIndicator(new int[]{R.mipmap.ic_indicator_unselect, R.mipmap.ic_indicator_selected});

            startBannerTurn();
        }
    }

    /**开始滚动图*/
    private void startBannerTurn() {
        // Waits 500 ms, then rotates every 4000 ms, but only if the banner is visible and has
        // pages. It also runs after each non-empty list result.
        if (mBanner != null) {
            mBanner.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mBanner.getVisibility() == View.VISIBLE && mBanner.getRealPageSize() > 0)
                        mBanner.startTurning(4000);
                }
            }, 500);
        }
    }

    @Override
    public void getCouponList(ShopListInfo shopListInfo, boolean isLoadMore) {
        loadComplete();
        // An empty first page clears the list and shows empty type 1. An empty later page just
        // turns load-more off.
        if (shopListInfo == null || ListUtils.isEmpty(shopListInfo.getShopInfoDTOList())) {
            if (getPresenter().getCurrentPage() == 1) {
                mAdapter.clearData();
                getPresenter().setEmptyType(1);
                showEmptyLayout();
            } else {
                mRecyclerView.setNoMore(true);
            }
        } else {
            mLayoutEmpty.setVisibility(View.GONE);

            if (isLoadMore) {
                mAdapter.addData(shopListInfo.getShopInfoDTOList());
            } else {
                mAdapter.refreshData(shopListInfo.getShopInfoDTOList());
            }
            startBannerTurn();

            // A short page ends load-more: 20 items keep it on, while 13 stop it.
            if (shopListInfo.getShopInfoDTOList().size() < 20) {
                mRecyclerView.setNoMore(true);
            }
        }
    }

    @Override
    public void getCouponListFailed(boolean isNetError) {
        // Only a first-page failure changes the screen. A network error gives type 2, which can be
        // tapped to retry, and anything else gives type 1; later pages just stop the footer
        // indicator.
        loadComplete();
        if (getPresenter().getCurrentPage() == 1) {
            mAdapter.clearData();
            if (isNetError) {
                getPresenter().setEmptyType(2);
            } else {
                getPresenter().setEmptyType(1);
            }
            showEmptyLayout();
        }
    }

    private void showEmptyLayout() {
        // The type picks the text and whether taps reach onClick. An unknown type keeps the
        // current text and listener.
        switch (getPresenter().getEmptyType()) {
            case 1:
                mTvEmpty.setText("哎呀，小堂没能找到合适的商家!");
                mLayoutEmpty.setOnClickListener(null);
                break;
            case 2:
                mTvEmpty.setText("请检查您的网络连接是否正常!\n如果连接正常，直接点击刷新哦");
                mLayoutEmpty.setOnClickListener(this);
                break;
            case 3:
                mTvEmpty.setText("您未开启定位权限，点我去开启吧!\n如果已经开启，直接点击刷新哦");
                mLayoutEmpty.setOnClickListener(this);
                break;
            default:
                break;
        }
        try {
            int height;
            // The top margin places the panel below the header: 166dp for a network error with the
            // banner hidden, otherwise 306dp. Layout errors are swallowed.
            if (getPresenter().getEmptyType() == 2 && mBanner.getVisibility() != View.VISIBLE) {
                height = DeviceUtils.dipToPx(getActivity(), 166);
            } else {
                height = DeviceUtils.dipToPx(getActivity(), 306);
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = height;
            mLayoutEmpty.setLayoutParams(layoutParams);
            mLayoutEmpty.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    @Override
    public void queryAttentionBankResult() {
        // Every bank query result opens the bank filter through the same scroll-then-show path.
        chargeShowBankFilter();
    }

    @Override
    public void queryAttentionBankFailed(boolean isNetError, boolean isQureyCoupon) {
        // The retry panel appears only for a network failure on a bank query whose second flag is
        // true, such as the one requestFirstData sends for a logged-in user.
        if (isNetError && isQureyCoupon) {
            getPresenter().setEmptyType(2);
            showEmptyLayout();
        }
    }

    @Override
    public void queryCouponListAfterAttention() {
        // Builds the same params as a normal page request, but hands them to the presenter's
        // after-attention request.
        TreeMap<String, String> params = createQuestListParams();
        getPresenter().getCouponListAfterAttention(params);
    }

    @Override
    public void getCategoryResult(List<CategaryInfo> foodList) {
        if (!ListUtils.isEmpty(foodList)) {
            showFilterFoodPopup();//跳转分类展示
        }
    }

    private void loadComplete() {
        // Stops both the footer and the header indicators, whichever one was running.
        mRecyclerView.loadMoreComplete();
        mRecyclerView.refreshComplete();
    }

    @Override
    public void onDestroyView() {
        // Unbinds the views and unregisters the receiver added in onCreateView, both before
        // calling super.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }

        if (getContext() != null) {
            BroadcastManager.getInstance().unRegisterBroadcast(getContext(), mReceiverForCard);
        }
        super.onDestroyView();
    }

    public void setOnShopListChangeEventListener(OnShopListChangeEventListener onShopListChangeEventListener) {
        this.onShopListChangeEventListener = onShopListChangeEventListener;
    }
    
}

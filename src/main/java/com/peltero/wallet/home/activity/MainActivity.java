/*
 * Runs the home screen: the tab bar swaps the pay, discount and me fragments inside one container,
 * and the discount tab shows either a shop list or a map. The top title shows the current location
 * or chosen city. Location and city state live in three places that the code keeps in step: the
 * title TextView, the presenter (point, map title, list title) and AccountManager's current
 * location. Each change updates the visible fragment first and then every other added fragment.
 * Two broadcast receivers handle return-to-front and shop-list-update events. Presenter callbacks
 * drive startup dialogs, and a deep-link query can open a merchant detail page.
 */
package com.peltero.wallet.home.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.peltero.base.helper.PreferencesHelper;
import com.peltero.base.manager.AccountManager;
import com.peltero.base.manager.BroadcastManager;
import com.peltero.base.manager.PermissionManager;
import com.peltero.base.utils.GrowingIOEventUtils;
import com.peltero.base.utils.StringUtils;
import com.peltero.libbaidu.BaiduLocationUtils;
import com.peltero.libbaidu.LocationCallBack;
import com.peltero.libmodel.city.CityBean;
import com.peltero.libmodel.coupon.BannerInfo;
import com.peltero.libmodel.coupon.CategoryList;
import com.peltero.libmodel.order.Order;
import com.peltero.libmodel.update.VersionInfo;
import com.peltero.libwidget.dialog.TipDialog;
import com.peltero.libzxing.zxing.fragment.CaptureFragment;
import com.peltero.utils.Base64Utils;
import com.peltero.utils.DateUtil;
import com.peltero.utils.ListUtils;
import com.peltero.utils.LogUtil;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.common.utils.PageJumpUtils;
import com.peltero.wallet.h5.WebActivity;
import com.peltero.wallet.home.contract.MainContract;
import com.peltero.wallet.home.fragment.MapFragment;
import com.peltero.wallet.home.fragment.MeFragment;
import com.peltero.wallet.home.fragment.PayFragment;
import com.peltero.wallet.home.fragment.ShopFragment;
import com.peltero.wallet.home.listener.OnMapChangeEventListener;
import com.peltero.wallet.home.listener.OnShopListChangeEventListener;
import com.peltero.wallet.home.presenter.MainPresentImpl;
import com.peltero.wallet.home.weight.ChangeCityDialog;
import com.peltero.wallet.home.weight.CouponBankDialog;
import com.peltero.wallet.home.weight.MoreActionPopowindow;
import com.peltero.wallet.merchant.activity.CalendarListActivity;
import com.peltero.wallet.merchant.activity.MerchantDetailActivity;
import com.peltero.wallet.mvp.BaseMvpActivity;
import com.peltero.wallet.pay.activity.ScanedPayActivity;
import com.peltero.wallet.search.activity.SearchAddressActivity;
import com.peltero.wallet.search.activity.SearchShopActivity;
import com.peltero.wallet.update.dialog.VersionUpdateDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页
 */
public class MainActivity extends BaseMvpActivity<MainContract.MainView, MainPresentImpl> implements MainContract.MainView{

    /**
     * Request code for SearchAddressActivity; onActivityResult handles both the "choose_address"
     * and "select_city" extras for it.
     */
    private static final int REQUEST_ADDRESS_CODE = 1;
    /**
     * Request code for SearchShopActivity; for this code onActivityResult handles only the
     * "select_city" extra.
     */
    private static final int REQUEST_SHOP_CODE = 2;
    /**
     * Time in milliseconds of the last back press that did not exit. It starts at 0, so the first
     * press always shows the toast, because now minus 0 is far above 3000.
     */
    private long last;
    /**
     * Decoded deep-link text of the form "key=value&key=value". A non-null value means a
     * merchant-detail jump is still pending, and fromH5JumpToDetail sets it back to null.
     */
    private String parmars;

    /**
     * Checked when the title or the shop search is tapped while no location is known, to decide
     * whether to show the "enable location permission" tip.
     */
    private static final String[] PERMISSION_LOCATION = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Fragment last shown by switchFragment. The update loops compare class names against it so
     * the fragment already updated directly is not updated a second time.
     */
    private Fragment mCurrentFragment;
    /**
     * Tab view currently selected. onTabClicked compares it by reference so that tapping the
     * active tab does nothing unless a member-pay jump is pending.
     */
    private View mCurrentTab;
    @BindView(R.id.layout_main_topbar)
    RelativeLayout mLayoutTopbar;
    @BindView(R.id.title)
    TextView mTvTitle;

    /**
     * Kept so the change-city, banner and order dialogs can check isShowing and avoid opening over
     * the update dialog.
     */
    private VersionUpdateDialog mVersionUpdateDialog;
    /**
     * Kept so the banner and pending-order dialogs do not open over a visible change-city dialog.
     */
    private ChangeCityDialog mChangeCityDialog;
    /**
     * Created on first use in showMoreActionPopup and reused afterwards, so its item listener is
     * set only once.
     */
    private MoreActionPopowindow mMoreActionPopowindow;

    /**
     * Exposes the top bar, which switchFragmentById shows only for the discount tab and hides for
     * pay and me.
     */
    public RelativeLayout getLayoutTopbar() {
        return mLayoutTopbar;
    }

    /**
     * Called when the app returns to the foreground. The device is located again only when the
     * user has no saved city, because a saved city takes precedence over GPS.
     */
    private BroadcastReceiver mAppBacktoFrontReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CityBean bean = PreferencesHelper.getUserSelectCity(context);
            if (null == bean) {
                requestLocationForAppBacktoFront();
            }
        }
    };

    /**
     * The loading dialog is hidden on both the result path and the error path. With a usable fix,
     * a move of 200 m or more, or no earlier fix, reloads everything. For example, 150 m only
     * moves the map, while 250 m refreshes the shop list too. A null fix or an empty city leaves
     * all state as it was.
     */
    private void requestLocationForAppBacktoFront() {
        showLoadingDialog();
        BaiduLocationUtils.getInstance().requestLocation(new LocationCallBack() {

            @Override
            public void locationResult(BDLocation bdLocation) {
                hideLoadingDialog();
                if (null != bdLocation && !TextUtils.isEmpty(bdLocation.getCity())) {
                    BDLocation oldLocation = AccountManager.getInstance().getCurrentLocation();
                    // With no earlier fix there is nothing to measure against, so a full refresh
                    // is done.
                    if (null == oldLocation) {
                        updateCouponDataForAppBacktoFront(bdLocation);
                    } else {
                        LatLng oldLatlng = new LatLng(oldLocation.getLatitude(), oldLocation.getLongitude());
                        LatLng currentLatlng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                        // DistanceUtil returns the straight-line distance between the two points
                        // in metres.
                        double distance = DistanceUtil.getDistance(oldLatlng, currentLatlng);
                        if (distance >= 200) {
                            updateCouponDataForAppBacktoFront(bdLocation);
                        } else {
                            changeMapFragmentStatus(bdLocation);
                        }
                    }
                }
            }

            @Override
            public void locationError(String errorMsg) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Full refresh after a large move. It syncs the title, the presenter titles and point, and the
     * stored location; then it updates the current fragment; then it updates every other fragment.
     * Any exception, for example from a fragment update, is swallowed by the empty catch and stops
     * the remaining steps.
     */
    private void updateCouponDataForAppBacktoFront(BDLocation bdLocation) {
        try {
            if (null != mTvTitle) {
                mTvTitle.setText(StringUtils.buildAddress(bdLocation));
            }
            if (null != getPresenter()) {
                getPresenter().setLatlng(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
                getPresenter().setTitleForMap(StringUtils.buildAddress(bdLocation));
                getPresenter().setTitleForList(StringUtils.buildAddress(bdLocation));
            }
            // Stored here so that the next return to the foreground measures its distance from
            // this fix.
            AccountManager.getInstance().setCurrentLocation(bdLocation);
            if (null != mCurrentFragment && mCurrentFragment instanceof ShopFragment) {
                ShopFragment mFragment = (ShopFragment) mCurrentFragment;
                mFragment.updateDataForAppBacktoFront();
            }
            if (null != mCurrentFragment && mCurrentFragment instanceof MapFragment) {
                MapFragment mapFragment = (MapFragment) mCurrentFragment;
                mapFragment.updateDataForAppBacktoFront(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
            }
            updateFragmentsDataForAppBacktoFront(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
        } catch (Exception e) {

        }
    }

    /**
     * Sends the app-return update to every added fragment whose class differs from
     * mCurrentFragment's class: shop fragments reload, and map fragments move to latLng. Any
     * exception, including one from a null mCurrentFragment, silently ends the loop.
     */
    private void updateFragmentsDataForAppBacktoFront(LatLng latLng) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> fragments = fragmentManager.getFragments();
            if (!ListUtils.isEmpty(fragments)) {
                for (Fragment fragment : fragments) {
                    if (null != fragment) {
                        String name = fragment.getClass().getName();
                        String currentName = mCurrentFragment.getClass().getName();
                        if (!name.equals(currentName)) {
                            if (fragment instanceof ShopFragment) {
                                ShopFragment mFragment = (ShopFragment) fragment;
                                mFragment.updateDataForAppBacktoFront();
                            }
                            if (fragment instanceof MapFragment) {
                                MapFragment mapFragment = (MapFragment) fragment;
                                mapFragment.updateDataForAppBacktoFront(latLng);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Small-move path. The title, the presenter and the stored location get the new fix, but only
     * the first MapFragment found is moved; shop lists are not reloaded. The loop breaks after
     * that MapFragment.
     */
    private void changeMapFragmentStatus(BDLocation bdLocation) {
        try {
            if (null != mTvTitle) {
                mTvTitle.setText(StringUtils.buildAddress(bdLocation));
            }
            if (null != getPresenter()) {
                getPresenter().setLatlng(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
                getPresenter().setTitleForMap(StringUtils.buildAddress(bdLocation));
                getPresenter().setTitleForList(StringUtils.buildAddress(bdLocation));
            }
            AccountManager.getInstance().setCurrentLocation(bdLocation);
            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> fragments = fragmentManager.getFragments();
            if (!ListUtils.isEmpty(fragments)) {
                for (Fragment fragment : fragments) {
                    if (null != fragment) {
                        if (fragment instanceof MapFragment) {
                            MapFragment mapFragment = (MapFragment) fragment;
                            mapFragment.updateDataForAppBacktoFront(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shop-list update broadcast. For a logged-in user whose saved city has a default latitude,
     * the city is applied and the presenter point is set to the city's default coordinates. In
     * every other case only the first ShopFragment reloads, with from set to false.
     */
    private BroadcastReceiver mReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AccountManager.getInstance().isLogined()) {
                CityBean bean = PreferencesHelper.getUserSelectCity(MainActivity.this);
                if (null != bean && !TextUtils.isEmpty(bean.getDefaultLatitude())) {
                    chargeUserSelectCity(bean);
                    // This runs after chargeUserSelectCity, so the presenter point ends at the
                    // city default even when chargeUserSelectCity used the GPS fix for the
                    // fragments.
                    if (null != getPresenter()) {
                        getPresenter().setLatlng(new LatLng(Double.valueOf(bean.getDefaultLatitude()), Double.valueOf(bean
                                .getDefaultLongitude())));
                    }
                } else {
                    updateShopFragment();
                }
            } else {
                updateShopFragment();
            }
        }
    };

    /**
     * Reloads only the first ShopFragment in the fragment manager's list, passing false; any
     * exception is swallowed.
     */
    private void updateShopFragment() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> fragments = fragmentManager.getFragments();
            if (!ListUtils.isEmpty(fragments)) {
                for (Fragment fragment : fragments) {
                    if (null != fragment) {
                        if (fragment instanceof ShopFragment) {
                            ShopFragment mFragment = (ShopFragment) fragment;
                            mFragment.updateDataForLogin(false);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindListener() {

    }

    @Override
    public void bindData() {
        // The title stays blank until a location, a city or a fragment callback fills it.
        mTvTitle.setText("");
        // Both the result and the failure of this call select the discount tab, so this request
        // leads to the first fragment being shown.
        getPresenter().getCategory();
        getPresenter().queryMemberOrders();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Paired with the unregister calls in onDestroy.
        BroadcastManager.getInstance().registerUpdateShopListInfoBroadcast(this, mReceive);
        BroadcastManager.getInstance().registerAppBacktoFrontBroadcast(this, mAppBacktoFrontReceiver);
        // A deep link in the launch intent is only parsed here; the jump waits for the shop list's
        // locationSuccess callback.
        getParmarsFromH5(getIntent());
        getPresenter().refreshToken();
    }

    @Override
    public void passPermission(String permission) {
        super.passPermission(permission);
        // The camera permission is requested from the scan item of the more-actions menu, and
        // granting it starts the scan. Other granted permissions get no extra handling here.
        if(permission.equals(Manifest.permission.CAMERA)){
            getPresenter().startScan();
        }
    }

    @Override
    public void failPermission(String permission) {
        super.failPermission(permission);
    }

    /**
     * 根据用户选择的城市刷新页面数据
     *
     * @param userSelectCity 用户选择的城市
     */
    public void chargeUserSelectCity(CityBean userSelectCity) {
        // Three cases. With no GPS fix, the city's default point and district title are used with
        // from=false. When the saved and located city names contain one another, the GPS point and
        // the built address are used with from=true. Otherwise the city default is used with
        // from=false, and the change-city dialog may be offered.
        if (null != userSelectCity && !TextUtils.isEmpty(userSelectCity.getDefaultLatitude())) {
            BDLocation currentLocation = AccountManager.getInstance().getCurrentLocation();
            if (null == currentLocation) {
                LatLng latLng = new LatLng(Double.valueOf(userSelectCity.getDefaultLatitude()), Double.valueOf(userSelectCity.getDefaultLongitude
                        ()));
                changeFragmentsData(latLng, userSelectCity.getDistrict(), false);
            } else if (!TextUtils.isEmpty(userSelectCity.getCity()) && !TextUtils.isEmpty(currentLocation.getCity()) && ((userSelectCity
                    .getCity().contains(currentLocation.getCity())) || currentLocation.getCity().contains(userSelectCity
                    .getCity()))) {
                LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                changeFragmentsData(latLng, StringUtils.buildAddress(currentLocation), true);
            } else {
                LatLng latLng = new LatLng(Double.valueOf(userSelectCity.getDefaultLatitude()), Double.valueOf(userSelectCity.getDefaultLongitude
                        ()));
                changeFragmentsData(latLng, userSelectCity.getDistrict(), false);
                // The dialog is offered only when the stored change-city date differs from today's
                // date from DateUtil.
                String cacheDate = PreferencesHelper.getCurrentDateForChangeCity(this);
                String currentDate = DateUtil.getCurrentDay();
                if (!cacheDate.equals(currentDate)) {
                    showChangeCityDialog(currentLocation);
                }
            }
        }
    }

    /**
     * Updates the current fragment first, then the others, then the title. from is passed to
     * ShopFragment.updateDataForLogin, and only the GPS branch of chargeUserSelectCity passes
     * true.
     */
    private void changeFragmentsData(LatLng latLng, String titile, boolean from) {
        if (null != mCurrentFragment && mCurrentFragment instanceof MapFragment) {
            MapFragment mapFragment = (MapFragment) mCurrentFragment;
            mapFragment.updateDataForChangeCity(latLng);
        }
        if (null != mCurrentFragment && mCurrentFragment instanceof ShopFragment) {
            ShopFragment mFragment = (ShopFragment) mCurrentFragment;
            mFragment.updateDataForLogin(from);
        }
        updateFragmentsDataForLogin(latLng, from);
        if (null != mTvTitle) {
            mTvTitle.setText(titile);
        }
    }

    /**
     * Same skip-by-class loop as the app-return version, but shop fragments get
     * updateDataForLogin(from) and map fragments get updateDataForChangeCity. Any exception ends
     * the loop silently.
     */
    private void updateFragmentsDataForLogin(LatLng latLng, boolean from) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> fragments = fragmentManager.getFragments();
            if (!ListUtils.isEmpty(fragments)) {
                for (Fragment fragment : fragments) {
                    if (null != fragment) {
                        String name = fragment.getClass().getName();
                        String currentName = mCurrentFragment.getClass().getName();
                        if (!name.equals(currentName)) {
                            if (fragment instanceof ShopFragment) {
                                ShopFragment mFragment = (ShopFragment) fragment;
                                mFragment.updateDataForLogin(from);
                            }
                            if (fragment instanceof MapFragment) {
                                MapFragment mapFragment = (MapFragment) fragment;
                                mapFragment.updateDataForChangeCity(latLng);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Requires a non-empty city name, which the dialog is built with; otherwise nothing is shown.
     */
    private void showChangeCityDialog(BDLocation bdLocation) {
        if (null != bdLocation && !TextUtils.isEmpty(bdLocation.getCity())) {
            mChangeCityDialog = new ChangeCityDialog(this, bdLocation.getCity());
            mChangeCityDialog.setOnClickChangeCityListener(new ChangeCityDialog.OnClickChangeCityListener() {
                @Override
                public void changeCity() {
                    // The location is read again at click time because the dialog may be accepted
                    // long after it opened. This local variable shadows the parameter.
                    BDLocation bdLocation = AccountManager.getInstance().getCurrentLocation();
                    if (null != bdLocation) {
                        //清除用户选择城市
                        PreferencesHelper.clearUserSelectCity(MainActivity.this);
                        //切换到定位城市
                        if (null != mCurrentFragment && mCurrentFragment instanceof ShopFragment) {
                            ShopFragment mFragment = (ShopFragment) mCurrentFragment;
                            mFragment.updateDataForChangeCity();
                        }
                        LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                        if (null != mCurrentFragment && mCurrentFragment instanceof MapFragment) {
                            MapFragment mapFragment = (MapFragment) mCurrentFragment;
                            mapFragment.updateDataForChangeCity(latLng);
                        }
                        updateAllFragmentData(latLng);
                        if (null != mTvTitle) {
                            mTvTitle.setText(StringUtils.buildAddress(bdLocation));
                        }
                        if (null != getPresenter()) {
                            getPresenter().setLatlng(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
                            getPresenter().setTitleForMap(StringUtils.buildAddress(bdLocation));
                            getPresenter().setTitleForList(StringUtils.buildAddress(bdLocation));
                        }
                    }
                }
            });
            mChangeCityDialog.show();
        }
    }

    /**
     * Used after an explicit city choice. It skips fragments of mCurrentFragment's class, which
     * the caller has already updated. ShopFragment.updateDataForChangeCity takes no point, so shop
     * fragments only reload, while map fragments move to latLng.
     */
    private void updateAllFragmentData(LatLng latLng) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> fragments = fragmentManager.getFragments();
            if (!ListUtils.isEmpty(fragments)) {
                for (Fragment fragment : fragments) {
                    if (null != fragment) {
                        String name = fragment.getClass().getName();
                        String currentName = mCurrentFragment.getClass().getName();
                        if (!name.equals(currentName)) {
                            if (fragment instanceof ShopFragment) {
                                ShopFragment mFragment = (ShopFragment) fragment;
                                mFragment.updateDataForChangeCity();
                            }
                            if (fragment instanceof MapFragment) {
                                MapFragment mapFragment = (MapFragment) fragment;
                                mapFragment.updateDataForChangeCity(latLng);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }

    }


    /**
     * Each fragment is tagged with its class name, so there is at most one instance per class. All
     * other fragments are hidden except CaptureFragment. If createFragment returns null, the
     * method returns before the commit, so the hides are dropped and mCurrentFragment is left
     * unchanged. commitAllowingStateLoss lets a switch run from callbacks after the state is
     * saved.
     */
    @SuppressLint("RestrictedApi")
    private void switchFragment(Class cls) {
        String className = cls.getName();
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragmentList = fm.getFragments();
        FragmentTransaction ft = fm.beginTransaction();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment != null && !className.equals(fragment.getClass().getName()) && !CaptureFragment.class.getName().equals(fragment
                        .getClass().getName())) {
                    ft.hide(fragment);
                }
            }
        }
        Fragment fragmentShow = fm.findFragmentByTag(className);
        if (fragmentShow == null) {
            fragmentShow = createFragment(className);
            if (fragmentShow == null) {
                return;
            }
            // Listeners are bound only when the fragment is created; a reused instance already
            // holds them.
            bindListenerForFragment(fragmentShow);
            ft.add(R.id.fl_content, fragmentShow, className);
        } else {
            ft.show(fragmentShow);
            // A reused PayFragment is asked to scroll to member pay only when the presenter flag
            // is set.
            smoothMemberPay(fragmentShow);
        }
        mCurrentFragment = fragmentShow;
        ft.commitAllowingStateLoss();
    }


    private Fragment createFragment(String className) {
        // Returns null for an empty name, which switchFragment treats as "do nothing".
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        if (className.equals(ShopFragment.class.getName())) {
            // The shop list and the map are seeded from the presenter, so a newly created map
            // starts at the point the presenter last stored.
            return ShopFragment.newInstance(getPresenter().getFoodInfoList());
        } else if (className.equals(MapFragment.class.getName())) {
            return MapFragment.newInstance(getPresenter().getCategoryList(), getPresenter().getLatlng());
        } else if (className.equals(PayFragment.class.getName()) && getPresenter().isSmoothtoMemberpay()) {
            return PayFragment.newInstance(2);
        } else {
            return Fragment.instantiate(this, className);
        }
    }

    private void smoothMemberPay(Fragment fragment) {
        // Does nothing unless the member-pay flag is set and the fragment is a PayFragment.
        if (getPresenter().isSmoothtoMemberpay() && fragment instanceof PayFragment) {
            PayFragment payFragment = (PayFragment) fragment;
            payFragment.smoothMemberPay();
        }
    }

    /**
     * The map listener writes titles into the presenter's map title and the shop listener into its
     * list title. This lets jumpToMap and jumpToCouponList restore the title that belongs to each
     * view.
     */
    private void bindListenerForFragment(Fragment fragment) {
        if (fragment instanceof MapFragment) {
            MapFragment mapFragment = (MapFragment) fragment;
            mapFragment.setOnMapChangeEventListener(new OnMapChangeEventListener() {
                @Override
                public void reverseGetGeoCodeFailed() {
                    if ( null != mTvTitle ) {
                        // The location-failed text is also stored as the map title, so returning
                        // to the map shows it again.
                        mTvTitle.setText(getResources().getString(R.string.location_fail));
                        getPresenter().setTitleForMap(getResources().getString(R.string.location_fail));
                    }
                }

                @Override
                public void reverseGetGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult, LatLng latLng) {
                    if (null != mTvTitle) {
                        // The presenter turns the reverse-geocode result into display text, which
                        // is used for both the title and the stored map title.
                        String title = getPresenter().getTitleByGeoCodeResult(reverseGeoCodeResult);
                        mTvTitle.setText(title);
                        getPresenter().setTitleForMap(title);
                    }
                }

                @Override
                public void mapChangeTitle(String title) {
                    if (null != mTvTitle && !TextUtils.isEmpty(title)) {
                        mTvTitle.setText(title);
                        getPresenter().setTitleForMap(title);
                    }
                }

                @Override
                public void jumpToCouponList() {
                    // Switches to the list and clears the map flag, so the discount tab reopens
                    // the list. The list title is restored only if it is non-empty.
                    switchFragment(ShopFragment.class);
                    getPresenter().setFragmentMapTag(false);
                    if ( null != mTvTitle && !TextUtils.isEmpty(getPresenter().getTitleForList())) {
                        mTvTitle.setText(getPresenter().getTitleForList());
                    }
                    GrowingIOEventUtils.trackEvent("jump_to_shop_list");
                }
            });
        }
        if (fragment instanceof ShopFragment) {
            ShopFragment shopFragment = (ShopFragment) fragment;
            shopFragment.setOnShopListChangeEventListener(new OnShopListChangeEventListener() {
                @Override
                public void requestWriteStorageSuccess() {
                    if ( null != mTvTitle ) {
                        // The version check is delayed by 1500 ms when the title view exists, and
                        // runs at once when it does not.
                        mTvTitle.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getPresenter().getVersionInfo();
                            }
                        }, 1500);
                    } else {
                        getPresenter().getVersionInfo();
                    }

                }

                @Override
                public void locationSuccess(BDLocation bdLocation) {
                    // A deep link saved at launch is carried out only once the shop list has a
                    // location.
                    if ( null != parmars ) {
                        fromH5JumpToDetail();
                    }
                }

                @Override
                public void shopListChangeTitle(String title) {
                    if ( null != mTvTitle && !TextUtils.isEmpty(title) ) {
                        mTvTitle.setText(title);
                        getPresenter().setTitleForList(title);
                    }
                }

                @Override
                public void diffUserCacheCityAndLocation(BDLocation bdLocation) {
                    String cacheDate = PreferencesHelper.getCurrentDateForChangeCity(MainActivity.this);
                    String currentDate = DateUtil.getCurrentDay();
                    // Offered only when not already shown today, after the version check has
                    // finished, and while no update dialog is visible.
                    if (!cacheDate.equals(currentDate) && getPresenter().isGetVersionCodeDone() && (null == mVersionUpdateDialog || !mVersionUpdateDialog
                            .isShowing())) {
                        showChangeCityDialog(bdLocation);
                    }
                }

                @Override
                public void jumpToMap() {
                    switchFragment(MapFragment.class);
                    // Setting the flag after switchFragment keeps it true until the next tab tap,
                    // because every tab tap calls resetDefaultTag.
                    getPresenter().setFragmentMapTag(true);
                    if (null != mTvTitle && !TextUtils.isEmpty(getPresenter().getTitleForMap())) {
                        mTvTitle.setText(getPresenter().getTitleForMap());
                    }
                    GrowingIOEventUtils.trackEvent("jump_to_map");
                }

                @Override
                public void toMapLatlng(LatLng latlng) {
                    // Stores the list's point so that a MapFragment created later starts there.
                    getPresenter().setLatlng(latlng);
                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADDRESS_CODE:
                    if (data != null) {
                        //如果选中的是历史城市
                        if ( data.hasExtra("choose_address") ) {
                            CityBean bean = (CityBean) data.getSerializableExtra("choose_address");
                            if (null != bean) {
                                AccountManager.getInstance().setCityHistory(bean);
                                //清除用户选择城市
                                PreferencesHelper.clearUserSelectCity(this);
                                //选中历史城市
                                if (null != mCurrentFragment && mCurrentFragment instanceof ShopFragment) {
                                    ShopFragment mFragment = (ShopFragment) mCurrentFragment;
                                    mFragment.updateDataForChangeCity();
                                }
                                LatLng latLng = new LatLng(Double.valueOf(bean.getDefaultLatitude()), Double.valueOf(bean.getDefaultLongitude()));
                                if (null != mCurrentFragment && mCurrentFragment instanceof MapFragment) {
                                    MapFragment mapFragment = (MapFragment) mCurrentFragment;
                                    mapFragment.updateDataForChangeCity(latLng);
                                }
                                //刷新所有fragment数据
                                updateAllFragmentData(latLng);
                                if (null != mTvTitle) {
                                    if (bean.isSelectLocationCity()) {
                                        mTvTitle.setText(StringUtils.buildAddress(AccountManager.getInstance().getCurrentLocation()));
                                    } else {
                                        mTvTitle.setText(TextUtils.isEmpty(bean.getTitle()) ? "未知位置" : bean.getTitle());
                                    }
                                }
                                getPresenter().setLatlng(latLng);
                                // Both presenter titles are read back from the TextView so they
                                // match exactly what the title shows.
                                getPresenter().setTitleForMap(mTvTitle.getText().toString());
                                getPresenter().setTitleForList(mTvTitle.getText().toString());
                            }
                        }
                        //如果选中的是城市列表
                        if ( data.hasExtra("select_city") ) {
                            handleSelectCity(data);
                        }
                    }
                    break;
                case REQUEST_SHOP_CODE:
                    if (null != data && data.hasExtra("select_city")) {
                        handleSelectCity(data);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * History is always cleared first. A location-city choice is applied only when a GPS fix
     * exists and either no city is saved or compareSaveCityAndCurrentCity returns true. Any other
     * city uses its default point, and its display district becomes the title and both presenter
     * titles.
     */
    private void handleSelectCity(Intent data) {
        //清除历史城市列表
        AccountManager.getInstance().setCityHistory(null);
        CityBean cityBean = null;
        try {
            // A failed read or cast leaves cityBean null, so only the history clear takes effect.
            cityBean = (CityBean) data.getSerializableExtra("select_city");
        } catch (Exception e) {

        }
        if (null != cityBean) {
            if (cityBean.isSelectLocationCity()) {
                BDLocation location = AccountManager.getInstance().getCurrentLocation();
                if (null != location) {
                    CityBean bean = PreferencesHelper.getUserSelectCity(this);
                    // A temporary bean built from the GPS district and city, used only to compare
                    // against the saved city.
                    CityBean city = new CityBean();
                    city.setArea(location.getDistrict());
                    city.setCity(location.getCity());
                    if ( null == bean || (null != bean && getPresenter().compareSaveCityAndCurrentCity(bean, city))) {
                        //清除用户选择城市
                        PreferencesHelper.clearUserSelectCity(this);
                        //选中定位城市
                        if (null != mCurrentFragment && mCurrentFragment instanceof ShopFragment) {
                            ShopFragment mFragment = (ShopFragment) mCurrentFragment;
                            mFragment.updateDataForChangeCity();
                        }
                        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        if (null != mCurrentFragment && mCurrentFragment instanceof MapFragment) {
                            MapFragment mapFragment = (MapFragment) mCurrentFragment;
                            mapFragment.updateDataForChangeCity(latLng);
                        }
                        updateAllFragmentData(latLng);
                        if (null != mTvTitle) {
                            mTvTitle.setText(StringUtils.buildAddress(AccountManager.getInstance().getCurrentLocation()));
                        }
                        getPresenter().setLatlng(latLng);
                        getPresenter().setTitleForList(StringUtils.buildAddress(AccountManager.getInstance().getCurrentLocation()));
                        getPresenter().setTitleForMap(StringUtils.buildAddress(AccountManager.getInstance().getCurrentLocation()));
                    }
                }
            } else {
                //切换到非定位城市
                if (null != mCurrentFragment && mCurrentFragment instanceof ShopFragment) {
                    ShopFragment mFragment = (ShopFragment) mCurrentFragment;
                    mFragment.updateDataForChangeCity();
                }
                LatLng latLng = new LatLng(Double.valueOf(cityBean.getDefaultLatitude()), Double.valueOf(cityBean.getDefaultLongitude()));
                if (null != mCurrentFragment && mCurrentFragment instanceof MapFragment) {
                    MapFragment mapFragment = (MapFragment) mCurrentFragment;
                    mapFragment.updateDataForChangeCity(latLng);
                }
                updateAllFragmentData(latLng);
                if (null != mTvTitle) {
                    mTvTitle.setText(cityBean.getDisplayDistrict());
                }
                getPresenter().setLatlng(latLng);
                getPresenter().setTitleForList(cityBean.getDisplayDistrict());
                getPresenter().setTitleForMap(cityBean.getDisplayDistrict());
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the register calls in onCreate.
        BroadcastManager.getInstance().unRegisterBroadcast(this, mReceive);
        BroadcastManager.getInstance().unRegisterBroadcast(this, mAppBacktoFrontReceiver);
        // Clears the geo location held by the event-tracking util when the screen is destroyed.
        GrowingIOEventUtils.clearGeoLocation();
        super.onDestroy();
    }

    @OnClick({2131690036, 2131690037, 2131690038, 2131689501})
    public void onViewClicked(View view) {
        // The title and shop search share one gate. They are blocked only when there is no fix (or
        // the title still shows the requesting text) and no saved city as well. The permission tip
        // appears only when location permissions are missing, but the tap is blocked either way.
        switch (view.getId()) {
            case R.id.title:
                if ( AccountManager.getInstance().getCurrentLocation() == null || getResources().getString(R.string.location_requesting).equals
                        (mTvTitle.getText().toString()) ) {
                    if ( PreferencesHelper.getUserSelectCity(this) == null ) {
                        //没有定位权限时提示开启
                        if (PermissionManager.getInstance().lacksPermissions(PERMISSION_LOCATION)) {
                            showTipDialog("请在设置中开启定位权限");
                        }
                        return;
                    }
                }
                SearchAddressActivity.startMeForResult(this, REQUEST_ADDRESS_CODE);
                break;
            case R.id.image_more:
                showMoreActionPopup();
                break;
            case R.id.image_search_shop:
                if ( AccountManager.getInstance().getCurrentLocation() == null || getResources().getString(R.string.location_requesting).equals
                        (mTvTitle.getText().toString()) ) {
                    if ( PreferencesHelper.getUserSelectCity(this) == null ) {
                        //没有定位权限时提示开启
                        if (PermissionManager.getInstance().lacksPermissions(PERMISSION_LOCATION)) {
                            showTipDialog("请在设置中开启定位权限");
                        }
                        return;
                    }
                }
                SearchShopActivity.startMeForResult(this, REQUEST_SHOP_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * Tapping the active tab is ignored unless a member-pay jump is pending. In that case the pay
     * tab is switched again so the PayFragment can scroll. Selection changes only when
     * switchFragmentById returns true.
     */
    @OnClick({R.id.main_tab_pay, R.id.main_tab_discount, R.id.main_tab_me})
    public void onTabClicked(View view) {
        if (view != mCurrentTab || getPresenter().isSmoothtoMemberpay()) {
            if (switchFragmentById(view.getId())) {
                if (mCurrentTab != null) {
                    mCurrentTab.setSelected(false);
                }
                mCurrentTab = view;
                mCurrentTab.setSelected(true);
            }
        }
    }

    /**
     * Returns false for unknown ids so the tab selection stays as it was. The discount tab shows
     * the map only while the map flag is set.
     */
    private boolean switchFragmentById(int id) {
        switch (id) {
            case R.id.main_tab_pay:
                switchFragment(PayFragment.class);
                mLayoutTopbar.setVisibility(View.GONE);
                // resetDefaultTag runs after switchFragment, so createFragment and smoothMemberPay
                // still see the member-pay flag before it is cleared.
                resetDefaultTag();
                return true;
            case R.id.main_tab_discount:
                if (getPresenter().isFragmentMapTag()) {
                    switchFragment(MapFragment.class);
                } else {
                    switchFragment(ShopFragment.class);
                }
                mLayoutTopbar.setVisibility(View.VISIBLE);
                // Clearing the map flag here means leaving the discount tab and coming back always
                // opens the shop list.
                resetDefaultTag();
                return true;
            case R.id.main_tab_me:
                switchFragment(MeFragment.class);
                mLayoutTopbar.setVisibility(View.GONE);
                resetDefaultTag();
                return true;
            default:
                return false;
        }
    }

    private void resetDefaultTag() {
        getPresenter().setFragmentMapTag(false);
        getPresenter().setSmoothtoMemberpay(false);
    }

    private void showMoreActionPopup() {
        // The popup and its listener are created once and then only re-shown under the top bar.
        if (null == mMoreActionPopowindow) {
            mMoreActionPopowindow = new MoreActionPopowindow(this);
            mMoreActionPopowindow.setOnItemClickListener(new MoreActionPopowindow.OnItemClickListener() {
                @Override
                public void onItemClick(int id) {
                    switch (id) {
                        case R.id.tv_scan:
                            // Both scan items go ahead only when PageJumpUtils.passAmountInfo
                            // returns true. The scan item then requests the camera permission, and
                            // passPermission starts the scan.
                            if (PageJumpUtils.passAmountInfo(MainActivity.this)) {
                                requestNeedPermissions(Manifest.permission.CAMERA);
                            }
                            break;
                        case R.id.tv_scaned:
                            //已扫
                            if ( PageJumpUtils.passAmountInfo(MainActivity.this) ) {
                                ScanedPayActivity.startMe(MainActivity.this);
                            }
                            break;
                        case R.id.tv_coupon:
                            //卡券日历
                            CalendarListActivity.startCalendarListActivity(MainActivity.this);
                            break;
                        case R.id.tv_record:
                            //帮助中心
                            WebActivity.startMe(MainActivity.this, "http://support.qq.com/products/40014");
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        mMoreActionPopowindow.showPopWindow(mLayoutTopbar);
    }

    @Override
    protected MainPresentImpl createPresenter() {
        return new MainPresentImpl();
    }

    @Override
    public void getCategoryResult(CategoryList categoryList) {
        // Shows the discount tab on startup whether or not the categories loaded.
        onTabClicked(findViewById(R.id.main_tab_discount));
    }

    @Override
    public void getCategoryFailed() {
        onTabClicked(findViewById(R.id.main_tab_discount));
    }

    @Override
    public void queryFiveDiscountBankResult(List<BannerInfo> banners) {
        // The banner dialog needs a non-empty list and no visible update or change-city dialog.
        // After it is shown, today's date is saved through PreferencesHelper.saveCurrentDate.
        if (!ListUtils.isEmpty(banners) && (null == mVersionUpdateDialog || !mVersionUpdateDialog.isShowing()) && (null == mChangeCityDialog || !mChangeCityDialog.isShowing())) {
            CouponBankDialog dialog = new CouponBankDialog(this, banners);
            dialog.show();
            PreferencesHelper.saveCurrentDate(this, DateUtil.getCurrentDay());
        }
    }

    @Override
    public void getVersionInfoResult(VersionInfo versionInfo) {
        // The change-city check runs before any new update dialog is created, and it requires
        // window focus.
        chargeChangeCityForVersion();
        if (null != versionInfo && versionInfo.isNeedUpdate()) {
            mVersionUpdateDialog = new VersionUpdateDialog(this, versionInfo);
            mVersionUpdateDialog.setOwnerActivity(this);
            mVersionUpdateDialog.show();
        }
    }

    @Override
    public void getVersionInfoFailed() {
        chargeChangeCityForVersion();
    }

    @Override
    public void queryMemberOrderResult(List<Order> orders) {
        // Shown only for a non-empty order list when neither the update dialog nor the change-city
        // dialog is visible. For 3 orders the message counts 3 unpaid orders.
        if (!ListUtils.isEmpty(orders) && (null == mVersionUpdateDialog || !mVersionUpdateDialog.isShowing()) && (null == mChangeCityDialog || !mChangeCityDialog.isShowing())) {
            final TipDialog dialog = new TipDialog(this);
            dialog.setSingleBtnText("点击查看");
            dialog.hideTitleText();
            dialog.setMessage("亲，您有" + orders.size() + "笔待付款订单");
            dialog.setOnSingleBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The flag is set before the tap so the same-tab check is bypassed and
                    // PayFragment is created with argument 2 or told to scroll.
                    getPresenter().setSmoothtoMemberpay(true);
                    onTabClicked(findViewById(R.id.main_tab_pay));
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A deep link arriving in a running activity is carried out at once, unlike at launch,
        // where it waits for a location. If the new intent has no data, the old pending value is
        // left as it was.
        getParmarsFromH5(intent);
        if (null != parmars) {
            fromH5JumpToDetail();
        }
    }

    @Override
    public void onFail(int requestId, String errorMsg) {

    }

    /**
     * 处理是否需要提示切换城市对话框
     */
    private void chargeChangeCityForVersion() {
        // Skipped while finishing or without window focus. The dialog is offered when a city is
        // saved and either name is empty, or neither city name contains the other, and the stored
        // date is not today.
        if (!isFinishing() && hasWindowFocus()) {
            BDLocation bdLocation = AccountManager.getInstance().getCurrentLocation();
            if (null != bdLocation) {
                CityBean cityBean = PreferencesHelper.getUserSelectCity(this);
                if (null != cityBean && (TextUtils.isEmpty(cityBean.getCity()) || TextUtils.isEmpty(bdLocation.getCity()) || (
                        !cityBean.getCity().contains(bdLocation.getCity()) && !bdLocation.getCity().contains(cityBean.getCity())))) {
                    String cacheDate = PreferencesHelper.getCurrentDateForChangeCity(this);
                    String currentDate = DateUtil.getCurrentDay();
                    if (!cacheDate.equals(currentDate)) {
                        showChangeCityDialog(bdLocation);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // Two presses within 3000 ms exit: for example, a press at t+2000 after one at t exits,
        // while a press at t+4000 shows the toast again and becomes the new last.
        if (now - last < 3000) {
            this.finish();
            exitApp();
        } else {
            last = now;
            ToastUtils.show(this, "再按一次退出应用");
        }
    }

    private void getParmarsFromH5(Intent intent) {
        Uri uri = intent.getData();
        if ( null != uri ) {
            String query = uri.getQuery();
            LogUtil.e("getParmarsFromH5 = " + query);
            // Only the part of the query before the first '&' is passed to Base64Utils.setDecrypt;
            // the rest is dropped. A query without '&' is passed whole.
            if ( null != query && query.contains("&") ) {
                parmars = Base64Utils.setDecrypt(query.substring(0, query.indexOf("&")));
            } else {
                parmars = Base64Utils.setDecrypt(query);
            }
        }
    }

    private void fromH5JumpToDetail() {
        // The decoded text is split on '&' and then '='. A missing value becomes "", only the
        // piece after the first '=' is kept, and a repeated key keeps its last value.
        String[] strs = parmars.split("&");
        Map<String, String> map = new HashMap<>();
        for ( String s : strs ) {
            String[] ms = s.split("=");
            // 参数值为空时 split 结果只有键
            map.put(ms[0], ms.length > 1 ? ms[1] : "");
        }
        Bundle bundle = new Bundle();
        bundle.putString("shop_id", map.get("shopId"));
        // "discount" is compared case-insensitively. For example,
        // shopId=12&discount=true&bankCode=B&date=D&merchantName=M adds fivediscount, bank_code B,
        // date D, and a title built from the formatted date, "·5折优惠·" and M. Without it, only
        // shop_id is set.
        if ( "true".equalsIgnoreCase(map.get("discount")) ) {
            bundle.putBoolean("fivediscount", true);
            bundle.putString("bank_code", map.get("bankCode"));
            String strDate = map.get("date");
            bundle.putString("title", (DateUtil.formatDateToMD(strDate) + "·5折优惠·" + map.get("merchantName")));
            bundle.putString("date", strDate);
        }
        MerchantDetailActivity.startMerchantDetail(this, bundle);
        // Cleared so that a later locationSuccess does not open the same detail page again.
        parmars = null;
    }

    public static void startMe(Context context, boolean clearBefore) {
        Intent intent = new Intent(context, MainActivity.class);
        // With clearBefore, NEW_TASK together with CLEAR_TASK leaves this activity alone in a
        // fresh task.
        if (clearBefore) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }
}

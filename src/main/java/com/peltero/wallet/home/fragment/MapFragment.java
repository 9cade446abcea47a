/*
 * Displays a Baidu map of nearby discounted shops and keeps a horizontal card list and the map
 * markers in step with each other. When the map first loads it centres on a point passed in from
 * the main page, or asks for location permission and centres on a one-shot device fix. Each time
 * the map comes to rest, the presenter reverse-geocodes the centre; that result goes to the host
 * listener and then triggers a filtered shop request, which the presenter may skip for a map move.
 * A non-empty result rebuilds the cards and redraws the markers, and mLastChoosedMarker tracks the
 * one highlighted marker. Tapping a marker or settling the card list swaps marker icons and
 * scrolls the other view.
 */
package com.peltero.wallet.home.fragment;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.peltero.base.manager.AccountManager;
import com.peltero.base.manager.PermissionManager;
import com.peltero.base.utils.GrowingIOEventUtils;
import com.peltero.base.utils.NumberUtils;
import com.peltero.base.utils.StringUtils;
import com.peltero.libbaidu.BaiduLocationUtils;
import com.peltero.libbaidu.LocationCallBack;
import com.peltero.libmodel.coupon.CategaryInfo;
import com.peltero.libmodel.coupon.CategoryList;
import com.peltero.libmodel.coupon.ShopInfo;
import com.peltero.libmodel.coupon.ShopListInfo;
import com.peltero.utils.AnimationUtils;
import com.peltero.utils.DeviceUtils;
import com.peltero.utils.ListUtils;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.home.activity.MainActivity;
import com.peltero.wallet.home.adapter.ShopCardAdapter;
import com.peltero.wallet.home.contract.MapContract;
import com.peltero.wallet.home.holder.MarkerChoosedHolder;
import com.peltero.wallet.home.holder.MarkerHolder;
import com.peltero.wallet.home.listener.OnBitmapReadyListener;
import com.peltero.wallet.home.listener.OnMapChangeEventListener;
import com.peltero.wallet.home.presenter.MapPresenterImpl;
import com.peltero.wallet.home.weight.CategoryFilterPopuwindow;
import com.peltero.wallet.merchant.activity.MerchantDetailActivity;
import com.peltero.wallet.mvp.BaseMvpFragment;
import com.peltero.wallet.search.activity.SearchScanedShopActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Acts as the presenter's view, receiving shop lists, categories and geocode results, and as the
 * card adapter's click listener. The presenter holds the category list, the starting point and the
 * last requested map centre.
 */
public class MapFragment extends BaseMvpFragment<MapContract.MapView, MapPresenterImpl> implements MapContract.MapView, ShopCardAdapter.OnItemClickListener {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String CATEGORY_BANK_DATA = "category_bank_data";
    private static final String LATLNG_FROM_MAIN_PAGE = "latlng_from_main_page";

    /**
     * Used both to request permission when the map loads and to check for it before the locate
     * button fetches a fix.
     */
    private static final String[] PERMISSION_LOCATION = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Jumps to zoom 16 with no animation, moves the my-location dot there and requests shops with
     * isMapChange false, so the presenter's check is bypassed. It does nothing before initBaiduMap
     * has set mBaiduMap, and any exception is swallowed.
     */
    public void updateDataForChangeCity(LatLng latLng) {
        try {
            if (mBaiduMap != null && latLng != null) {
                moveToPosition(latLng, 16, false);
                setMapLocationInfo(latLng);
                requestShopListInfo(latLng, false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same as updateDataForChangeCity, except that isFromAppBacktoFront is true, so an empty
     * result clears the map without showing the no-shops toast.
     */
    public void updateDataForAppBacktoFront(LatLng latLng) {
        try {
            if (mBaiduMap != null && latLng != null) {
                moveToPosition(latLng, 16, false);
                setMapLocationInfo(latLng);
                requestShopListInfo(latLng, false, true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Bound by ButterKnife in onCreateView; unbinding in onDestroyView clears these fields.
     */
    @BindView(R.id.mapView)
    MapView mMapView;

    /**
     * Given a 500 ms bounce each time the map comes to rest, and the geocode waits for that
     * animation to end.
     */
    @BindView(R.id.image_center_map)
    ImageView mImageCenterMap;

    @BindView(R.id.image_current_location)
    ImageView mImageCurrentLocation;

    /**
     * Toggles coupon display on the cards; it is hidden when a result is empty and shown with a
     * repeating animation when cards load.
     */
    @BindView(R.id.image_check_coupon)
    ImageView mImageCheckCoupon;

    @BindView(R.id.recycler_card)
    RecyclerView mRecyclerCard;

    private Unbinder mUnbinder;

    /**
     * The adapter, layout manager and snap helper stay null until the first non-empty shop result;
     * the coupon toggle returns early while they are null.
     */
    private ShopCardAdapter mShopCardAdapter;

    private LinearLayoutManager mShopCardLayoutManager;

    /**
     * Created on the first category tap and reused afterwards. While it is null, shop requests and
     * detail extras carry no filter values.
     */
    private CategoryFilterPopuwindow mCategoryFilterPopup;

    private List<ShopInfo> shopInfoList;

    private PagerSnapHelper mPagerSnapHelper;

    /**
     * Set by the host through setOnMapChangeEventListener; every use checks it for null, so title
     * and geocode updates are dropped when it is absent.
     */
    private OnMapChangeEventListener onMapChangeEventListener;

    /**
     * Holds the markers of the current result. drawMarkerOnMap empties it, and drawMarker appends
     * to it as each icon finishes loading, so it may follow load order rather than list order.
     */
    private List<Marker> mMarkerList = new ArrayList<>();

    /**
     * The highlighted marker. It is reset to null on each redraw, so the next selection skips
     * restoring an old icon.
     */
    private Marker mLastChoosedMarker;

    /**
     * 百度地图
     */
    private BaiduMap mBaiduMap;


    /**
     * The LatLng goes in as a Parcelable and the category list as a Serializable; neither is read
     * until onCreate.
     */
    public static MapFragment newInstance(CategoryList categoryList, LatLng latLng) {
        Bundle args = new Bundle();
        args.putSerializable(CATEGORY_BANK_DATA, categoryList);
        args.putParcelable(LATLNG_FROM_MAIN_PAGE, latLng);
        MapFragment fragment = new MapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Each key is checked separately, so a fragment made without newInstance, or with only one
        // value, leaves the other presenter field unset.
        if (args != null) {
            if (args.containsKey(CATEGORY_BANK_DATA)) {
                CategoryList categoryList = (CategoryList) args.getSerializable(CATEGORY_BANK_DATA);
                getPresenter().setCategoryList(categoryList);
            }
            if (args.containsKey(LATLNG_FROM_MAIN_PAGE)) {
                LatLng latLng = args.getParcelable(LATLNG_FROM_MAIN_PAGE);
                getPresenter().setFirstLatlng(latLng);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        // initBaiduMap must come after binding because it reads mMapView.
        mUnbinder = ButterKnife.bind(this, view);

        initBaiduMap();

        return view;
    }

    private void initBaiduMap() {
        // Hides the zoom, scale and compass controls, turns off rotation gestures and enables the
        // my-location layer in NORMAL mode with no direction arrow and a custom icon.
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setCompassEnable(false);
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false, BitmapDescriptorFactory.fromResource(R.mipmap.ic_center_location));
        mBaiduMap.setMyLocationConfiguration(config);
        UiSettings mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setRotateGesturesEnabled(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here, after onCreateView, because they need mBaiduMap and
        // mRecyclerCard to exist.
        bindListener();
    }

    private void bindListener() {
        // With a starting point, the map jumps there and geocodes it directly, which leads on to
        // the first shop request. Without one, permission is requested, and passPermission takes
        // over when it is granted.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                LatLng firstLatlng = getPresenter().getFirstLatlng();
                if (firstLatlng != null) {
                    // 首页传过来的经纬度
                    moveToPosition(firstLatlng, 16, false);
                    getPresenter().reverseGetGeoCode(firstLatlng);
                } else {
                    // 请求定位权限
                    requestNeedPermissions(PERMISSION_LOCATION);
                }
            }

        });
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            // Every time the map settles, the centre image bounces for 500 ms, and only when the
            // animation ends is the new centre geocoded.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                AnimationUtils.startBounceAnim(mImageCenterMap, 500, new AnimationUtils.OnAniationEndListener() {
                    @Override
                    public void animtionEnd() {
                        onMapStatusChangeFinished();
                    }
                });
            }
        });
        // Returning true consumes the tap. resetLastMarkerStatus ignores a tap on the marker that
        // is already selected.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                resetLastMarkerStatus(marker);
                return true;
            }
        });

        // When a swipe settles, the snap helper leaves one card in view. Its shop is matched to a
        // marker by shop id and selected, so the map follows the cards. A shop whose marker has
        // not loaded yet gives null, and nothing changes.
        mRecyclerCard.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int visiblePosition = mShopCardLayoutManager.findFirstVisibleItemPosition();
                    ShopInfo shopInfo = mShopCardAdapter.getDataByPosition(visiblePosition);
                    if (shopInfo != null) {
                        Marker marker = getMarkerByShopinfo(shopInfo);
                        if (marker != null) {
                            resetLastMarkerStatus(marker);
                        }
                    }
                }
            }
        });
    }

    /**
     * Does a linear scan comparing shop ids against the ShopInfo that drawMarker stored under
     * "shopInfo". It returns null for an empty list or when there is no match. The argument's shop
     * id must be non-null because equals is called on it.
     */
    private Marker getMarkerByShopinfo(ShopInfo shopInfo) {
        if (!ListUtils.isEmpty(mMarkerList)) {
            for (Marker marker : mMarkerList) {
                Bundle bundle = marker.getExtraInfo();
                if (bundle != null && bundle.containsKey("shopInfo")) {
                    ShopInfo tempShopIfno = (ShopInfo) bundle.getSerializable("shopInfo");
                    if (tempShopIfno != null && shopInfo.getShopId().equals(tempShopIfno.getShopId())) {
                        return marker;
                    }
                }
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * Converts the screen point from DeviceUtils.getCenterPointWhitoutTopbar into map coordinates
     * and passes it to the presenter for reverse geocoding. Any exception skips geocoding for this
     * settle.
     */
    private void onMapStatusChangeFinished() {
        if (mBaiduMap != null) {
            try {
                LatLng latLng = mBaiduMap.getProjection().fromScreenLocation(DeviceUtils.getCenterPointWhitoutTopbar(getActivity()));
                if (latLng != null) {
                    getPresenter().reverseGetGeoCode(latLng);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The category button fetches categories first when the presenter has none; getCategoryResult
     * then opens the popup. The coupon button flips the adapter's state and sets the icon from the
     * new state: shown before means hidden now, so the icon becomes ic_coupon_up.
     */
    @OnClick({R.id.image_list, R.id.image_category, R.id.tv_payment, R.id.image_current_location, R.id.image_check_coupon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_list:
                if (onMapChangeEventListener != null) {
                    onMapChangeEventListener.jumpToCouponList();
                }
                break;
            case R.id.image_category:
                if (getPresenter().getCategoryList() == null) {
                    getPresenter().getCategory();
                } else {
                    showCategoryFilterPopup();
                }
                break;
            case R.id.tv_payment:
                SearchScanedShopActivity.startMe(getActivity());
                break;
            case R.id.image_current_location:
                getCurrentLocation();
                break;
            case R.id.image_check_coupon:
                if (mShopCardAdapter == null || mShopCardLayoutManager == null) {
                    return;
                }
                boolean isShowCoupon = mShopCardAdapter.isShowCoupon();
                mShopCardAdapter.toogleCoupon(!isShowCoupon);
                if (isShowCoupon) {
                    mImageCheckCoupon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_coupon_up));
                } else {
                    mImageCheckCoupon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_coupon_down));
                }
                break;
        }
    }

    /**
     * Runs when location permission is granted. It gets a single fix, since location stops on the
     * first result, stores it in AccountManager, jumps to zoom 16 with no animation, and sets the
     * dot and the address title. The fix is also passed to GrowingIOEventUtils. On failure only
     * the title changes.
     */
    @Override
    public void passPermission(String permission) {
        super.passPermission(permission);
        if (onMapChangeEventListener != null) {
            onMapChangeEventListener.mapChangeTitle(getResources().getString(R.string.location_requesting));
        }
        BaiduLocationUtils.getInstance().requestLocation(new LocationCallBack() {
            @Override
            public void locationResult(BDLocation location) {
                AccountManager.getInstance().setCurrentLocation(location);
                BaiduLocationUtils.getInstance().stopLocation();
                moveToPosition(new LatLng(location.getLatitude(), location.getLongitude()), 16, false);
                setMapLocationInfo(location);
                //增加growingIo定位
                GrowingIOEventUtils.setGeoLocation(location);
            }

            @Override
            public void locationError(String errorInfo) {
                if (onMapChangeEventListener != null) {
                    onMapChangeEventListener.mapChangeTitle(getResources().getString(R.string.location_fail));
                }
            }
        });
    }

    /**
     * A zoom of 0 keeps the current zoom level and only recentres; every caller here passes 16.
     * hasAnim chooses between an animated move and an instant one.
     */
    private void moveToPosition(LatLng latLng, float zoom, boolean hasAnim) {
        MapStatusUpdate mapStatusUpdate;
        if (zoom == 0) {
            mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
        } else {
            mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, zoom);
        }
        if (hasAnim) {
            mBaiduMap.animateMapStatus(mapStatusUpdate);
        } else {
            mBaiduMap.setMapStatus(mapStatusUpdate);
        }
    }

    /**
     * Moves only the my-location dot; unlike the BDLocation overload, it leaves the host title
     * unchanged.
     */
    private void setMapLocationInfo(LatLng latLng) {
        if (latLng != null) {
            MyLocationData.Builder builder = new MyLocationData.Builder().latitude(latLng.latitude).longitude(latLng.longitude);
            mBaiduMap.setMyLocationData(builder.build());
        }

    }

    /**
     * Also asks the host to show the address that StringUtils.buildAddress builds from the fix.
     */
    private void setMapLocationInfo(BDLocation location) {
        if (location != null) {
            MyLocationData.Builder builder = new MyLocationData.Builder().latitude(location.getLatitude()).longitude(location.getLongitude());
            mBaiduMap.setMyLocationData(builder.build());

            if (onMapChangeEventListener != null) {
                onMapChangeEventListener.mapChangeTitle(StringUtils.buildAddress(location));
            }
        }
    }

    @Override
    public void failPermission(String permission) {
        // Adds nothing to the base handling, so when permission is denied the map stays where it
        // is until the user pans.
        super.failPermission(permission);
    }

    @Override
    public void onResume() {
        // The MapView needs the fragment's lifecycle forwarded to it. This method, onPause and
        // onSaveInstanceState do that, and onDestroyView destroys it.
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    /**
     * The popup is built once with the presenter's category list, so selections persist between
     * openings. Choosing filters always re-requests shops at the current centre, because
     * isMapChange is false. It is only shown when the host is MainActivity, anchored to that
     * activity's top bar.
     */
    private void showCategoryFilterPopup() {
        if (mCategoryFilterPopup == null) {
            mCategoryFilterPopup = new CategoryFilterPopuwindow(getActivity(), getPresenter().getCategoryList());
            mCategoryFilterPopup.setOnCategorySelectListener(new CategoryFilterPopuwindow.OnCategorySelectListener() {
                @Override
                public void onSelectedCategory(List<CategaryInfo> tradeList, List<CategaryInfo> bankList, boolean isOnlyToday) {
                    LatLng latLng = mBaiduMap.getProjection().fromScreenLocation(DeviceUtils.getCenterPointWhitoutTopbar(getContext()));
                    if (latLng != null) {
                        requestShopListInfo(latLng, false);
                    }
                }
            });
        }
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            mCategoryFilterPopup.showPopWindow(((MainActivity) getActivity()).getLayoutTopbar());
        }
    }

    private void requestShopListInfo(LatLng latLng, boolean isMapChange) {
        // Defaults isFromAppBacktoFront to false, so an empty result shows the toast.
        requestShopListInfo(latLng, isMapChange, false);
    }

    /**
     * For a map move, the presenter decides from the new centre whether a request is needed; if
     * not, the loading dialog is hidden and nothing is sent. The centre is recorded before the
     * request because zoomMaptoSpan measures shop offsets from it. TreeMap keeps the keys sorted,
     * for example bankCode, businessSecondType, latitude, longitude, sortWay, todayRushBuy when
     * filters exist. Coordinates are sent as String.valueOf text, such as "121.5". The filter keys
     * are added only once the popup exists.
     */
    private void requestShopListInfo(LatLng latLng, boolean isMapChange, boolean isFromAppBacktoFront) {
        if (isMapChange && !getPresenter().isResuestData(latLng)) {
            hideLoadingDialog();
            return;
        }
        getPresenter().setMapCenterLoacation(latLng);

        TreeMap<String, String> params = new TreeMap<>();
        params.put("longitude", String.valueOf(latLng.longitude));
        params.put("latitude", String.valueOf(latLng.latitude));
        if (mCategoryFilterPopup != null) {
            params.put("businessSecondType", getPresenter().buildCategoryRequestParam(mCategoryFilterPopup.getTradeSelectedList()));
            params.put("bankCode", getPresenter().buildCategoryRequestParam(mCategoryFilterPopup.getBankSelectedList()));
            params.put("todayRushBuy", String.valueOf(mCategoryFilterPopup.isCheckedOnlyToday()));
        }
        params.put("sortWay", "DISCOUNT");
        getPresenter().getCouponList(params, isFromAppBacktoFront);
    }

    private void getCurrentLocation() {
        // Without permission this only shows a tip dialog and does not ask again. With permission
        // it works like passPermission, but it animates the move and does not report the fix to
        // GrowingIOEventUtils.
        if (PermissionManager.getInstance().lacksPermissions(PERMISSION_LOCATION)) {
            showTipDialog("请在设置中开启定位权限");
        } else {
            if (onMapChangeEventListener != null) {
                onMapChangeEventListener.mapChangeTitle(getResources().getString(R.string.location_requesting));
            }
            BaiduLocationUtils.getInstance().requestLocation(new LocationCallBack() {
                @Override
                public void locationResult(BDLocation location) {
                    AccountManager.getInstance().setCurrentLocation(location);
                    BaiduLocationUtils.getInstance().stopLocation();
                    moveToPosition(new LatLng(location.getLatitude(), location.getLongitude()), 16, true);
                    setMapLocationInfo(location);
                }

                @Override
                public void locationError(String errorInfo) {
                    if (onMapChangeEventListener != null) {
                        onMapChangeEventListener.mapChangeTitle(getResources().getString(R.string.location_fail));
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Stops any running location request, since its callbacks move the map. The MapView is
        // destroyed before unbinding because unbind clears mMapView.
        BaiduLocationUtils.getInstance().stopLocation();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected MapPresenterImpl createPresenter() {
        return new MapPresenterImpl();
    }

    @Override
    public void onFail(int requestId, String errorMsg) {

    }

    @Override
    public void getCouponListResult(ShopListInfo couponList, boolean isFromAppBacktoFront) {
        // A null result and an empty shop list are handled the same way. Cards are updated before
        // markers because selecting the first marker scrolls the cards by looking the shop up in
        // the adapter, which must already hold the new list.
        if (couponList == null || ListUtils.isEmpty(couponList.getShopInfoDTOList())) {
            tipNoShopData(isFromAppBacktoFront);
            return;
        }
        List<ShopInfo> dataList = couponList.getShopInfoDTOList();
        updateCardList(dataList);
        drawMarkerOnMap(dataList);
    }

    @Override
    public void reverseGetGeoCodeFailed() {
        if (onMapChangeEventListener != null) {
            onMapChangeEventListener.reverseGetGeoCodeFailed();
        }
    }

    @Override
    public void reverseGetGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult, LatLng latLng) {
        if (onMapChangeEventListener != null) {
            onMapChangeEventListener.reverseGetGeoCodeResult(reverseGeoCodeResult, latLng);
        }
        requestShopListInfo(latLng, true);
    }

    @Override
    public void getCategoryResult(CategoryList categoryList) {
        if (categoryList != null) {
            showCategoryFilterPopup();
        }
    }

    /**
     * Clears every map overlay and the card data, then hides the coupon toggle and stops its
     * animation. The toast is skipped for the refresh done when the app returns to the foreground.
     */
    private void tipNoShopData(boolean isFromAppBacktoFront) {
        if (mBaiduMap != null) {
            mBaiduMap.clear();
        }
        if (mShopCardAdapter != null) {
            mShopCardAdapter.clearData();
        }
        mImageCheckCoupon.setVisibility(View.GONE);
        AnimationUtils.stopYRepeat(mImageCheckCoupon);
        if (!isFromAppBacktoFront) {
            ToastUtils.show(getActivity(), "该范围内无优惠门店");
        }
    }


    /**
     * One MarkerHolder view is reused for every shop; each load fills it, and the callback
     * snapshots it at once with fromView. Only entries 0 to 4 may show a discount label: with 8
     * shops, indices 5 to 7 get false, and null entries still use up an index. The flag is stored
     * on the ShopInfo so later re-renders keep it. The index-0 marker is selected once its icon is
     * drawn. zoomMaptoSpan runs straight away, without waiting for the icons.
     */
    private void drawMarkerOnMap(List<ShopInfo> list) {
        mBaiduMap.clear();
        mMarkerList.clear();
        mLastChoosedMarker = null;
        MarkerHolder markerHolder = new MarkerHolder(getActivity());
        MarkerHolder holder = (MarkerHolder) markerHolder.getMarkView().getTag();

        for (int i = 0; i < list.size(); i++) {
            ShopInfo shopInfo = list.get(i);
            if (shopInfo == null) {
                continue;
            }
            shopInfo.setCanShowDiscount(i < 5);

            boolean isFirstPosition = (i == 0);
            String shopLog = shopInfo.getMapLogo();
            if (TextUtils.isEmpty(shopLog)) {
                getGlideView(R.mipmap.ic_shop_default, getDiscountNum(shopInfo), shopInfo.isCanShowDiscount(), holder, new OnBitmapReadyListener() {
                    @Override
                    public void onReturnResult(View view) {
                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
                        drawMarker(bitmapDescriptor, shopInfo, isFirstPosition);
                    }
                });
            } else {
                getGlideView(shopLog, getDiscountNum(shopInfo), shopInfo.isCanShowDiscount(), holder, new OnBitmapReadyListener() {
                    @Override
                    public void onReturnResult(View view) {
                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
                        drawMarker(bitmapDescriptor, shopInfo, isFirstPosition);
                    }
                });
            }

        }
        zoomMaptoSpan(list);
    }

    /**
     * Takes the largest absolute latitude and longitude offset of any shop from the recorded
     * centre and builds a box symmetric around that centre. Example: centre (31.20, 121.50) with
     * shops at (31.23, 121.48) and (31.18, 121.55) gives offsets 0.03 and 0.05, so NE (31.23,
     * 121.55) and SW (31.17, 121.45). Shops with empty coordinates are skipped; if all are
     * skipped, the box collapses to the centre. A non-numeric coordinate makes Double.valueOf
     * throw here.
     */
    private void zoomMaptoSpan(List<ShopInfo> list) {
        if (ListUtils.isEmpty(list) || mBaiduMap == null) {
            return;
        }
        double diffLatitude = 0L;
        double diffLongitude = 0L;
        LatLng centerLatlng = getPresenter().getMapCenterLoacation();
        if (centerLatlng != null) {
            for (ShopInfo shopInfo : list) {
                if (shopInfo != null && !TextUtils.isEmpty(shopInfo.getLatitude()) && !TextUtils.isEmpty(shopInfo.getLongitude())) {
                    if (diffLatitude < Math.abs(centerLatlng.latitude - Double.valueOf(shopInfo.getLatitude()))) {
                        diffLatitude = Math.abs(centerLatlng.latitude - Double.valueOf(shopInfo.getLatitude()));
                    }
                    if (diffLongitude < Math.abs(centerLatlng.longitude - Double.valueOf(shopInfo.getLongitude()))) {
                        diffLongitude = Math.abs(centerLatlng.longitude - Double.valueOf(shopInfo.getLongitude()));
                    }
                }
            }
            LatLng neLatlng = new LatLng(centerLatlng.latitude + diffLatitude, centerLatlng.longitude + diffLongitude);
            LatLng swLatlng = new LatLng(centerLatlng.latitude - diffLatitude, centerLatlng.longitude - diffLongitude);
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(neLatlng);
            builder.include(centerLatlng);
            builder.include(swLatlng);
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }

    /**
     * The adapter, the horizontal layout manager and the snap helper are created on the first
     * non-empty result, and again when the view has been recreated. Later results replace the
     * data and jump back to the first card.
     * shopInfoList is kept for gotoDetail, whose positions index this same list.
     */
    private void updateCardList(List<ShopInfo> list) {
        shopInfoList = list;
        if (mShopCardAdapter == null || mRecyclerCard.getAdapter() != mShopCardAdapter) {
            mShopCardAdapter = new ShopCardAdapter(getActivity(), list);
            mShopCardLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            mRecyclerCard.setLayoutManager(mShopCardLayoutManager);
            mRecyclerCard.setAdapter(mShopCardAdapter);
            mPagerSnapHelper = new PagerSnapHelper();
            mPagerSnapHelper.attachToRecyclerView(mRecyclerCard);
            // Card taps come back through gotoDetail with the adapter position.
            mShopCardAdapter.setOnItemClickListener(this);
        } else {
            mShopCardAdapter.updateData(list);
            mRecyclerCard.scrollToPosition(0);
        }
        if (mImageCheckCoupon.getVisibility() != View.VISIBLE) {
            mImageCheckCoupon.setVisibility(View.VISIBLE);
        }
        // Restarted on every non-empty result; tipNoShopData is where it stops.
        AnimationUtils.startYRepeat(mImageCheckCoupon, 0);
    }

    /**
     * Four overloads cover the image source (resource id or URL) crossed with the holder type. A
     * failed load falls back to ic_shop_default. The listener is invoked from onResourceReady,
     * which the two URL overloads also call with that image from onLoadFailed. The label is shown
     * only when discount is below 10 and canShowDiscount is set.
     */
    private void getGlideView(int renId, int discount, boolean canShowDiscount, MarkerHolder holder, final OnBitmapReadyListener listener) {
        Glide.with(this).load(renId).asBitmap().error(R.mipmap.ic_shop_default).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // The holder is filled before the listener runs, so the view passed on already
                // shows this shop's image and label. For example, discount 8 with the flag set
                // shows "8" plus a suffix; the value 10 hides the label.
                holder.getImageView().setImageBitmap(resource);
                if (discount < 10 && canShowDiscount) {
                    holder.getTvCoupon().setVisibility(View.VISIBLE);
                    holder.getTvCoupon().setText(discount + "折");
                } else {
                    holder.getTvCoupon().setVisibility(View.GONE);
                }
                listener.onReturnResult(holder.getMarkView());
            }
        });
    }


    private void getGlideView(String imagUrl, int discount, boolean canShowDiscount, MarkerHolder holder, final OnBitmapReadyListener listener) {
        Glide.with(this).load(imagUrl).asBitmap().error(R.mipmap.ic_shop_default).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                holder.getImageView().setImageBitmap(resource);
                if (discount < 10 && canShowDiscount) {
                    holder.getTvCoupon().setVisibility(View.VISIBLE);
                    holder.getTvCoupon().setText(discount + "折");
                } else {
                    holder.getTvCoupon().setVisibility(View.GONE);
                }
                listener.onReturnResult(holder.getMarkView());
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                onResourceReady(((BitmapDrawable) errorDrawable).getBitmap(), null);
            }
        });
    }

    /**
     * The chosen-marker overloads fill getTvCouponNum and hand back getMarkerView, where the plain
     * ones use getTvCoupon and getMarkView.
     */
    private void getGlideView(String imagUrl, int discount, boolean canShowDiscount, MarkerChoosedHolder holder, final OnBitmapReadyListener listener) {
        Glide.with(this).load(imagUrl).asBitmap().error(R.mipmap.ic_shop_default).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                holder.getImageView().setImageBitmap(resource);
                if (discount < 10 && canShowDiscount) {
                    holder.getTvCouponNum().setVisibility(View.VISIBLE);
                    holder.getTvCouponNum().setText(discount + "折");
                } else {
                    holder.getTvCouponNum().setVisibility(View.GONE);
                }
                listener.onReturnResult(holder.getMarkerView());
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                onResourceReady(((BitmapDrawable) errorDrawable).getBitmap(), null);
            }
        });
    }

    private void getGlideView(int iconId, int discount, boolean canShowDiscount, MarkerChoosedHolder holder, final OnBitmapReadyListener listener) {
        Glide.with(this).load(iconId).asBitmap().error(R.mipmap.ic_shop_default).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                holder.getImageView().setImageBitmap(resource);
                if (discount < 10 && canShowDiscount) {
                    holder.getTvCouponNum().setVisibility(View.VISIBLE);
                    holder.getTvCouponNum().setText(discount + "折");
                } else {
                    holder.getTvCouponNum().setVisibility(View.GONE);
                }
                listener.onReturnResult(holder.getMarkerView());
            }
        });
    }

    /**
     * Coordinates are parsed from the shop's strings. The shop is stored in extraInfo under
     * "shopInfo" so that marker lookups, restores and selections can recover it. Any exception,
     * such as an unparsable coordinate, drops just this marker.
     */
    private void drawMarker(BitmapDescriptor descriptor, ShopInfo shopInfo, boolean isFirstPosition) {
        if (descriptor != null) {

            try {
                MarkerOptions markerOptions = new MarkerOptions()
                        .icon(descriptor)
                        .animateType(MarkerOptions.MarkerAnimateType.grow)
                        .position(new LatLng(Double.valueOf(shopInfo.getLatitude()), Double.valueOf(shopInfo.getLongitude())))
                        .title(shopInfo.getShopName());
                Bundle bundle = new Bundle();
                bundle.putSerializable("shopInfo", shopInfo);
                markerOptions.extraInfo(bundle);

                Marker marker = (Marker) mBaiduMap.addOverlay(markerOptions);
                mMarkerList.add(marker);
                if (isFirstPosition) {
                    resetLastMarkerStatus(marker);
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Only the first discount entry counts, converted by NumberUtils.getIntegerDiscount. 10 is
     * returned for a null shop or an empty list, and getGlideView hides the label for it because
     * the label needs a value below 10.
     */
    private int getDiscountNum(ShopInfo shopInfo) {
        if (shopInfo == null) {
            return 10;
        }
        List<ShopInfo.DiscountInfo> list = shopInfo.getDiscountInfoDTOList();
        if (!ListUtils.isEmpty(list)) {
            ShopInfo.DiscountInfo discountInfo = list.get(0);
            return NumberUtils.getIntegerDiscount(discountInfo.getDiscountNum());
        } else {
            return 10;
        }
    }

    /**
     * There are three cases. With nothing selected, the new marker is selected at once. For the
     * same marker, nothing happens. For a different marker, the old one is re-rendered in the
     * plain style first, and the new one is selected only inside that load callback. setIcon runs
     * before setMarkerSelected reassigns mLastChoosedMarker, so it still targets the old marker.
     * If the old marker has no stored shop, the new one is not selected.
     */
    private void resetLastMarkerStatus(final Marker currentMarker) {
        if (mLastChoosedMarker == null) {
            setMarkerSelected(currentMarker);
        } else if (mLastChoosedMarker != currentMarker) {
            Bundle bundle = mLastChoosedMarker.getExtraInfo();
            if (bundle != null && bundle.containsKey("shopInfo")) {
                ShopInfo shopInfo = (ShopInfo) bundle.getSerializable("shopInfo");
                if (shopInfo != null) {
                    MarkerHolder markerHolder = new MarkerHolder(getActivity());
                    MarkerHolder holder = (MarkerHolder) markerHolder.getMarkView().getTag();
                    String shopLog = shopInfo.getMapLogo();
                    if (TextUtils.isEmpty(shopLog)) {
                        getGlideView(R.mipmap.ic_shop_default, getDiscountNum(shopInfo), shopInfo.isCanShowDiscount(), holder, new OnBitmapReadyListener() {
                            @Override
                            public void onReturnResult(View view) {
                                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
                                mLastChoosedMarker.setIcon(bitmapDescriptor);
                                setMarkerSelected(currentMarker);
                            }
                        });
                    } else {
                        getGlideView(shopLog, getDiscountNum(shopInfo), shopInfo.isCanShowDiscount(), holder, new OnBitmapReadyListener() {
                            @Override
                            public void onReturnResult(View view) {
                                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
                                mLastChoosedMarker.setIcon(bitmapDescriptor);
                                setMarkerSelected(currentMarker);
                            }
                        });
                    }

                }

            }
        }
    }

    /**
     * The icon swap and info window wait for the image load, but mLastChoosedMarker and the card
     * scroll update immediately. A marker without a stored shop is left unchanged.
     */
    private void setMarkerSelected(final Marker marker) {
        Bundle bundle = marker.getExtraInfo();
        if (bundle != null && bundle.containsKey("shopInfo")) {
            ShopInfo shopInfo = (ShopInfo) bundle.getSerializable("shopInfo");
            if (shopInfo != null) {
                MarkerChoosedHolder markerChoosedHolder = new MarkerChoosedHolder(getActivity());
                final MarkerChoosedHolder holder = (MarkerChoosedHolder) markerChoosedHolder.getMarkerView().getTag();
                if (!TextUtils.isEmpty(shopInfo.getMapLogo())) {
                    getGlideView(shopInfo.getMapLogo(), getDiscountNum(shopInfo), shopInfo.isCanShowDiscount(), holder, new OnBitmapReadyListener() {
                        @Override
                        public void onReturnResult(View view) {
                            marker.setIcon(BitmapDescriptorFactory.fromView(holder.getMarkerView()));
                            drawWindowInfo(marker.getPosition(), shopInfo.getShopName());
                        }
                    });
                } else {
                    getGlideView(R.mipmap.ic_shop_default, getDiscountNum(shopInfo), shopInfo.isCanShowDiscount(), holder, new OnBitmapReadyListener() {
                        @Override
                        public void onReturnResult(View view) {
                            marker.setIcon(BitmapDescriptorFactory.fromView(holder.getMarkerView()));
                            drawWindowInfo(marker.getPosition(), shopInfo.getShopName());
                        }
                    });
                }
                mLastChoosedMarker = marker;
                moveToSelectedShop(shopInfo);
            }

        }
    }

    private void moveToSelectedShop(ShopInfo shopInfo) {
        // Scrolls the cards to this shop's position in the adapter, keeping the cards in step with
        // a marker tap.
        if (mShopCardAdapter != null && mRecyclerCard != null) {
            mRecyclerCard.scrollToPosition(mShopCardAdapter.getPositionByData(shopInfo));
        }
    }

    private void drawWindowInfo(LatLng ll, String shopName) {
        View windowView = View.inflate(getContext(), R.layout.layout_marker_window, null);
        TextView tvShopName = (TextView) windowView.findViewById(R.id.tv_shop_name);
        tvShopName.setText(shopName);
        // The window shows the shop name at the marker position, with a y offset of minus 49 dp
        // converted to pixels by DeviceUtils.dipToPx.
        InfoWindow mInfoWindow = new InfoWindow(windowView, ll, -DeviceUtils.dipToPx(getContext(), 49));
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    @Override
    public void gotoDetail(int position) {
        Bundle bundle = new Bundle();
        if (mCategoryFilterPopup != null) {
            bundle.putString("bank_code", getPresenter().buildCategoryRequestParam(mCategoryFilterPopup.getBankSelectedList()));
            bundle.putString("todayRushBuy", String.valueOf(mCategoryFilterPopup.isCheckedOnlyToday()));
            bundle.putString("businessSecondType", getPresenter().buildCategoryRequestParam(mCategoryFilterPopup.getTradeSelectedList()));
        }
        bundle.putString("shop_id", shopInfoList.get(position).getShopId());
        bundle.putBoolean("fivediscount", false);
        bundle.putString("discountId", shopInfoList.get(position).getDiscountInfoDTOList().get(0).getDiscountId());
        MerchantDetailActivity.startMerchantDetail(getActivity(), bundle);
    }

    /**
     * The host should set this before the map loads, because the title updates and geocode results
     * from the first location reach the host only through it.
     */
    public void setOnMapChangeEventListener(OnMapChangeEventListener onMapChangeEventListener) {
        this.onMapChangeEventListener = onMapChangeEventListener;
    }
}

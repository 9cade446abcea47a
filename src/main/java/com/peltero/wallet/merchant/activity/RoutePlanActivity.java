/*
 * Shows a map route from the user's current location to a shop whose coordinates, name and address
 * arrive in a bundle nested by startMe. getIntentData reads those values and shows a tip whose
 * button finishes the activity when no end point is given. initView prepares the map, and bindData
 * picks walking or not by straight-line distance before asking the RoutePlanSearchUtils singleton
 * for a route, which MyCustomRouteOverlay draws. Marker taps open either a shop or a user info
 * window, and both share one inflated view. The shop window's button offers installed map apps for
 * navigation. The activity forwards its lifecycle to the MapView, and onCreate initializes the
 * search singleton that onDestroy releases.
 */
package com.peltero.wallet.merchant.activity;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.utils.DistanceUtil;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.base.activity.BaseActivity;
import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.StringUtils;
import com.peltero.libbaidu.RoutePlanCallBack;
import com.peltero.libbaidu.RoutePlanSearchUtils;
import com.peltero.libbaidu.utils.CustomRouteOverlay;
import com.peltero.libbaidu.utils.OverlayManager;
import com.peltero.libwidget.dialog.TipDialog;
import com.peltero.utils.DeviceUtils;
import com.peltero.utils.NavigationUtils;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.merchant.weight.RouteChooseDialog;

public class RoutePlanActivity extends BaseActivity {
    /**
     * Keys read from the inner bundle: the end point as a Parcelable LatLng, and the name and
     * address as Strings.
     */
    public static final String END_ADDRESS_LATLNG = "end_address_lat_lng";
    public static final String SHOP_NAME = "shop_name";
    public static final String SHOP_ADDRESS = "shop_address";
    /**
     * Extra key under which startMe nests the caller's whole bundle.
     */
    private static final String BUNDLE = "bundle";
    @BindView(R.id.mapView)
    MapView mMapView;
    /**
     * 商户名称
     */
    private TextView tvShopName;
    /**
     * 店铺地址
     */
    private TextView tvShopAddress;
    /**
     * 导航
     */
    private TextView tvNavigation;
    private View windowView;
    private BaiduMap mBaiduMap;
    private RouteLine route;

    private String mShopName, mShopAddress;
    // 路线覆盖物
    OverlayManager routeOverlay = null;
    private LatLng mEndAddressLatlng;
    /**
     * True when the straight-line distance to the shop is at most 3000. It is set in bindData and
     * reused to choose the navigation mode for two of the three map helpers.
     */
    private boolean isWalkingRoute;
    /**
     * Built on the first successful navigation tap and then reused, so app availability is checked
     * only until a dialog exists.
     */
    private RouteChooseDialog mRouteChooseDialog;

    /**
     * 启动活动
     */
    public static void startMe(Context context, Bundle bundle) {
        // The bundle is wrapped as one extra rather than merged, which is why getIntentData looks
        // for the BUNDLE key before reading the inner keys.
        Intent intent = new Intent(context, RoutePlanActivity.class);
        intent.putExtra(RoutePlanActivity.BUNDLE, bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prepares the shared search singleton that bindData uses; onDestroy releases it.
        RoutePlanSearchUtils.getInstance().init();
        setContentView(R.layout.activity_route_plan);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        if (intent != null) {
            if (intent.hasExtra(RoutePlanActivity.BUNDLE)) {
                Bundle bundle = intent.getBundleExtra(RoutePlanActivity.BUNDLE);
                // A present but null bundle returns here, before the end-point check, so no tip
                // dialog appears in that case.
                if (bundle == null) return;
                this.mEndAddressLatlng = bundle.getParcelable(RoutePlanActivity.END_ADDRESS_LATLNG);
                this.mShopName = bundle.getString(RoutePlanActivity.SHOP_NAME);
                this.mShopAddress = bundle.getString(RoutePlanActivity.SHOP_ADDRESS);
            }
            // Reached when there is no BUNDLE extra or when the bundle lacks the LatLng.
            if (this.mEndAddressLatlng == null) {
                this.showTipDialog();
            }
        }
    }

    private void showTipDialog() {
        TipDialog dialog = new TipDialog(this);
        dialog.hideTitleText();
        dialog.setMessage("使用规划路线终点异常");
        dialog.setSingleBtnText("我知道了");
        dialog.setOnSingleBtnListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                RoutePlanActivity.this.finish();
            }
        });
        dialog.show();
        // GrowingIO dialog tracking
        boolean tracked = false;
        if (VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V",
                "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) dialog);
        }
    }

    @Override
    public void initView() {
        // Hides the built-in zoom, scale and compass controls.
        this.mMapView.showZoomControls(false);
        this.mMapView.showScaleControl(false);
        this.mBaiduMap = this.mMapView.getMap();
        this.mBaiduMap.setCompassEnable(false);
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void bindData() {
        this.getTopbar().setTitle("查看路线");
        // Without a known current location no search starts and no loading dialog is shown.
        BDLocation location = AccountManager.getInstance().getCurrentLocation();
        if (location != null) {
            this.showLoadingDialog();
            LatLng startLatlng = new LatLng(location.getLatitude(), location.getLongitude());
            // DistanceUtil returns meters. For example, 2500 m or exactly 3000 m selects a walking
            // route, while 3200 m does not.
            this.isWalkingRoute = DistanceUtil.getDistance(startLatlng, this.mEndAddressLatlng) <= 3000;
            RoutePlanSearchUtils.getInstance().requestService(startLatlng, this.mEndAddressLatlng, this.isWalkingRoute, new RoutePlanCallBack() {
                @Override
                public void routeLine(RouteLine routeLine) {
                    RoutePlanActivity.this.hideLoadingDialog();
                    RoutePlanActivity.this.route = routeLine;
                    // The overlay also receives marker clicks, which call back into
                    // showInfoWindow. Data is set, then added to the map, then the view is zoomed
                    // to span the route.
                    CustomRouteOverlay overlay = new MyCustomRouteOverlay(RoutePlanActivity.this.mBaiduMap, RoutePlanActivity.this);
                    RoutePlanActivity.this.mBaiduMap.setOnMarkerClickListener(overlay);
                    RoutePlanActivity.this.routeOverlay = overlay;
                    overlay.setData(routeLine);
                    overlay.addToMap();
                    overlay.zoomToSpan();
                }

                @Override
                public void routePlanFailed() {
                    // The loading dialog is hidden on failure as well as on success.
                    RoutePlanActivity.this.hideLoadingDialog();
                    ToastUtils.show(RoutePlanActivity.this, "获取路径规划数据失败");
                }
            });
        }
    }

    /**
     * 绘制商户信息
     */
    private void drawShopInfoWindow() {
        // windowView is shared with drawUserWindow, and whichever method runs first inflates it.
        // Only this path attaches the navigation click listener.
        if (this.windowView == null) {
            this.windowView = View.inflate(this, R.layout.layout_route_plan, null);
            this.tvShopName = (TextView) this.windowView.findViewById(R.id.tv_name);
            this.tvShopAddress = (TextView) this.windowView.findViewById(R.id.tv_address);
            this.tvNavigation = (TextView) this.windowView.findViewById(R.id.tv_navigation);
            this.tvNavigation.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    RoutePlanActivity.this.showMapChooseDialog();
                }
            });
        }
        // Visibility is reset on each call because drawUserWindow sets the navigation button to
        // GONE in the same shared view.
        this.tvNavigation.setVisibility(View.VISIBLE);
        this.tvShopName.setText(TextUtils.isEmpty(this.mShopName) ? "" : this.mShopName);
        this.tvShopAddress.setText(TextUtils.isEmpty(this.mShopAddress) ? "" : this.mShopAddress);
        // Anchored at the shop coordinates with a y offset of -40 dp converted to pixels.
        InfoWindow mInfoWindow = new InfoWindow(this.windowView, this.mEndAddressLatlng, -DeviceUtils.dipToPx(this, 40));
        this.mBaiduMap.showInfoWindow(mInfoWindow);
    }

    /**
     * 绘制用户位置
     */
    private void drawUserWindow() {
        BDLocation location = AccountManager.getInstance().getCurrentLocation();
        if (location != null) {
            if (this.windowView == null) {
                this.windowView = View.inflate(this, R.layout.layout_route_plan, null);
                this.tvShopName = (TextView) this.windowView.findViewById(R.id.tv_name);
                this.tvShopAddress = (TextView) this.windowView.findViewById(R.id.tv_address);
                this.tvNavigation = (TextView) this.windowView.findViewById(R.id.tv_navigation);
            }
            this.tvNavigation.setVisibility(View.GONE);
            // The name slot shows the text that StringUtils.buildAddress builds from the location,
            // and the address slot shows the raw address string or empty text.
            this.tvShopName.setText(StringUtils.buildAddress(location));
            this.tvShopAddress.setText(TextUtils.isEmpty(location.getAddrStr()) ? "" : location.getAddrStr());
            InfoWindow mInfoWindow = new InfoWindow(this.windowView, new LatLng(location.getLatitude(), location.getLongitude()), -DeviceUtils.dipToPx(this, 40));
            this.mBaiduMap.showInfoWindow(mInfoWindow);
        }
    }

    /**
     * 展示地图导航选择框
     */
    private void showMapChooseDialog() {
        // When no listed map app is installed, nothing is cached, so each tap repeats the three
        // package checks and shows the tip again.
        if (this.mRouteChooseDialog == null) {
            boolean baiduCanUse = DeviceUtils.isAvilible(this, "com.baidu.BaiduMap");
            boolean gaodeCanUse = DeviceUtils.isAvilible(this, "com.autonavi.minimap");
            boolean googleCanUse = DeviceUtils.isAvilible(this, "com.google.android.apps.maps");
            if (!baiduCanUse && !gaodeCanUse && !googleCanUse) {
                this.showRouteTipDialog();
                return;
            }
            this.mRouteChooseDialog = new RouteChooseDialog(this, baiduCanUse, gaodeCanUse, googleCanUse);
            this.mRouteChooseDialog.setOnThirdMapChooseListener(new RouteChooseDialog.OnThirdMapChooseListener() {
                @Override
                public void chooseRoute(int thirdId) {
                    // Ids 0, 1 and 2 map to the three helpers, and any other id does nothing. The
                    // third helper takes no walking flag.
                    switch (thirdId) {
                        case 0:
                            NavigationUtils.gotoBaidu(RoutePlanActivity.this, RoutePlanActivity.this.mEndAddressLatlng.latitude,
                                    RoutePlanActivity.this.mEndAddressLatlng.longitude, RoutePlanActivity.this.mShopAddress,
                                    RoutePlanActivity.this.isWalkingRoute);
                            break;
                        case 1:
                            NavigationUtils.gotoGaode(RoutePlanActivity.this, RoutePlanActivity.this.mEndAddressLatlng.latitude,
                                    RoutePlanActivity.this.mEndAddressLatlng.longitude, RoutePlanActivity.this.mShopAddress,
                                    RoutePlanActivity.this.isWalkingRoute);
                            break;
                        case 2:
                            NavigationUtils.gotoGoogle(RoutePlanActivity.this, RoutePlanActivity.this.mEndAddressLatlng.latitude,
                                    RoutePlanActivity.this.mEndAddressLatlng.longitude, RoutePlanActivity.this.mShopAddress);
                            break;
                    }
                }
            });
        }
        this.mRouteChooseDialog.show();
        // Reports the shown dialog to the analytics agent directly, without the class checks the
        // tip dialogs use.
        VdsAgent.showDialog((Dialog) this.mRouteChooseDialog);
    }

    /**
     * 没有地图应用提示框
     */
    private void showRouteTipDialog() {
        TipDialog dialog = new TipDialog(this);
        dialog.hideTitleText();
        dialog.setMessage("您暂未安装百度、高德、谷歌任何一款地图应用");
        dialog.setSingleBtnText("我知道了");
        dialog.setOnSingleBtnListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Only closes the tip and leaves the route screen open, unlike the end-point tip,
                // which finishes the activity.
                dialog.dismiss();
            }
        });
        dialog.show();
        // GrowingIO dialog tracking
        boolean tracked = false;
        if (VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V",
                "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) dialog);
        }
    }

    @Override
    protected void onResume() {
        // Forwards each lifecycle step to the MapView so the map resumes, pauses and is destroyed
        // along with the activity.
        this.mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        this.mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        this.mMapView.onDestroy();
        // Releases the search singleton that onCreate initialized.
        RoutePlanSearchUtils.getInstance().destroy();
        super.onDestroy();
    }

    /**
     * Supplies the marker icons, the user position and marker-tap handling to the route overlay.
     */
    private class MyCustomRouteOverlay extends CustomRouteOverlay {
        public MyCustomRouteOverlay(BaiduMap baiduMap, Context context) {
            super(baiduMap, context);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
        }

        @Override
        public LatLng getUserLocation() {
            BDLocation location = AccountManager.getInstance().getCurrentLocation();
            // Returns null when no current location is known.
            if (location == null) return null;
            return new LatLng(location.getLatitude(), location.getLongitude());
        }

        @Override
        public void showInfoWindow(String markerTag) {
            if (!TextUtils.isEmpty(markerTag)) {
                // The end-point text is tested first, so a tag containing both words opens the
                // shop window. Empty or null tags, and tags with neither word, are ignored.
                if (markerTag.contains("终点")) {
                    RoutePlanActivity.this.drawShopInfoWindow();
                } else if (markerTag.contains("起点")) {
                    RoutePlanActivity.this.drawUserWindow();
                }
            }
        }
    }
}

/*
 * Lets the user choose an address in one of three ways and returns it to the caller: tapping a
 * search-history entry (reverse-geocoded through the presenter), tapping a keyword suggestion, or
 * using the device's current location. Each of these posts the chosen position through
 * postPosition, puts a CityBean under CHOOSE_ADDRESS with RESULT_OK, and finishes. Picking a city
 * in CitySelectActivity instead forwards that city under "select_city". bindData starts the flow
 * by asking for the phone-state permission, and history loads whether it is granted or denied. The
 * presenter answers through the view callbacks further down, and the history and suggestion lists
 * share one RecyclerView.
 */
package com.peltero.wallet.search.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.StringUtils;
import com.peltero.libbaidu.BaiduLocationUtils;
import com.peltero.libbaidu.LocationCallBack;
import com.peltero.libmodel.city.CityBean;
import com.peltero.libmodel.search.SearchHistoryListBean;
import com.peltero.libwidget.view.ClearEditText;
import com.peltero.utils.ListUtils;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.city.activity.CitySelectActivity;
import com.peltero.wallet.mvp.BaseMvpActivity;
import com.peltero.wallet.search.adapter.AddressHistoryAdapter;
import com.peltero.wallet.search.adapter.AddressPoiAdapter;
import com.peltero.wallet.search.contract.SearchAddressContract;
import com.peltero.wallet.search.presenter.SearchAddressPresenterImpl;

import java.util.List;
import java.util.TreeMap;

public class SearchAddressActivity extends BaseMvpActivity<SearchAddressContract.SearchAddressView, SearchAddressPresenterImpl> implements SearchAddressContract.SearchAddressView {

    /**
     * Extra key for the CityBean returned by the history, suggestion and current-location paths;
     * the city-selection path uses "select_city" instead.
     */
    public static final String CHOOSE_ADDRESS = "choose_address";
    /**
     * Requested together when the current-location row is tapped; passPermission treats any
     * permission other than phone state as the location one.
     */
    private final static String[] PERMISSION_LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_city)
    TextView mTvCity;
    @BindView(R.id.et_search)
    ClearEditText mEtSearch;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_current_address)
    TextView mTvCurrentAddress;
    /**
     * Seeded from the AccountManager cache in initView and replaced only by non-null fixes, so
     * excuteLocation can fall back to the cached value.
     */
    private BDLocation mCurrentLocation;
    /**
     * The only request code onActivityResult handles.
     */
    private static final int CODE_REQUEST_CITY = 1;
    private AddressHistoryAdapter mHistoryAdapter;
    private AddressPoiAdapter mPoiAdapter;
    /**
     * Shared by the history and suggestion adapters and set again on each adapter swap.
     */
    private LinearLayoutManager mLinearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_address);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-runs initCity only while the presenter's city still equals the fixed placeholder
        // string; the null check skips this while no presenter is attached.
        if (getPresenter() != null && "未知".equals(getPresenter().getCity())) {
            getPresenter().initCity();
            mTvCity.setText(getPresenter().getCity());
        }
    }

    @Override
    public void initView() {
        mEtSearch.setHint(getResources().getString(R.string.search_address_hint));
        mCurrentLocation = AccountManager.getInstance().getCurrentLocation();
        // With no cached location the label keeps its layout text.
        if (mCurrentLocation != null)
            mTvCurrentAddress.setText(StringUtils.buildAddress(mCurrentLocation));
        mLinearLayoutManager = new LinearLayoutManager(this);
    }

    @Override
    public void bindListener() {
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other actions return false so the editor
                // handles them itself. Empty text still returns true, so the key is swallowed
                // without a query.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(mEtSearch.getText().toString())) {
                        return true;
                    }
                    hideSoftKey();
                    getPresenter().poiNearByKey(mEtSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void bindData() {
        mTvCity.setText(getPresenter().getCity());
        // The outcome of this request decides nothing about history, because passPermission and
        // failPermission both call getSearchHistory for phone state.
        requestNeedPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Override
    public void passPermission(String permission) {
        super.passPermission(permission);
        if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            getPresenter().getSearchHistory();
        } else {
            // Any other granted permission here comes from PERMISSION_LOCATION.
            requestLocation();
        }
    }

    @Override
    public void failPermission(String permission) {
        super.failPermission(permission);
        if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            getPresenter().getSearchHistory();
        } else {
            // A denied location permission leaves the screen open with no result set.
            ToastUtils.show(this, "您未开启定位权限,无法再次发起定位");
        }
    }

    private void requestLocation() {
        // Both callbacks below hide this dialog, so it closes on success and on error.
        showLoadingDialog();
        BaiduLocationUtils.getInstance().requestLocation(new LocationCallBack() {
            @Override
            public void locationResult(BDLocation bdLocation) {
                hideLoadingDialog();
                // A null fix keeps the earlier mCurrentLocation, so excuteLocation may still
                // return the cached location.
                if (bdLocation != null) {
                    AccountManager.getInstance().setCurrentLocation(bdLocation);
                    mCurrentLocation = bdLocation;
                }
                // Stopping after the first callback means each tap asks for a single fix.
                BaiduLocationUtils.getInstance().stopLocation();
                excuteLocation();
            }

            @Override
            public void locationError(String errorMsg) {
                hideLoadingDialog();
                BaiduLocationUtils.getInstance().stopLocation();
                // On error this still tries the cached location, e.g. the one loaded from
                // AccountManager in initView.
                excuteLocation();
            }
        });
    }

    private void excuteLocation() {
        // A missing location or one at exactly (0, 0) counts as no fix, and the activity stays
        // open.
        if (mCurrentLocation == null || (mCurrentLocation.getLatitude() == 0 && mCurrentLocation.getLongitude() == 0)) {
            return;
        }
        // The posted content is built from mCurrentLocation, so it matches the posted coordinates.
        postPosition(StringUtils.buildAddress(mCurrentLocation),
                String.valueOf(mCurrentLocation.getLatitude()),
                String.valueOf(mCurrentLocation.getLongitude()));
        // District fills both district and area, city fills display district, and only this path
        // sets the select-location-city flag to true.
        Intent intent = new Intent();
        CityBean cityBean = new CityBean();
        cityBean.setDistrict(mCurrentLocation.getDistrict());
        cityBean.setCity(mCurrentLocation.getCity());
        cityBean.setArea(mCurrentLocation.getDistrict());
        cityBean.setDisplayDistrict(mCurrentLocation.getCity());
        cityBean.setDefaultLatitude(String.valueOf(mCurrentLocation.getLatitude()));
        cityBean.setDefaultLongitude(String.valueOf(mCurrentLocation.getLongitude()));
        cityBean.setSelectLocationCity(true);
        intent.putExtra(CHOOSE_ADDRESS, cityBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_city, R.id.layout_current_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                onBackPressed();
                break;
            case R.id.tv_city:
                // The chosen city comes back in onActivityResult under CODE_REQUEST_CITY.
                CitySelectActivity.startMeForResult(this, CODE_REQUEST_CITY);
                break;
            case R.id.layout_current_location:
                requestNeedPermissions(PERMISSION_LOCATION);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled city selection leaves this screen open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_REQUEST_CITY:
                    // The selected city is passed on under the same "select_city" key rather than
                    // CHOOSE_ADDRESS, so callers must look for both keys.
                    if (data != null && data.hasExtra("select_city")) {
                        CityBean cityBean = null;
                        try {
                            cityBean = (CityBean) data.getSerializableExtra("select_city");
                        } catch (Exception e) {
                        }
                        Intent intent = new Intent();
                        intent.putExtra("select_city", cityBean == null ? "null" : cityBean);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
            }
        }
    }

    /**
     * Every caller finishes right after this call, so none of them waits for the outcome of
     * postAddress.
     */
    private void postPosition(String content, String latitude, String longitude) {
        // A TreeMap keeps the keys sorted (content, latitude, longitude), so the parameter order
        // is fixed.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("content", content);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        getPresenter().postAddress(params);
    }

    @Override
    public void onFail(int requestId, String errorMsg) {

    }

    @Override
    protected SearchAddressPresenterImpl createPresenter() {
        return new SearchAddressPresenterImpl();
    }

    @Override
    public void poiResult(List<PoiInfo> poiInfos) {
    }

    /**
     * Reads only the first POI and returns null when the result is null, its list is empty, or
     * that first entry is null; callers replace null with an empty CityBean. The title is the
     * address that was passed in, not the POI's.
     */
    private CityBean saveReverCity(ReverseGeoCodeResult reverseGeoCodeResult, String address) {
        if (reverseGeoCodeResult == null || ListUtils.isEmpty(reverseGeoCodeResult.getPoiList())) {
            return null;
        }
        PoiInfo poiInfo = reverseGeoCodeResult.getPoiList().get(0);
        if (poiInfo == null) {
            return null;
        }
        CityBean bean = new CityBean();
        bean.setCity(poiInfo.city);
        bean.setArea(poiInfo.area);
        bean.setDisplayDistrict(poiInfo.city);
        bean.setDistrict(poiInfo.area);
        bean.setTitle(address);
        return bean;
    }

    /**
     * Uses the suggestion's district for both area and district, and takes the title from the
     * presenter's buildTitleInfo.
     */
    private CityBean saveReverCity(SuggestionResult.SuggestionInfo suggestionInfo) {
        if (suggestionInfo == null) {
            return null;
        }
        CityBean bean = new CityBean();
        bean.setCity(suggestionInfo.city);
        bean.setArea(suggestionInfo.district);
        bean.setDisplayDistrict(suggestionInfo.city);
        bean.setDistrict(suggestionInfo.district);
        bean.setTitle(getPresenter().buildTitleInfo(suggestionInfo));
        return bean;
    }


    public static void startMeForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SearchAddressActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void getSearchHistoryResult(SearchHistoryListBean searchHistoryListBean) {
        // An empty or missing history leaves the list without an adapter.
        if (searchHistoryListBean == null || ListUtils.isEmpty(searchHistoryListBean.getList())) {
            return;
        }
        mHistoryAdapter = new AddressHistoryAdapter(this, searchHistoryListBean.getList());
        mHistoryAdapter.setOnItemClickListener(new AddressHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SearchHistoryListBean.SearchHistory searchHistory) {
                if (searchHistory != null) {
                    // The entry's content travels with the coordinates as the key and comes back
                    // in reverseGetGeoCodeResult, or reverseGetGeoCodeFailed is called.
                    getPresenter().reverseGetGeoCode(new LatLng(searchHistory.getLatitude(),
                                    searchHistory.getLongitude()),
                            searchHistory.getContent());
                }
            }
        });
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mHistoryAdapter);
    }

    @Override
    public void suggestionResult(List<SuggestionResult.SuggestionInfo> suggestionInfoList) {
        // An empty suggestion list is ignored, so whatever list is showing stays.
        if (!ListUtils.isEmpty(suggestionInfoList)) {
            // The first non-empty list swaps the RecyclerView from the history adapter to
            // suggestions; later lists only update that same adapter.
            if (mPoiAdapter == null) {
                mPoiAdapter = new AddressPoiAdapter(this, suggestionInfoList);
                mPoiAdapter.setOnItemClickListener(new AddressPoiAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(SuggestionResult.SuggestionInfo suggestionInfo) {
                        if (suggestionInfo == null || suggestionInfo.getPt() == null) {
                            return;
                        }
                        // The suggestion's key is posted as the address content.
                        postPosition(suggestionInfo.getKey(),
                                String.valueOf(suggestionInfo.getPt().latitude),
                                String.valueOf(suggestionInfo.getPt().longitude));
                        CityBean cityBean = saveReverCity(suggestionInfo);
                        if (cityBean == null) {
                            cityBean = new CityBean();
                        }
                        cityBean.setDefaultLongitude(String.valueOf(suggestionInfo.getPt() == null ? "" : suggestionInfo.getPt().longitude));
                        cityBean.setDefaultLatitude(String.valueOf(suggestionInfo.getPt() == null ? "" : suggestionInfo.getPt().latitude));
                        Intent intent = new Intent();
                        intent.putExtra(CHOOSE_ADDRESS, cityBean);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                mRecyclerView.setLayoutManager(mLinearLayoutManager);
                mRecyclerView.setAdapter(mPoiAdapter);
            } else {
                mPoiAdapter.updateData(suggestionInfoList);
            }
        }
    }

    @Override
    public void reverseGetGeoCodeFailed() {
        ToastUtils.show(this, "获取具体地址信息失败");
    }

    @Override
    public void reverseGetGeoCodeResult(ReverseGeoCodeResult result, LatLng latLng, String key) {
        // The key is the history entry's content, forwarded from the click handler in
        // getSearchHistoryResult.
        postPosition(key, String.valueOf(latLng.latitude), String.valueOf(latLng.longitude));
        CityBean cityBean = saveReverCity(result, key);
        Intent intent = new Intent();
        if (cityBean == null) {
            cityBean = new CityBean();
        }
        // Coordinates always come from latLng even when the CityBean is empty; a point at 31.2,
        // 121.4 yields "121.4" as longitude and "31.2" as latitude.
        cityBean.setDefaultLongitude(String.valueOf(latLng.longitude));
        cityBean.setDefaultLatitude(String.valueOf(latLng.latitude));
        intent.putExtra(CHOOSE_ADDRESS, cityBean);
        setResult(RESULT_OK, intent);
        finish();
    }
}

/*
 * Runs a city picker screen: a header with the located city, past searches and hot cities sits
 * above an alphabetical list of all cities with a letter side bar. bindData loads the three data
 * sets. The full list comes from a cached copy read on a worker thread, or from the presenter when
 * the cache is empty, undated or at least seven days old. The presenter reports back through the
 * CitySelectView callbacks. Every way of picking a city ends by setting an Intent result under
 * "select_city" and finishing. Before that, saveUserSelectedCity decides whether the pick is
 * stored and whether the extra carries the CityBean or the string "null".
 */
package com.peltero.wallet.city.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.base.helper.PreferencesHelper;
import com.peltero.base.manager.AccountManager;
import com.peltero.libbaidu.BaiduLocationUtils;
import com.peltero.libbaidu.LocationCallBack;
import com.peltero.libmodel.city.AllCityListBean;
import com.peltero.libmodel.city.CityBean;
import com.peltero.libmodel.search.SearchHistoryListBean;
import com.peltero.libwidget.view.ClearEditText;
import com.peltero.libwidget.view.FlowLayout;
import com.peltero.libwidget.view.SideBar;
import com.peltero.utils.DateUtil;
import com.peltero.utils.DeviceUtils;
import com.peltero.utils.ListUtils;
import com.peltero.utils.LogUtil;
import com.peltero.wallet.R;
import com.peltero.wallet.city.adapter.CitySelectAdapter;
import com.peltero.wallet.city.contract.CitySelectContract;
import com.peltero.wallet.city.presenter.CitySelectPresenterImpl;
import com.peltero.wallet.mvp.BaseMvpActivity;
import com.peltero.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class CitySelectActivity extends BaseMvpActivity<CitySelectContract.CitySelectView,
        CitySelectPresenterImpl> implements CitySelectContract.CitySelectView {

    /**
     * Both coarse and fine location are requested together when the user taps the refresh icon;
     * passPermission runs once they are granted.
     */
    private static final String[] PERMISSION_LOCATION = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Request code for CitySearchActivity; onActivityResult matches it to handle a city returned
     * from search.
     */
    private static final int CODE_REQUEST_CITY = 1;

    @BindView(R.id.layout_city_select)
    RelativeLayout parentLayout;
    @BindView(R.id.image_back)
    ImageView mImageBack;
    @BindView(R.id.et_city_name)
    ClearEditText mEtCityName;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.tv_character)
    TextView mTvCharacter;

    //定位栏
    RelativeLayout mLayoutHeaderLocation;
    TextView mTvCityLocation;
    ImageView mImageRefresh;
    //搜索记录栏
    LinearLayout mLayoutHistory;
    ImageView mImageDeleteHis;
    com.peltero.libwidget.view.FlowLayout mFlHistory;
    //热门城市栏
    com.peltero.libwidget.view.FlowLayout mFlHot;
    /**
     * Keeps the unmodified hot city list so a later location refresh can rebuild the hot row from
     * a copy, because bindDataForHot removes entries from the list it is given.
     */
    private List<CityBean> mHotCityList;

    private CitySelectAdapter mAdapter;

    private LinearLayoutManager mLinearLayoutManager;

    //标题高度
    private int mTitleHeight;
    //当前可见item的位置
    private int mCurrentPosition;

    /**
     * Message codes for the handler below; the worker thread in getAllCity posts one of them to
     * return to the UI thread.
     */
    private static final int GET_ALL_CITY_FROM_NET = 1;
    private static final int GET_ALL_CITY_FROM_CACHE = 2;
    /**
     * Created with the no-argument constructor while the activity is being constructed, so it is
     * bound to that thread's looper. handleMessage therefore runs on the UI thread even when the
     * message comes from the worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_ALL_CITY_FROM_NET:
                    // Cache missing or stale: the presenter fetches the list and delivers it
                    // through getAllCityResult.
                    getPresenter().getAllCity();
                    break;
                case GET_ALL_CITY_FROM_CACHE:
                    hideLoadingDialog();
                    // The worker thread stores the cached group list in msg.obj; the loading
                    // dialog is hidden before the list is checked, so an empty cache still clears
                    // the dialog.
                    List<AllCityListBean.GroupCityBean> groupCityBeanList = (List<AllCityListBean.GroupCityBean>) msg.obj;
                    if (!ListUtils.isEmpty(groupCityBeanList)) {
                        getAllCityResult(groupCityBeanList);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_select);
    }

    @Override
    public void initView() {
        // The search box cannot take focus, so no keyboard opens; its click listener opens the
        // separate search screen instead.
        mEtCityName.setFocusable(false);
        mEtCityName.setFocusableInTouchMode(false);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        initHeaderView();
    }

    /**
     * Inflates one header and adds it to the recycler view. It also keeps references to the
     * location, history and hot-city views that later callbacks fill in, so it must run before
     * bindListener and bindData touch them.
     */
    private void initHeaderView() {
        View headerView = View.inflate(this, R.layout.layout_city_select_header, null);
        /**
         * header 定位栏定义
         */
        mLayoutHeaderLocation = headerView.findViewById(R.id.layout_header_location);
        mTvCityLocation = headerView.findViewById(R.id.tv_city);
        mImageRefresh = headerView.findViewById(R.id.image_refresh);

        /**
         *    header 搜索记录栏定义
         */
        mLayoutHistory = headerView.findViewById(R.id.layout_history);
        mImageDeleteHis = headerView.findViewById(R.id.image_delete);
        mFlHistory = headerView.findViewById(R.id.fl_history);

        /**
         *    header 热门城市栏定义
         */
        mFlHot = headerView.findViewById(R.id.fl_hot);
        mRecyclerView.addHeaderView(headerView);
    }

    @Override
    public void bindListener() {
        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });

        mEtCityName.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CitySearchActivity.startMe(CitySelectActivity.this, CODE_REQUEST_CITY);
            }
        });

        // The activity itself handles these three header clicks in onClick, switching on the view
        // id.
        mLayoutHeaderLocation.setOnClickListener(this);
        mImageRefresh.setOnClickListener(this);
        mImageDeleteHis.setOnClickListener(this);

        /**
         * 字母索引栏显示
         */
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mTvTitle != null) {
                    // Only records the title's measured height; nothing else in this scroll logic
                    // uses it.
                    mTitleHeight = mTvTitle.getHeight();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findFirstVisibleItemPosition counts the rows ahead of the adapter's data, so
                // recycler position 2 corresponds to adapter item 0. For example, a first visible
                // position of 5 reads adapter item 3 below.
                if (mCurrentPosition != mLinearLayoutManager.findFirstVisibleItemPosition()) {
                    mCurrentPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                }
                LogUtil.e("mCurrentPosition = " + mCurrentPosition);

                //当显示的第一个item不是head的时候 做悬浮
                if (mCurrentPosition > 1) {

                    // Title rows and city rows both carry the group's sort letter, so whichever
                    // row is on top gives the letter of its group.
                    if (mAdapter.getItem(mCurrentPosition - 2) != null &&
                            !TextUtils.isEmpty(mAdapter.getItem(mCurrentPosition - 2).getSortLetters())) {
                        mTvTitle.setText(mAdapter.getItem(mCurrentPosition - 2).getSortLetters());
                        mTvTitle.setVisibility(View.VISIBLE);
                    }
                } else {
                    mTvTitle.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void bindData() {
        // Shows the last known location before any refresh; a null location shows the failure text
        // and the refresh icon.
        BDLocation location = AccountManager.getInstance().getCurrentLocation();
        setCityLocation(location);
        // The adapter starts with no data; bindDataForAllCity fills it later through setCityData.
        mAdapter = new CitySelectAdapter(this, null);
        mAdapter.setOnItemClickListener(new CitySelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CityBean cityBean) {
                if (cityBean != null) {
                    Intent intent = new Intent();
                    // Same result rule as every other pick: if the city was saved or differs from
                    // the reference city, the extra is the CityBean; otherwise it is the string
                    // "null".
                    if (saveUserSelectedCity(cityBean)) {
                        intent.putExtra("select_city", cityBean);
                    } else {
                        intent.putExtra("select_city", "null");
                    }

                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

            }
        });
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // The three loads run independently, and each fills its own part of the screen when its
        // callback arrives.
        getPresenter().getSearchHistory();
        getPresenter().getHotCity();
        getAllCity();
    }

    /**
     * Shows the loading dialog, then reads the cached grouped list off the UI thread. It posts
     * GET_ALL_CITY_FROM_NET when the cache is empty, has no date (-1) or is 7 or more days old,
     * and GET_ALL_CITY_FROM_CACHE with the list otherwise. For example, a cache written 6 days ago
     * is used, and one written 7 days ago is refetched.
     */
    private void getAllCity() {
        showLoadingDialog();
        new Thread() {
            @Override
            public void run() {
                List<AllCityListBean.GroupCityBean> groupCityBeanList = PreferencesHelper.getAllCity(CitySelectActivity.this);
                if (ListUtils.isEmpty(groupCityBeanList)) {
                    handler.sendEmptyMessage(GET_ALL_CITY_FROM_NET);
                } else {
                    long cacheDate = PreferencesHelper.getDateForAllCity(CitySelectActivity.this);
                    if (cacheDate == -1) {
                        handler.sendEmptyMessage(GET_ALL_CITY_FROM_NET);
                    } else {
                        long currentDate = System.currentTimeMillis();
                        //缓存满7天到服务器读一遍
                        if (DateUtil.differentDaysByMillisecond(cacheDate, currentDate) >= 7) {
                            handler.sendEmptyMessage(GET_ALL_CITY_FROM_NET);
                        } else {
                            Message message = Message.obtain();
                            message.what = GET_ALL_CITY_FROM_CACHE;
                            message.obj = groupCityBeanList;
                            handler.sendMessage(message);
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * The refresh icon's visibility doubles as the location state: hidden means a location exists.
     * onClick and bindDataForHot read this to decide what to do.
     */
    private void setCityLocation(BDLocation location) {
        if (location != null) {
            // A location without a city name still counts as located: the text falls back to the
            // unknown-city label and the refresh icon stays hidden.
            mTvCityLocation.setText(TextUtils.isEmpty(location.getCity()) ? "未知城市" : location.getCity());
            mImageRefresh.setVisibility(View.GONE);
        } else {
            mTvCityLocation.setText("定位失败");
            mImageRefresh.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.image_delete:
                //清除搜索记录
                getPresenter().deleteSearchHistory();
                break;
            case R.id.layout_header_location:
                //选择当前城市
                if (mImageRefresh.getVisibility() != View.VISIBLE) {
                    CityBean cityBean = new CityBean();
                    cityBean.setSelectLocationCity(true);
                    Intent intent = new Intent();
                    intent.putExtra("select_city", cityBean);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.image_refresh:
                //刷新定位
                requestNeedPermissions(PERMISSION_LOCATION);
                break;
        }
    }

    @Override
    public void passPermission(String permission) {
        super.passPermission(permission);
        // One-shot location request: the result updates the shared current location, the header
        // text and the hot row, and then stops the location client. An error leaves everything as
        // it was.
        BaiduLocationUtils.getInstance().requestLocation(new LocationCallBack() {

            @Override
            public void locationResult(BDLocation bdLocation) {
                AccountManager.getInstance().setCurrentLocation(bdLocation);
                setCityLocation(bdLocation);
                //当定位城市变化时，热门城市需要做相应的变化
                bindDataForHot(mHotCityList == null ? null : new ArrayList<>(mHotCityList));
                BaiduLocationUtils.getInstance().stopLocation();
            }

            @Override
            public void locationError(String errorMsg) {

            }
        });
    }

    @Override
    public void getSearchHistoryResult(SearchHistoryListBean historyListBean) {
        // A null bean or an empty list hides the whole history section instead of showing an empty
        // one.
        if (historyListBean != null && !ListUtils.isEmpty(historyListBean.getList())) {
            bindDataForHistory(historyListBean.getList());
        } else {
            mLayoutHistory.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定历史搜索的数据
     *
     * @param historyList
     */
    private void bindDataForHistory(List<SearchHistoryListBean.SearchHistory> historyList) {
        if (!ListUtils.isEmpty(historyList)) {
            for (SearchHistoryListBean.SearchHistory history : historyList) {
                TextView item = new TextView(CitySelectActivity.this);
                //java方式添加属性
                item.setBackgroundResource(R.drawable.shape_border_e2e1e7_conner_4);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                item.setTextColor(getResources().getColor(R.color.c_333333));
                item.setSingleLine(true);
                item.setGravity(Gravity.CENTER);
                item.setText(history.getDisplayDistrict());
                //单独添加属性
                item.setTag(history);
                ViewGroup.MarginLayoutParams params = new
                        ViewGroup.MarginLayoutParams((DeviceUtils.getScreenWidth(CitySelectActivity.this) - DeviceUtils.dipToPx(CitySelectActivity.this, 78)) / 3, DeviceUtils.dipToPx(CitySelectActivity.this, 30));
                //设置Item右间距
                params.rightMargin = DeviceUtils.dipToPx(CitySelectActivity.this, 10);
                mFlHistory.addView(item, params);
            }

            mFlHistory.setOnItemTagClickListener(new com.peltero.libwidget.view.FlowLayout.OnItemTagClickListener() {
                @Override
                public void onItemClick(View v) {
                    // Rebuilds a CityBean from the history entry; latitude and longitude are
                    // turned into strings by concatenating with "".
                    SearchHistoryListBean.SearchHistory history = (SearchHistoryListBean.SearchHistory) v.getTag();
                    if (history != null) {
                        CityBean cityBean = new CityBean();
                        cityBean.setDistrict(history.getContent());
                        cityBean.setDisplayDistrict(history.getDisplayDistrict());
                        cityBean.setCity(history.getCity());
                        cityBean.setArea(history.getArea());
                        cityBean.setDefaultLatitude(history.getLatitude() + "");
                        cityBean.setDefaultLongitude(history.getLongitude() + "");

                        Intent intent = new Intent();

                        if (saveUserSelectedCity(cityBean)) {
                            intent.putExtra("select_city", cityBean);
                        } else {
                            intent.putExtra("select_city", "null");
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * 绑定热门城市的数据
     *
     * @param hotList
     */
    private void bindDataForHot(List<CityBean> hotList) {
        if (!ListUtils.isEmpty(hotList)) {
            CityBean userSelectCity = PreferencesHelper.getUserSelectCity(this);
            List<CityBean> datas = new ArrayList<>();
            // The loops below walk this copy while removing from hotList, so the list being
            // iterated never changes during the loop.
            datas.addAll(hotList);

            // flag counts how many entries the matching loops looked at; the block labelled y1 is
            // left with break as soon as one entry is removed.
            int flag = 0 ;y1:
            {
                //如果是手动选择的城市  如果热门城市中包含手动选择的城市则去掉
                if (userSelectCity != null) {
                    for (CityBean bean : datas) {
                        flag++;
                        // Matching is loose containment in either direction, so a saved "Shanghai
                        // City" matches a hot entry "Shanghai". Adding "" turns a null city into
                        // the text "null", so contains never receives null.
                        if (userSelectCity.getCity() != null && (userSelectCity.getCity().contains(bean.getCity() + "") || (bean.getCity() + "").contains(userSelectCity.getCity()))) {
                            hotList.remove(bean);
                            break y1;
                        }
                    }
                } else {
                    //如果定位成功，则去掉热门城市中与定位城市相同的城市
                    if (!(mImageRefresh.getVisibility() == View.VISIBLE)) {
                        for (CityBean bean : datas) {
                            flag++;
                            if (mTvCityLocation.getText().toString().contains(bean.getCity() + "") || (bean.getCity() + "").contains(mTvCityLocation.getText().toString())) {
                                hotList.remove(bean);
                                break y1;
                            }
                        }
                    } else {
                        //定位失败时去掉热门城市中的最后一个
                        hotList.remove(hotList.size() - 1);
                        break y1;
                    }
                }
            }
            // True only when a loop visited every entry without a match. Then the last entry is
            // dropped, so each path ends with exactly one entry removed. For example, 9 hot cities
            // with no match leave 8 tiles.
            if (flag == datas.size() && hotList.size() == datas.size()){
                hotList.remove(hotList.size() - 1);
            }

            // Clearing first lets a location refresh redraw the row without duplicating tiles.
            mFlHot.removeAllViews();
            for (CityBean bean : hotList) {
                TextView item = new TextView(CitySelectActivity.this);
                //java方式添加属性
                item.setBackgroundResource(R.drawable.shape_border_e2e1e7_conner_4);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                item.setTextColor(getResources().getColor(R.color.c_333333));
                item.setSingleLine(true);
                item.setGravity(Gravity.CENTER);
                // Hot tiles show the district name, or an empty label when it is missing; the bean
                // is kept in the tag for the click listener.
                item.setText(TextUtils.isEmpty(bean.getDistrict()) ? "" : bean.getDistrict());
                item.setTag(bean);
                ViewGroup.MarginLayoutParams params = new
                        ViewGroup.MarginLayoutParams((DeviceUtils.getScreenWidth(CitySelectActivity.this) - DeviceUtils.dipToPx(CitySelectActivity.this, 78)) / 3, DeviceUtils.dipToPx(CitySelectActivity.this, 30));
                //设置Item右、下间距
                params.rightMargin = DeviceUtils.dipToPx(CitySelectActivity.this, 10);
                params.bottomMargin = DeviceUtils.dipToPx(CitySelectActivity.this, 10);
                mFlHot.addView(item, params);
            }

            mFlHot.setOnItemTagClickListener(new com.peltero.libwidget.view.FlowLayout.OnItemTagClickListener() {
                @Override
                public void onItemClick(View v) {
                    CityBean bean = (CityBean) v.getTag();
                    if (bean != null) {

                        Intent intent = new Intent();
                        if (saveUserSelectedCity(bean)) {
                            intent.putExtra("select_city", bean);
                        } else {
                            intent.putExtra("select_city", "null");
                        }

                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * 绑定所有城市的数据
     *
     * @param groupCityBeanList
     */
    private void bindDataForAllCity(List<AllCityListBean.GroupCityBean> groupCityBeanList) {
        if (!ListUtils.isEmpty(groupCityBeanList)) {
            List<CityBean> cityBeanList = new ArrayList<>();
            List<String> sideBarDatas = new ArrayList<>();
            for (AllCityListBean.GroupCityBean groupCityBean : groupCityBeanList) {
                if (!TextUtils.isEmpty(groupCityBean.getInitial()) && !ListUtils.isEmpty(groupCityBean.getDistrictInfoDTOs())) {
                    String initial = groupCityBean.getInitial();
                    sideBarDatas.add(initial);
                    CityBean title = new CityBean();
                    title.setCity(false);
                    title.setSortLetters(initial);
                    cityBeanList.add(title);
                    for (CityBean bean : groupCityBean.getDistrictInfoDTOs()) {
                        bean.setSortLetters(initial);
                        bean.setCity(true);
                        cityBeanList.add(bean);
                    }
                }
            }
            mAdapter.setCityData(cityBeanList);
            setSideBar(sideBarDatas);
        }
    }

    /**
     * 设置右侧字母索引栏
     *
     * @param sideBarDatas
     */
    private void setSideBar(List<String> sideBarDatas) {
        SideBar mSideBar = new SideBar(this, sideBarDatas);
        RelativeLayout.LayoutParams lypParams = new RelativeLayout.LayoutParams(DeviceUtils.dipToPx(this, 12), DeviceUtils.dipToPx(this, 380));
        lypParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lypParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lypParams.setMargins(0, 0, DeviceUtils.dipToPx(this, 12), DeviceUtils.dipToPx(this, 28));
        mSideBar.setLayoutParams(lypParams);
        //添加sideBar到组件中
        parentLayout.addView(mSideBar);
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                try {
                    // charAt(0) on an empty letter would throw, so it sits inside the try. A
                    // position of -1 means the adapter has no section for that letter.
                    int position = mAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        // The +2 turns an adapter index into a recycler position, the inverse of
                        // the -2 in the scroll listener. The offset call then puts that row at the
                        // very top, not just somewhere on screen.
                        mRecyclerView.scrollToPosition(position + 2);
                        LinearLayoutManager mLayoutManager =
                                (LinearLayoutManager) mRecyclerView.getLayoutManager();
                        mLayoutManager.scrollToPositionWithOffset(position + 2, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Links the bar to the large centre letter view, which the SideBar uses to show the letter
        // being touched.
        mSideBar.setTextView(mTvCharacter);
    }

    @Override
    public void getSearchHistoryFailed() {
        mLayoutHistory.setVisibility(View.GONE);
    }

    @Override
    public void deleteSearchHistoryResult() {
        // After the presenter deletes the history, the section is hidden instead of having its
        // tiles cleared.
        mLayoutHistory.setVisibility(View.GONE);
    }

    @Override
    public void getHotCityResult(List<CityBean> hotCityList) {
        if (mHotCityList == null) {
            mHotCityList = new ArrayList<>();
        }
        mHotCityList.addAll(hotCityList);
        bindDataForHot(hotCityList);
    }

    @Override
    public void getAllCityResult(List<AllCityListBean.GroupCityBean> groupCityBeanList) {
        bindDataForAllCity(groupCityBeanList);
    }

    @Override
    protected CitySelectPresenterImpl createPresenter() {
        return new CitySelectPresenterImpl();
    }

    /**
     * Entry point for callers; the chosen city returns through their onActivityResult under
     * "select_city".
     */
    public static void startMeForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CitySelectActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_REQUEST_CITY:
                    // CitySearchActivity returns a CityBean under the same key. It is first sent
                    // to the presenter through postAddress, then saved and returned the same way
                    // as a pick made on this screen.
                    CityBean cityBean = (CityBean) data.getSerializableExtra("select_city");
                    if (cityBean != null) {
                        postAddress(cityBean);
                        Intent intent = new Intent();
                        if (saveUserSelectedCity(cityBean)) {
                            intent.putExtra("select_city", cityBean);
                        } else {
                            intent.putExtra("select_city", "null");
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
            }
        }
    }

    @Override
    public void onFail(int requestId, String errorMsg) {

    }

    /**
     * Sends the city's coordinates and district as string parameters; the TreeMap keeps the keys
     * in sorted order (content, latitude, longitude).
     */
    private void postAddress(CityBean cityBean) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("longitude", cityBean.getDefaultLongitude());
        params.put("latitude", cityBean.getDefaultLatitude());
        params.put("content", cityBean.getDistrict());
        getPresenter().postAddress(params);
    }

    /**
     * 保存用户手动选择的城市
     *
     * @param cityBean
     */
    private boolean saveUserSelectedCity(CityBean cityBean) {
        CityBean userSaveCity = PreferencesHelper.getUserSelectCity(this);
        if (userSaveCity == null) {
            BDLocation location = AccountManager.getInstance().getCurrentLocation();
            if (location != null  && !TextUtils.isEmpty(location.getCity())){
                CityBean cb = new CityBean();
                cb.setCity(location.getCity());
                cb.setArea(location.getDistrict());
                if (!compareSaveCityAndCurrentCity(cb, cityBean)){
                    return false;
                }
            }else {
                PreferencesHelper.saveUserSelectedCity(this, cityBean);
            }
        }else {
            if (!compareSaveCityAndCurrentCity(userSaveCity, cityBean)){
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false, without saving, when the cities are equal and, if the new bean has an area,
     * the areas overlap by containment. Containment both ways only holds for equal strings, so
     * "Shanghai" against "Shanghai City" does not count as the same city. Every other case saves
     * cityBean and returns true.
     */
    private boolean compareSaveCityAndCurrentCity(CityBean userSaveCity, CityBean cityBean){
        if (!TextUtils.isEmpty(cityBean.getArea())) {
            if (cityBean.getArea().contains(userSaveCity.getArea()+"") || (userSaveCity.getArea()+"").contains(cityBean.getArea())){
               if ((cityBean.getCity()+"").contains(userSaveCity.getCity()+"") && (userSaveCity.getCity()+"").contains(cityBean.getCity()+"")){
                   return false;
               }else {
                   PreferencesHelper.saveUserSelectedCity(this, cityBean);
               }
            }else {
                PreferencesHelper.saveUserSelectedCity(this, cityBean);
            }
        }else {
            // With no area on the new bean, only the city text decides; two null cities both
            // become "null" and count as equal.
            if ((cityBean.getCity()+"").contains(userSaveCity.getCity()+"") && (userSaveCity.getCity()+"").contains(cityBean.getCity()+"")){
                return false;
            }else {
                PreferencesHelper.saveUserSelectedCity(this, cityBean);
            }
        }
        return true;
    }
}

/*
 * Shows one shop's discounts as a header with logo, name, address, phone, distance, bank tabs and
 * an expandable list of discounts, and below it a paged list of other shops. getIntentData copies
 * the launch bundle into fields. bindData asks the presenter for the shop detail, and
 * getMrchantDetailResult fills the header and builds one tab per bank. Selecting a tab refills the
 * discount list through updateListView. In five-discount mode the lower list holds other shops
 * offering the selected discount; otherwise it holds nearby shops. Both paths share pageNum and
 * the single XRecyclerView, and getOtherShopResult or getNearMerchantResult receive each page.
 */
package com.peltero.wallet.merchant.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.GrowingIOEventUtils;
import com.peltero.base.utils.NumberUtils;
import com.peltero.base.utils.UMengEventUtils;
import com.peltero.libmodel.coupon.ShopInfo;
import com.peltero.libmodel.merchant.MerchantDetailBean;
import com.peltero.libmodel.merchant.MerchantDiscountBean;
import com.peltero.libmodel.merchant.MerchantDtailBankBean;
import com.peltero.libwidget.view.NestedExpandaleListView;
import com.peltero.libwidget.view.ShareDialog;
import com.peltero.utils.Base64Utils;
import com.peltero.utils.ImageLoaderUtils;
import com.peltero.utils.ListUtils;
import com.peltero.utils.ShareUtils;
import com.peltero.utils.ToastUtils;
import com.peltero.utils.ToolUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.common.utils.PageJumpUtils;
import com.peltero.wallet.h5.WebActivity;
import com.peltero.wallet.home.activity.MainActivity;
import com.peltero.wallet.merchant.adapter.MerchantDetailAdapter;
import com.peltero.wallet.merchant.adapter.MyExpandableListAdapter;
import com.peltero.wallet.merchant.adapter.NearMerchantDetailAdapter;
import com.peltero.wallet.merchant.contract.MerchantDetailContract;
import com.peltero.wallet.merchant.presenter.MerchantDetailPresenterImpl;
import com.peltero.wallet.merchant.weight.TopPopWindow;
import com.peltero.wallet.mvp.BaseMvpActivity;
import com.peltero.wallet.pay.activity.PaymentSugActivity;
import com.peltero.wallet.search.activity.SearchShopActivity;
import com.peltero.xrecyclerview.XRecyclerView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商户优惠详情页
 */
public class MerchantDetailActivity extends BaseMvpActivity<MerchantDetailContract.MerchantDetailView, MerchantDetailPresenterImpl> implements MerchantDetailContract.MerchantDetailView, ShareDialog
        .ShareClickListener, MerchantDetailAdapter.OnItemClickListener, MyExpandableListAdapter.BuyClickListener, NearMerchantDetailAdapter.OnNearMerchantItemClickListener,
        MyExpandableListAdapter.CollapseGroupListener {
    /**
     * This is the next page to request, starting at 1. It is reset by a tab change in
     * five-discount mode or a new discount group, and advanced in the result callbacks.
     */
    private int pageNum = 1;
    /**
     * Key under which startMerchantDetail stores the parameter bundle and getIntentData reads it
     * back; the keys below name entries inside that bundle.
     */
    public static final String PARAMS_BUNDLE = "params_bundle";
    private ImageView mIvMerchantHead;
    private TextView mTvMerchantName;
    private TextView mTvMerchantAddress;
    private TextView mTvMerchantPhone;
    private TextView mTvMerchantDistance;
    private NestedExpandaleListView mExpMerchantList;
    public static final String SHOPID = "shop_id";
    public static final String BANK_CODE = "bank_code";
    public static final String FIVE_DISCOUNT = "fivediscount";
    public static final String DISCOUNT_ID = "discountId";
    public static final String DATE = "date";
    public static final String TITLE = "title";
    public static final String TODAY_RUSH_BUY = "todayRushBuy";
    public static final String BUSINESS_SECOND_TYPE = "businessSecondType";
    public static final String SORT_WAY = "sortWay";
    public static final String RADIUS = "radius";
    private ShareDialog mShareDialog;
    private List<String> bankDatas;
    private TabLayout mTabMerchantBank;
    private TextView tvListTitle;
    private MerchantDetailBean merchantDetailBean;
    private Button mBtnPaySuggestion;
    private TopPopWindow topPopWindow;
    private MerchantDetailAdapter merchantAdapter;
    /**
     * Discount id passed in by the caller; it picks the starting bank tab and the group to expand,
     * and is cleared by updateListView once firstFlag is set.
     */
    private String openGroupDiscountID;
    private String shopId;
    private String title;
    private String date;
    private boolean fiveDiscount;
    private String bank_code;
    private String businessSecondType;
    private String todayRushBuy;
    private String sortWay;
    private String radius;
    private TextView mTvNoCouponTip;
    /**
     * Used as the Context for views, toasts and navigation, so it always points at this activity.
     */
    private Context context = this;
    /**
     * Name of the bank whose discount list holds openGroupDiscountID; stays null when no list
     * holds it, and then no tab is selected explicitly.
     */
    private String firstSelectBankName;
    /**
     * Discount whose other shops are listed in five-discount mode; load-more and the share link
     * reuse it, and a group click only reloads when it differs.
     */
    private String currentDiscountId = "";
    private IWXAPI api;
    private LinearLayout mLayoutMerchantNav;
    private String titleStr;
    private String longitude;
    private String latitude;
    /**
     * Set once the bank tab matching openGroupDiscountID has been selected; the next
     * updateListView then clears openGroupDiscountID so later tab changes expand group 0.
     */
    private boolean firstFlag;
    private MyExpandableListAdapter adapter;
    private View headerView;
    private Bundle bundle;
    private NearMerchantDetailAdapter nearMerchantAdapter;

    /**
     * Outer scrolling list; headerView is added to it as a header, so the shop details and the
     * discount list scroll with the shop rows.
     */
    @BindView(R.id.merchant_detail_xrecyclerView)
    XRecyclerView mRcyMerchantList;
    @BindView(R.id.merchant_detail_layout)
    LinearLayout parentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_detail);
    }

    /**
     * Inflates the header that is later added to the recycler. fiveDiscount must already be read
     * from the bundle, because it chooses the title, list caption and analytics page name.
     */
    @Override
    public void initView() {
        getTopbar().setRightDrawable(R.mipmap.ic_more);
        headerView = LayoutInflater.from(context).inflate(R.layout.merchant_detail_header_view, null);
        mIvMerchantHead = (ImageView) headerView.findViewById(R.id.merchant_detail_head);
        mTvMerchantName = (TextView) headerView.findViewById(R.id.merchant_detail_name);
        mTvMerchantAddress = (TextView) headerView.findViewById(R.id.merchant_detail_address);
        mTvMerchantPhone = (TextView) headerView.findViewById(R.id.merchant_detail_phone);
        mTvMerchantDistance = (TextView) headerView.findViewById(R.id.merchant_detail_distance);


        mLayoutMerchantNav = (LinearLayout) headerView.findViewById(R.id.layout_distance);
        mTabMerchantBank = (TabLayout) headerView.findViewById(R.id.merchant_detail_tablayout);
        mTvNoCouponTip = (TextView) headerView.findViewById(R.id.tv_no_coupon_tip);
        mBtnPaySuggestion = (Button) headerView.findViewById(R.id.btn_pay_sug);
        mExpMerchantList = (NestedExpandaleListView) headerView.findViewById(R.id.merchant_detail_expandablelistview);
        mExpMerchantList.setFocusable(false);
        tvListTitle = (TextView) headerView.findViewById(R.id.merchant_detail_list_title);
        // In five-discount mode the title passed by the caller is shown; otherwise a fixed title
        // is used.
        if (fiveDiscount) {
            getTopbar().setTitle(title);
            tvListTitle.setText("其他门店");
            GrowingIOEventUtils.setPageName(this, "fivecount_detail_page");
        } else {
            getTopbar().setTitle("商户优惠活动");
            tvListTitle.setText("门店附近");
            GrowingIOEventUtils.setPageName(this, "shop_detail_page");
        }
        // Captures the title now shown; the five-discount share link takes the merchant name from
        // it.
        titleStr = getTopbar().getTitle().getText().toString();
        mRcyMerchantList.setPullRefreshEnabled(false);
    }

    @Override
    public void bindData() {
        // Starts the detail request; its answer arrives in getMrchantDetailResult or
        // getMrchantDetailFailed.
        getPresenter().getMerchantDetailInfo(bank_code, date, shopId, fiveDiscount);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    }

    @Override
    public void bindListener() {
        // Tabs carry only bank names, so a selected tab is mapped back to its bank group by a
        // case-insensitive name match. Every group with that name is pushed to updateListView in
        // turn, so with duplicate names the last one is left on screen.
        mTabMerchantBank.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only five-discount mode restarts paging here, because updateListView then
                // requests page pageNum of the other shops for the new bank's first discount.
                if (fiveDiscount) {
                    pageNum = 1;
                }
                String tabStr = tab.getText().toString();
                // merchantDetailBean must be loaded before any tab exists; tabs are only created
                // in getMrchantDetailResult after it is assigned.
                for (MerchantDtailBankBean bankBean : merchantDetailBean.getDiscountGroupByBankList()) {
                    if (bankBean.getBankName().equalsIgnoreCase(tabStr)) {
                        updateListView(bankBean);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Keeps at most one discount group open: expanding one collapses every other group.
        mExpMerchantList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                int count = mExpMerchantList.getExpandableListAdapter().getGroupCount();
                for (int j = 0; j < count; j++) {
                    if (j != groupPosition) {
                        mExpMerchantList.collapseGroup(j);
                    }
                }
            }
        });

        mExpMerchantList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // A click on a different discount in five-discount mode reloads the lower list
                // from page 1 for that discount. The two flags here are true, false, while the
                // load-more call passes false, true.
                if (fiveDiscount) {
                    MerchantDtailBankBean.DiscountInfoBean discountInfoBean = (MerchantDtailBankBean.DiscountInfoBean) adapter.getGroup(groupPosition);
                    if (!currentDiscountId.equalsIgnoreCase(discountInfoBean.getDiscountId())) {
                        pageNum = 1;
                        getPresenter().getOtherShopInfo(discountInfoBean.getDiscountId(), date, shopId, bank_code, pageNum, true, false);
                        currentDiscountId = discountInfoBean.getDiscountId();
                    }
                }
                GrowingIOEventUtils.trackEvent("merchant_detail_item_discount", createEventObject((MerchantDtailBankBean.DiscountInfoBean) adapter.getGroup(groupPosition)));
                // Returning false lets ExpandableListView expand or collapse the group as usual,
                // which in turn fires the expand listener above.
                return false;
            }
        });

        getTopbar().getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTopRightPopMenu();
            }
        });
        mTvMerchantPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The call is placed from passPermission once CALL_PHONE is granted.
                requestNeedPermissions(Manifest.permission.CALL_PHONE);
            }
        });

        mRcyMerchantList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Load-more pages on from pageNum. In five-discount mode it uses the discount
                // currently selected; otherwise it repeats the nearby search with the load-more
                // flag set.
                if (fiveDiscount) {
                    getPresenter().getOtherShopInfo(currentDiscountId, date, shopId, bank_code, pageNum, false, true);
                } else {
                    searchNearMerchantInfo(false, true);
                }
            }
        });

        mLayoutMerchantNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (merchantDetailBean != null) {
                    Bundle bundle = new Bundle();
                    // The shop's coordinates are strings, and Double.valueOf throws if either one
                    // is null or not a number; nothing here catches that.
                    LatLng latLng = new LatLng(Double.valueOf(merchantDetailBean.getLatitude()),
                            Double.valueOf(merchantDetailBean.getLongitude()));
                    bundle.putParcelable("end_address_lat_lng", latLng);
                    bundle.putString("shop_name", merchantDetailBean.getShopName());
                    bundle.putString("shop_address", merchantDetailBean.getShopAddress());
                    RoutePlanActivity.startMe(MerchantDetailActivity.this, bundle);
                }
            }
        });

        mBtnPaySuggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaymentSugActivity.startMe(MerchantDetailActivity.this, shopId);
                GrowingIOEventUtils.trackEvent("merchant_detail_pay_count", createEventObject());
            }
        });
    }

    /**
     * 获取附近商户列表
     */
    private void searchNearMerchantInfo(boolean showLoading, boolean isLoadMore) {
        // Builds the nearby-shop query; TreeMap keeps the keys in sorted order. The coordinates
        // come from the detail result, so this must run after getMrchantDetailResult.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        // Optional filters from the launch bundle are sent only when they were supplied.
        if (businessSecondType != null) {
            params.put(BUSINESS_SECOND_TYPE, businessSecondType);
        }
        if (bank_code != null) {
            params.put("bankCode", bank_code);
        }
        if (todayRushBuy != null) {
            params.put(TODAY_RUSH_BUY, todayRushBuy);
        }

        // Sorting is fixed to distance here; the sortWay value read from the bundle is not sent.
        params.put(SORT_WAY, "DISTANCE");
        params.put("pageNo", "" + pageNum);
        params.put(RADIUS, radius);
        params.put("shopId", shopId);
        this.getPresenter().getNearMerchantInfo(params, showLoading, isLoadMore);
    }

    @Override
    public void passPermission(String permission) {
        super.passPermission(permission);
        // Dials whatever number the phone view currently shows, which is the shop phone set in
        // getMrchantDetailResult.
        if (permission.equals(Manifest.permission.CALL_PHONE)) {
            ToolUtils.callPhone(context, mTvMerchantPhone.getText().toString());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_popmenu_home:
                MainActivity.startMe(context, false);
                finish();
                break;
            case R.id.ll_popmenu_search:
                // Search opens only when a current location is known; otherwise nothing happens
                // and the menu stays open.
                if (AccountManager.getInstance().getCurrentLocation() != null) {
                    SearchShopActivity.startMe(context);
                    if (topPopWindow != null) {
                        topPopWindow.dismiss();
                    }
                }
                break;
            case R.id.ll_popmenu_share:
                showShareDialog();
                if (topPopWindow != null) {
                    topPopWindow.dismiss();
                }

                GrowingIOEventUtils.trackEvent("merchant_detail_share", createEventObject());
                break;
            default:
                break;
        }
    }

    /**
     * Shows one bank's discounts, creating the adapter and its callbacks on first use and swapping
     * data afterwards. It then expands either the first group or the group whose id matches
     * openGroupDiscountID. In five-discount mode it also loads the other shops for the bank's
     * first discount.
     */
    private void updateListView(MerchantDtailBankBean merchantDtailBankBean) {
        if (adapter == null) {
            adapter = new MyExpandableListAdapter(this, merchantDtailBankBean);
            mExpMerchantList.setAdapter(adapter);
            adapter.setBuyClickListener(this);
            adapter.setCollapseGroupListener(this);
        } else {
            adapter.setData(merchantDtailBankBean);
        }
        // With no requested discount the first group opens by default.
        if (TextUtils.isEmpty(openGroupDiscountID)) {
            mExpMerchantList.expandGroup(0);
        } else {
            if (merchantDtailBankBean.getDiscountList() != null) {
                for (int j = 0; j < merchantDtailBankBean.getDiscountList().size(); j++) {
                    // Ids are compared as numbers: both are parsed as Double and truncated to
                    // long, so "12" and "12.0" match, and "12.7" also matches "12". A non-numeric
                    // id makes Double.valueOf throw.
                    if (Double.valueOf(merchantDtailBankBean.getDiscountList().get(j).getDiscountId())
                            .longValue() == (Double.valueOf(openGroupDiscountID).longValue
                            ())) {
                        mExpMerchantList.expandGroup(j);
                        break;
                    }
                }
                // The requested id is cleared only after firstFlag is set. Tab selection runs this
                // method before getMrchantDetailResult sets firstFlag, so the clearing happens on
                // a later call.
                if (firstFlag) {
                    openGroupDiscountID = null;
                    firstFlag = false;
                }
            }
        }
        // Replaces currentDiscountId with the bank's first discount and requests page pageNum of
        // its shops; a bank with no discounts leaves the previous id and list untouched.
        if (fiveDiscount) {
            if (!ListUtils.isEmpty(merchantDtailBankBean.getDiscountList())) {
                currentDiscountId = merchantDtailBankBean.getDiscountList().get(0).getDiscountId();
                getPresenter().getOtherShopInfo(currentDiscountId, date, shopId, bank_code, pageNum, true, false);
            }
        }


    }

    @Override
    protected MerchantDetailPresenterImpl createPresenter() {
        return new MerchantDetailPresenterImpl();
    }

    /**
     * Page-level analytics variables. Returns null before the detail has loaded or if building the
     * JSON fails.
     */
    private JSONObject createPageObject() {
        JSONObject eventJson = null;
        try {
            if (merchantDetailBean == null) {
                return null;
            }
            eventJson = new JSONObject();
            eventJson.put("merchant_detail_merchant_name", merchantDetailBean.getMerchantName());
            eventJson.put("merchant_detail_shop_name", merchantDetailBean.getShopName());
        } catch (JSONException e) {
            e.printStackTrace();
            eventJson = null;
        }

        return eventJson;
    }

    /**
     * Event properties naming the merchant and shop; null before the detail has loaded or on a
     * JSON error.
     */
    private JSONObject createEventObject() {
        JSONObject eventJson = null;
        try {
            if (merchantDetailBean == null) {
                return null;
            }
            eventJson = new JSONObject();
            eventJson.put("merchant_name", merchantDetailBean.getMerchantName());
            eventJson.put("shop_name", merchantDetailBean.getShopName());
        } catch (JSONException e) {
            e.printStackTrace();
            eventJson = null;
        }
        return eventJson;
    }

    /**
     * Adds the discount's bank and title to the event properties; null if the detail or the
     * discount is missing.
     */
    private JSONObject createEventObject(MerchantDtailBankBean.DiscountInfoBean discountInfoBean) {
        JSONObject eventJson = null;
        try {
            if (merchantDetailBean == null || discountInfoBean == null) {
                return null;
            }
            eventJson = new JSONObject();
            eventJson.put("merchant_name", merchantDetailBean.getMerchantName());
            eventJson.put("shop_name", merchantDetailBean.getShopName());
            eventJson.put("bank_name", discountInfoBean.getDiscountBank());
            eventJson.put("discount_title", discountInfoBean.getDiscountTitle());
        } catch (JSONException e) {
            e.printStackTrace();
            eventJson = null;
        }
        return eventJson;
    }

    @Override
    public void getMrchantDetailResult(final MerchantDetailBean merchantDetailBean) {
        // A null detail is ignored, leaving the header empty and the lists unset.
        if (null == merchantDetailBean) {
            return;
        }

        this.merchantDetailBean = merchantDetailBean;

        // Page variables can only be built now, since createPageObject returns null until
        // merchantDetailBean is set.
        GrowingIOEventUtils.setPageVariable(this, createPageObject());

        ImageLoaderUtils.showThumImg(context, merchantDetailBean.getMerchantLogo(), mIvMerchantHead,
                R.mipmap.ic_shop_default_big);
        mTvMerchantName.setText(merchantDetailBean.getShopName());
        mTvMerchantAddress.setText(merchantDetailBean.getShopAddress());
        longitude = merchantDetailBean.getLongitude();
        latitude = merchantDetailBean.getLatitude();

        // The phone view is only made visible when the shop has a phone number.
        if (merchantDetailBean.getShopPhone() != null) {
            mTvMerchantPhone.setVisibility(View.VISIBLE);
            mTvMerchantPhone.setText(merchantDetailBean.getShopPhone());
        }
        mTvMerchantDistance.setText("距我" + NumberUtils.valueDistance(merchantDetailBean.getShopDistance()));
        bankDatas = new ArrayList<>();


        List<MerchantDtailBankBean> discountGroupByBankList = merchantDetailBean.getDiscountGroupByBankList();
        // Tabs are added in bank-list order, so the index in bankDatas matches the tab index used
        // below. Each added tab can reach the tab listener through TabLayout's own selection of
        // the first tab.
        if (!ListUtils.isEmpty(discountGroupByBankList)) {
            for (MerchantDtailBankBean bankBean : discountGroupByBankList) {
                bankDatas.add(bankBean.getBankName());
            }
            for (int i = 0; i < bankDatas.size(); i++) {
                mTabMerchantBank.addTab(mTabMerchantBank.newTab().setText(bankDatas.get(i)));
            }
            // Finds the bank that offers openGroupDiscountID. The break only leaves the inner
            // discount loop, so a later bank holding the same id replaces the name.
            for (MerchantDtailBankBean bankBean : discountGroupByBankList) {
                if (bankBean.getDiscountList() != null) {
                    for (MerchantDtailBankBean.DiscountInfoBean item : bankBean.getDiscountList()) {
                        if (openGroupDiscountID != null) {
                            if (openGroupDiscountID.equalsIgnoreCase(item.getDiscountId())) {
                                firstSelectBankName = bankBean.getBankName();
                                break;
                            }
                        }
                    }
                }
            }

            // Selecting the matching tab loads that bank's discounts through the tab listener.
            // firstSelectBankName may be null, and then equalsIgnoreCase matches no tab.
            for (int i = 0; i < bankDatas.size(); i++) {
                if (bankDatas.get(i).equalsIgnoreCase(firstSelectBankName)) {
                    mTabMerchantBank.getTabAt(i).select();
                    firstFlag = true;
                }
            }
        } else {
            // With no bank groups, the tabs are hidden and the no-coupon tip is shown instead.
            mTabMerchantBank.setVisibility(View.GONE);
            mTvNoCouponTip.setVisibility(View.VISIBLE);
        }

        // The nearby search needs the longitude and latitude stored above, so it only starts here;
        // five-discount mode loads its list from updateListView instead.
        if (!fiveDiscount) {
            searchNearMerchantInfo(true, false);
        }

        // Attaches the header and an empty adapter for the current mode; the paged results later
        // fill that adapter.
        mRcyMerchantList.addHeaderView(headerView);
        mRcyMerchantList.setLayoutManager(new LinearLayoutManager(context));
        if (fiveDiscount) {
            merchantAdapter = new MerchantDetailAdapter(this, null);
            mRcyMerchantList.setAdapter(merchantAdapter);
            merchantAdapter.setOnItemClickListener(this);
        } else {
            nearMerchantAdapter = new NearMerchantDetailAdapter(context, null);
            mRcyMerchantList.setAdapter(nearMerchantAdapter);
            nearMerchantAdapter.setOnItemClickListener(this);
        }

    }

    @Override
    public void getOtherShopResult(List<MerchantDiscountBean> shopInfoBeanList, boolean update, boolean hasMore) {
        loadComplete();
        try {
            // An empty first page hides the list caption; an empty later page only marks the end
            // of paging.
            if (ListUtils.isEmpty(shopInfoBeanList)) {
                if (pageNum == 1) {
                    tvListTitle.setVisibility(View.GONE);
                } else {
                    mRcyMerchantList.setNoMore(true);
                }
            } else {
                // pageNum advances only on a non-empty page. For example, 10 shops on page 1 leave
                // pageNum at 2 for the next load-more.
                ++pageNum;
                // If a result arrives before an adapter exists, the recycler is set up here with
                // the header and this page's data.
                if (merchantAdapter == null) {
                    mRcyMerchantList.addHeaderView(headerView);
                    mRcyMerchantList.setLayoutManager(new LinearLayoutManager(context));
                    merchantAdapter = new MerchantDetailAdapter(this, shopInfoBeanList);
                    mRcyMerchantList.setAdapter(merchantAdapter);
                    merchantAdapter.setOnItemClickListener(this);
                } else {
                    // When update is true the page is appended; otherwise it replaces the shown
                    // list.
                    if (update) {
                        merchantAdapter.addMoreData(shopInfoBeanList);
                    } else {
                        merchantAdapter.updateData(shopInfoBeanList);
                    }
                }
                if (!hasMore) {
                    mRcyMerchantList.setNoMore(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void getNearMerchantResult(List<ShopInfo> shopInfoBeanList, boolean update, boolean hasMore) {
        // Same paging rules as getOtherShopResult, applied to the nearby-shop adapter.
        loadComplete();
        try {
            if (ListUtils.isEmpty(shopInfoBeanList)) {
                if (pageNum == 1) {
                    tvListTitle.setVisibility(View.GONE);
                } else {
                    mRcyMerchantList.setNoMore(true);
                }
            } else {
                ++pageNum;
                if (nearMerchantAdapter == null) {
                    mRcyMerchantList.addHeaderView(headerView);
                    mRcyMerchantList.setLayoutManager(new LinearLayoutManager(context));
                    nearMerchantAdapter = new NearMerchantDetailAdapter(context, shopInfoBeanList);
                    mRcyMerchantList.setAdapter(nearMerchantAdapter);
                    nearMerchantAdapter.setOnItemClickListener(this);
                } else {
                    if (update) {
                        nearMerchantAdapter.addMoreData(shopInfoBeanList);
                    } else {
                        nearMerchantAdapter.updateData(shopInfoBeanList);
                    }
                }
                if (!hasMore) {
                    mRcyMerchantList.setNoMore(true);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Ends both the refresh and the load-more indicators, since one callback serves both the first
     * load and load-more.
     */
    private void loadComplete() {
        mRcyMerchantList.refreshComplete();
        mRcyMerchantList.loadMoreComplete();
    }

    @Override
    public void getMrchantDetailFailed() {
    }

    @Override
    public void getOtherShopFailed() {
    }

    /**
     * A failed request only stops the loading indicators; the lists and pageNum stay as they were.
     */
    @Override
    public void onFail(int requestId, String msg) {
        loadComplete();

    }

    /**
     * The pop-up menu is built once and reused; its item clicks arrive in onClick, and it closes
     * when its content loses focus.
     */
    private void showTopRightPopMenu() {
        if (null == topPopWindow) {
            topPopWindow = new TopPopWindow(this, this);
            topPopWindow.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        topPopWindow.dismiss();
                    }
                }
            });
        }

        topPopWindow.show(topPopWindow, getTopbar().getRightView());
    }

    public void showShareDialog() {
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(context, this);
        }
        mShareDialog.show();
    }

    @Override
    public void shareIconClick(String platformName) {
        // Sharing requires WeChat; api is created in bindData.
        if (!api.isWXAppInstalled()) {
            ToastUtils.show(this, com.peltero.wallet.R.string.no_wechat);
        } else {
            StringBuilder params = new StringBuilder();
            params.append("shopId=" + shopId);
            if (fiveDiscount) {
                // The merchant name is the title text from its last "·" to the end, the dot
                // included. For example, "A·B" gives "·B". A title without "·" gives lastIndexOf
                // -1, and substring then throws.
                params.append("&merchantName=" + titleStr.substring(titleStr.lastIndexOf("·"), titleStr.length()));
                params.append("&discount=true");
                params.append("&bankCode=" + bank_code);
                params.append("&date=" + date);
                params.append("&discountId=" + currentDiscountId);
            } else {
                params.append("&discount=false");
            }
            // Reads the location without a null check; startMerchantDetail only opens this screen
            // when a location existed at launch.
            params.append("&longitude=" + AccountManager.getInstance().getCurrentLocation().getLongitude());
            params.append("&latitude=" + AccountManager.getInstance().getCurrentLocation().getLatitude());

            // The share summary is the title of the first discount of the first bank group, or
            // empty when there is none.
            String discountTitle = "";
            if (!ListUtils.isEmpty(merchantDetailBean.getDiscountGroupByBankList())) {
                if (!ListUtils.isEmpty(merchantDetailBean.getDiscountGroupByBankList().get(0).getDiscountList())) {
                    discountTitle = merchantDetailBean.getDiscountGroupByBankList().get(0).getDiscountList()
                            .get(0).getDiscountTitle();
                }
            }


            // The query string is passed through Base64Utils.setEncryption before being added to
            // the page link. The last argument is 0 for the friends option and 1 for the
            // friend-circle option.
            if ("weixin_share_friends".equalsIgnoreCase(platformName)) {
                ShareUtils.shareWebPage(api, this, "https://download.wallet.example/h5-app/wallet-blank/page?" + Base64Utils.setEncryption(params.toString
                                ()), merchantDetailBean.getShopName() + "有优惠了，快来看看吧", discountTitle, "",
                        0);
            } else if ("weixin_share_friendcircle".equalsIgnoreCase(platformName)) {
                ShareUtils.shareWebPage(api, this, "https://download.wallet.example/h5-app/wallet-blank/page?" + Base64Utils.setEncryption(params.toString
                                ()), merchantDetailBean.getShopName() + "有优惠了，快来看看吧", discountTitle, "",
                        1);
            } else {
                ToastUtils.show(this, "out of range!");
            }


        }
    }

    @Override
    public void itemClick(final String shopId, String discountid) {
        Bundle bundle = new Bundle();
        bundle.putString(MerchantDetailActivity.BANK_CODE, bank_code);
        bundle.putString(MerchantDetailActivity.SHOPID, shopId);
        bundle.putBoolean(MerchantDetailActivity.FIVE_DISCOUNT, fiveDiscount);
        bundle.putString(MerchantDetailActivity.TITLE, getTopbar().getTitle().getText().toString());
        bundle.putString(MerchantDetailActivity.DISCOUNT_ID, discountid);
        bundle.putString(MerchantDetailActivity.DATE, date);
        startMerchantDetail(context, bundle);
    }

    @Override
    public void gotoBuy(MerchantDtailBankBean.DiscountInfoBean discountInfoBean) {
        // A "pay" buy type goes to the scan-to-pay page and returns before the analytics below.
        // Otherwise a discount URL opens in a browser, and without one the benefit page opens.
        if (null != discountInfoBean) {
            if ("pay".equalsIgnoreCase(discountInfoBean.getBuyType())) {
                PageJumpUtils.jumpToScanedPay(this);
                return;
            }
            if (!TextUtils.isEmpty(discountInfoBean.getDiscountUrl())) {
                jumpToChrome(discountInfoBean.getDiscountUrl());
            } else {
                ReceiveBenefitActivity.startReceiveBenefitActivity(context, discountInfoBean);
            }
        }

        // Reached with a null discount as well; the event then carries null properties.
        GrowingIOEventUtils.trackEvent("merchant_detail_buy", createEventObject(discountInfoBean));


        if (fiveDiscount) {
            UMengEventUtils.onEvent(this, "five_discount_detail_buy");
        } else {
            UMengEventUtils.onEvent(this, "normal_shop_detail_buy");
        }
    }

    /**
     * Opens the URL with any app that handles ACTION_VIEW; if starting it throws, for example when
     * no app can handle it, the in-app WebActivity shows it instead.
     */
    private void jumpToChrome(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        } catch (Exception e) {
            WebActivity.startMe(context, url);
        }
    }

    /**
     * Every in-app opening of this screen shown here goes through this check, so it only starts
     * when a current location is known; otherwise a toast asks the user to enable location.
     */
    public static void startMerchantDetail(Context context, Bundle bundle) {
        BDLocation currentLocation = AccountManager.getInstance().getCurrentLocation();
        if (currentLocation != null) {
            Intent intent = new Intent(context, MerchantDetailActivity.class);
            intent.putExtra(MerchantDetailActivity.PARAMS_BUNDLE, bundle);
            context.startActivity(intent);
        } else {
            ToastUtils.show(context, "请检查您是否开启定位权限,否则无法使用该功能", true);
        }
    }

    @Override
    protected void getIntentData(Intent intent) {
        // Each value is copied only when its key is present, so missing keys leave the field at
        // null, false or its initial value; without a bundle nothing is read.
        super.getIntentData(intent);
        if (intent.hasExtra(MerchantDetailActivity.PARAMS_BUNDLE)) {
            bundle = intent.getBundleExtra(MerchantDetailActivity.PARAMS_BUNDLE);
        }
        if (null != bundle) {
            if (bundle.containsKey(MerchantDetailActivity.DATE)) {
                date = bundle.getString(MerchantDetailActivity.DATE);
            }

            if (bundle.containsKey(MerchantDetailActivity.SHOPID)) {
                shopId = bundle.getString(MerchantDetailActivity.SHOPID);
            }

            if (bundle.containsKey(MerchantDetailActivity.TITLE)) {
                title = bundle.getString(MerchantDetailActivity.TITLE);
            }

            if (bundle.containsKey(MerchantDetailActivity.DISCOUNT_ID)) {
                openGroupDiscountID = bundle.getString(MerchantDetailActivity.DISCOUNT_ID);
            }
            // fiveDiscount defaults to false when the key maps to no boolean.
            if (bundle.containsKey(MerchantDetailActivity.FIVE_DISCOUNT)) {
                fiveDiscount = bundle.getBoolean(MerchantDetailActivity.FIVE_DISCOUNT, false);
            }

            if (bundle.containsKey(MerchantDetailActivity.BANK_CODE)) {
                bank_code = bundle.getString(MerchantDetailActivity.BANK_CODE);
            }

            if (bundle.containsKey(MerchantDetailActivity.TODAY_RUSH_BUY)) {
                todayRushBuy = bundle.getString(MerchantDetailActivity.TODAY_RUSH_BUY);
            }

            if (bundle.containsKey(MerchantDetailActivity.BUSINESS_SECOND_TYPE)) {
                businessSecondType = bundle.getString(MerchantDetailActivity.BUSINESS_SECOND_TYPE);
            }

            if (bundle.containsKey(MerchantDetailActivity.SORT_WAY)) {
                sortWay = bundle.getString(MerchantDetailActivity.SORT_WAY);
            }

            if (bundle.containsKey(MerchantDetailActivity.RADIUS)) {
                radius = bundle.getString(MerchantDetailActivity.RADIUS);
            }
        }
    }

    @Override
    public void collapseGroup(int groupPosition) {
        mExpMerchantList.collapseGroup(groupPosition);
    }


    @Override
    public void nearMerchantItemClick(final String shopId, String discountid) {
        Bundle bundle = new Bundle();
        bundle.putString(MerchantDetailActivity.BANK_CODE, bank_code);
        bundle.putString(MerchantDetailActivity.SHOPID, shopId);
        bundle.putBoolean(MerchantDetailActivity.FIVE_DISCOUNT, fiveDiscount);
        bundle.putString(MerchantDetailActivity.DISCOUNT_ID, discountid);
        bundle.putString(MerchantDetailActivity.DATE, date);
        startMerchantDetail(context, bundle);
    }

}

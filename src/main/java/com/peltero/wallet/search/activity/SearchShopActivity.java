/*
 * A shop search screen with three modes that share one RecyclerView: search history in a flow
 * layout, name suggestions while the user types, and shop results in a linear list. Typing calls
 * the presenter's matchShop, and an empty field switches back to history. The search key, tapping
 * a suggestion and tapping a history entry all call searchShopByName. The presenter answers
 * through the result callbacks, and each one first switches the list to the matching mode and then
 * fills it or shows the no-result header. A city chosen from the city button is passed back to
 * this screen's caller, and the screen then finishes.
 */
package com.peltero.wallet.search.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltero.libmodel.city.CityBean;
import com.peltero.libmodel.coupon.ShopInfo;
import com.peltero.libmodel.coupon.ShopListInfo;
import com.peltero.libmodel.search.MatchShopBean;
import com.peltero.libmodel.search.SearchHistoryListBean;
import com.peltero.libwidget.helper.FlowLayoutManager;
import com.peltero.libwidget.helper.SpaceItemDecoration;
import com.peltero.libwidget.view.ClearEditText;
import com.peltero.utils.DeviceUtils;
import com.peltero.utils.ListUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.city.activity.CitySelectActivity;
import com.peltero.wallet.merchant.activity.MerchantDetailActivity;
import com.peltero.wallet.mvp.BaseMvpActivity;
import com.peltero.wallet.search.adapter.ShopHistoryAdapter;
import com.peltero.wallet.search.adapter.ShopMatchAdapter;
import com.peltero.wallet.search.adapter.ShopSearchAdapter;
import com.peltero.wallet.search.contract.SearchShopContract;
import com.peltero.wallet.search.presenter.SearchShopPresenterImpl;

/**
 * 搜索商家页面
 */

public class SearchShopActivity
        extends BaseMvpActivity<SearchShopContract.SearchShopView, SearchShopPresenterImpl>
        implements SearchShopContract.SearchShopView {

    @BindView(R.id.et_search)
    ClearEditText mEtSearch;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;

    @BindView(R.id.tv_city)
    TextView mTvCity;
    @BindView(R.id.image_delete)
    ImageView mImageDelete;
    @BindView(R.id.tv_history)
    TextView mTvHistoryHint;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_top_desc)
    RelativeLayout mLayoutTopDesc;
    @BindView(R.id.tv_no_result)
    TextView mTvNoResult;

    /**
     * Spacing of 3dp converted to pixels, used only in history mode; it stays null until initView
     * runs.
     */
    private SpaceItemDecoration mSpaceIteDecoration;
    private FlowLayoutManager mFlowLayoutManager;
    /**
     * Shared by suggestion mode and result mode, so switching between them reuses a single
     * manager.
     */
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Replaced with a new instance each time a non-empty history arrives; showHistoryStatus only
     * creates one when none exists yet.
     */
    private ShopHistoryAdapter mHistoryAdapter;
    private ShopMatchAdapter mMatchAdapter;
    private ShopSearchAdapter mSearchAdapter;
    //选择城市请求码
    private static final int CODE_REQUEST_CITY = 1;
    /**
     * Cleared while a history entry is being written into the search field, so that writing the
     * text does not start a suggestion lookup.
     */
    private boolean isNeedMatchShop = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_shop);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //城市未知时重新初始化城市
        if (getPresenter() != null && "未知".equals(getPresenter().getCity())) {
            getPresenter().initCity();
            mTvCity.setText(getPresenter().getCity());
        }
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
    }

    @Override
    public void initView() {
        mSpaceIteDecoration = new SpaceItemDecoration(DeviceUtils.dipToPx(this, 3));
    }

    @Override
    public void bindListener() {

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty query with the search action is still reported as handled, so the
                // keyboard action is consumed but no search starts; any other action returns false
                // and falls through to the default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(mEtSearch.getText().toString())) {
                        handled = true;
                        return handled;
                    }
                    //关闭软键盘
                    hideSoftKey();
                    getPresenter().searchShopByName(mEtSearch.getText().toString());
                    handled = true;
                }
                return handled;
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including text set from code. Any non-empty text asks for
                // suggestions unless isNeedMatchShop is cleared; clearing the field, by hand or
                // with the clear button, goes back to history mode.
                if (s.length() > 0) {
                    if (isNeedMatchShop) {
                        getPresenter().matchShop(s.toString());
                    }
                } else {
                    showHistoryStatus();
                }

            }
        });

    }

    @Override
    public void bindData() {
        mTvCity.setText(getPresenter().getCity());
        // The history request is sent from the permission callbacks below, so history loads after
        // the READ_PHONE_STATE request ends, whether the permission is granted or not.
        requestNeedPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 始终调用getSearchHistory方法
     */
    @Override
    public void passPermission(String permission) {
        super.passPermission(permission);
        getPresenter().getSearchHistory();
    }

    /**
     * 始终调用getSearchHistory方法
     */
    @Override
    public void failPermission(String permission) {
        super.failPermission(permission);
        getPresenter().getSearchHistory();
    }

    @OnClick({R.id.tv_city, R.id.tv_cancel, R.id.image_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
        case R.id.tv_city:
            // The chosen city comes back through onActivityResult under CODE_REQUEST_CITY.
            CitySelectActivity.startMeForResult(SearchShopActivity.this, CODE_REQUEST_CITY);
            break;
        case R.id.tv_cancel:
            onBackPressed();
            break;
        case R.id.image_delete:
            // The list is emptied only in deleteSearchHistoryResult, when the presenter reports
            // that the delete finished.
            getPresenter().deleteSearchHistory();
            break;
        default:
        }
    }

    /**
     * 处理页面返回
     *
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and the screen stays open.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
        case CODE_REQUEST_CITY:
            if (data != null && data.hasExtra("select_city")) {
                CityBean cityBean = null;
                try {
                    // A failed cast leaves cityBean null and the error is dropped, so the next
                    // step still returns a result.
                    cityBean = (CityBean) data.getSerializableExtra("select_city");
                } catch (Exception e) {

                }
                Intent intent = new Intent();
                // When no CityBean could be read, the String "null" is put in its place, so the
                // caller gets a String extra in that case instead of a CityBean.
                intent.putExtra("select_city",
                        cityBean == null ? "null" : cityBean);
                setResult(RESULT_OK, intent);
                // Finishing right after setResult sends the city straight back to whoever opened
                // this screen.
                finish();
            }
            break;
        default:
        }
    }

    /**
     * 初始状态：历史记录
     */
    private void showHistoryStatus() {
        // Reuses the adapter loaded by getSearchHistoryResult, or emptied by
        // deleteSearchHistoryResult. If none exists yet, it creates an empty one, which gives the
        // no-history hint below.
        if (mHistoryAdapter == null) {
            mHistoryAdapter = new ShopHistoryAdapter(this, null);
        }
        if (mFlowLayoutManager == null) {
            mFlowLayoutManager = new FlowLayoutManager();
        }
        mRecyclerView.setLayoutManager(mFlowLayoutManager);
        // Removing the decoration before adding it keeps the spacing from being applied twice when
        // this mode is shown again.
        mRecyclerView.removeItemDecoration(mSpaceIteDecoration);
        mRecyclerView.addItemDecoration(mSpaceIteDecoration);
        mRecyclerView.setAdapter(mHistoryAdapter);

        // The header stays visible in both branches. Only the hint text and the delete icon depend
        // on whether there are entries, and the no-result text is always hidden.
        if (mHistoryAdapter.getItemCount() > 0) {
            mLayoutTopDesc.setVisibility(View.VISIBLE);
            mTvHistoryHint.setVisibility(View.VISIBLE);
            mTvHistoryHint.setText(getResources().getString(R.string.search_history_hint));
            mImageDelete.setVisibility(View.VISIBLE);
            mTvNoResult.setVisibility(View.GONE);
        } else {
            //设置无历史记录状态
            mLayoutTopDesc.setVisibility(View.VISIBLE);
            mTvHistoryHint.setVisibility(View.VISIBLE);
            mTvHistoryHint.setText(getResources().getString(R.string.search_history_noresult_hint));
            mTvNoResult.setVisibility(View.GONE);
            mImageDelete.setVisibility(View.GONE);
        }
    }

    /**
     * 联想搜索商家
     */
    private void showMatchShopStatus() {
        // The adapter and its click listener are created once; later calls only put it back on the
        // list.
        if (mMatchAdapter == null) {
            mMatchAdapter = new ShopMatchAdapter(this, null);
            mMatchAdapter.setOnItemClickListener(new ShopMatchAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(String content) {
                    // A tapped suggestion starts a full name search, and the search field text is
                    // left as it is.
                    getPresenter().searchShopByName(content);
                }
            });
        }
        if (mLinearLayoutManager == null) {
            mLinearLayoutManager = new LinearLayoutManager(this);
        }
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mMatchAdapter);
    }

    /**
     * 搜索商家结果
     */
    private void showSearchShopStatus() {
        if (mSearchAdapter == null) {
            mSearchAdapter = new ShopSearchAdapter(this, null);
            mSearchAdapter.setOnItemClickListener(new ShopSearchAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ShopInfo shopInfo) {
                    Bundle bundle = new Bundle();
                    bundle.putString("shop_id", shopInfo.getShopId());
                    bundle.putBoolean("fivediscount", false);
                    // The first discount's id is passed when the shop has discounts. With an empty
                    // list an empty string is sent, and fivediscount is always false from this
                    // screen.
                    bundle.putString("discountId",
                            ListUtils.isEmpty(shopInfo.getDiscountInfoDTOList()) ? "" : shopInfo.getDiscountInfoDTOList()
                                    .get(0)
                                    .getDiscountId());

                    MerchantDetailActivity.startMerchantDetail(SearchShopActivity.this, bundle);

                }
            });
        }
        if (mLinearLayoutManager == null) {
            mLinearLayoutManager = new LinearLayoutManager(this);
        }
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mSearchAdapter);
    }

    @Override
    public void getSearchHistoryResult(SearchHistoryListBean bean) {

        // With no history, only the hint text and the delete icon change. The list keeps whatever
        // adapter it had, and the history adapter field is not set.
        if (bean == null || ListUtils.isEmpty(bean.getList())) {
            mTvHistoryHint.setText(getResources().getString(R.string.search_history_noresult_hint));
            mImageDelete.setVisibility(View.GONE);
            return;
        }

        mHistoryAdapter = new ShopHistoryAdapter(this, bean.getList());
        mHistoryAdapter.setOnItemClickListener(new ShopHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SearchHistoryListBean.SearchHistory history) {
                // The flag must be cleared before setText and restored after it. Otherwise
                // afterTextChanged would start a suggestion lookup on top of the search started
                // below.
                isNeedMatchShop = false;
                mEtSearch.setText(history.getContent());
                // Puts the cursor after the inserted text, for example at position 6 for a
                // six-character entry.
                mEtSearch.setSelection(mEtSearch.getText().toString().length());
                isNeedMatchShop = true;
                getPresenter().searchShopByName(history.getContent());
            }
        });
        mFlowLayoutManager = new FlowLayoutManager();
        mRecyclerView.setLayoutManager(mFlowLayoutManager);
        mRecyclerView.addItemDecoration(mSpaceIteDecoration);
        mRecyclerView.setAdapter(mHistoryAdapter);
    }

    @Override
    public void deleteSearchHistoryResult() {
        if (mHistoryAdapter != null) {
            // Emptying the adapter instead of dropping it means a later showHistoryStatus counts
            // zero items and shows the no-history hint.
            mHistoryAdapter.clearData();
        }
        mImageDelete.setVisibility(View.GONE);
        mTvHistoryHint.setText(getResources().getString(R.string.search_history_noresult_hint));
    }

    @Override
    public void matchShopResult(MatchShopBean bean) {
        // The list switches to suggestion mode before the result is checked, so even an empty
        // answer replaces the history or search list.
        showMatchShopStatus();

        // No names gives the header with only the no-result text; the history hint and delete icon
        // are hidden, and old suggestions are cleared.
        if (ListUtils.isEmpty(bean.getMerchantNames())) {
            //设置无匹配结果状态
            mLayoutTopDesc.setVisibility(View.VISIBLE);
            mTvHistoryHint.setVisibility(View.GONE);
            mImageDelete.setVisibility(View.GONE);
            mTvNoResult.setVisibility(View.VISIBLE);
            if (mMatchAdapter != null) {
                mMatchAdapter.clearData();
            }
            return;
        }
        mLayoutTopDesc.setVisibility(View.GONE);
        mMatchAdapter.updateData(bean.getMerchantNames());
    }

    @Override
    public void searchShopByNameResult(ShopListInfo bean) {
        // Same pattern as matchShopResult, but a null bean is also treated as an empty result.
        showSearchShopStatus();

        if (bean == null || ListUtils.isEmpty(bean.getShopInfoDTOList())) {
            mLayoutTopDesc.setVisibility(View.VISIBLE);
            mTvHistoryHint.setVisibility(View.GONE);
            mImageDelete.setVisibility(View.GONE);
            mTvNoResult.setVisibility(View.VISIBLE);
            if (mSearchAdapter != null) {
                mSearchAdapter.clearData();
            }
            return;
        }
        mLayoutTopDesc.setVisibility(View.GONE);
        mSearchAdapter.updateData(bean.getShopInfoDTOList());
    }

    @Override
    public void onFail(int requestId, String errorMsg) {

    }

    @Override
    protected SearchShopPresenterImpl createPresenter() {
        return new SearchShopPresenterImpl();
    }

    /**
     * 【启动页面】
     *
     * @param activity 上下文
     */
    public static void startMe(Context activity) {
        // Started without extras. The city result is only delivered to a caller that opens this
        // screen with startMeForResult.
        Intent intent = new Intent(activity,
                SearchShopActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 【启动页面】
     *
     * @param activity 上下文
     * @param requestCode 请求码
     */
    public static void startMeForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity,
                SearchShopActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }


}

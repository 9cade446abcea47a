/*
 * Shows shops in a paged list, loading shops near the user on open and letting the search action
 * switch between a name search and the nearby list. The search action resets the presenter's page
 * and records in isExcuteSearchByShopName and mSearchShopName which query ran, so that load-more
 * continues the same query. Both result callbacks replace the list for a first load, append for
 * load-more, and stop paging on an empty or short page. Tapping a shop opens a reused price
 * dialog, and committing it starts PaymentSugActivity with the shop id and price.
 */
package com.peltero.wallet.search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.libmodel.coupon.ShopInfo;
import com.peltero.libwidget.view.ClearEditText;
import com.peltero.utils.ListUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.mvp.BaseMvpActivity;
import com.peltero.wallet.pay.activity.PaymentSugActivity;
import com.peltero.wallet.search.adapter.ScanedShopSearchAdapter;
import com.peltero.wallet.search.contract.SearchScanedShopContract;
import com.peltero.wallet.search.dialog.InputPriceDialog;
import com.peltero.wallet.search.presenter.SearchScanedShopPresenterImpl;
import com.peltero.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SearchScanedShopActivity
        extends BaseMvpActivity<SearchScanedShopContract.SearchScanedShopView, SearchScanedShopPresenterImpl>
        implements SearchScanedShopContract.SearchScanedShopView {

    @BindView(R.id.image_back) ImageView mImageBack;
    @BindView(R.id.et_search_shop) ClearEditText mEtSearchShop;
    @BindView(R.id.recyclerView) XRecyclerView mRecyclerView;
    private ScanedShopSearchAdapter mAdapter;
    private InputPriceDialog mInputPriceDialog;
    /**
     * True after a name search and false after a nearby query; onLoadMore uses it to pick which
     * query continues.
     */
    private boolean isExcuteSearchByShopName;
    /**
     * The name sent by the last search action, kept for load-more.
     */
    private String mSearchShopName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_scaned_shop);
    }

    @Override
    public void initView() {
        // Only load-more paging is used; pull-to-refresh is off and onRefresh does nothing.
        mRecyclerView.setPullRefreshEnabled(false);
    }

    @Override
    public void bindListener() {
        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                SearchScanedShopActivity.this.onBackPressed();
            }
        });
        mEtSearchShop.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKey();
                    // The page is reset before querying, and isLoadMore false makes the result
                    // replace the list rather than append.
                    getPresenter().resetPageNo();
                    // Whitespace-only text counts as empty here, but a name search sends the
                    // untrimmed text.
                    if (TextUtils.isEmpty(mEtSearchShop.getText().toString().trim())) {
                        isExcuteSearchByShopName = false;
                        getPresenter().queryShopListNearUser(false);
                    } else {
                        isExcuteSearchByShopName = true;
                        mSearchShopName = mEtSearchShop.getText().toString();
                        getPresenter().queryShopByName(mSearchShopName, false);
                    }
                    return true;
                }
                return false;
            }
        });
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                if (isExcuteSearchByShopName) {
                    // This reuses the text the search action sent, even if the field has been
                    // edited since.
                    getPresenter().queryShopByName(mSearchShopName, true);
                } else {
                    getPresenter().queryShopListNearUser(true);
                }
            }
        });
    }

    @Override
    public void bindData() {
        // Starts with no data; the first queryShopListNearUser result fills it.
        mAdapter = new ScanedShopSearchAdapter(this, null);
        mAdapter.setOnItemClickListener(new ScanedShopSearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ShopInfo shopInfo) {
                showInputPriceDialog(shopInfo.getShopId());
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        getPresenter().queryShopListNearUser(false);
    }

    private void showInputPriceDialog(String shopId) {
        // Created once and reused, with its listener registered once; onCommit receives the shop
        // id from the dialog, so a later show with another id pays that shop.
        if (mInputPriceDialog == null) {
            mInputPriceDialog = new InputPriceDialog(this);
            mInputPriceDialog.setOnClickCommitListener(new InputPriceDialog.OnClickCommitListener() {
                @Override
                public void onCommit(String payprice, String shopId) {
                    PaymentSugActivity.startMe(SearchScanedShopActivity.this, shopId, payprice);
                }

                @Override
                public void dismiss() {
                    if (mAdapter != null) {
                        // Closing the dialog clears any per-item state the adapter set for the
                        // tapped shop.
                        mAdapter.resetShopItemStatus();
                    }
                }
            });
        }
        mInputPriceDialog.show(shopId);
    }

    @Override
    public void onFail(int requestId, String errorMsg) {

    }

    @Override
    protected SearchScanedShopPresenterImpl createPresenter() {
        return new SearchScanedShopPresenterImpl();
    }

    public static void startMe(Context context) {
        Intent intent = new Intent(context, SearchScanedShopActivity.class);
        context.startActivity(intent);
    }

    private void loadComplete() {
        // Both indicators are completed so whichever one is running stops.
        mRecyclerView.loadMoreComplete();
        mRecyclerView.refreshComplete();
    }

    @Override
    public void queryShopListNearUserResult(List<ShopInfo> shopInfoList, boolean isLoadMore) {
        loadComplete();
        if (ListUtils.isEmpty(shopInfoList)) {
            // An empty first load clears the list; an empty load-more keeps the rows already
            // shown.
            if (!isLoadMore) {
                mAdapter.updateData(new ArrayList<ShopInfo>());
            }
            // The empty-state footer text is set only when the presenter is still on page 1.
            if (getPresenter().getCurrentPage() == 1) {
                mRecyclerView.setFootViewText(getResources().getString(R.string.listview_loading), "暂无数据");
            }
            mRecyclerView.setNoMore(true);
        } else {
            if (isLoadMore) {
                mAdapter.addMoreData(shopInfoList);
            } else {
                mAdapter.updateData(shopInfoList);
            }
            // A page of 19 items ends paging; a page of 20 leaves load-more on, and an empty next
            // page then ends it through the branch above.
            if (shopInfoList.size() < 20) {
                mRecyclerView.setNoMore(true);
            }
        }
    }

    @Override
    public void queryShopListNearUserFailed() {
        // A failure only stops the indicators; list contents and paging flags stay as they were.
        loadComplete();
    }

    @Override
    public void queryShopByNameResult(List<ShopInfo> shopInfoList, boolean isLoadMore) {
        // Same handling as queryShopListNearUserResult, for name-search pages.
        loadComplete();
        if (ListUtils.isEmpty(shopInfoList)) {
            if (!isLoadMore) {
                mAdapter.updateData(new ArrayList<ShopInfo>());
            }
            if (getPresenter().getCurrentPage() == 1) {
                mRecyclerView.setFootViewText(getResources().getString(R.string.listview_loading), "暂无数据");
            }
            mRecyclerView.setNoMore(true);
        } else {
            if (isLoadMore) {
                mAdapter.addMoreData(shopInfoList);
            } else {
                mAdapter.updateData(shopInfoList);
            }
            if (shopInfoList.size() < 20) {
                mRecyclerView.setNoMore(true);
            }
        }
    }

    @Override
    public void queryShopByNameFailed() {
        loadComplete();
    }
}

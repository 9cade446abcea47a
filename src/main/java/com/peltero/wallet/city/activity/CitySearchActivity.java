/*
 * Screen where the user types a city name and picks one of the matches. Each edit with non-blank
 * text sends the trimmed text to the presenter's searchCityByContent. The presenter answers
 * through getCitySearchListResult or getCitySearchListFailed, which switch between the result list
 * and the empty layout. Tapping a row returns that CityBean to the caller as RESULT_OK and closes
 * the screen. Callers open it with startMe and a request code.
 */
package com.peltero.wallet.city.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.libmodel.city.CityBean;
import com.peltero.libmodel.city.CityListBean;
import com.peltero.libwidget.view.ClearEditText;
import com.peltero.wallet.R;
import com.peltero.wallet.city.adapter.CitySearchAdapter;
import com.peltero.wallet.city.contract.CitySearchContract;
import com.peltero.wallet.city.presenter.CitySearchPresenterImpl;
import com.peltero.wallet.mvp.BaseMvpActivity;
import com.peltero.xrecyclerview.XRecyclerView;

import java.util.List;

public class CitySearchActivity extends BaseMvpActivity<CitySearchContract.CitySearchView, CitySearchPresenterImpl> implements  CitySearchContract.CitySearchView, CitySearchAdapter.OnItemClickListener{

    /**
     * Extra key under which itemClick stores the chosen CityBean in the result Intent, for the
     * caller to read back in onActivityResult.
     */
    public static final String SELECT_CITY = "select_city";

    @BindView(R.id.image_back)
    ImageView mImageBack;

    @BindView(R.id.et_city_name)
    ClearEditText mEtSearch;

    @BindView(R.id.recyclerView_city_search)
    XRecyclerView mRcyView;

    @BindView(R.id.layout_empty)
    LinearLayout mEmptyLayout;

    private CitySearchAdapter adapter;

    /**
     * Initialized with the activity itself, so the adapter is given this activity as its Context.
     */
    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_search);
    }

    @Override
    public void initView() {
        //初始化不可以加载更多
        mRcyView.setPullRefreshEnabled(false);
        // With pull-refresh and load-more both off, the list shows only what one search returns.
        mRcyView.setLoadingMoreEnabled(false);

        mRcyView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void bindListener() {

        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hideSoftKey();
                CitySearchActivity.this.onBackPressed();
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
                //进行搜索逻辑操作
                if(s.toString().trim().length() > 0){
                    getPresenter().searchCityByContent(s.toString().trim());
                }else if(adapter != null){
                    adapter.clearData();
                }
            }
        });
    }

    @Override
    public void bindData() {

    }

    @Override
    protected CitySearchPresenterImpl createPresenter() {
        return new CitySearchPresenterImpl();
    }

    /**
     *
     * @param activity        activity
     * @param requestCode     请求码
     */
    public static void startMe(Activity activity,int requestCode){
        Intent intent = new Intent(activity,CitySearchActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    public void getCitySearchListResult(CityListBean cityList) {

        List<CityBean> citys = cityList.getDistrictInfoDTOs();
        // A null list and an empty list are both treated as "no match".
        if(citys == null || citys.isEmpty()){
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRcyView.setVisibility(View.GONE);
        }else{
            // The adapter is built on the first non-empty result, and the layout manager and click
            // listener are attached only then. Later results replace the adapter's rows through
            // updateDatas.
            if(adapter == null){
                adapter = new CitySearchAdapter(context,citys);
                mRcyView.setLayoutManager(new LinearLayoutManager(this));
                mRcyView.setAdapter(adapter);
                adapter.setOnItemClickListener(this);
            }else{
                adapter.updateDatas(citys);
            }

            mEmptyLayout.setVisibility(View.GONE);
            mRcyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getCitySearchListFailed() {

        // A failure shows the same empty layout as a search with no matches.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mRcyView.setVisibility(View.GONE);
    }

    @Override
    public void onFail(int requestCode, String msg) {

    }

    @Override
    public void itemClick(CityBean item) {

        Intent intent = new Intent();
        intent.putExtra(SELECT_CITY,item);
        // The selected CityBean goes back under SELECT_CITY, and finish returns control to the
        // activity that called startMe.
        setResult(Activity.RESULT_OK,intent);
        finish();
    }


}

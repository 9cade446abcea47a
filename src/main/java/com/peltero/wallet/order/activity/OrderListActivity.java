/*
 * Hosts two order-list pages in a ViewPager, one OrderFragment for index 0 and one for index 1,
 * and keeps two tab TextViews in step with the visible page. initView builds the fragments and
 * adapter and marks tab 0. bindListener sends page changes into mCurrentPosition and the tab
 * states. Tab clicks move the pager, and the change comes back through that same page listener.
 * bindData sets the top bar title.
 */
package com.peltero.wallet.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltero.base.activity.BaseActivity;
import com.peltero.wallet.R;
import com.peltero.wallet.order.adapter.OrderPagerAdapter;
import com.peltero.wallet.order.fragment.OrderFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity {

    @BindView(R.id.tv_unPay)
    TextView mTvUnpay;
    @BindView(R.id.tv_payed)
    TextView mTvPayed;
    @BindView(R.id.viewPager)
    ViewPager    mViewPager;
    /**
     * Index of the page last reported by onPageSelected; it starts at 0, which matches the page
     * initView shows first.
     */
    private int      mCurrentPosition;
    private OrderPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
    }


    @Override
    public void initView() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(OrderFragment.newInstance(0));
        fragmentList.add(OrderFragment.newInstance(1));

        mAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(mAdapter);
        // ViewPager does not report its starting page through onPageSelected, so the first tab is
        // marked here.
        configIndex(0);
    }

    @Override
    public void bindListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                configIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void bindData() {
        getTopbar().setTitle(getResources().getString(R.string.order_list_title));

    }


    @OnClick({R.id.tv_unPay, R.id.tv_payed})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_unPay:
                // Clicking the page already shown does nothing; a real change reaches
                // onPageSelected, which updates mCurrentPosition and the tabs.
                if (mCurrentPosition != 0) mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_payed:
                if (mCurrentPosition != 1)
                    mViewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Clears both tabs and then selects the one for index, so exactly one tab is selected for 0 or
     * 1 and none for any other value.
     */
    private void configIndex(int index) {
        mTvUnpay.setSelected(false);
        mTvPayed.setSelected(false);
        switch (index) {
            case 0:
                mTvUnpay.setSelected(true);
                break;
            case 1:
                mTvPayed.setSelected(true);
                break;
        }
    }


    public static void startMe(Context mContext) {
        Intent intent = new Intent(mContext, OrderListActivity.class);

        mContext.startActivity(intent);
    }
}

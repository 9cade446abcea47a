/*
 * Hosts three child pages in a ViewPager, in the order ScanFragment, ScanedPayFragment and
 * MemberPayFragment, with one tab label per page. mCurrentIndex holds the selected page:
 * newInstance's argument seeds it in onCreate, initView opens on it, the page listener updates it,
 * and tab clicks compare against it before switching. smoothMemberPay jumps straight to the
 * member-pay page once the pager exists.
 */
package com.peltero.wallet.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.peltero.base.activity.BaseFragment;
import com.peltero.wallet.R;
import com.peltero.wallet.home.adapter.PayFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PayFragment extends BaseFragment {
    private static final String VIEW_PAGER_INDEX = "view_pager_index";
    @BindView(R.id.tv_scan)
    TextView mTvScan;
    @BindView(R.id.tv_pay)
    TextView mTvPay;
    @BindView(R.id.tv_order)
    TextView mTvOrder;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * Null until onCreateView builds the pages; smoothMemberPay checks it.
     */
    PayFragmentPagerAdapter mPagerAdapter;
    private Unbinder mUnbinder;
    /**
     * Index of the selected page, from 0 to 2.
     */
    private int mCurrentIndex = 0;

    /**
     * Stores the starting page index in the arguments, which onCreate reads back.
     */
    public static PayFragment newInstance(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt(VIEW_PAGER_INDEX, index);
        PayFragment payFragment = new PayFragment();
        payFragment.setArguments(bundle);
        return payFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key yields page 0.
            mCurrentIndex = bundle.getInt(VIEW_PAGER_INDEX, 0);
        }
    }

    /**
     * 直接跳转到会员支付ViewPager
     */
    public void smoothMemberPay() {
        // Does nothing when the pager is null, that is before the view exists or after unbinding.
        // It also needs at least three pages, because member pay is index 2.
        if (mViewPager != null && mPagerAdapter != null) {
            if (mPagerAdapter.getCount() >= 3) {
                mCurrentIndex = 2;
                mViewPager.setCurrentItem(mCurrentIndex);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {

        // The add order fixes the page indices that the tabs and smoothMemberPay use: 0 is scan, 1
        // is pay and 2 is member pay.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(Fragment.instantiate(getActivity(), ScanFragment.class.getName()));
        fragments.add(Fragment.instantiate(getActivity(), ScanedPayFragment.class.getName()));
        fragments.add(Fragment.instantiate(getActivity(), MemberPayFragment.class.getName()));
        mPagerAdapter = new PayFragmentPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(mPagerAdapter);
        // The listener is attached only after this call, so the starting tab is selected
        // explicitly rather than through onPageSelected.
        mViewPager.setCurrentItem(mCurrentIndex);
        setTabSelectedStatus(mCurrentIndex);
        // Keeps all three child pages retained while the user switches between them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps mCurrentIndex and the tab highlight in step with swipes as well as taps.
                mCurrentIndex = position;
                setTabSelectedStatus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @OnClick({R.id.tv_scan, R.id.tv_pay, R.id.tv_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_scan:
                // Clicking the tab of the page already shown does nothing.
                if (mCurrentIndex != 0) {
                    mViewPager.setCurrentItem(0);
                }
                break;
            case R.id.tv_pay:
                if (mCurrentIndex != 1) {
                    mViewPager.setCurrentItem(1);
                }
                break;
            case R.id.tv_order:
                if (mCurrentIndex != 2) {
                    mViewPager.setCurrentItem(2);
                }
                break;
        }
    }

    /**
     * Clears all three tabs, then selects the one for the given index; an index outside 0 to 2
     * leaves none selected.
     */
    private void setTabSelectedStatus(int index) {
        mTvScan.setSelected(false);
        mTvPay.setSelected(false);
        mTvOrder.setSelected(false);
        switch (index) {
            case 0:
                mTvScan.setSelected(true);
                break;
            case 1:
                mTvPay.setSelected(true);
                break;
            case 2:
                mTvOrder.setSelected(true);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the ButterKnife bindings, which nulls the bound views that smoothMemberPay
        // checks.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }
}

package com.peltero.wallet.order.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.peltero.wallet.home.adapter.PayFragmentPagerAdapter;

import java.util.List;

/**
 * One page per order list fragment, in the order given: the pay tab's pager adapter under the name
 * the order list uses.
 */
public class OrderPagerAdapter extends PayFragmentPagerAdapter {

    public OrderPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}

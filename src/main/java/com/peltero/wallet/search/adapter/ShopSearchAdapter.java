package com.peltero.wallet.search.adapter;

import android.content.Context;
import android.view.View;

import com.peltero.libmodel.coupon.ShopInfo;
import com.peltero.wallet.home.adapter.ShopListAdapter;
import com.peltero.wallet.home.weight.ShopCouponViewV2;

import java.util.List;

/**
 * 按名称搜索到的门店：门店logo、名称、分类、距离，下面每条优惠一行（ShopCouponViewV2）。
 * The rows of ShopListAdapter, with the compact discount rows.
 */
public class ShopSearchAdapter extends ShopListAdapter {

    public ShopSearchAdapter(Context context, List<ShopInfo> list) {
        super(context, list);
    }

    @Override
    protected View createCouponView(Context context, ShopInfo.DiscountInfo discountInfo) {
        return new ShopCouponViewV2(context, discountInfo);
    }

    /**
     * 显示搜索结果。Null or empty input is ignored; clearData empties the list.
     */
    public void updateData(List<ShopInfo> shopList) {
        refreshData(shopList);
    }
}

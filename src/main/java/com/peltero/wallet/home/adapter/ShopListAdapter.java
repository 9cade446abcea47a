/*
 * Renders a paged list of shops. Each row shows logo, name, secondary business type, distance and
 * one row per discount built by createCouponView, which subclasses can override. refreshData
 * replaces the rows with a first page, addData appends the next page and clearData empties the
 * list. All three work in place on the list object the constructor received, so the caller's list
 * changes with them. Taps hand the row's ShopInfo to an OnItemClickListener, if one is set.
 */
package com.peltero.wallet.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.base.utils.NumberUtils;
import com.peltero.libmodel.coupon.ShopInfo;
import com.peltero.utils.ImageLoaderUtils;
import com.peltero.utils.ListUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.home.weight.ShopCouponView;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠商户列表：门店logo、名称、分类、距离，下面每条优惠一行（ShopCouponView）。
 */
public class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Starts as the caller's list and is modified in place, not replaced; a new list is created
     * only when this one is null.
     */
    private List<ShopInfo> mShopList;

    public ShopListAdapter(Context context, List<ShopInfo> list) {
        mContext = context;
        mShopList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_shop_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener below captures this row's ShopInfo rather than a position.
        final ShopInfo shopInfo = mShopList.get(position);
        if (shopInfo != null) {
            ImageLoaderUtils.showThumImg(mContext, shopInfo.getMerchantLogo(), holder.imageLogo, R.mipmap.ic_shop_default_big);
            holder.tvShopName.setText(shopInfo.getShopName());
            holder.tvShopType.setText(shopInfo.getBusinessSecondType());
            holder.tvDistance.setText(NumberUtils.valueDistance(shopInfo.getDistance()));

            // The rows of a recycled holder are rebuilt for this shop's discounts.
            holder.layoutCoupon.removeAllViews();
            // A shop with a null or empty discount list is left with an empty container after the
            // removeAllViews above.
            if (!ListUtils.isEmpty(shopInfo.getDiscountInfoDTOList())) {
                for (ShopInfo.DiscountInfo discountInfo : shopInfo.getDiscountInfoDTOList()) {
                    holder.layoutCoupon.addView(createCouponView(mContext, discountInfo));
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (onItemClickListener != null) {
                        // Passing the ShopInfo itself means the listener needs no index lookup,
                        // and later pages appended by addData cannot change which shop it
                        // receives.
                        onItemClickListener.onItemClick(shopInfo);
                    }
                }
            });
        }
    }

    /**
     * One discount's row; ShopSearchAdapter shows the compact ShopCouponViewV2 instead.
     */
    protected View createCouponView(Context context, ShopInfo.DiscountInfo discountInfo) {
        // Called once per discount on every bind, so row views are created fresh each time a
        // holder is rebound.
        return new ShopCouponView(context, discountInfo);
    }

    @Override
    public int getItemCount() {
        return mShopList == null ? 0 : mShopList.size();
    }

    /**
     * 刷新数据（第一页）。Null or empty input is ignored; clearData empties the list.
     */
    public void refreshData(List<ShopInfo> shopList) {
        if (!ListUtils.isEmpty(shopList)) {
            if (mShopList == null) {
                mShopList = new ArrayList<>();
            }
            // Clearing before addAll drops pages already appended; for example, 40 rows from two
            // pages become the 20 rows of the new first page.
            mShopList.clear();
            mShopList.addAll(shopList);
            notifyDataSetChanged();
        }
    }

    /**
     * 添加下一页数据
     */
    public void addData(List<ShopInfo> shopList) {
        if (!ListUtils.isEmpty(shopList)) {
            if (mShopList == null) {
                mShopList = new ArrayList<>();
            }
            mShopList.addAll(shopList);
            // Notifies a full change rather than an inserted range, so every visible row rebinds
            // and rebuilds its discount rows.
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        if (mShopList != null) {
            mShopList.clear();
        }
        // Notifies even when the list is null; getItemCount reports zero either way.
        notifyDataSetChanged();
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(ShopInfo shopInfo);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageLogo;
        private TextView tvShopName;
        private TextView tvShopType;
        private TextView tvDistance;
        private LinearLayout layoutCoupon;

        public ViewHolder(View itemView) {
            super(itemView);
            imageLogo = (ImageView) itemView.findViewById(R.id.image_shop_logo);
            tvShopName = (TextView) itemView.findViewById(R.id.tv_shop_name);
            tvShopType = (TextView) itemView.findViewById(R.id.tv_shop_type);
            tvDistance = (TextView) itemView.findViewById(R.id.tv_shop_distance);
            layoutCoupon = (LinearLayout) itemView.findViewById(R.id.layout_shop_coupon);
        }
    }
}

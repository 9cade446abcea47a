/*
 * Shows shops as rows with logo, name and formatted distance, and keeps one tapped row highlighted
 * through mSelectedPosition. updateData replaces the first page and drops the highlight,
 * addMoreData appends the next page and keeps it, and resetShopItemStatus drops the highlight
 * alone. Every change ends with a full notifyDataSetChanged, so each bound row repaints its
 * selected state. A tap first marks its row, then passes the ShopInfo to the registered listener.
 */
package com.peltero.wallet.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.base.utils.NumberUtils;
import com.peltero.libmodel.coupon.ShopInfo;
import com.peltero.utils.ImageLoaderUtils;
import com.peltero.utils.ListUtils;
import com.peltero.wallet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入金额付款前选择门店：附近门店或按名称搜索的门店。
 * The tapped row stays marked until resetShopItemStatus (the price dialog closed).
 */
public class ScanedShopSearchAdapter extends RecyclerView.Adapter<ScanedShopSearchAdapter.ViewHolder> {
    private Context mContext;
    private List<ShopInfo> mShopList;
    /**
     * -1 while no row is marked.
     */
    private int mSelectedPosition = -1;

    public ScanedShopSearchAdapter(Context context, List<ShopInfo> list) {
        mContext = context;
        mShopList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_scaned_shop, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ShopInfo shopInfo = mShopList.get(position);
        if (shopInfo != null) {
            // ic_shop_default_big is given as the fallback image; how an empty or failing logo url
            // is handled is left to ImageLoaderUtils.
            ImageLoaderUtils.showThumImg(mContext, shopInfo.getMerchantLogo(), holder.imageLogo, R.mipmap.ic_shop_default_big);
            holder.tvShopName.setText(shopInfo.getShopName());
            holder.tvDistance.setText(NumberUtils.valueDistance(shopInfo.getDistance()));
            // Both the selected state and the background are set on every bind, because a recycled
            // row may still carry the highlight of another position.
            holder.itemView.setSelected(position == mSelectedPosition);
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(
                    position == mSelectedPosition ? R.color.screens_item_selected : R.color.screens_item_normal));

            // The position is fixed at bind time; it stays correct because every change here
            // rebinds all rows through notifyDataSetChanged.
            final int clickPosition = position;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Marking before notifying lets the repaint show the new highlight; e.g.
                    // tapping row 2 while row 0 is marked sets 2, and the rebind clears row 0 and
                    // colours row 2.
                    mSelectedPosition = clickPosition;
                    notifyDataSetChanged();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(shopInfo);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mShopList == null ? 0 : mShopList.size();
    }

    /**
     * 第一页数据。Null input is ignored; an empty list clears the rows.
     */
    public void updateData(List<ShopInfo> shopList) {
        if (shopList != null) {
            if (mShopList == null) {
                mShopList = new ArrayList<>();
            }
            mShopList.clear();
            mShopList.addAll(shopList);
            // A position from the old page no longer points at the same shop, so the mark is
            // dropped.
            mSelectedPosition = -1;
            notifyDataSetChanged();
        }
    }

    /**
     * 下一页数据
     */
    public void addMoreData(List<ShopInfo> shopList) {
        if (!ListUtils.isEmpty(shopList)) {
            if (mShopList == null) {
                mShopList = new ArrayList<>();
            }
            // Appending keeps earlier positions valid, so the marked row stays marked.
            mShopList.addAll(shopList);
            notifyDataSetChanged();
        }
    }

    /**
     * 取消选中的门店
     */
    public void resetShopItemStatus() {
        mSelectedPosition = -1;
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
        private TextView tvDistance;

        public ViewHolder(View itemView) {
            super(itemView);
            imageLogo = (ImageView) itemView.findViewById(R.id.image_shop_logo);
            tvShopName = (TextView) itemView.findViewById(R.id.tv_shop_name);
            tvDistance = (TextView) itemView.findViewById(R.id.tv_shop_distance);
        }
    }
}

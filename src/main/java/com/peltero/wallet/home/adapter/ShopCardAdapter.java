/*
 * Renders one card per ShopInfo with logo, name, secondary business type, distance, a
 * discount-count label and one ShopCouponViewV2 per discount. The isShowCoupon flag decides for
 * every card whether the discount rows are visible; toogleCoupon changes it and rebinds all cards.
 * Taps report the card's position to an OnItemClickListener. getDataByPosition and
 * getPositionByData convert between positions and shops, so the caller can match a card to a map
 * marker. updateData and clearData only swap the list reference and never touch the list's
 * contents.
 */
package com.peltero.wallet.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.peltero.wallet.home.weight.ShopCouponViewV2;

import java.util.List;

/**
 * 地图下方的门店卡片，一个门店一张，与地图上的标记一一对应。
 * The discount lines (ShopCouponViewV2) of every card are shown or hidden together.
 */
public class ShopCardAdapter extends RecyclerView.Adapter<ShopCardAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference: the caller keeps the same list to resolve gotoDetail positions.
     */
    private List<ShopInfo> mShopList;
    /**
     * Defaults to false, so discount rows start hidden until toogleCoupon(true) is called.
     */
    private boolean isShowCoupon;

    public ShopCardAdapter(Context context, List<ShopInfo> list) {
        mContext = context;
        mShopList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_shop_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ShopInfo shopInfo = mShopList.get(position);
        if (shopInfo != null) {
            ImageLoaderUtils.showThumImg(mContext, shopInfo.getMerchantLogo(), holder.imageLogo, R.mipmap.ic_shop_default_big);
            holder.tvShopName.setText(shopInfo.getShopName());
            holder.tvShopType.setText(shopInfo.getBusinessSecondType());
            holder.tvDistance.setText(NumberUtils.valueDistance(shopInfo.getDistance()));

            // Removes the rows of whatever shop this recycled holder showed before; without this
            // step, discounts would pile up across rebinds.
            holder.layoutCoupon.removeAllViews();
            if (!ListUtils.isEmpty(shopInfo.getDiscountInfoDTOList())) {
                // With three discounts the label reads 共3个优惠 and three ShopCouponViewV2 rows are
                // added.
                holder.tvCouponCount.setText("共" + shopInfo.getDiscountInfoDTOList().size() + "个优惠");
                for (ShopInfo.DiscountInfo discountInfo : shopInfo.getDiscountInfoDTOList()) {
                    holder.layoutCoupon.addView(new ShopCouponViewV2(mContext, discountInfo));
                }
            } else {
                // Set explicitly so a recycled card does not keep another shop's count.
                holder.tvCouponCount.setText("");
            }
            // Applied even when the container is empty, so every card follows the shared flag.
            holder.layoutCoupon.setVisibility(isShowCoupon ? View.VISIBLE : View.GONE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (onItemClickListener != null) {
                        // Passes the bind-time position rather than the ShopInfo, so the listener
                        // has to resolve the shop by index.
                        onItemClickListener.gotoDetail(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Zero after clearData, since clearData sets the list to null.
        return mShopList == null ? 0 : mShopList.size();
    }

    /**
     * Takes the new list itself, so the caller's list and the cards stay the same.
     */
    public void updateData(List<ShopInfo> shopList) {
        mShopList = shopList;
        notifyDataSetChanged();
    }

    /**
     * Drops the list without emptying it, as the caller may still hold it.
     */
    public void clearData() {
        mShopList = null;
        notifyDataSetChanged();
    }

    /**
     * Null when the position is outside the list (e.g. -1 while nothing is laid out).
     */
    public ShopInfo getDataByPosition(int position) {
        // With three shops, positions 0 to 2 return a shop, while 3 and -1 return null, as does
        // any position after clearData.
        if (mShopList == null || position < 0 || position >= mShopList.size()) {
            return null;
        }
        return mShopList.get(position);
    }

    /**
     * The card of the shop with the same shop id, or the first card when none matches.
     */
    public int getPositionByData(ShopInfo shopInfo) {
        if (shopInfo != null && mShopList != null) {
            for (int i = 0; i < mShopList.size(); i++) {
                ShopInfo info = mShopList.get(i);
                // Matches by identity first, then by a non-empty shop id on the list entry. For
                // example, a different ShopInfo object whose shop id equals that of the second
                // card returns 1.
                if (info == shopInfo || (info != null && !TextUtils.isEmpty(info.getShopId()) && info.getShopId().equals(shopInfo.getShopId()))) {
                    return i;
                }
            }
        }
        return 0;
    }

    public boolean isShowCoupon() {
        return isShowCoupon;
    }

    /**
     * 展开或收起所有卡片的优惠信息
     */
    public void toogleCoupon(boolean showCoupon) {
        isShowCoupon = showCoupon;
        // Rebinds every card so each one reapplies the new visibility in onBindViewHolder.
        notifyDataSetChanged();
    }

    /**
     * Null until set; taps are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void gotoDetail(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageLogo;
        private TextView tvShopName;
        private TextView tvShopType;
        private TextView tvDistance;
        private TextView tvCouponCount;
        private LinearLayout layoutCoupon;

        public ViewHolder(View itemView) {
            super(itemView);
            imageLogo = (ImageView) itemView.findViewById(R.id.image_shop_logo);
            tvShopName = (TextView) itemView.findViewById(R.id.tv_shop_name);
            tvShopType = (TextView) itemView.findViewById(R.id.tv_shop_type);
            tvDistance = (TextView) itemView.findViewById(R.id.tv_shop_distance);
            tvCouponCount = (TextView) itemView.findViewById(R.id.tv_shop_coupon_count);
            layoutCoupon = (LinearLayout) itemView.findViewById(R.id.layout_shop_coupon);
        }
    }
}

/*
 * Shows nearby shops as RecyclerView rows, each with a logo, name, secondary business type, offer
 * count, the first discount's bank and title, and the distance. Rows are inflated in
 * onCreateViewHolder, whose holder gets its views from ButterKnife, and are filled in
 * onBindViewHolder from shopListDatas. updateData replaces that list and addMoreData appends to
 * it, and each is followed by a full notifyDataSetChanged. A tap on a row goes to the listener set
 * through setOnItemClickListener, along with the shop id and the first discount's id.
 */
package com.peltero.wallet.merchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
 * @Title 附近商家详情适配器
 */
public class NearMerchantDetailAdapter extends RecyclerView.Adapter<NearMerchantDetailAdapter.ViewHolder> {
    private Context context;
    /**
     * Kept by reference: the constructor stores the list it is given, so updateData and
     * addMoreData clear and extend that same list object. It stays null until one of them runs
     * with data, and getItemCount reports a null list as zero rows.
     */
    private List<ShopInfo> shopListDatas;

    public NearMerchantDetailAdapter(Context context, List<ShopInfo> shopListDatas) {
        super();
        this.context = context;
        this.shopListDatas = shopListDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView itself adds the row to parent. The parent is
        // still passed so the row's layout params are resolved against it.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_merchant_detail_rcy_list, parent, false));
    }

    @Override
    public int getItemCount() {
        return shopListDatas == null ? 0 : shopListDatas.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ShopInfo shopInfo = shopListDatas.get(position);
        if (shopInfo != null) {
            ImageLoaderUtils.showThumImg(context, shopInfo.getMerchantLogo(), holder.merchantLogo,
                    R.mipmap.ic_shop_default_big);
            holder.shopName.setText(shopInfo.getShopName());
            holder.classify.setText(shopInfo.getBusinessSecondType());
            // The offer count is the size of the shop's discount list, so three entries give
            // 共3个优惠. The next lines read entry 0, so each shop is expected to carry at least one
            // discount.
            holder.discountNum.setText("共" + shopInfo.getDiscountInfoDTOList().size() + "个优惠");
            holder.bankName.setText(shopInfo.getDiscountInfoDTOList().get(0).getDiscountBank());
            holder.discountTitle.setText(shopInfo.getDiscountInfoDTOList().get(0).getDiscountTitle());
            holder.distance.setText("距门店" + NumberUtils.valueDistance(shopInfo.getDistance()));

            // The listener captures this shopInfo, and each bind replaces the previous listener,
            // so a recycled row reports the shop it currently shows. onItemClickListener is read
            // at click time, so it may be set after binding.
            holder.viewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    onItemClickListener.nearMerchantItemClick(shopInfo.getShopId(),
                            shopInfo.getDiscountInfoDTOList().get(0).getDiscountId() + "");
                }
            });
        }
    }

    public void setOnItemClickListener(OnNearMerchantItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnNearMerchantItemClickListener onItemClickListener;

    public interface OnNearMerchantItemClickListener {
        void nearMerchantItemClick(String sysInternalMerchantId, String discountId);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_merchant_detail_rcy_logo)
        ImageView merchantLogo;
        @BindView(R.id.item_merchant_detail_rcy_shop_name)
        TextView shopName;
        @BindView(R.id.item_merchant_detail_rcy_classify)
        TextView classify;
        @BindView(R.id.item_merchant_detail_rcy_discount_num)
        TextView discountNum;
        @BindView(R.id.item_merchant_detail_rcy_bank_name)
        TextView bankName;
        @BindView(R.id.item_merchant_detail_rcy_discount_title)
        TextView discountTitle;
        @BindView(R.id.item_merchant_detail_rcy_distance)
        TextView distance;
        @BindView(R.id.item_merchant_detail_rcy_layout)
        RelativeLayout viewLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 更新数据
     *
     * @param shopList
     */
    public void updateData(List<ShopInfo> shopList) {
        // When ListUtils.isEmpty reports the incoming list empty, nothing changes, so an empty
        // reload keeps the old rows.
        if (!ListUtils.isEmpty(shopList)) {
            if (shopListDatas == null) {
                shopListDatas = new ArrayList<>();
            }
            shopListDatas.clear();
            shopListDatas.addAll(shopList);
            notifyDataSetChanged();
        }

    }

    /**
     * 添加更多数据
     *
     * @param shopList
     */
    public void addMoreData(List<ShopInfo> shopList) {
        if (!ListUtils.isEmpty(shopList)) {
            if (shopListDatas == null) {
                shopListDatas = new ArrayList<>();
            }
            shopListDatas.addAll(shopList);
            notifyDataSetChanged();
        }

    }
}

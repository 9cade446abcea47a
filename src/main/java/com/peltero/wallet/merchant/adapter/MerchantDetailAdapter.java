/*
 * Lists merchant discounts in a RecyclerView: logo, shop name, category, discount count, bank,
 * best discount title and distance. Taps are reported through OnItemClickListener with the shop
 * and discount ids as strings. updateData replaces the list contents and addMoreData appends a
 * page. Both ignore empty input and refresh the whole list.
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
import com.peltero.libmodel.merchant.MerchantDiscountBean;
import com.peltero.utils.ImageLoaderUtils;
import com.peltero.utils.ListUtils;
import com.peltero.wallet.R;

import java.util.ArrayList;
import java.util.List;

public class MerchantDetailAdapter extends RecyclerView.Adapter<MerchantDetailAdapter.ViewHolder> {

    /**
     * This is the caller's list, kept by reference, so updateData and addMoreData change that same
     * list in place when it is non-null.
     */
    private List<MerchantDiscountBean> shopListDatas;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public MerchantDetailAdapter(Context context, List<MerchantDiscountBean> shopListDatas) {
        this.context = context;
        this.shopListDatas = shopListDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_merchant_detail_rcy_list, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows, not an error.
        return shopListDatas == null ? 0 : shopListDatas.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (shopListDatas != null) {
            final MerchantDiscountBean merchantDiscountBean = shopListDatas.get(position);
            // ic_shop_default_big is passed as the default image for the logo.
            ImageLoaderUtils.showThumImg(context, merchantDiscountBean.getMerchantLogo(), holder.merchantLogo, R.mipmap.ic_shop_default_big);
            holder.shopName.setText(merchantDiscountBean.getShopName());
            holder.classify.setText(merchantDiscountBean.getMerchantSecondIndustry());
            // The text is built from the count, e.g. a size of 3 gives "共3个优惠".
            holder.discountNum.setText("共" + merchantDiscountBean.getDiscountSize() + "个优惠");
            holder.bankName.setText(merchantDiscountBean.getBankName());
            holder.discountTitle.setText(merchantDiscountBean.getBestDiscountTitle());
            // The distance is formatted by NumberUtils.valueDistance and prefixed with "距我".
            holder.distance.setText("距我" + NumberUtils.valueDistance(merchantDiscountBean.getDistance()));
            holder.viewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // There is no null check here, so setOnItemClickListener must be called before
                    // any row can be tapped. The discount id becomes a string by concatenation
                    // with "".
                    onItemClickListener.itemClick(String.valueOf(merchantDiscountBean.getShopId()), merchantDiscountBean.getDiscountId() + "");
                }
            });
        }
    }

    /**
     * The fields are filled by ButterKnife.bind through
     * MerchantDetailAdapter$ViewHolder_ViewBinding.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_merchant_detail_rcy_layout)
        RelativeLayout viewLayout;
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

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /*****
     * 当前位置点击事件接口
     *****/
    public interface OnItemClickListener {
        void itemClick(String shopId, String discountId);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 刷新数据
     */
    public void updateData(List<MerchantDiscountBean> shopList) {
        // Null or empty input leaves the current rows as they are and triggers no refresh.
        // Otherwise the contents are replaced in place and the list is created first if it was
        // null.
        if (!ListUtils.isEmpty(shopList)) {
            if (shopListDatas == null) {
                shopListDatas = new ArrayList<>();
            }
            shopListDatas.clear();
            shopListDatas.addAll(shopList);
            notifyDataSetChanged();
        }
    }

    public void addMoreData(List<MerchantDiscountBean> shopList) {
        // Appends the page to the end and redraws every row, since notifyDataSetChanged is used
        // rather than a range insert.
        if (!ListUtils.isEmpty(shopList)) {
            if (shopListDatas == null) {
                shopListDatas = new ArrayList<>();
            }
            shopListDatas.addAll(shopList);
            notifyDataSetChanged();
        }
    }

}

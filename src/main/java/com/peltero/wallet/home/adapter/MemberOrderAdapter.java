/*
 * Shows a list of Order objects as cards, one per entry, with merchant name, formatted amount,
 * date and status text. Tapping a card opens OrderDetailActivity for that order. The list passed
 * to the constructor is held by reference, not copied. updateData's clear and addAll therefore
 * also change the caller's list, unless the constructor was given null.
 */
package com.peltero.wallet.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.base.utils.NumberUtils;
import com.peltero.libmodel.order.Order;
import com.peltero.utils.ListUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.order.activity.OrderDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 待付款的会员订单，一页一张卡片。A tap opens the order detail, whose button pays it.
 */
public class MemberOrderAdapter extends RecyclerView.Adapter<MemberOrderAdapter.ViewHolder> {
    private Context mContext;
    private List<Order> mOrderList;

    public MemberOrderAdapter(Context context, List<Order> list) {
        mContext = context;
        mOrderList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but attachToRoot false, so the item's layout params come from
        // the RecyclerView while the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_member_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Order order = mOrderList.get(position);
        if (order != null) {
            // Null or empty merchant names and dates are written as an empty string, which also
            // clears text left on a recycled holder.
            holder.tvMerchantName.setText(TextUtils.isEmpty(order.getMerchantName()) ? "" : order.getMerchantName());
            // NumberUtils.formatAmountWithUnit produces the displayed text, unit included; its
            // exact format is decided there.
            holder.tvAmount.setText(NumberUtils.formatAmountWithUnit(order.getOrderAmount()));
            holder.tvDate.setText(TextUtils.isEmpty(order.getOrderDate()) ? "" : order.getOrderDate());
            // The orders here are pending ones, so this reads 待支付 unless the status moved on.
            holder.tvStatus.setText(TextUtils.isEmpty(order.getOrderStatus()) ? "" : order.getOrderStatusText());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // VdsAgent.onClick reports the tap to the GrowingIO analytics SDK before the
                    // detail screen opens.
                    VdsAgent.onClick(this, v);
                    OrderDetailActivity.startMe(mContext, order);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cards, so onBindViewHolder is never reached for it.
        return mOrderList == null ? 0 : mOrderList.size();
    }

    /**
     * Replaces all cards. Null or empty input is ignored, so the cards shown stay.
     */
    public void updateData(List<Order> orderList) {
        if (!ListUtils.isEmpty(orderList)) {
            // Only happens when the constructor was given null; from then on the adapter owns its
            // own list.
            if (mOrderList == null) {
                mOrderList = new ArrayList<>();
            }
            mOrderList.clear();
            mOrderList.addAll(orderList);
            notifyDataSetChanged();
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMerchantName;
        private TextView tvAmount;
        private TextView tvDate;
        private TextView tvStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            tvMerchantName = (TextView) itemView.findViewById(R.id.tv_member_order_merchant);
            tvAmount = (TextView) itemView.findViewById(R.id.tv_member_order_amount);
            tvDate = (TextView) itemView.findViewById(R.id.tv_member_order_date);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_member_order_status);
        }
    }
}

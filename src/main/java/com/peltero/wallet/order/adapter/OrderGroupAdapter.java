/*
 * Adapts a list of Order children to rows of item_order_group, one row per list entry.
 * onBindViewHolder fills the first column from card data or the merchant name, formats the pay
 * amount through NumberUtils, and shows a status text. The adapter keeps the caller's list
 * reference rather than a copy, so later changes to that list appear once the adapter is notified.
 */
package com.peltero.wallet.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltero.base.utils.NumberUtils;
import com.peltero.libmodel.order.Order;
import com.peltero.wallet.R;
import com.peltero.wallet.order.activity.OrderDetailActivity;

import java.util.List;

/**
 * 组合订单的子订单列表：每笔子订单的付款卡、金额和状态。
 * The group order's own status row is hidden, so each child shows its status here.
 */
public class OrderGroupAdapter extends RecyclerView.Adapter<OrderGroupAdapter.ViewHolder> {
    private Context mContext;
    private List<Order> mOrderList;

    public OrderGroupAdapter(Context context, List<Order> list) {
        mContext = context;
        mOrderList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_group, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Order order = mOrderList.get(position);
        // A null entry leaves the recycled row untouched, so the row can keep text from an earlier
        // binding.
        if (order != null) {
            // A child paid by card shows e.g. "招商银行(7890)"; one without card data shows the
            // merchant instead.
            if (TextUtils.isEmpty(order.getBankName()) || TextUtils.isEmpty(order.getBankCardNo())) {
                holder.tvPayType.setText(TextUtils.isEmpty(order.getMerchantName()) ? "" : order.getMerchantName());
            } else {
                holder.tvPayType.setText(order.getBankName() + OrderDetailActivity.disposeBankCard(order.getBankCardNo()));
            }
            holder.tvAmount.setText(NumberUtils.formatAmountWithUnit(order.getPayAmount()));
            // The status text is shown only when the raw status code is non-empty. The code itself
            // is never displayed, only getOrderStatusText().
            holder.tvStatus.setText(TextUtils.isEmpty(order.getOrderStatus()) ? "" : order.getOrderStatusText());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mOrderList == null ? 0 : mOrderList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvPayType;
        private TextView tvAmount;
        private TextView tvStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            // Ids are looked up once per holder. If the item layout lacks one, the field stays
            // null and onBindViewHolder throws a NullPointerException on setText.
            tvPayType = (TextView) itemView.findViewById(R.id.tv_child_order_pay_type);
            tvAmount = (TextView) itemView.findViewById(R.id.tv_child_order_amount);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_child_order_status);
        }
    }
}

/*
 * Feeds a RecyclerView from a single list of Order objects that mixes monthly summary rows with
 * individual order rows. Each row's type comes from Order.isMonthOrder() and picks both the
 * inflated layout and the holder class, and onBindViewHolder then dispatches on that holder class.
 * updateData replaces the contents and addMoreData appends, and both work on the same list the
 * constructor received. getLastOrder and getLastOrderId read the tail of that list, and clicks on
 * order rows go to an optional OnItemClickListener.
 */
package com.peltero.wallet.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter {
    private static final int  MONTH_TOTAL = 1;
    private static final int  ORDER_ITEM  = 2;
    private              List<Order> mOrderList;
    private              Context     mContext;

    public OrderAdapter(Context context, List<Order> list) {
        mContext = context;
        mOrderList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // getItemViewType only yields MONTH_TOTAL or ORDER_ITEM, so one of these two branches runs
        // for every row.
        if (viewType == MONTH_TOTAL) {
            View viewMonth = LayoutInflater.from(mContext).inflate(R.layout.item_order_list_month_total, parent, false);
            viewHolder = new MonthHolder(viewMonth);
        } else if (viewType == ORDER_ITEM) {
            View viewItem = LayoutInflater.from(mContext).inflate(R.layout.item_order_list_content, parent, false);
            viewHolder = new ItemHolder(viewItem);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MonthHolder) {
            bindDataforMonth((MonthHolder) holder, mOrderList.get(position));
        } else if (holder instanceof ItemHolder) {
            bindDataForOrder((ItemHolder) holder, mOrderList.get(position));
        }
    }

    private void bindDataforMonth(MonthHolder holder, Order order) {
        if (order != null) {
            holder.tvMonth.setText(order.getOrderMonth());
            // Fixed labels wrap the order's values; for example, a count of 3 shows as 支出：共3笔.
            holder.tvCount.setText("支出：共" + order.getOrderCount() + "笔");
            holder.tvAmountCount.setText("合计 " + order.getOrderAmountCount() + "元");
        }
    }

    private void bindDataForOrder(ItemHolder holder, final Order order) {
        if (order != null) {

            holder.tvMerchantName.setText(order.getMerchantName());
            holder.tvDate.setText(order.getOrderDate());
            // Order rows show getPayAmount, formatted with its unit by NumberUtils.
            holder.tvAmount.setText(NumberUtils.formatAmountWithUnit(order.getPayAmount()));
            // A new listener is set on every bind, so a recycled row reports the order it now
            // shows. The listener field is read at click time, so it may be set after rows are
            // bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    // Reports the click to the GrowingIO SDK before the app's own handling.
                    VdsAgent.onClick(this, view);
                    if(onItemClickListener != null){
                        onItemClickListener.itemClick(order);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mOrderList == null ? 0 : mOrderList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Decides for each row whether it is a month summary or an order, and that choice drives
        // onCreateViewHolder.
        return mOrderList.get(position).isMonthOrder() ? MONTH_TOTAL : ORDER_ITEM;
    }

    public void updateData(List<Order> orderList) {
        // A null or empty list is ignored and the old rows stay, so this method cannot clear the
        // list.
        if (!ListUtils.isEmpty(orderList)) {
            if (mOrderList == null) {
                mOrderList = new ArrayList<Order>();
            }
            // Clears and refills the list in place, so a list handed to the constructor changes
            // too.
            mOrderList.clear();
            mOrderList.addAll(orderList);

            notifyDataSetChanged();
        }
    }

    public void addMoreData(List<Order> orderList) {
        if (!ListUtils.isEmpty(orderList)) {
            if (mOrderList == null) {
                mOrderList = new ArrayList<Order>();
            }

            mOrderList.addAll(orderList);

            // Appending still redraws every row, because notifyDataSetChanged is used instead of a
            // range notification.
            notifyDataSetChanged();
        }
    }


    /**
     * Gets the last order.
     *
     * @return the last order
     */
    public Order getLastOrder() {
        return ListUtils.isEmpty(mOrderList) ? null : mOrderList.get(mOrderList.size() - 1);
    }


    public String getLastOrderId() {
        // Returns an empty string instead of null when there are no rows.
        return ListUtils.isEmpty(mOrderList) ? "" : mOrderList.get(mOrderList.size() - 1).getOrderId();
    }

    private OnItemClickListener onItemClickListener;


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void itemClick(Order order);
    }



    static class MonthHolder extends RecyclerView.ViewHolder {
        private TextView tvMonth;
        private TextView tvCount;
        private TextView tvAmountCount;

        public MonthHolder(View itemView) {
            super(itemView);
            tvMonth = (TextView) itemView.findViewById(R.id.tv_month);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            tvAmountCount = (TextView) itemView.findViewById(R.id.tv_amount_count);
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        private TextView tvMerchantName;
        private TextView tvDate;
        private TextView tvAmount;

        public ItemHolder(View itemView) {
            super(itemView);
            tvMerchantName = (TextView) itemView.findViewById(R.id.tv_merchantName);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvAmount = (TextView) itemView.findViewById(R.id.tv_amount);
        }
    }
}

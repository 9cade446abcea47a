/*
 * Feeds a RecyclerView with one row per Order, and every row uses the same order-item layout and
 * ItemHolder. Each bind shows the merchant, the date and the formatted order amount, toggles a
 * group tag image, and forwards clicks to an optional OnItemClickListener. updateData replaces the
 * contents and addMoreData appends to the list given to the constructor. getLastOrder and
 * getLastOrderId read its last entry.
 */
package com.peltero.wallet.order.adapter;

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
import com.peltero.libmodel.order.Order;
import com.peltero.utils.ListUtils;
import com.peltero.wallet.R;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapterV2 extends RecyclerView.Adapter<OrderAdapterV2.ItemHolder> {
    private List<Order> mOrderList;
    private Context     mContext;

    public OrderAdapterV2(Context context, List<Order> list) {
        mContext = context;
        mOrderList = list;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(mContext).inflate(R.layout.item_order_list_content, parent, false);
        return new ItemHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // A null entry still takes up a row but leaves the holder's views untouched.
        final Order order = mOrderList.get(position);
        if (order != null) {

            holder.tvMerchantName.setText(order.getMerchantName());
            holder.tvDate.setText(order.getOrderDate());
            // Shows getOrderAmount, formatted with its unit by NumberUtils.
            holder.tvAmount.setText(NumberUtils.formatAmountWithUnit(order.getOrderAmount()));
            if(order.isGroupOrder()) {
                holder.imageGroupTag.setVisibility(View.VISIBLE);
            }else {
                // Both branches set the visibility because holders are recycled; INVISIBLE keeps
                // the tag's space in the layout.
                holder.imageGroupTag.setVisibility(View.INVISIBLE);
            }
            // Set on every bind so that a recycled row reports the order it now shows; the
            // listener field is looked up at click time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    // Reports the click to the GrowingIO SDK first.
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



    public void updateData(List<Order> orderList) {
        // Null or empty input is ignored and the current rows are kept.
        if (!ListUtils.isEmpty(orderList)) {
            if (mOrderList == null) {
                mOrderList = new ArrayList<Order>();
            }
            // Refills in place, so the list passed to the constructor changes as well.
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

            // Appends after the current rows and then redraws all of them.
            mOrderList.addAll(orderList);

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



    static class ItemHolder extends RecyclerView.ViewHolder {
        private TextView tvMerchantName;
        private TextView tvDate;
        private TextView tvAmount;
        private ImageView imageGroupTag;

        public ItemHolder(View itemView) {
            super(itemView);
            tvMerchantName = (TextView) itemView.findViewById(R.id.tv_merchantName);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvAmount = (TextView) itemView.findViewById(R.id.tv_amount);
            imageGroupTag = (ImageView) itemView.findViewById(R.id.image_group_tag);
        }
    }
}

/*
 * Feeds a RecyclerView a list of pay grants shown under one fixed header row, where position 0 is
 * the header and each later position maps to the grant one index earlier. getItemViewType picks
 * the header or item type, and onCreateViewHolder inflates the matching layout. onBindViewHolder
 * fills in the merchant name and wires a row click to the registered listener. The list is shared
 * with whoever passed it in, and setData refills it in place and asks for a full rebind.
 */
package com.peltero.wallet.autopay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.libmodel.autopay.PayGrantBean;
import com.peltero.wallet.R;

import java.util.ArrayList;
import java.util.List;

public class AutoPayAdapter extends RecyclerView.Adapter {

    private final static int HEADER = 0;
    private final static int ITEM = 1;
    private Context mContext;
    private List<PayGrantBean> mPayGrantList;
    /**
     * Optional, and read at click time, so a listener set after binding still receives clicks on
     * rows already shown.
     */
    private OnItemClickListener onItemClickListener;

    public AutoPayAdapter(Context context, List<PayGrantBean> list) {
        mContext = context;
        mPayGrantList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == HEADER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.header_auto_pay, parent, false);
            viewHolder = new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_auto_pay, parent, false);
            viewHolder = new ItemViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            // position 0 is the header, so items are shifted by one
            final PayGrantBean bean = mPayGrantList.get(position - 1);
            // A null grant still occupies a row, but its text and click handler are left as they
            // were from the holder's last bind.
            if (bean != null) {
                ((ItemViewHolder) holder).merchantName.setText(bean.getThMerchantName());

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if(onItemClickListener!=null){
                            // The bean is captured when the row is bound, so the listener receives
                            // the grant this row showed at its last bind.
                            onItemClickListener.onItemClick(bean);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so three grants give four rows. A null list gives zero
        // rows, so not even the header appears, while an empty list gives the header alone.
        return mPayGrantList == null ? 0 : mPayGrantList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER;
        } else {
            return ITEM;
        }
    }

    public void setData(List<PayGrantBean> list) {
        // A null list is ignored and the current rows stay. Otherwise the held list, which may
        // be the one passed to the constructor, is cleared and refilled in place.
        if (list != null) {
            if (mPayGrantList == null) {
                // When the constructor got null, a new list is created here and owned by the
                // adapter.
                mPayGrantList = new ArrayList<>();
            } else {
                mPayGrantList.clear();
            }
            mPayGrantList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(PayGrantBean bean);
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_merchant_name)
        TextView merchantName;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

/*
 * Shows saved address searches in a RecyclerView, one item_search_address row per history entry,
 * with its content as the title and its display district below. The list is stored by reference,
 * so the caller's changes show once the adapter is notified; a null list gives zero rows. A tap on
 * a row hands that history entry to the listener set by setOnItemClickListener, if any.
 */
package com.peltero.wallet.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.libmodel.search.SearchHistoryListBean;
import com.peltero.wallet.R;

import java.util.List;

/**
 * 地址搜索历史：地址和所在城市。
 */
public class AddressHistoryAdapter extends RecyclerView.Adapter<AddressHistoryAdapter.ViewHolder> {
    private Context mContext;
    private List<SearchHistoryListBean.SearchHistory> mHistoryList;

    public AddressHistoryAdapter(Context context, List<SearchHistoryListBean.SearchHistory> list) {
        mContext = context;
        mHistoryList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_address, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SearchHistoryListBean.SearchHistory history = mHistoryList.get(position);
        // A null entry is skipped, so a recycled row keeps the texts and click listener from its
        // earlier binding.
        if (history != null) {
            holder.tvName.setText(history.getContent());
            holder.tvAddress.setText(history.getDisplayDistrict());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The listener field is read at tap time, so one set after the rows were bound
                    // still takes effect.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(history);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mHistoryList == null ? 0 : mHistoryList.size();
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(SearchHistoryListBean.SearchHistory searchHistory);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvAddress;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_search_address_name);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_search_address_detail);
        }
    }
}

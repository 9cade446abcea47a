/*
 * Shows past shop searches as tags, one item_shop_history_tag view per entry, with its content as
 * the text. The list passed in is used by reference, so clearData empties the caller's list as
 * well; a null list gives zero tags. A tap gives that entry to the listener set by
 * setOnItemClickListener.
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
 * 商户搜索历史标签，由FlowLayoutManager排成多行；点击标签按其内容搜索。
 */
public class ShopHistoryAdapter extends RecyclerView.Adapter<ShopHistoryAdapter.ViewHolder> {
    private Context mContext;
    private List<SearchHistoryListBean.SearchHistory> mHistoryList;

    public ShopHistoryAdapter(Context context, List<SearchHistoryListBean.SearchHistory> list) {
        mContext = context;
        mHistoryList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_shop_history_tag, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SearchHistoryListBean.SearchHistory history = mHistoryList.get(position);
        // Null entries are left unbound, so a recycled tag can keep the text and listener of an
        // earlier entry.
        if (history != null) {
            holder.tvTag.setText(history.getContent());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Checked at tap time; with no listener, the tap does nothing beyond the
                    // VdsAgent call.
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

    public void clearData() {
        // The shared list is emptied in place; the notify still runs when the list is null,
        // reporting zero items.
        if (mHistoryList != null) {
            mHistoryList.clear();
        }
        notifyDataSetChanged();
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(SearchHistoryListBean.SearchHistory history);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTag;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTag = (TextView) itemView.findViewById(R.id.tv_history_tag);
        }
    }
}

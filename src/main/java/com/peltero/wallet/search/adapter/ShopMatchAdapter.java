/*
 * Lists shop names matched while typing, one item_shop_match row each, with the plain string as
 * its text. updateData swaps in a non-empty list of names and clearData empties them, both working
 * on the list object first given, or on a new one if that was null. A tap passes the shown name to
 * the registered listener.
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
import com.peltero.utils.ListUtils;
import com.peltero.wallet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入时联想出的商户名称；点击按该名称搜索。
 */
public class ShopMatchAdapter extends RecyclerView.Adapter<ShopMatchAdapter.ViewHolder> {
    private Context mContext;
    private List<String> mNameList;

    public ShopMatchAdapter(Context context, List<String> list) {
        mContext = context;
        mNameList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_shop_match, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // There is no null check here, unlike the history adapters; a null entry is bound and
        // passed to the listener as is.
        final String name = mNameList.get(position);
        holder.tvName.setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(name);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mNameList == null ? 0 : mNameList.size();
    }

    /**
     * Replaces the names. Null or empty input is ignored; clearData empties the list.
     */
    public void updateData(List<String> nameList) {
        if (!ListUtils.isEmpty(nameList)) {
            if (mNameList == null) {
                mNameList = new ArrayList<>();
            }
            // Clearing before adding replaces the old names instead of appending to them.
            mNameList.clear();
            mNameList.addAll(nameList);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        if (mNameList != null) {
            // Empties the list in place, so the caller's list is emptied too if it was the one
            // given to the constructor.
            mNameList.clear();
        }
        notifyDataSetChanged();
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(String content);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_match_name);
        }
    }
}

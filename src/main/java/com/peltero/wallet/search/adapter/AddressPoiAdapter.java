/*
 * Lists suggestion results from the Baidu map search SDK in the same item_search_address row used
 * for address history: the suggestion key is the title, with its city followed by its district
 * below. The first list is kept by reference. updateData later replaces that list's contents in
 * place, or creates a list if none was given. A tap passes that SuggestionInfo to the listener
 * registered with setOnItemClickListener.
 */
package com.peltero.wallet.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.utils.ListUtils;
import com.peltero.wallet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址联想结果：地点名称和所在城市区县。
 */
public class AddressPoiAdapter extends RecyclerView.Adapter<AddressPoiAdapter.ViewHolder> {
    private Context mContext;
    private List<SuggestionResult.SuggestionInfo> mSuggestionList;

    public AddressPoiAdapter(Context context, List<SuggestionResult.SuggestionInfo> list) {
        mContext = context;
        mSuggestionList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_address, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SuggestionResult.SuggestionInfo suggestionInfo = mSuggestionList.get(position);
        if (suggestionInfo != null) {
            holder.tvName.setText(suggestionInfo.getKey());
            // Null or empty parts become empty strings, so the text null is never concatenated in;
            // e.g. city "A" with no district shows "A", and with both missing the line is blank.
            holder.tvAddress.setText((TextUtils.isEmpty(suggestionInfo.city) ? "" : suggestionInfo.city)
                    + (TextUtils.isEmpty(suggestionInfo.district) ? "" : suggestionInfo.district));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Read at tap time; with no listener set, the tap only reaches the VdsAgent
                    // call.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(suggestionInfo);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mSuggestionList == null ? 0 : mSuggestionList.size();
    }

    /**
     * Replaces the suggestions. Null or empty input is ignored, so the previous ones stay.
     */
    public void updateData(List<SuggestionResult.SuggestionInfo> list) {
        if (!ListUtils.isEmpty(list)) {
            // The caller may hand back the list it first gave, so a copy is taken before clearing.
            List<SuggestionResult.SuggestionInfo> newList = new ArrayList<>(list);
            if (mSuggestionList == null) {
                // Needed when the adapter was built with a null list, since clear and addAll need
                // an instance.
                mSuggestionList = new ArrayList<>();
            }
            mSuggestionList.clear();
            mSuggestionList.addAll(newList);
            // The whole list is replaced, so a full refresh is sent rather than item-level
            // changes.
            notifyDataSetChanged();
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(SuggestionResult.SuggestionInfo suggestionInfo);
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

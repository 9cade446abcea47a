/*
 * RecyclerView adapter showing categories as a single-choice row of checkboxes. The constructor
 * removes offline entries from the given list and checks the first remaining one, and
 * mSelectedPosition then tracks the index of that checked item. Tapping another item moves the
 * checked flag through updateCategaryStatus, which requests payload rebinds that only sync each
 * checkbox, and then notifies the listener.
 */
package com.peltero.wallet.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.libmodel.coupon.CategaryInfo;
import com.peltero.utils.DeviceUtils;
import com.peltero.utils.ListUtils;
import com.peltero.wallet.R;

import java.util.Iterator;
import java.util.List;

public class CategaryAdapter extends RecyclerView.Adapter<CategaryAdapter.ViewHolder> {
    private Context mContext;
    private List<CategaryInfo> mCategaryInfoList;
    private int mScreenWidth;
    /**
     * Index in the filtered list of the checked item; it stays 0 when the list is empty.
     */
    private int mSelectedPosition;

    private OnItemSelectedListener onItemSelectedListener;

    public CategaryAdapter(Context context, List<CategaryInfo> list) {
        super();
        this.mContext = context;
        this.mCategaryInfoList = list;
        mScreenWidth = DeviceUtils.getScreenWidth(context);
        // Filters the caller's list in place, so the caller's list also loses its offline entries.
        filterData();
    }

    /**
     * 取得在线分类信息,默认选中第一项
     */
    private void filterData() {
        if (ListUtils.isEmpty(mCategaryInfoList)) {
            return;
        }
        Iterator<CategaryInfo> iterator = mCategaryInfoList.iterator();
        while (iterator.hasNext()) {
            CategaryInfo info = iterator.next();
            if (!info.isOnLine()) {
                iterator.remove();
            }
        }
        if (!ListUtils.isEmpty(mCategaryInfoList)) {
            mCategaryInfoList.get(0).setChecked(true);
            mSelectedPosition = 0;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_category, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CategaryInfo info = mCategaryInfoList.get(position);
        String name = TextUtils.isEmpty(info.getName()) ? "" : info.getName();
        holder.cbName.setText(name);
        // With fewer than five items they share the width: on a 1080px screen where 70dp is 210px,
        // three items get (1080 - 210) / 3 = 290px each. With five or more, each item keeps its
        // own width plus 20dp padding on each side.
        if (getItemCount() < 5) {
            int width = (mScreenWidth - DeviceUtils.dipToPx(mContext, 70)) / getItemCount();
            holder.cbName.getLayoutParams().width = width;
        } else {
            holder.cbName.setPadding(DeviceUtils.dipToPx(mContext, 20), 0, DeviceUtils.dipToPx(mContext, 20), 0);
        }
        if (info.isChecked()) {
            holder.cbName.setChecked(true);
        } else {
            holder.cbName.setChecked(false);
        }
        holder.cbName.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Tapping the checked item toggles the CheckBox, so the payload rebind resets it
                // to the still-true checked flag.
                if (mSelectedPosition == position) {
                    notifyItemChanged(mSelectedPosition, mSelectedPosition);
                } else {
                    updateCategaryStatus(position);
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.selectedItem(mCategaryInfoList.get(position));
                    }
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload means a full rebind; any payload only refreshes the checked state.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            final CategaryInfo info = mCategaryInfoList.get(position);
            if (info.isChecked()) {
                holder.cbName.setChecked(true);
            } else {
                holder.cbName.setChecked(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mCategaryInfoList == null ? 0 : mCategaryInfoList.size();
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public String getSelectedCategoryKey() {
        String key = "";
        if (ListUtils.isEmpty(mCategaryInfoList)) {
            return key;
        }
        // Any exception, such as an out-of-range index, is swallowed and "" is returned.
        try {
            key = mCategaryInfoList.get(mSelectedPosition).getKey();
        } catch (Exception e) {
            //do nothing
        }
        return key;
    }

    /**
     * 更新选中状态
     */
    private void updateCategaryStatus(int position) {
        // Reads the old index before mSelectedPosition is overwritten at the end, so the old item
        // is unchecked before the new one is checked.
        CategaryInfo info = mCategaryInfoList.get(mSelectedPosition);
        //更新之前选中项
        info.setChecked(false);
        notifyItemChanged(mSelectedPosition, mSelectedPosition);
        //更新当前选中项
        info = mCategaryInfoList.get(position);
        info.setChecked(true);
        notifyItemChanged(position, position);
        mSelectedPosition = position;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cb_categary_name)
        CheckBox cbName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public interface OnItemSelectedListener {
        void selectedItem(CategaryInfo info);
    }
}

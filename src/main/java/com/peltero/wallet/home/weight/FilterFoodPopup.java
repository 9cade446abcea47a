/*
 * Shows a full-screen drop-down list of categories from a caller-supplied list, lets the user pick
 * exactly one, and reports the pick on dismiss. The selection is stored as the checked flag on
 * each CategaryInfo, not in the views. The constructor resets it to the first item, the adapter's
 * click handler rewrites the flags and refreshes the rows, and showPopWindow records the checked
 * item so the dismiss listener can tell whether the choice changed. The list is held by reference,
 * so these flags change on the caller's own objects.
 */
package com.peltero.wallet.home.weight;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.libmodel.coupon.CategaryInfo;
import com.peltero.utils.ListUtils;
import com.peltero.wallet.R;

import java.util.List;

public class FilterFoodPopup {
    private Activity mContext;
    private PopupWindow mPopupWindow;

    private List<CategaryInfo> mFoodList;
    private FilterFoodAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private CategaryInfo mCurrentCheckedItem;
    private OnPopupDismissListener onPopupDismissListener;

    public FilterFoodPopup(Activity context, List<CategaryInfo> data) {
        mContext = context;
        mFoodList = data;
        configData();
        init();
    }

    /**
     * Runs before init so the adapter's first bind already sees exactly one item, the first,
     * checked. A list that ListUtils.isEmpty reports empty is left untouched.
     */
    private void configData() {
        if (!ListUtils.isEmpty(mFoodList)) {
            setAllUncheck();
            mFoodList.get(0).setChecked(true);
        }
    }

    private void setAllUncheck() {
        for (CategaryInfo item : mFoodList) {
            item.setChecked(false);
        }
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_filter_food, null, false);


        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mPopupWindow.dismiss();
            }
        });

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onPopupDismissListener != null) {
                    // Runs on every dismissal. selectSameItem uses CategaryInfo.equals against the
                    // item recorded at show time, and is false when nothing was recorded, as with
                    // an empty list.
                    onPopupDismissListener.onPopupDismiss(getCheckedItem(),
                            mCurrentCheckedItem == null ? false : getCheckedItem().equals(mCurrentCheckedItem));
                }
            }
        });

        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));

        initView(view);
    }


    private void initView(View contentView) {
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        mAdapter = new FilterFoodAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
    }

    public class FilterFoodAdapter extends RecyclerView.Adapter<FilterFoodAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_filter_food, parent, false);
            return new ViewHolder(contentView);
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // A null entry is skipped, so the row keeps whatever it was bound with before.
            final CategaryInfo info = mFoodList.get(position);

            if (info != null) {
                // A null or empty name is shown as an empty label.
                holder.cbFood.setText(TextUtils.isEmpty(info.getName()) ? "" : info.getName());
                if (info.isChecked()) {
                    holder.cbFood.setChecked(true);
                } else {
                    holder.cbFood.setChecked(false);
                }

                holder.cbFood.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // The box toggles itself before this runs, so unchecked means it was
                        // already the selection: recheck it and keep the popup open.
                        if (!((CheckBox) view).isChecked()) {//点击已选中的选项，保持选中
                            ((CheckBox) view).setChecked(true);
                        } else {
                            // Marks only the entry equal to the clicked one as checked, then
                            // rebinds all rows so the other boxes clear before the popup closes.
                            for (CategaryInfo item : mFoodList) {
                                if (item.equals(info)) {
                                    item.setChecked(true);
                                } else {
                                    item.setChecked(false);
                                }
                            }
                            notifyDataSetChanged();
                            mPopupWindow.dismiss();
                        }
                    }
                });
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            // Without payloads it does a full bind; with any payload it only refreshes the check
            // state from the model, keeping the label and listener.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                final CategaryInfo info = mFoodList.get(position);
                if (info.isChecked()) {
                    holder.cbFood.setChecked(true);
                } else {
                    holder.cbFood.setChecked(false);
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of failing.
            return mFoodList == null ? 0 : mFoodList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private CheckBox cbFood;

            public ViewHolder(View itemView) {
                super(itemView);
                cbFood = (CheckBox) itemView.findViewById(R.id.cb_food);
            }
        }
    }

    public void showPopWindow(View anchor) {

        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = mContext.getWindow().getDecorView().getHeight() - rect.bottom;
            mPopupWindow.setHeight(h);
        }

        mPopupWindow.showAsDropDown(anchor, 0, 0);
        VdsAgent.showAsDropDown(mPopupWindow, anchor, 0, 0);
        mCurrentCheckedItem = getCheckedItem();
    }

    public CategaryInfo getCheckedItem() {
        // Returns the first checked entry, else falls back to the first entry, so it returns null
        // only for a null or empty list.
        if (!ListUtils.isEmpty(mFoodList)) {
            for (CategaryInfo entry : mFoodList) {
                if (entry.isChecked()) {
                    return entry;
                }
            }
            return mFoodList.get(0);
        }
        return null;
    }

    public interface OnPopupDismissListener {
        /*    @param category  选中的item
         * @param selectSameItem  是否选择的跟当前一样*/
        void onPopupDismiss(CategaryInfo category, boolean selectSameItem);
    }

    public void setOnPopupDismissListener(OnPopupDismissListener onPopupDismissListener) {
        this.onPopupDismissListener = onPopupDismissListener;
    }


}

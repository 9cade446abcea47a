/*
 * Shows a full-screen drop-down panel with two four-column grids of checkable categories and an
 * only-today checkbox. The first grid comes from the first food category's list and the second
 * from the bank categories. The constructor first checks item 0 of each list and adds it to the
 * matching selected list, then inflates the panel and attaches both adapters. In each grid item 0
 * works as an "all" choice: picking it clears the others, picking any other item clears it, and
 * the last checked item cannot be unchecked. Reset restores item 0 in both grids, and commit
 * dismisses the panel and passes both selected lists and the checkbox state to the listener.
 */
package com.peltero.wallet.home.weight;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.libmodel.coupon.CategaryInfo;
import com.peltero.libmodel.coupon.CategoryList;
import com.peltero.libwidget.helper.SpaceItemDecoration;
import com.peltero.utils.DeviceUtils;
import com.peltero.utils.ListUtils;
import com.peltero.wallet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类筛选的PopupWindow
 */
public class CategoryFilterPopuwindow implements View.OnClickListener {

    private PopupWindow mPopupWindow;
    private Activity mContext;

    private RecyclerView mRecyclerTrade;
    private RecyclerView mRecyclerBank;
    private TradeAdapter mTradeAdapter;
    private BankAdapter mBankAdapter;

    private CheckBox mCbOnlyToday;
    private Button mBtnReset;
    private Button mBtnCommit;

    /**
     * Source data given to the constructor; it may be null, in which case both grids stay empty
     * and the item sizes stay 0.
     */
    private CategoryList mCategotyList;

    /**
     * Both lists hold the caller's CategaryInfo objects, so their checked flags are changed in
     * place on the caller's data.
     */
    private List<CategaryInfo> mTradeList;
    private List<CategaryInfo> mBankList;
    /**
     * Each selected list holds the same objects as its source list, and is kept in step with their
     * checked flags by the adapters below.
     */
    private List<CategaryInfo> mTradeSelectedList = new ArrayList<>();
    private List<CategaryInfo> mBankSelectedList = new ArrayList<>();

    /**
     * Pixel size applied to every grid cell; both stay 0 when no category list was given.
     */
    private int itemWidth;
    private int itemHeight;

    /**
     * initData must run before init, because the adapters that init creates read the lists and
     * item sizes that initData fills in.
     */
    public CategoryFilterPopuwindow(Activity context, CategoryList list) {
        this.mContext = context;
        this.mCategotyList = list;
        initData();
        init();
    }

    private void initData() {
        //赋予默认筛选的item
        if (mCategotyList != null) {
            // Only the first food category's list is used, and only when that list has at least
            // one entry.
            if (mCategotyList.getFoodCategory() != null && mCategotyList.getFoodCategory().size() > 0 && mCategotyList.getFoodCategory().get(0).getList().size() > 0)
                mTradeList = mCategotyList.getFoodCategory().get(0).getList();
            if (mCategotyList.getBankCategory() != null && mCategotyList.getBankCategory().size() > 0)
                mBankList = mCategotyList.getBankCategory();

            // These run even when neither list was filled; each checks for an empty list first.
            filterTradeData();
            initBankData();
            // Four cells share the screen width less 70 dp; for example, with a 1080 px screen and
            // dipToPx(70) returning 210, each cell is (1080 - 210) / 4 = 217 px.
            itemWidth = (DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dipToPx(mContext, 70)) / 4;
            itemHeight = DeviceUtils.dipToPx(mContext, 30);
        }
    }

    /**
     * Selects the "all" entry by default: item 0 is marked checked and becomes the only trade
     * selection.
     */
    private void filterTradeData() {
        if (!ListUtils.isEmpty(mTradeList)) {
            mTradeList.get(0).setChecked(true);
            mTradeSelectedList.add(mTradeList.get(0));
        }
    }

    private void initBankData() {

        if (!ListUtils.isEmpty(mBankList)) {
            mBankList.get(0).setChecked(true);
            mBankSelectedList.add(mBankList.get(0));
        }
    }

    /**
     * The popup fills the whole window, and the last argument makes it focusable so it takes key
     * and touch input.
     */
    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_category_filter, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        // Taps on the root view that no child handles dismiss the panel without notifying the
        // listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                mPopupWindow.dismiss();
            }
        });

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        // The transparent background keeps the area around the content see-through while the popup
        // still gets a background drawable.
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        // fully transparent background
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));

        initView(view);
    }

    private void initView(View view) {
        mRecyclerTrade = view.findViewById(R.id.recycler_trade);
        mRecyclerBank = view.findViewById(R.id.recycler_bank);
        mCbOnlyToday =  view.findViewById(R.id.cb_only_today);
        mBtnReset = view.findViewById(R.id.btn_reset);
        mBtnCommit = view.findViewById(R.id.btn_commit);

        // The only-today checkbox shares this click handler, but the switch in onClick has no case
        // for it, so its state is only read when the panel is committed.
        mCbOnlyToday.setOnClickListener(this);
        mBtnReset.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);

        initRecyclerTrade();
        initRecyclerBank();
    }

    private void initRecyclerTrade() {
        mRecyclerTrade.setNestedScrollingEnabled(false);
        mRecyclerTrade.setLayoutManager(new GridLayoutManager(mContext, 4));
        mTradeAdapter = new TradeAdapter();
        mRecyclerTrade.setAdapter(mTradeAdapter);
        // Both grids use the same spacing, built from 10 dp and 14 dp values converted to pixels.
        mRecyclerTrade.addItemDecoration(new SpaceItemDecoration(DeviceUtils.dipToPx(mContext, 10), 0, DeviceUtils.dipToPx(mContext, 10), DeviceUtils.dipToPx(mContext, 14)));
    }

    private void initRecyclerBank() {
        mRecyclerBank.setNestedScrollingEnabled(false);
        mRecyclerBank.setLayoutManager(new GridLayoutManager(mContext, 4));
        mBankAdapter = new BankAdapter();
        mRecyclerBank.setAdapter(mBankAdapter);
        mRecyclerBank.addItemDecoration(new SpaceItemDecoration(DeviceUtils.dipToPx(mContext, 10), 0, DeviceUtils.dipToPx(mContext, 10), DeviceUtils.dipToPx(mContext, 14)));
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Reset leaves the panel open and does not touch the only-today checkbox.
        switch (view.getId()) {
            case R.id.btn_reset:
                resetCategory();
                break;
            case R.id.btn_commit:
                // The panel is dismissed before the listener runs. The listener gets the live
                // selected lists, which later taps in this popup keep changing.
                mPopupWindow.dismiss();

                if (onCategorySelectListener != null) {
                    onCategorySelectListener.onSelectedCategory(mTradeSelectedList, mBankSelectedList, mCbOnlyToday.isChecked());
                }
                break;
        }
    }

    /**
     * The adapter null checks matter only if this ran before initView; after construction both
     * adapters exist.
     */
    private void resetCategory() {
        if (mTradeAdapter != null)
            mTradeAdapter.setCheckAllTrade();

        if (mBankAdapter != null)
            mBankAdapter.setCheckAllBank();
    }

    /**
     * Anchors the panel under parentView. On Android N and later its height is set to the window's
     * decor height minus the anchor's visible bottom; for example, 1920 - 400 = 1520 px, so the
     * panel fills the space below the anchor.
     */
    public void showPopWindow(View parentView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            parentView.getGlobalVisibleRect(visibleFrame);
            int height = mContext.getWindow().getDecorView().getHeight() - visibleFrame.bottom;
            mPopupWindow.setHeight(height);
        }

        mPopupWindow.showAsDropDown(parentView, 0, 0);
        VdsAgent.showAsDropDown(mPopupWindow, parentView, 0, 0);
    }

    /**
     * Binds the trade grid from mTradeList. Clicks update the checked flags and mTradeSelectedList
     * together, and redraw only the cells that changed.
     */
    public class TradeAdapter extends RecyclerView.Adapter<TradeAdapter.ViewHolder> {

        @Override
        public TradeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_category_popup, parent, false);
            return new ViewHolder(view);
        }

        /**
         * A full bind sets the label, the cell size and the click handler. The click handler reads
         * the box's state after the platform has already toggled it.
         */
        @Override
        public void onBindViewHolder(TradeAdapter.ViewHolder holder, final int position) {
            CategaryInfo info = mTradeList.get(position);

            // A null or empty name is shown as an empty label.
            holder.cbTrade.setText(TextUtils.isEmpty(info.getName()) ? "" : info.getName());
            ViewGroup.LayoutParams params = holder.cbTrade.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            if (info.isChecked()) {
                holder.cbTrade.setChecked(true);
            } else {
                holder.cbTrade.setChecked(false);
            }
            // A newly checked item 0 resets the grid to "all", and any other newly checked item
            // joins the selection. An uncheck goes through setTradeItemUnCheck, which may put the
            // check back.
            holder.cbTrade.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    CheckBox cb = (CheckBox) view;
                    if (cb.isChecked()) {
                        if (position == 0) {
                            setCheckAllTrade();
                        } else {
                            setTradeItemChecked(position);
                        }
                    } else {
                        setTradeItemUnCheck(position);
                    }
                }
            });
        }

        /**
         * The position passed as a payload by the notifyItemChanged calls below lands here. That
         * path only syncs the checkbox and keeps the label, size and listener bound earlier.
         */
        @Override
        public void onBindViewHolder(TradeAdapter.ViewHolder holder, final int position, List<Object> payloads) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                CategaryInfo info = mTradeList.get(position);
                if (info.isChecked()) {
                    holder.cbTrade.setChecked(true);
                } else {
                    holder.cbTrade.setChecked(false);
                }
            }
        }

        /**
         * Checks item 0 and unchecks every other item, then rebuilds the selection as just item 0.
         * For example, with items [All, A, B] and A and B selected, the result is [All].
         */
        private void setCheckAllTrade() {
            if (ListUtils.isEmpty(mTradeList)) {
                return;
            }
            for (int i = 0; i < mTradeList.size(); i++) {
                if (i == 0) {
                    mTradeList.get(i).setChecked(true);
                } else {
                    mTradeList.get(i).setChecked(false);
                }
            }
            // The whole grid is redrawn because any number of cells may have changed.
            notifyDataSetChanged();

            mTradeSelectedList.clear();
            mTradeSelectedList.add(mTradeList.get(0));
        }

        /**
         * Picking a specific item first drops the "all" item from both its flag and the selection,
         * so "all" and specific items are never selected together.
         */
        private void setTradeItemChecked(int position) {
            if (mTradeSelectedList.contains(mTradeList.get(0))) {
                mTradeList.get(0).setChecked(false);
                notifyItemChanged(0, 0);
                mTradeSelectedList.remove(mTradeList.get(0));
            }
            mTradeList.get(position).setChecked(true);
            notifyItemChanged(position, position);
            // The contains check keeps a repeated check of the same item from adding it twice.
            if (!mTradeSelectedList.contains(mTradeList.get(position))) {
                mTradeSelectedList.add(mTradeList.get(position));
            }
        }

        /**
         * If this item is the only selection, the uncheck is undone and the item is redrawn as
         * checked, so at least one trade stays selected. For example, unchecking the sole selected
         * A leaves [A].
         */
        private void setTradeItemUnCheck(int position) {
            if (mTradeSelectedList.size() == 1) {
                mTradeList.get(position).setChecked(true);
                notifyItemChanged(position, position);
            } else {
                mTradeList.get(position).setChecked(false);
                notifyItemChanged(position, position);
                if (mTradeSelectedList.contains(mTradeList.get(position))) {
                    mTradeSelectedList.remove(mTradeList.get(position));
                }
            }
        }

        /**
         * Reports 0 while mTradeList is null, so no bind method reads a null list.
         */
        @Override
        public int getItemCount() {
            return mTradeList == null ? 0 : mTradeList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private CheckBox cbTrade;

            public ViewHolder(View itemView) {
                super(itemView);
                cbTrade = itemView.findViewById(R.id.cb_name);
            }
        }
    }

    /**
     * Works the same way as TradeAdapter, but on mBankList and mBankSelectedList.
     */
    public class BankAdapter extends RecyclerView.Adapter<BankAdapter.ViewHolder> {

        @Override
        public BankAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_category_popup, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BankAdapter.ViewHolder holder, final int position) {
            CategaryInfo info = mBankList.get(position);

            holder.cbBank.setText(TextUtils.isEmpty(info.getName()) ? "" : info.getName());
            ViewGroup.LayoutParams params = holder.cbBank.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            if (info.isChecked()) {
                holder.cbBank.setChecked(true);
            } else {
                holder.cbBank.setChecked(false);
            }
            holder.cbBank.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    CheckBox cb = (CheckBox) view;
                    if (cb.isChecked()) {
                        if (position == 0) {
                            setCheckAllBank();
                        } else {
                            setBankItemChecked(position);
                        }
                    } else {
                        setBankItemUnCheck(position);
                    }
                }
            });
        }

        /**
         * When a payload is present, only the checkbox state is synced, as in the trade grid.
         */
        @Override
        public void onBindViewHolder(BankAdapter.ViewHolder holder, final int position, List<Object> payloads) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                CategaryInfo info = mBankList.get(position);
                if (info.isChecked()) {
                    holder.cbBank.setChecked(true);
                } else {
                    holder.cbBank.setChecked(false);
                }
            }
        }

        /**
         * Restores the default bank selection of item 0 alone and redraws the grid.
         */
        private void setCheckAllBank() {
            if (ListUtils.isEmpty(mBankList)) {
                return;
            }
            for (int i = 0; i < mBankList.size(); i++) {
                if (i == 0) {
                    mBankList.get(i).setChecked(true);
                } else {
                    mBankList.get(i).setChecked(false);
                }
            }
            notifyDataSetChanged();

            mBankSelectedList.clear();
            mBankSelectedList.add(mBankList.get(0));
        }

        /**
         * Selecting a specific bank removes item 0 from the selection first.
         */
        private void setBankItemChecked(int position) {
            if (mBankSelectedList.contains(mBankList.get(0))) {
                mBankList.get(0).setChecked(false);
                notifyItemChanged(0, 0);
                mBankSelectedList.remove(mBankList.get(0));
            }
            mBankList.get(position).setChecked(true);
            notifyItemChanged(position, position);
            if (!mBankSelectedList.contains(mBankList.get(position))) {
                mBankSelectedList.add(mBankList.get(position));
            }
        }

        /**
         * The last selected bank cannot be unchecked; its check is put back instead.
         */
        private void setBankItemUnCheck(int position) {
            if (mBankSelectedList.size() == 1) {
                mBankList.get(position).setChecked(true);
                notifyItemChanged(position, position);
            } else {
                mBankList.get(position).setChecked(false);
                notifyItemChanged(position, position);
                if (mBankSelectedList.contains(mBankList.get(position))) {
                    mBankSelectedList.remove(mBankList.get(position));
                }
            }
        }

        @Override
        public int getItemCount() {
            return mBankList == null ? 0 : mBankList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private CheckBox cbBank;

            public ViewHolder(View itemView) {
                super(itemView);
                cbBank = itemView.findViewById(R.id.cb_name);
            }
        }
    }

    /**
     * Returns the live list that the adapters keep changing, not a snapshot.
     */
    public List<CategaryInfo> getTradeSelectedList() {
        return mTradeSelectedList;
    }

    public List<CategaryInfo> getBankSelectedList() {
        return mBankSelectedList;
    }

    /**
     * Returns false if the view has not been bound yet.
     */
    public boolean isCheckedOnlyToday() {
        return mCbOnlyToday != null ? mCbOnlyToday.isChecked() : false;
    }

    /**
     * Called only from the commit button, after the panel is dismissed.
     */
    public interface OnCategorySelectListener {
        void onSelectedCategory(List<CategaryInfo> tradeList, List<CategaryInfo> bankList, boolean isOnlyToday);
    }

    private OnCategorySelectListener onCategorySelectListener;

    public void setOnCategorySelectListener(OnCategorySelectListener listener) {
        this.onCategorySelectListener = listener;
    }
}

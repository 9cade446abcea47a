/*
 * Shows a full-screen dropdown popup with a four-column grid of banks that the user ticks to
 * filter by, plus two mode checkboxes: all banks, or the banks the user follows. The constructor
 * spreads its two input lists into several lists that share the same bean instances, so a checked
 * flag set through one list shows in every list holding that bean. Switching modes copies a source
 * list into mBankList, which the adapter renders, and resets the check flags. Commit, edit and
 * dismiss are reported through OnCommitListener, and updateSelectedBank lets the caller replace
 * the followed set while the popup exists.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.base.manager.AccountManager;
import com.peltero.libmodel.bank.BankInfoBean;
import com.peltero.libwidget.helper.SpaceItemDecoration;
import com.peltero.utils.BizUtil;
import com.peltero.utils.DeviceUtils;
import com.peltero.utils.ListUtils;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.login.activity.LoginPreActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FilterBankPopup implements View.OnClickListener {


    /**
     * Mode markers held in mCheckedIndex. The mode decides which checkbox reset and item taps
     * update, and how isAllChecked counts.
     */
    private static final int INDEX_ALL = 1;
    private static final int INDEX_ATTENTION = 2;
    private FilterBankAdapter mAdapter;
    /**
     * The list the adapter renders. It is refilled by copying a source list and never reassigned,
     * so getSelectedBanks never returns null.
     */
    private List<BankInfoBean> mBankList = new ArrayList<>();
    /**
     * Holds the followed banks first, then the rest. setParterChecked can reorder it so that newly
     * followed banks move to the front.
     */
    private List<BankInfoBean> mAttentionedList = new ArrayList<>();
    /**
     * Starts with the same beans in the same order as mAttentionedList, but updateSelectedBank
     * never reorders it.
     */
    private List<BankInfoBean> mAllBankList = new ArrayList<>();
    /**
     * The followed banks. They decide which beans start ticked in follow mode and set the count
     * that isAllChecked compares against.
     */
    private List<BankInfoBean> mUserAttentionList = new ArrayList<>();
    private Activity mContext;
    private PopupWindow mPopupWindow;
    private CheckBox cbAllBank;
    private CheckBox cbAttentionBank;
    private ImageView imageEditBank;
    private RecyclerView recyclerView;
    private Button btnReset, btnCommit;
    private OnCommitListener onCommitListener;
    private int mCheckedIndex;
    int space;

    public FilterBankPopup(Activity context, List<BankInfoBean> listAttention, List<BankInfoBean> listNoAttention) {
        mContext = context;
        // Grid spacing in pixels. For example, a screen 1080 px wide at density 3 gives (1080 -
        // 600) / 8 = 60. It must be set before init, which builds the item decoration from it.
        space = (DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dipToPx(mContext, 200.0F)) / 8;
        initData(listAttention, listNoAttention);
        init();
    }

    private void initData(List<BankInfoBean> listAttention, List<BankInfoBean> listNoAttention) {
        // With both lists empty, every list stays empty and the grid shows nothing.
        if (ListUtils.isEmpty(listAttention) && ListUtils.isEmpty(listNoAttention)) {
            return;
        }
        if (!ListUtils.isEmpty(listAttention)) {
            mAttentionedList.addAll(listAttention);
            mAllBankList.addAll(listAttention);
            mUserAttentionList.addAll(listAttention);
        }
        if (!ListUtils.isEmpty(listNoAttention)) {
            mAllBankList.addAll(listNoAttention);
            mAttentionedList.addAll(listNoAttention);
        }

        // Follow mode is the starting mode only for a logged-in user with at least one followed
        // bank, and then the followed beans start ticked. Otherwise all banks are shown, and each
        // bean keeps the checked flag it arrived with.
        if (AccountManager.getInstance().isLogined() && !ListUtils.isEmpty(listAttention)) {
            mBankList.addAll(mAttentionedList);
            setAddChecked(mUserAttentionList);
        } else {
            mBankList.addAll(mAllBankList);
        }
    }

    private void setAddChecked(List<BankInfoBean> list) {
        if (ListUtils.isEmpty(list)) {
            return;
        }
        for (BankInfoBean mBank : list) {
            mBank.setChecked(true);
        }
    }

    private void setAddUncheck(List<BankInfoBean> list) {
        if (ListUtils.isEmpty(list)) {
            return;
        }
        for (BankInfoBean mBank : list) {
            mBank.setChecked(false);
        }
    }

    /**
     * Moves every element of needCheckList to the front of allList, keeping needCheckList's order;
     * matching uses equals. Example: allList [A, B, C, D] with needCheckList [C, A] becomes [B, D]
     * after removal, then [C, A, B, D]. The inserted instances come from needCheckList, and
     * entries absent from allList are still added.
     */
    private void setParterChecked(List<BankInfoBean> allList, List<BankInfoBean> needCheckList) {
        if (ListUtils.isEmpty(allList) || ListUtils.isEmpty(needCheckList)) {
            return;
        }

        Iterator<BankInfoBean> iterator = allList.iterator();
        while (iterator.hasNext()) {
            BankInfoBean next = iterator.next();
            if (needCheckList.contains(next)) {
                iterator.remove();
            }
        }

        allList.addAll(0, needCheckList);
    }


    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_filter_bank, null, false);
        // The popup fills the screen and takes focus. Taps that land on the root view itself close
        // it.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mPopupWindow.dismiss();
            }
        });
        // Every dismissal, from commit, a login redirect or a tap on the root view, is passed on
        // to the listener.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onCommitListener != null) {
                    onCommitListener.dismiss();
                }
            }
        });
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        // 0xffffff has a zero alpha byte, so this background is fully transparent.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));
        initView(view);
    }

    private void initView(View view) {
        cbAllBank = view.findViewById(R.id.cb_all_bank);
        cbAttentionBank = view.findViewById(R.id.cb_attention_bank);
        imageEditBank = view.findViewById(R.id.image_edit_bank);
        recyclerView = view.findViewById(R.id.recycler_bank);
        btnReset = view.findViewById(R.id.btn_reset);
        btnCommit = view.findViewById(R.id.btn_commit);

        // Matches the mode chosen in initData. The all-banks box starts unticked even in all mode,
        // where items may already be ticked.
        if (AccountManager.getInstance().isLogined() &&
                !ListUtils.isEmpty(mUserAttentionList)) {
            cbAttentionBank.setChecked(true);
            cbAllBank.setChecked(false);
            mCheckedIndex = INDEX_ATTENTION;
        } else {
            cbAllBank.setChecked(false);
            cbAttentionBank.setChecked(false);
            mCheckedIndex = INDEX_ALL;
        }

        cbAllBank.setOnClickListener(this);
        cbAttentionBank.setOnClickListener(this);
        imageEditBank.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        mAdapter = new FilterBankAdapter();
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerView.addItemDecoration(new SpaceItemDecoration(space, 0, space, space));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // CheckBox toggles its own state before this listener runs, so isChecked in the cases
        // below already holds the new state.
        switch (v.getId()) {
            case R.id.btn_commit:
                // getSelectedBanks still reads mBankList after dismissal, so the committed list
                // holds the ticks as they were at the tap.
                mPopupWindow.dismiss();
                if (onCommitListener != null) {
                    onCommitListener.onCommit(getSelectedBanks());
                }
                break;
            case R.id.btn_reset:
                // Reset clears only the item ticks and the current mode's box. The mode and the
                // shown list stay as they are.
                setAddUncheck(mBankList);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                if (mCheckedIndex == INDEX_ALL) {
                    cbAllBank.setChecked(false);
                }
                if (mCheckedIndex == INDEX_ATTENTION) {
                    cbAttentionBank.setChecked(false);
                }
                break;
            case R.id.image_edit_bank:
                // Editing followed banks needs a login. A guest is sent to the login screen and
                // the popup closes.
                if (!AccountManager.getInstance().isLogined()) {
                    LoginPreActivity.startMe(mContext);
                    mPopupWindow.dismiss();
                } else {
                    if (onCommitListener != null) {
                        onCommitListener.editBank();
                    }
                }
                break;
            case R.id.cb_attention_bank:
                // For a guest, the box is forced back off before the login redirect, so the mode
                // never switches.
                if (!AccountManager.getInstance().isLogined()) {
                    cbAttentionBank.setChecked(false);
                    LoginPreActivity.startMe(mContext);
                    mPopupWindow.dismiss();
                } else {
                    // Unticking a mode box clears every item tick but keeps the shown list and
                    // mCheckedIndex unchanged.
                    if (!cbAttentionBank.isChecked()) {
                        setAddUncheck(mBankList);
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        setDataForAttention();
                    }
                }
                break;
            case R.id.cb_all_bank:
                // All mode has no login check.
                if (!cbAllBank.isChecked()) {
                    setAddUncheck(mBankList);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    setDataforAll();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Ticks every bank to match the box the user just ticked. The follow box is unticked because
     * only one mode is active at a time.
     */
    private void setDataforAll() {
        cbAttentionBank.setChecked(false);
        mCheckedIndex = INDEX_ALL;
        setAddUncheck(mBankList);
        mBankList.clear();
        mBankList.addAll(mAllBankList);
        setAddChecked(mBankList);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows every bank but ticks only the followed ones. The outgoing list is cleared first
     * because beans are shared: in all mode every bean was ticked, and without the clear the
     * unfollowed beans would stay ticked here.
     */
    private void setDataForAttention() {
        cbAllBank.setChecked(false);
        mCheckedIndex = INDEX_ATTENTION;
        setAddUncheck(mBankList);
        mBankList.clear();
        mBankList.addAll(mAttentionedList);
        setAddChecked(mUserAttentionList);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // With no followed banks, the grid shows all banks unticked along with a toast.
        if (ListUtils.isEmpty(mUserAttentionList)) {
            ToastUtils.show(mContext, "你还没有添加关注来源");
        }
    }

    /**
     * Builds a new list of the ticked beans in display order. It is empty, not null, when nothing
     * is ticked.
     */
    public List<BankInfoBean> getSelectedBanks() {
        List<BankInfoBean> selectedBank = null;
        if (mBankList != null) {
            selectedBank = new ArrayList<>();
            for (BankInfoBean bank : mBankList) {
                if (bank.isChecked()) {
                    selectedBank.add(bank);
                }
            }
        }
        return selectedBank;
    }

    /**
     * Null is ignored. An empty list clears the followed set and unticks every bean in
     * mAttentionedList. A non-empty list is ticked and moved to the front of mAttentionedList.
     * Because beans are shared, the unticking also shows in all mode, which then needs only a
     * refresh.
     */
    public void updateSelectedBank(List<BankInfoBean> selectedBank) {
        if (selectedBank == null) {
            return;
        }

        setAddUncheck(mAttentionedList);
        mUserAttentionList.clear();
        if (!ListUtils.isEmpty(selectedBank)) {
            mUserAttentionList.addAll(selectedBank);
            setAddChecked(mUserAttentionList);
            setParterChecked(mAttentionedList, mUserAttentionList);
        }

        // mBankList is a copy, not mAttentionedList itself, so follow mode must refill it to pick
        // up the new order and ticks.
        if (mCheckedIndex == INDEX_ATTENTION) {
            mBankList.clear();
            mBankList.addAll(mAttentionedList);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            cbAttentionBank.setChecked(true);
        } else if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void showPopWindow(View anchor) {
        // From API 24, the height is set to the space between the anchor's bottom edge and the
        // bottom of the window. For a decor view 2000 px tall and an anchor ending at 400 px, the
        // popup is 1600 px tall.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = mContext.getWindow().getDecorView().getHeight() - rect.bottom;
            mPopupWindow.setHeight(h);
        }
        mPopupWindow.showAsDropDown(anchor, 0, 0);
        VdsAgent.showAsDropDown(mPopupWindow, anchor, 0, 0);
    }

    public void setOnCommitListener(OnCommitListener onCommitListener) {
        this.onCommitListener = onCommitListener;
    }


    /**
     * Renders mBankList, so every change to that list or to its beans' flags needs a notify call
     * before it shows.
     */
    class FilterBankAdapter extends RecyclerView.Adapter<FilterBankAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_filter_bank, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final BankInfoBean item = mBankList.get(position);
            if (item == null) {
                return;
            }

            int iconid = mContext.getResources().getIdentifier(BizUtil.getIconDrawableName(item.getBankCode()),
                    "mipmap", mContext.getPackageName());
            // An icon name with no matching mipmap resolves to id 0, and getDrawable then throws.
            // The logo is then cleared and binding continues.
            try {
                holder.imageLogo.setImageDrawable(mContext.getResources().getDrawable(iconid));
            } catch (Exception e) {
                holder.imageLogo.setImageDrawable(null);
            }

            // Prefers the short bank name, then the full name, then an empty string.
            holder.tvName.setText(TextUtils.isEmpty(item.getSimpleBankName())
                    ? (TextUtils.isEmpty(item.getBankName()) ? "" : item.getBankName())
                    : item.getSimpleBankName());

            if (item.isChecked()) {
                holder.mLayoutParent.setBackgroundResource(R.drawable.shape_border_ff0040_conner_4);
                holder.tvName.setTextColor(mContext.getResources().getColor(R.color.main_color));
            } else {
                holder.mLayoutParent.setBackgroundResource(R.drawable.shape_border_e2e1e7_conner_4);
                holder.tvName.setTextColor(mContext.getResources().getColor(R.color.c_333333));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The bean and position are captured when the item is bound. Passing a payload
                    // to notifyItemChanged routes the rebind to the partial overload, which only
                    // restyles and leaves the logo and this listener in place.
                    item.setChecked(!item.isChecked());
                    notifyItemChanged(position, position);
                    // After each tap, the current mode's box mirrors whether isAllChecked judges
                    // the selection complete.
                    if (isAllChecked()) {
                        if (mCheckedIndex == INDEX_ALL) {
                            cbAllBank.setChecked(true);
                        } else {
                            cbAttentionBank.setChecked(true);
                        }
                    } else {
                        if (mCheckedIndex == INDEX_ALL) {
                            cbAllBank.setChecked(false);
                        } else {
                            cbAttentionBank.setChecked(false);
                        }
                    }
                }
            });
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            // An empty payload list means a full rebind. Any payload, such as the position sent
            // from an item tap, refreshes only the border and text colour.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                BankInfoBean item = mBankList.get(position);
                if (item.isChecked()) {
                    holder.mLayoutParent.setBackgroundResource(R.drawable.shape_border_ff0040_conner_4);
                    holder.tvName.setTextColor(mContext.getResources().getColor(R.color.main_color));
                } else {
                    holder.mLayoutParent.setBackgroundResource(R.drawable.shape_border_e2e1e7_conner_4);
                    holder.tvName.setTextColor(mContext.getResources().getColor(R.color.c_333333));
                }
            }
        }

        @Override
        public int getItemCount() {
            return mBankList == null ? 0 : mBankList.size();
        }


        class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView imageLogo;
            private TextView tvName;
            private FrameLayout mLayoutParent;

            public ViewHolder(View itemView) {
                super(itemView);
                mLayoutParent = (FrameLayout) itemView.findViewById(R.id.layout_parent);
                imageLogo = (ImageView) itemView.findViewById(R.id.image_logo);
                tvName = (TextView) itemView.findViewById(R.id.tv_name);
            }
        }

        /**
         * In all mode, returns true when every shown bean is ticked, including when the list is
         * empty. In follow mode, the number of ticked shown beans must equal the followed count
         * and every followed bean must be ticked. Example: with followed [A, B] and shown [A, B,
         * C], ticking A and B gives 2 == 2, so true; ticking C as well gives 3, so false.
         */
        public boolean isAllChecked() {
            boolean allCheck = true;
            if (mCheckedIndex == INDEX_ALL) {
                for (BankInfoBean bankInfoBean : mBankList) {
                    if (!bankInfoBean.isChecked()) {
                        allCheck = false;
                        break;
                    }
                }
            } else {

                if (mUserAttentionList.size() == getSelectedBanks().size()) {
                    for (BankInfoBean bankInfoBean : mUserAttentionList) {
                        if (!bankInfoBean.isChecked()) {
                            allCheck = false;
                            break;
                        }
                    }
                } else {
                    allCheck = false;
                }
            }

            return allCheck;
        }
    }

    /**
     * editBank fires only when a logged-in user taps the edit icon. onCommit receives the ticked
     * banks, and dismiss fires on every dismissal, including the one after a commit.
     */
    public interface OnCommitListener {
        void editBank();

        void onCommit(List<BankInfoBean> selectedList);

        void dismiss();
    }
}

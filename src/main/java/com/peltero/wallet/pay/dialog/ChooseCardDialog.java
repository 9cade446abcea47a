/*
 * Bottom-anchored, full-window dialog that lists cards plus a trailing add-card row through an
 * inner RecyclerView adapter. The adapter reads the same list object the caller passed in. Each
 * card row shows a bank icon, the card text, an optional limit, a check mark and a sign tip. Cards
 * whose limit is below the current amount are greyed out and ignore taps. Back, select and
 * add-card taps all go to one listener. Callers change the list or checked flags themselves and
 * then call updateCard, or pass a new amount to updateAmount, to redraw the rows.
 */
package com.peltero.wallet.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.base.utils.NumberUtils;
import com.peltero.libmodel.card.CardInfo;
import com.peltero.utils.BizUtil;
import com.peltero.utils.DeviceUtils;
import com.peltero.wallet.R;

import java.util.List;

public class ChooseCardDialog extends Dialog {

    private Context mContext;
    private List<CardInfo> mCardList;
    private ImageView mImageBack;
    private RecyclerView mRecyclerView;
    private String mAmount;
    private boolean isShowLimitAmount;
    private boolean isYinLianOrder;

    private OnClickCardListener onClickCardListener;
    private CardAdapter mAdapter;

    /**
     * This shorter constructor always shows the limit line on card rows.
     */
    public ChooseCardDialog(@NonNull Context context, List<CardInfo> cardList, String amount, boolean isYinLianOrder) {
        this(context, cardList, amount, true, isYinLianOrder);
    }


    /**
     * The list is kept, not copied, so caller changes appear after updateCard. A null list leaves
     * only the add row.
     */
    public ChooseCardDialog(@NonNull Context context, List<CardInfo> cardList, String amount, boolean isShowLimitAmount, boolean isYinLianOrder) {
        super(context, R.style.transparent_dialog);
        mContext = context;
        this.isShowLimitAmount = isShowLimitAmount;
        mCardList = cardList;
        mAmount = amount;
        this.isYinLianOrder = isYinLianOrder;
        setContentView(R.layout.dialog_choose_card);
        initLayoutParams();
        initView();
    }

    private void initLayoutParams() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }

    private void initView() {
        mImageBack = (ImageView) findViewById(R.id.image_back);
        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                if (onClickCardListener != null) {
                    onClickCardListener.back();
                }
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mAdapter = new CardAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
    }

    public void updateCard() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Redraws only for a non-empty amount that differs from the stored one. Passing "100.00" when
     * "100.00" is stored does nothing. An empty string never clears the old amount, so usability
     * checks keep using the last one.
     */
    public void updateAmount(String amount) {
        if (!TextUtils.isEmpty(amount) && !amount.equals(mAmount)) {
            mAmount = amount;
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void show() {
        // Cap the list at half the screen height when there are many cards
        if (mAdapter != null && mRecyclerView != null) {
            // The count includes the add row, so six cards make seven items and trigger the
            // half-screen cap. It is recomputed on every show.
            if (mAdapter.getItemCount() > 6) {
                mRecyclerView.getLayoutParams().height = DeviceUtils.getScreenHeight(mContext) / 2;
            } else {
                mRecyclerView.getLayoutParams().height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
        }
        super.show();
        VdsAgent.showDialog((Dialog) this);
    }

    public interface OnClickCardListener {
        void back();

        void selectCard(CardInfo cardInfo);

        void addCard();
    }

    public void setOnClickCardListener(OnClickCardListener onClickCardListener) {
        this.onClickCardListener = onClickCardListener;
    }

    /**
     * The last position is always the add row; positions 0 to n-1 map directly to indexes in
     * mCardList.
     */
    class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {
        private static final int NORMAL_ITEM = 1;
        private static final int ADD_ITEM = 2;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            if (viewType == NORMAL_ITEM) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_card_dialog, parent, false);
            } else if (viewType == ADD_ITEM) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_card_add_dialog, parent, false);
            }
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The add row gets no binding beyond its click handler.
            if (position != getItemCount() - 1) {
                final CardInfo item = mCardList.get(position);
                // BizUtil turns the bank code into a drawable name looked up among mipmaps.
                // getIdentifier returns 0 when none exists, and getDrawable(0) then throws into
                // the fallback.
                int iconid = mContext.getResources().getIdentifier(
                        BizUtil.getIconDrawableName(item.getBankCode()), "mipmap", mContext.getPackageName());
                try {
                    holder.imageLogo.setImageDrawable(mContext.getResources().getDrawable(iconid));
                } catch (Exception e) {
                    // no icon for this bank; show the default image
                    holder.imageLogo.setImageDrawable(holder.defaultLogo);
                }
                holder.tvCardName.setText(NumberUtils.buildCardInfo(item));
                // A card with no limit still shows the hint, formatted with an empty string.
                if (isShowLimitAmount) {
                    holder.tvCardLimit.setVisibility(View.VISIBLE);
                    holder.tvCardLimit.setText(String.format(mContext.getResources().getString(R.string.bank_limit_hint), buildLimitText(item)));
                } else {
                    holder.tvCardLimit.setVisibility(View.GONE);
                }

                // Both branches set the color and the alpha, so a recycled holder never keeps a
                // previous card's greyed look.
                if (isCardCanUse(item)) {
                    holder.tvCardName.setTextColor(mContext.getResources().getColor(R.color.c_4a4a4a));
                    holder.imageLogo.setAlpha(1f);
                } else {
                    holder.tvCardName.setTextColor(mContext.getResources().getColor(R.color.c_a4a4a4));
                    holder.imageLogo.setAlpha(0.5f);
                }

                // The check mark follows the card's own flag; this dialog never sets that flag.
                if (item.isChecked()) {
                    holder.imageChoosedTag.setVisibility(View.VISIBLE);
                } else {
                    holder.imageChoosedTag.setVisibility(View.GONE);
                }

                // The sign tip appears only when getNeedUpopSign equals "true" (ignoring case) and
                // the order is flagged isYinLianOrder.
                if ("true".equalsIgnoreCase(item.getNeedUpopSign()) && isYinLianOrder) {
                    holder.tvSignTips.setVisibility(View.VISIBLE);
                } else {
                    holder.tvSignTips.setVisibility(View.GONE);
                }
            }

            // The position is captured at bind time. After the list changes, updateCard must run,
            // or taps would resolve against stale indexes.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);

                    if (position == getItemCount() - 1) {
                        if (onClickCardListener != null) {
                            onClickCardListener.addCard();
                        }
                    } else {
                        // Taps on unusable cards are dropped silently.
                        if (onClickCardListener != null && isCardCanUse(mCardList.get(position))) {
                            onClickCardListener.selectCard(mCardList.get(position));
                        }
                    }
                }
            });
        }

        private String buildLimitText(CardInfo info) {
            if (info != null && !TextUtils.isEmpty(info.getLimitAmount())) {
                return info.getLimitAmount();
            }
            return "";
        }

        /**
         * A missing card, limit or amount counts as usable. Otherwise both strings are compared as
         * doubles and equality is allowed: a limit of "500" against "800.50" gives false, while
         * "1000" gives true.
         */
        private boolean isCardCanUse(CardInfo info) {
            boolean isCanUse = true;
            if (info == null || TextUtils.isEmpty(info.getLimitAmount()) || TextUtils.isEmpty(mAmount)) {
                return isCanUse;
            }
            try {
                isCanUse = Double.valueOf(info.getLimitAmount()) >= Double.valueOf(mAmount);
            } catch (Exception e) {
                // unparsable amounts leave the card usable
            }
            return isCanUse;
        }


        @Override
        public int getItemCount() {
            // Adds one for the add row, so a null list still yields one item.
            return mCardList == null ? 1 : mCardList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == getItemCount() - 1) {
                return ADD_ITEM;
            } else {
                return NORMAL_ITEM;
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView imageLogo;
            private TextView tvCardName;
            private TextView tvCardLimit;
            private ImageView imageChoosedTag;
            private TextView tvSignTips;
            private Drawable defaultLogo;

            public ViewHolder(View itemView) {
                super(itemView);
                imageLogo = (ImageView) itemView.findViewById(R.id.image_logo);
                tvCardName = (TextView) itemView.findViewById(R.id.tv_card_name);
                tvCardLimit = (TextView) itemView.findViewById(R.id.tv_card_limit);
                imageChoosedTag = (ImageView) itemView.findViewById(R.id.image_choosed_tag);
                tvSignTips = (TextView) itemView.findViewById(R.id.tv_sign_tips);
                // Captures the layout's own drawable before any bank icon replaces it, for use as
                // the fallback. The null guard covers layouts without image_logo.
                defaultLogo = imageLogo != null ? imageLogo.getDrawable() : null;
            }
        }

    }

}

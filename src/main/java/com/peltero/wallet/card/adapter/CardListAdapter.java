/*
 * Shows the user's bound bank cards with one footer row after them for adding a card. The footer
 * always takes the last position, so the item count is the card count plus one, and the footer is
 * the only row when the list is null. Card rows show the logo, background, name, type, masked
 * number and a sign badge, and report taps through OnItemClickListener. updateData, addNewCard,
 * removeCard and signCardSuccess change the held list in place and then refresh every row. With
 * isHideCredit set, credit cards are dimmed and disabled.
 */
package com.peltero.wallet.card.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltero.base.utils.NumberUtils;
import com.peltero.libmodel.card.CardInfo;
import com.peltero.utils.BizUtil;
import com.peltero.utils.ListUtils;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CardListAdapter extends RecyclerView.Adapter {
    private static final int NORMAL_ITEM = 1;
    private static final int ADD_ITEM = 2;
    /**
     * Fixed at construction. When it is true, rows whose card type is CREDIT are drawn at half
     * opacity and disabled.
     */
    private boolean isHideCredit;
    /**
     * The constructor stores the caller's list object itself, so the update methods below also
     * change the caller's list.
     */
    private List<CardInfo> mCardList;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public CardListAdapter(Context context, List<CardInfo> mCardList,boolean isHideCredit) {
        this.mContext = context;
        this.mCardList = mCardList;
        this.isHideCredit=isHideCredit;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two defined here, but getItemViewType only
        // ever returns those two.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == NORMAL_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_card_list_normal, parent, false);
            viewHolder = new ContentHolder(view);
        } else if (viewType == ADD_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_cardlist_footer, parent, false);
            viewHolder = new FooterHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContentHolder) {
            bindContentData((ContentHolder) holder, position);
        } else if (holder instanceof FooterHolder) {
            bindFooterData((FooterHolder) holder);
        }
    }

    private void bindContentData(ContentHolder holder, final int position) {
        // position is below the list size here because the footer holds the last position. A null
        // entry leaves the row as it was.
        CardInfo info = mCardList.get(position);
        if (info != null) {
            // getIdentifier returns 0 when no mipmap matches the name. The logo or background is
            // then cleared, so a recycled row does not keep the previous card's images.
            int iconid = mContext.getResources().getIdentifier(BizUtil.getIconDrawableName(info.getBankCode()), "mipmap", mContext.getPackageName());
            int bgid = mContext.getResources().getIdentifier(NumberUtils.getBgDrawableName(info.getBankCode()), "mipmap", mContext.getPackageName());
            try {
                holder.imageBankLogo.setImageDrawable(iconid != 0 ? mContext.getResources().getDrawable(iconid) : null);
                holder.rlParent.setBackgroundDrawable(bgid != 0 ? mContext.getResources().getDrawable(bgid) : null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.tvBankName.setText(info.getBankName());
            holder.tvBankType.setText(NumberUtils.getCardTypeValue(info.getCardType()));
            holder.tvBankNum.setText(NumberUtils.getMaskCard(info.getBankCardNo()));
            // needUpopSign is a string flag. "true" in any casing shows the sign badge; any other
            // value, null included, hides it.
            if ("true".equalsIgnoreCase(info.getNeedUpopSign())) {
                holder.imageSign.setVisibility(View.VISIBLE);
            } else {
                holder.imageSign.setVisibility(View.GONE);
            }
            // When isHideCredit is false, neither alpha nor enabled is touched here.
            if(isHideCredit){
                if("CREDIT".equals(info.getCardType())){
                    holder.itemView.setAlpha(0.5f);
                    holder.itemView.setEnabled(false);
                }else {
                    holder.itemView.setAlpha(1.0f);
                    holder.itemView.setEnabled(true);
                }
            }
            // The card is read from the list at the bound position when the row is tapped, not
            // when it is bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.selectCard(mCardList.get(position));
                    }
                }
            });
            // Tapping the sign badge reports signCard instead of selectCard for the same card.
            holder.imageSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.signCard(mCardList.get(position));
                    }
                }
            });
        }
    }

    private void bindFooterData(FooterHolder holder) {
        // The mark view shows only when there is at least one card above the footer.
        if (ListUtils.isEmpty(mCardList)) {
            holder.markView.setVisibility(View.GONE);
        } else {
            holder.markView.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.addCard();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Example: three cards give four rows, with cards at positions 0 to 2 and the footer at 3.
        // A null list gives the footer alone.
        return mCardList == null ? 1 : mCardList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer; every earlier position is a card.
        if (position == getItemCount() - 1) {
            return ADD_ITEM;
        } else {
            return NORMAL_ITEM;
        }
    }

    /**
     * 更新数据
     *
     * @param cardInfos
     */
    public void updateData(List<CardInfo> cardInfos) {
        // A null or empty list is ignored, so the current cards stay. This method never reduces
        // the list to zero cards.
        if (!ListUtils.isEmpty(cardInfos)) {
            if (mCardList == null) {
                mCardList = new ArrayList<>();
            }
            mCardList.clear();
            mCardList.addAll(cardInfos);
            notifyDataSetChanged();
        }
    }

    /**
     * 添加新卡
     *
     * @param mCardInfo
     */
    public void addNewCard(CardInfo mCardInfo) {
        if (mCardInfo != null) {
            if (mCardList == null) {
                mCardList = new ArrayList<>();
            }
            // The new card is appended, so it sits just above the footer.
            mCardList.add(mCardInfo);
            notifyDataSetChanged();
        }
    }

    /**
     * 解绑成功移除卡片
     *
     * @param mCardInfo
     */
    public void removeCard(CardInfo mCardInfo) {
        // Cards are matched by their bind id, so a card without one cannot be removed.
        if (mCardInfo == null || TextUtils.isEmpty(mCardInfo.getMtBindId()) || mCardList == null) {
            return;
        }
        Iterator<CardInfo> listIterator = mCardList.iterator();
        while (listIterator.hasNext()) {
            CardInfo info = listIterator.next();
            if (mCardInfo.getMtBindId().equals(info.getMtBindId())) {
                listIterator.remove();
                // Only the first card with a matching bind id is removed.
                break;
            }
        }
        // The refresh and the success toast run even when no card matched.
        notifyDataSetChanged();
        ToastUtils.show(mContext, "解绑成功");
    }

    /**
     * 银行卡签约成功
     */
    public void signCardSuccess(CardInfo mCardInfo) {
        if (mCardInfo == null || TextUtils.isEmpty(mCardInfo.getMtBindId()) || mCardList == null) {
            return;
        }
        // The old entry with the same bind id is dropped and the signed card is put at the top. If
        // nothing matched, the card is still inserted at position 0.
        Iterator<CardInfo> listIterator = mCardList.iterator();
        while (listIterator.hasNext()) {
            CardInfo info = listIterator.next();
            if (mCardInfo.getMtBindId().equals(info.getMtBindId())) {
                listIterator.remove();
                break;
            }
        }
        // With the flag cleared, the row binds with its sign badge hidden.
        mCardInfo.setNeedUpopSign("false");
        mCardList.add(0, mCardInfo);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callbacks for the footer tap (addCard), the sign badge tap (signCard) and the card row tap
     * (selectCard).
     */
    public interface OnItemClickListener {
        void addCard();

        void signCard(CardInfo mCardInfo);

        void selectCard(CardInfo mCardInfo);
    }

    /**
     * Holds the views of one card row, looked up once when the holder is created.
     */
    class ContentHolder extends RecyclerView.ViewHolder {
        private ImageView imageBankLogo;
        private TextView tvBankName;
        private TextView tvBankType;
        private TextView tvBankNum;
        private ImageView imageSign;
        private RelativeLayout rlParent;

        public ContentHolder(View itemView) {
            super(itemView);
            rlParent = (RelativeLayout) itemView.findViewById(R.id.rlParent);
            imageBankLogo = (ImageView) itemView.findViewById(R.id.image_bank_logo);
            tvBankName = (TextView) itemView.findViewById(R.id.tv_bank_name);
            tvBankType = (TextView) itemView.findViewById(R.id.tv_bank_type);
            tvBankNum = (TextView) itemView.findViewById(R.id.tv_card_num);
            imageSign = (ImageView) itemView.findViewById(R.id.image_sign);
        }
    }

    /**
     * markView is the only footer view the adapter changes; the whole footer row handles the tap.
     */
    class FooterHolder extends RecyclerView.ViewHolder {
        private View markView;

        public FooterHolder(View itemView) {
            super(itemView);
            markView = itemView.findViewById(R.id.markView);
        }
    }
}

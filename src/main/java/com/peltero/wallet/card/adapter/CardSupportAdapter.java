/*
 * Lists the banks whose cards are supported, with one row per bank code. The constructor groups
 * the given CardSupport entries by bank code and keeps the first entry of each group. That entry
 * gets the bank's single card type label, or a combined credit-and-debit label when the bank has
 * more than one entry. Each row shows a logo looked up by resource name, the bank name and that
 * label.
 */
package com.peltero.wallet.card.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltero.base.utils.NumberUtils;
import com.peltero.libmodel.card.CardSupport;
import com.peltero.utils.BizUtil;
import com.peltero.utils.ListUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.card.helper.MulValueMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CardSupportAdapter extends RecyclerView.Adapter<CardSupportAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Holds one entry per bank code. It is filled once by the constructor, and no method here
     * replaces it.
     */
    private List<CardSupport> mCardSupportList = new ArrayList<>();

    public CardSupportAdapter(Context mContext, List<CardSupport> mCardSupportList) {
        this.mContext = mContext;
        initData(mCardSupportList);
    }

    private void initData(List<CardSupport> cardSupportList) {
        if(!ListUtils.isEmpty(cardSupportList)){
            // Entries that share a bank code are collected under that code, and get returns them
            // as a list.
            MulValueMap mulValueMap = new MulValueMap();
            for (CardSupport cardSupport : cardSupportList) {
                mulValueMap.put(cardSupport.getBankCode(), cardSupport);
            }

            Set<String> bankKey = mulValueMap.keySet();
            for (String key : bankKey) {
                List<CardSupport> cards = mulValueMap.get(key);
                if (!ListUtils.isEmpty(cards)) {
                    // The first entry stands for the whole bank. Its typeText is written on the
                    // caller's own object.
                    CardSupport temp = cards.get(0);
                    if (cards.size() == 1) {
                        temp.setTypeText(NumberUtils.getCardTypeValue(temp.getCardType()));
                    } else {
                        // Example: a bank with one debit entry and one credit entry yields one row
                        // whose label names both types.
                        temp.setTypeText("信用卡、储蓄卡");
                    }
                    // Row order follows the order of the map's key set.
                    mCardSupportList.add(temp);
                }
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_card_support, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CardSupport cardSupport=mCardSupportList.get(position);
        // getIdentifier gives 0 when no mipmap matches the name, and getDrawable(0) throws. The
        // empty catch then keeps whatever logo the row already shows.
        int iconid = mContext.getResources().getIdentifier(BizUtil.getIconDrawableName(cardSupport.getBankCode()), "mipmap", mContext.getPackageName());
        try {
            holder.imageLogo.setImageDrawable(mContext.getResources().getDrawable(iconid));
        } catch (Exception e) {
            //没有logo则保持默认
        }
        // A null or empty bank name is shown as empty text.
        holder.tvBankName.setText(TextUtils.isEmpty(cardSupport.getBankName())?"":cardSupport.getBankName());
        holder.tvBankType.setText(cardSupport.getTypeText());
    }

    @Override
    public int getItemCount() {
        return mCardSupportList == null ? 0 : mCardSupportList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageLogo;
        private TextView tvBankName;
        private TextView tvBankType;

        public ViewHolder(View itemView) {
            super(itemView);
            imageLogo = (ImageView) itemView.findViewById(R.id.image_bank_logo);
            tvBankName = (TextView) itemView.findViewById(R.id.tv_bank_name);
            tvBankType = (TextView) itemView.findViewById(R.id.tv_bank_type);
        }
    }
}

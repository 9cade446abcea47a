/*
 * Lists pay cards in a set order, each row with up and down arrows that move its card one slot. A
 * click animates the move, refreshData swaps the card in the shared list, and a delayed full
 * rebind then updates the arrows and positions. A snapshot of the order, taken at construction or
 * by refreshCloneData, lets isChangedSortByUser tell whether the user has reordered the cards
 * since.
 */
package com.peltero.wallet.autopay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.libmodel.autopay.PayGrantCard;
import com.peltero.wallet.R;

import java.util.ArrayList;

public class SortPayAdapter extends RecyclerView.Adapter<SortPayAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<PayGrantCard> mPayCardList;
    private ArrayList<PayGrantCard> mCardListClone;


    public SortPayAdapter(Context context, ArrayList<PayGrantCard> list) {
        mContext = context;
        mPayCardList = list;
        // The snapshot is a shallow copy holding the same card objects, and a null list makes this
        // clone call throw.
        mCardListClone = (ArrayList<PayGrantCard>) mPayCardList.clone();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_sort_pay, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        PayGrantCard payCard = mPayCardList.get(position);
        if (payCard != null) {
            holder.tvPayCardName.setText( payCard.getCardName());
            // The first row hides its up arrow and the last row hides its down arrow, so a single
            // row hides both. INVISIBLE keeps their space so the rows stay aligned.
            if (position == 0) {
                holder.imageMoveUp.setVisibility(View.INVISIBLE);
            } else {
                holder.imageMoveUp.setVisibility(View.VISIBLE);
            }

            if (position == getItemCount() - 1) {
                holder.imageMoveDown.setVisibility(View.INVISIBLE);
            } else {
                holder.imageMoveDown.setVisibility(View.VISIBLE);
            }

            holder.imageMoveUp.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The position is read at click time because the bound position goes stale
                    // after a move until the delayed rebind.
                    int current = holder.getAdapterPosition();
                    if (current <= 0) {
                        return;
                    }
                    // The view is told of the swap before refreshData changes the list.
                    notifyItemMoved(current, current - 1);
                    refreshData(v, current, true);
                }
            });
            holder.imageMoveDown.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    int current = holder.getAdapterPosition();
                    // A negative value means the holder has left the adapter, and the last row
                    // cannot move down.
                    if (current < 0 || current >= getItemCount() - 1) {
                        return;
                    }
                    notifyItemMoved(current, current + 1);
                    refreshData(v, current, false);
                }
            });
        }
    }
    /**
     * Removes the card and reinserts it one slot up or down, so cards A,B,C with position 1 and up
     * become B,A,C. Callers check the bounds first, so both indexes stay in range.
     */
    private void refreshData(View view, final int position, boolean up) {
        final PayGrantCard cardBean = mPayCardList.get(position);
        mPayCardList.remove(position);
        if (up) {
            mPayCardList.add(position - 1, cardBean);
        } else {
            mPayCardList.add(position + 1, cardBean);
        }

        // rebind after the move animation so arrows and positions are updated
        if (null != view) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            }, 250);
        }
    }

    @Override
    public int getItemCount() {
        return mPayCardList==null?0:mPayCardList.size();
    }

    public ArrayList<PayGrantCard> getPayCardList(){
        return mPayCardList;
    }

    public void refreshCloneData(){
        if(mPayCardList!=null) {
            mCardListClone = (ArrayList<PayGrantCard>) mPayCardList.clone();
        }
    }

    public boolean isChangedSortByUser(){
        if(mPayCardList==null||mCardListClone==null){
            return false;
        }
        // Compares bind ids slot by slot, so a snapshot of A,B,C against a live order of B,A,C
        // differs at index 0 and returns true. Moves neither add nor remove cards, so the indexes
        // line up.
        for(int i=0;i<mPayCardList.size();i++){
            if(!mPayCardList.get(i).getMtBindId().equals(mCardListClone.get(i).getMtBindId())){
                return true;
            }
        }
        return false;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_pay_card_name)
        TextView tvPayCardName;
        @BindView(R.id.image_move_up)
        ImageView imageMoveUp;
        @BindView(R.id.image_move_down)
        ImageView imageMoveDown;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

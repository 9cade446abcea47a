/*
 * Shows one row per bank in the list given at construction, and clicks on a row are reported back
 * to the caller. Each row shows the bank name and an icon from a mipmap whose name comes from the
 * bank code. A click on the row's layout calls the listener set through setOnItemClickListener.
 * The listener receives the row position and the tag given to the constructor. The list is kept by
 * reference, so changing it outside needs the usual adapter notify calls before rows refresh.
 */
package com.peltero.wallet.bank.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.libmodel.bank.BankInfoBean;
import com.peltero.utils.BizUtil;
import com.peltero.wallet.R;

import java.util.List;

public class ChooseFollowBankAdapter extends RecyclerView.Adapter<ChooseFollowBankAdapter.ViewHolder> {
    private Context context;

    private List<BankInfoBean> datas;
    private OnItemClickListener onItemClickListener;
    private String tag;

    public ChooseFollowBankAdapter(Context context, List<BankInfoBean> mDatas, String tag) {
        this.context = context;
        this.datas = mDatas;
        this.tag=tag;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_choose_follow_bank_rcy_list_item, parent, false));

    }

    @Override
    public int getItemCount() {

        // A null list is treated as empty, so the RecyclerView shows no rows instead of failing.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,final int position) {
        // Any failure while filling the row is caught and printed, so one bad bank entry does not
        // stop the list from drawing.
        try {
            BankInfoBean bankInfoBean = datas.get(position);
            holder.tvBankName.setText(bankInfoBean.getBankName());
            // The icon is cleared first because holders are recycled; if the lookup below fails,
            // the row shows no icon instead of the previous bank's icon.
            holder.ivBankIcon.setImageDrawable(null);
            // getIdentifier returns 0 when no mipmap has that name; getDrawable(0) then throws,
            // and the catch leaves the icon empty.
            int iconid = context.getResources().getIdentifier(BizUtil.getIconDrawableName(bankInfoBean.getBankCode()), "mipmap", context.getPackageName());

            Drawable drawable = context.getResources().getDrawable(iconid);
            holder.ivBankIcon.setImageDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The position is captured when the row is bound. A listener must be set before the first
        // click, because onItemClickListener is used without a null check.
        holder.tvViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onItemClickListener.itemClick(position,tag);
            }
        });

    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_calendar_list_bank_icon)
        ImageView ivBankIcon;
        @BindView(R.id.item_calendar_list_bank_name)
        TextView tvBankName;
        @BindView(R.id.item_calendar_list_bank_layout)
        RelativeLayout tvViewLayout;

        /**
         * ButterKnife fills the three annotated fields from this row view, so they are ready
         * before onBindViewHolder runs.
         */
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }




    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * The tag is the constructor's tag, passed on unchanged with every click.
         */
        void itemClick(int position,String tag);
    }
}

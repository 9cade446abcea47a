/*
 * Shows a RecyclerView list of dates, each row holding a horizontal strip of bank discount tiles
 * for that date. The first row is highlighted in red, and a day with no banks shows a placeholder
 * text instead of tiles. Rows are rebuilt from scratch on every bind because recycled holders
 * still hold the previous row's tiles. Tapping a tile reports the bank and the date to an optional
 * BankClickListener.
 */
package com.peltero.wallet.merchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.libmodel.merchant.CalendarListBean;
import com.peltero.utils.BizUtil;
import com.peltero.utils.DeviceUtils;
import com.peltero.utils.ListUtils;
import com.peltero.wallet.R;

import java.util.List;

public class CalendarListAdapter extends RecyclerView.Adapter<CalendarListAdapter.ViewHolder> {

    private Context context;
    private List<CalendarListBean.BankDiscountGroupByDateBean> bankDiscountGroupByDateBeanList;
    /**
     * Width in pixels of each bank tile, fixed once in the constructor.
     */
    private int itemWidth;
    private BankClickListener bankClickListener = null;

    public CalendarListAdapter(Context context, List<CalendarListBean.BankDiscountGroupByDateBean> bankDiscountGroupByDateBeanList) {
        this.context = context;
        this.bankDiscountGroupByDateBeanList = bankDiscountGroupByDateBeanList;
        // The screen width minus 80 dp is split so that about 3.8 tiles fit. For example, with a
        // width of 1080 and dipToPx returning 240, the result is (int)(840 / 3.8) = 221.
        itemWidth = (int) ((DeviceUtils.getScreenWidth(context) - DeviceUtils.dipToPx(context, 80)) / 3.8);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_calendar_rcy_list, parent, false));
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must be non-null, because its size is read here with
        // no check.
        return bankDiscountGroupByDateBeanList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        final CalendarListBean.BankDiscountGroupByDateBean bankDiscountGroupByDateBean = bankDiscountGroupByDateBeanList.get(i);
        if (bankDiscountGroupByDateBean != null) {
            // Both branches set the colors because recycled holders would otherwise keep the red
            // of position 0. The red is c_ff0040 for both texts; other rows use c_333333 for the
            // day and c_727183 for the time.
            if (i == 0) {
                holder.tvDay.setTextColor(context.getResources().getColor(R.color.c_ff0040));
                holder.tvTime.setTextColor(context.getResources().getColor(R.color.c_ff0040));
            } else {
                holder.tvDay.setTextColor(context.getResources().getColor(R.color.c_333333));
                holder.tvTime.setTextColor(context.getResources().getColor(R.color.c_727183));
            }
            holder.tvDay.setText(TextUtils.isEmpty(bankDiscountGroupByDateBean.getShowFormatDate()) ? "" : bankDiscountGroupByDateBean.getShowFormatDate());
            holder.tvTime.setText(TextUtils.isEmpty(bankDiscountGroupByDateBean.getFormatDate()) ? "" : bankDiscountGroupByDateBean.getFormatDate());
            final List<CalendarListBean.BankDiscountGroupByDateBean.BankDiscountBean> bankDisocuntList = bankDiscountGroupByDateBean.getBankDiscountList();
            // Without this, a recycled row would add its new tiles after the old ones.
            holder.bankLayout.removeAllViews();
            // When ListUtils.isEmpty reports no banks, a single 14sp text view with 12 dp of left
            // padding replaces the tiles.
            if (ListUtils.isEmpty(bankDisocuntList)) {
                TextView tvNoBank = new TextView(context);
                tvNoBank.setTextColor(context.getResources().getColor(R.color.c_333333));
                tvNoBank.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvNoBank.setText("小堂没有找到5折优惠");
                tvNoBank.setPadding(DeviceUtils.dipToPx(context, 12), 0, 0, 0);
                holder.bankLayout.addView(tvNoBank);
            } else {
                for (final CalendarListBean.BankDiscountGroupByDateBean.BankDiscountBean bankDiscountBean : bankDisocuntList) {
                    // The tile is inflated with no parent, so its XML root layout params are
                    // dropped. The explicit params below supply the fixed width.
                    View bankView = LayoutInflater.from(context).inflate(R.layout.item_calendar_rcy_list_item, null);
                    // If itemWidth came out 0, the tile keeps whatever default params the
                    // LinearLayout gives it.
                    if (itemWidth != 0) {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                        bankView.setLayoutParams(lp);
                    }
                    TextView bankNameTv = (TextView) bankView.findViewById(R.id.item_calendar_list_bank_name);
                    bankNameTv.setText(bankDiscountBean.getBankName());
                    // The status marker is shown or hidden on every tile, according to isHaveRush.
                    if (bankDiscountBean.isHaveRush()) {
                        bankView.findViewById(R.id.item_calendar_list_bank_status).setVisibility(View.VISIBLE);
                    } else {
                        bankView.findViewById(R.id.item_calendar_list_bank_status).setVisibility(View.GONE);
                    }
                    // The icon is looked up by resource name at run time. getIdentifier returns 0
                    // when no mipmap has that name.
                    int iconid = context.getResources().getIdentifier(BizUtil.getIconDrawableName(bankDiscountBean.getBankCode()), "mipmap",
                            context.getPackageName());
                    try {
                        ImageView imageView = (ImageView) bankView.findViewById(R.id.item_calendar_list_bank_icon);
                        // For an id of 0, getDrawable throws Resources.NotFoundException. It is
                        // caught, so the tile keeps its layout's default icon and the loop goes
                        // on.
                        imageView.setImageDrawable(context.getResources().getDrawable(iconid));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    // This sets the strip to full width. It runs again for every tile, with the
                    // same result each time.
                    holder.bankLayout.setLayoutParams(params);
                    holder.bankLayout.addView(bankView);
                    bankView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // The listener field is read when the tile is tapped, so a listener
                            // set after binding still applies; with none set, the tap does
                            // nothing.
                            if (bankClickListener != null) {
                                bankClickListener.bankClick(bankDiscountBean.getBankName(), bankDiscountBean.getBankCode(), bankDiscountGroupByDateBean.getDate());
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * The fields are filled by ButterKnife.bind through the matching _ViewBinding class.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_calendar_list_time)
        TextView tvTime;
        @BindView(R.id.item_calendar_list_time_day)
        TextView tvDay;
        @BindView(R.id.item_calendar_list_ll)
        LinearLayout bankLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Passing null turns off tile click reporting.
     */
    public void setBankClickListener(BankClickListener bankClickListener) {
        this.bankClickListener = bankClickListener;
    }

    public interface BankClickListener {
        void bankClick(String bankName, String bankCode, String date);
    }

}

/*
 * Renders a payment-suggestion list in a RecyclerView from a flat list of ProgramDetailInfo items,
 * where each item's flags pick one of four row layouts: a program header, a first detail row, a
 * following detail row or a divider. getItemViewType maps the flags to a view type,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder dispatches by
 * holder class to a config method that fills in texts and visibilities. Detail rows carry an
 * action label whose click opens a discount URL, starts the benefit screen or jumps to the
 * scan-pay page. All methods share one list reference, which updateData and clearData change in
 * place before a full refresh.
 */
package com.peltero.wallet.pay.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.base.utils.NumberUtils;
import com.peltero.base.utils.UMengEventUtils;
import com.peltero.libmodel.merchant.MerchantDtailBankBean;
import com.peltero.libmodel.pay.PaymentSugResult;
import com.peltero.utils.ListUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.common.utils.PageJumpUtils;
import com.peltero.wallet.h5.WebActivity;
import com.peltero.wallet.merchant.activity.ReceiveBenefitActivity;

import java.util.ArrayList;
import java.util.List;

public class PaymentSugAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; an item
     * with none of the four flags, or a null item, gets -1 instead.
     */
    private static final int HEADER = 0;
    private static final int FIRST = 1;
    private static final int SECOND = 2;
    private static final int DIVIDER = 3;

    /**
     * Used for inflating rows, looking up colors and starting activities from clicks.
     */
    private Context mContext;
    /**
     * Held by reference, not copied: the list passed to the constructor is the same object that
     * updateData and clearData later clear and refill. It may be null; getItemCount then reports
     * zero rows.
     */
    private List<PaymentSugResult.ProgramDetailInfo> mProgramDetailInfoList;

    public PaymentSugAdapter(Context mContext, List<PaymentSugResult.ProgramDetailInfo> data) {
        this.mContext = mContext;
        this.mProgramDetailInfoList = data;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case HEADER:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_payment_sug_header,
                        parent, false);
                holder = new PaymentSugAdapter.HeaderHolder(view);
                break;
            case FIRST:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_payment_sug_first,
                        parent, false);
                holder = new PaymentSugAdapter.FirstHolder(view);
                break;
            case SECOND:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_payment_sug_second,
                        parent, false);
                holder = new PaymentSugAdapter.SecondHolder(view);
                break;
            case DIVIDER:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_payment_sug_divider,
                        parent, false);
                holder = new PaymentSugAdapter.DividerHolder(view);
                break;
            // Reached for type -1: an empty plain View wrapped as a divider holder, so the row
            // shows nothing and binds nothing.
            default:
                holder = new PaymentSugAdapter.DividerHolder(new View(mContext));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null item maps to type -1 and the blank default holder, so skipping it here leaves
        // nothing unset.
        if (holder != null) {
            PaymentSugResult.ProgramDetailInfo item = mProgramDetailInfoList.get(position);
            if (item != null) {
                // Dispatch goes by holder class rather than by position, so it always matches the
                // layout chosen in onCreateViewHolder.
                if (holder instanceof HeaderHolder) {
                    configHeader((HeaderHolder) holder, item);
                } else if (holder instanceof FirstHolder) {
                    configFirst((FirstHolder) holder, item);
                } else if (holder instanceof SecondHolder) {
                    configSecond((SecondHolder) holder, item);
                } else if (holder instanceof DividerHolder) {
                    configDivider((DividerHolder) holder, item);

                }
            }
        }
    }

    /**
     * Header rows show program-level totals, while detail rows use the detail-level amounts; both
     * are passed through NumberUtils.removeAmountPoint.
     */
    private void configHeader(HeaderHolder holder, PaymentSugResult.ProgramDetailInfo item) {
        holder.tvProgram.setText(item.getProgramName());
        holder.tvSaveNum.setText(NumberUtils.removeAmountPoint(item.getProgramSaveMoney()));
        holder.tvPayNum.setText(NumberUtils.removeAmountPoint(item.getProgramActuallyMoney()));
    }

    private void configFirst(FirstHolder holder, PaymentSugResult.ProgramDetailInfo item) {

        // Holders are recycled, so the coupon line is rebuilt on each bind; without removeAllViews
        // every rebind would stack one more TextView into the layout.
        holder.mLayoutCoupon.removeAllViews();
        AppCompatTextView tvCouponDes = new AppCompatTextView(mContext);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tvCouponDes.setLayoutParams(lp);
        tvCouponDes.setTextColor(mContext.getResources().getColor(R.color.c_333333));
        tvCouponDes.setMaxLines(1);
        holder.mLayoutCoupon.addView(tvCouponDes);
        // Single line, auto-sized uniformly from 14sp down to 2sp in 1sp steps, so long coupon
        // text shrinks instead of being cut off.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvCouponDes, 2, 14, 1, TypedValue.COMPLEX_UNIT_SP);

        // Each visibility in this method is set in both branches because a recycled holder keeps
        // whatever state the row it last showed left behind.
        if (item.isSingleProgram()) {
            holder.line.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
        }

        // No buy type hides the action label. With "购买", the description gets the coupon count
        // appended through buildCouponDes; any other label shows the details unchanged.
        if (TextUtils.isEmpty(item.getBuyType())) {
            holder.tvOprate.setVisibility(View.GONE);
            tvCouponDes.setText(item.getProgramDetails());
        } else {
            holder.tvOprate.setVisibility(View.VISIBLE);
            holder.tvOprate.setText(item.getBuyType());
            if ("购买".equals(item.getBuyType())) {
                tvCouponDes.setText(buildCouponDes(item.getProgramDetails(), item.getCouponCount()));
            } else {
                tvCouponDes.setText(item.getProgramDetails());
            }
        }
        // INVISIBLE rather than GONE keeps the space reserved, so the rest of the row does not
        // shift.
        if (item.isNeedRush()) {
            holder.tvNeedRush.setVisibility(View.VISIBLE);
        } else {
            holder.tvNeedRush.setVisibility(View.INVISIBLE);
        }
        if (TextUtils.isEmpty(item.getBankAppName())) {
            holder.tvAppName.setVisibility(View.GONE);
        } else {
            holder.tvAppName.setVisibility(View.VISIBLE);
            holder.tvAppName.setText(item.getBankAppName());
        }
        holder.tvSaveNum.setText(NumberUtils.removeAmountPoint(item.getDetailSaveMoney()));
        holder.tvPayNum.setText(NumberUtils.removeAmountPoint(item.getDetailActuallyMoney()));
        if (TextUtils.isEmpty(item.getPurchaseBank())) {
            holder.tvBankName.setVisibility(View.GONE);
        } else {
            holder.tvBankName.setVisibility(View.VISIBLE);
            holder.tvBankName.setText(item.getPurchaseBank());
        }

        // Rebinding replaces the earlier listener, so a click always acts on the item currently
        // shown.
        bindViewClickListener(holder.tvOprate, item);
    }

    /**
     * The action is chosen from the label's current text, which configFirst or configSecond has
     * just set from getBuyType. "购买" with a discount URL opens that URL; without one, a
     * DiscountInfoBean is filled and ReceiveBenefitActivity is started with it. "支付" opens the
     * scan-pay page, and any other text only records the event.
     */
    private void bindViewClickListener(TextView view, PaymentSugResult.ProgramDetailInfo item) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if ("购买".equals(((TextView) v).getText().toString())) {
                    if (!TextUtils.isEmpty(item.getDiscountUrl())) {
                        jumpToChrome(item.getDiscountUrl());  // 跳转chrome page
                    } else {
                        MerchantDtailBankBean.DiscountInfoBean buyBenefitBean = new MerchantDtailBankBean.DiscountInfoBean();
                        // Empty or null values become "", so the bean never receives null for
                        // these three fields.
                        String buyType = TextUtils.isEmpty(item.getBuyMethod()) ? "" : item.getBuyMethod();
                        String buyContent = TextUtils.isEmpty(item.getDiscountDetail()) ? "" : item.getDiscountDetail();
                        String discountPicUrl = TextUtils.isEmpty(item.getAndroidBankDiscountUrl()) ? "" : item.getAndroidBankDiscountUrl();
                        buyBenefitBean.setBuyMethod(buyType);
                        buyBenefitBean.setDiscountDetail(buyContent);
                        buyBenefitBean.setAndroidBankDiscountUrl(discountPicUrl);
                        ReceiveBenefitActivity.startReceiveBenefitActivity(mContext, buyBenefitBean);
                    }
                } else if ("支付".equals(((TextView) v).getText().toString())) {
                    PageJumpUtils.jumpToScanedPay(mContext);
                }
                // Recorded on every click, whichever branch ran, including labels that lead to no
                // page.
                UMengEventUtils.onEvent(mContext, "payment_suggestion_buy");
            }
        });
    }

    /**
     * Sends an implicit ACTION_VIEW intent for the URL, so any app that handles it can open it; if
     * starting it throws, for example when no app can handle it, the URL opens in the in-app
     * WebActivity instead.
     */
    private void jumpToChrome(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            mContext.startActivity(intent);
        } catch (Exception e) {
            WebActivity.startMe(mContext, url);
        }
    }

    /**
     * Same binding as configFirst, except that these rows have no line or divider views, so
     * isSingleProgram is not read.
     */
    private void configSecond(SecondHolder holder, PaymentSugResult.ProgramDetailInfo item) {
        holder.mLayoutCoupon.removeAllViews();
        AppCompatTextView tvCouponDes = new AppCompatTextView(mContext);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tvCouponDes.setLayoutParams(lp);
        tvCouponDes.setTextColor(mContext.getResources().getColor(R.color.c_333333));
        tvCouponDes.setMaxLines(1);
        holder.mLayoutCoupon.addView(tvCouponDes);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvCouponDes, 2, 14, 1, TypedValue.COMPLEX_UNIT_SP);

        if (TextUtils.isEmpty(item.getBuyType())) {
            holder.tvOprate.setVisibility(View.GONE);
            tvCouponDes.setText(item.getProgramDetails());
        } else {
            holder.tvOprate.setVisibility(View.VISIBLE);
            holder.tvOprate.setText(item.getBuyType());
            if ("购买".equals(item.getBuyType())) {
                tvCouponDes.setText(buildCouponDes(item.getProgramDetails(), item.getCouponCount()));
            } else {
                tvCouponDes.setText(item.getProgramDetails());
            }
        }
        if (item.isNeedRush()) {
            holder.tvNeedRush.setVisibility(View.VISIBLE);
        } else {
            holder.tvNeedRush.setVisibility(View.INVISIBLE);
        }
        if (TextUtils.isEmpty(item.getBankAppName())) {
            holder.tvAppName.setVisibility(View.GONE);
        } else {
            holder.tvAppName.setVisibility(View.VISIBLE);
            holder.tvAppName.setText(item.getBankAppName());
        }
        holder.tvSaveNum.setText(NumberUtils.removeAmountPoint(item.getDetailSaveMoney()));
        holder.tvPayNum.setText(NumberUtils.removeAmountPoint(item.getDetailActuallyMoney()));
        if (TextUtils.isEmpty(item.getPurchaseBank())) {
            holder.tvBankName.setVisibility(View.GONE);
        } else {
            holder.tvBankName.setVisibility(View.VISIBLE);
            holder.tvBankName.setText(item.getPurchaseBank());
        }

        bindViewClickListener(holder.tvOprate, item);
    }

    /**
     * Divider rows show only their inflated layout; nothing from the item is bound.
     */
    private void configDivider(DividerHolder holder, PaymentSugResult.ProgramDetailInfo item) {

    }

    /**
     * Joins the details with the coupon count plus "张" when the count is positive. Example: detail
     * "A" and count 3 give "A3张"; count 0 gives just "A"; a null detail with count 2 gives "2张".
     */
    private String buildCouponDes(String detail, int couponCount) {

        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append((TextUtils.isEmpty(detail)) ? "" : detail);
        sBuilder.append((couponCount > 0) ? couponCount + "张" : "");
        return sBuilder.toString();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so getItemViewType and onBindViewHolder are never
        // called before data exists.
        return (mProgramDetailInfoList == null ? 0 : mProgramDetailInfoList.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Stays -1 when the item is null or no flag is set. Flags are tested in order, so an item
        // flagged as both header and first becomes a header row.
        int value = -1;

        PaymentSugResult.ProgramDetailInfo item = mProgramDetailInfoList.get(position);
        if (item != null) {
            if (item.isHeader()) {
                value = HEADER;
            } else if (item.isFirst()) {
                value = FIRST;
            } else if (item.isSecond()) {
                value = SECOND;
            } else if (item.isDivider()) {
                value = DIVIDER;
            }
        }
        return value;
    }


    public void updateData(List<PaymentSugResult.ProgramDetailInfo> datas) {
        // A null or empty list is ignored and the old rows stay on screen; only clearData empties
        // the adapter.
        if (!ListUtils.isEmpty(datas)) {
            // Created lazily when the constructor got null; otherwise the same list object is
            // cleared and refilled, so a caller still holding it sees the new contents.
            if (this.mProgramDetailInfoList == null) {
                this.mProgramDetailInfoList = new ArrayList<>();
            } else {
                this.mProgramDetailInfoList.clear();
            }
            this.mProgramDetailInfoList.addAll(datas);
            // The whole content may have changed, so everything is rebound rather than notifying
            // ranges.
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the shared list in place and refreshes; does nothing if no list was ever set.
     */
    public void clearData() {
        if (this.mProgramDetailInfoList != null) {
            this.mProgramDetailInfoList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Child views are looked up once per inflation. Each id must exist in the matching layout, or
     * findViewById returns null and binding fails.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        private TextView tvProgram;
        private TextView tvSaveNum;
        private TextView tvPayNum;


        public HeaderHolder(View itemView) {
            super(itemView);
            tvProgram = (TextView) itemView.findViewById(R.id.tv_program);
            tvSaveNum = (TextView) itemView.findViewById(R.id.tv_save_num);
            tvPayNum = (TextView) itemView.findViewById(R.id.tv_pay_num);
        }
    }

    /**
     * Unlike SecondHolder, it also caches the line and divider views that configFirst hides for a
     * single program.
     */
    static class FirstHolder extends RecyclerView.ViewHolder {
        private View line;
        private TextView tvOprate;
        private LinearLayout mLayoutCoupon;
        private TextView tvAppName;
        private TextView tvSaveNum;
        private TextView tvPayNum;
        private TextView tvBankName;
        private TextView tvNeedRush;
        private View divider;

        public FirstHolder(View itemView) {
            super(itemView);
            line = (View) itemView.findViewById(R.id.line);
            tvOprate = (TextView) itemView.findViewById(R.id.tv_oprate);
            mLayoutCoupon = (LinearLayout) itemView.findViewById(R.id.layout_coupon);
            tvAppName = (TextView) itemView.findViewById(R.id.tv_app_name);
            tvSaveNum = (TextView) itemView.findViewById(R.id.tv_save_num);
            tvPayNum = (TextView) itemView.findViewById(R.id.tv_pay_num);
            tvBankName = (TextView) itemView.findViewById(R.id.tv_bank_name);
            tvNeedRush = (TextView) itemView.findViewById(R.id.tv_need_rush);
            divider = (View) itemView.findViewById(R.id.divider);
        }
    }

    static class SecondHolder extends RecyclerView.ViewHolder {
        private TextView tvOprate;
        private LinearLayout mLayoutCoupon;
        private TextView tvAppName;
        private TextView tvSaveNum;
        private TextView tvPayNum;
        private TextView tvBankName;
        private TextView tvNeedRush;

        public SecondHolder(View itemView) {
            super(itemView);
            tvOprate = (TextView) itemView.findViewById(R.id.tv_oprate);
            mLayoutCoupon = (LinearLayout) itemView.findViewById(R.id.layout_coupon);
            tvAppName = (TextView) itemView.findViewById(R.id.tv_app_name);
            tvSaveNum = (TextView) itemView.findViewById(R.id.tv_save_num);
            tvPayNum = (TextView) itemView.findViewById(R.id.tv_pay_num);
            tvBankName = (TextView) itemView.findViewById(R.id.tv_bank_name);
            tvNeedRush = (TextView) itemView.findViewById(R.id.tv_need_rush);
        }
    }

    /**
     * Has no child views to cache; it also wraps the blank View created for unknown types.
     */
    static class DividerHolder extends RecyclerView.ViewHolder {

        public DividerHolder(View itemView) {
            super(itemView);
        }
    }


}

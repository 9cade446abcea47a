/*
 * Lists merchant discounts in a RecyclerView, one row per MerchantDiscountBean in the list held by
 * the MerchantDiscountList wrapper. onBindViewHolder fills in the name, industry, store count,
 * bank, title and distance. It then picks the status button's text and colors, and the rush icon
 * and time, from the bean's rush and start flags and its buy type. updateData replaces the wrapped
 * list and addMoreData appends to it, each refreshing every row. A row tap goes to the
 * OnItemClickListener and a tap on the status button goes to the StatusClickListener, each
 * receiving the bean.
 */
package com.peltero.wallet.merchant.adapter;

import android.content.Context;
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
import com.peltero.base.utils.NumberUtils;
import com.peltero.libmodel.merchant.MerchantDiscountBean;
import com.peltero.libmodel.merchant.MerchantDiscountList;
import com.peltero.utils.ImageLoaderUtils;
import com.peltero.utils.ListUtils;
import com.peltero.wallet.R;

/**
 * @Title 特惠日适配器
 */
public class PreferentialDayAdapter extends RecyclerView.Adapter<PreferentialDayAdapter.ViewHolder> {
    private Context context;
    /**
     * Stored by reference, so the two data methods modify the list inside the wrapper the caller
     * passed in. The item count is that inner list's size.
     */
    private MerchantDiscountList datas;

    public PreferentialDayAdapter(Context context, MerchantDiscountList merchantDiscountList) {
        super();
        this.context = context;
        this.datas = merchantDiscountList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_preferential_day_rcy_list, parent, false));
    }

    @Override
    public int getItemCount() {
        return datas.getMerchantDiscountList().size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Any exception while binding, including one from the bean's getters, is printed and
        // swallowed. A failing item then leaves its row only partly filled rather than stopping
        // the list.
        try {
            final MerchantDiscountBean bean = datas.getMerchantDiscountList().get(position);
            if (bean != null) {
                ImageLoaderUtils.showThumImg(context, bean.getMerchantLogo(), holder.merchantLogo,
                        R.mipmap.ic_shop_default_big);
                // The merchant name is followed by the nearest shop in brackets, so merchant A
                // with nearest shop B shows A(B).
                holder.shopName.setText(bean.getMerchantName() + "(" + bean.getNearestShopName() + ")");
                holder.classify.setText(bean.getMerchantSecondIndustry());
                // The store count is wrapped in text, so 5 gives 共5家门店参与.
                holder.shopNum.setText("共" + bean.getDiscountShopCount() + "家门店参与");
                holder.bankName.setText(bean.getBankName());
                holder.discountTitle.setText(bean.getDiscountTitle());
                holder.distance.setText(NumberUtils.valueDistance(bean.getNearestShopDistance()));

                //是否需要抢购
                if (bean.isNeedRush()) {
                    // Rush items show the icon. Every path below sets both rushIcon and rushTime
                    // visibility along with the status colors and background, because a recycled
                    // holder still carries whatever the previous bean set.
                    holder.rushIcon.setVisibility(View.VISIBLE);
                    //是否开抢
                    if (bean.isHaveStart()) {
                        // The rush has already started: the button uses the same solid style as a
                        // non-rush item, and its label follows buyType.
                        holder.rushTime.setVisibility(View.GONE);
                        holder.status.setTextColor(context.getResources().getColor(R.color.white));
                        holder.status.setBackgroundResource(R.drawable.shape_solid_ff0040_conner_2);

                        // equalsIgnoreCase matches pay in any letter case, and a null buyType
                        // compares false, giving 购买.
                        if ("pay".equalsIgnoreCase(bean.getBuyType())) {
                            holder.status.setText("支付");
                        } else {
                            holder.status.setText("购买");
                        }
                    } else {
                        // The rush has not started yet: the button reads 提醒我 in red on a bordered
                        // background, and the start time is shown.
                        holder.status.setText("提醒我");
                        holder.rushTime.setVisibility(View.VISIBLE);
                        // Only the part from the last space onward is shown, space included, so
                        // "Sat 10:00" gives " 10:00开始". A null value or one without a space
                        // shows an empty time.
                        String rushTimeStr = bean.getNearestRushTime();
                        int spaceIndex = rushTimeStr == null ? -1 : rushTimeStr.lastIndexOf(" ");
                        holder.rushTime.setText(spaceIndex < 0 ? "" : rushTimeStr.substring(spaceIndex,
                                rushTimeStr.length()) + "开始");
                        holder.status.setTextColor(context.getResources().getColor(R.color.c_ff0040));
                        holder.status.setBackgroundResource(R.drawable.shape_border_ff0040_conner_2);
                    }
                } else {
                    // Non-rush items get the solid style and the pay or buy label, with no rush
                    // icon or time.
                    holder.status.setTextColor(context.getResources().getColor(R.color.white));
                    holder.status.setBackgroundResource(R.drawable.shape_solid_ff0040_conner_2);
                    //支付
                    if ("pay".equalsIgnoreCase(bean.getBuyType())) {
                        holder.status.setText("支付");
                    } else {
                        holder.status.setText("购买");
                    }
                    holder.rushIcon.setVisibility(View.GONE);
                    holder.rushTime.setVisibility(View.GONE);
                }

                // Both click listeners capture the bean bound here and read their listener field
                // at click time, so the setters may be called after rows are bound.
                holder.viewLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        onItemClickListener.gotoDetail(bean);
                    }
                });
                holder.status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        statusClickListener.statusClick(bean);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 更新数据
     *
     * @param merchantDiscountList
     */
    public void updateData(final MerchantDiscountList merchantDiscountList) {
        // When ListUtils.isEmpty reports the incoming list empty, the rows stay as they are, so an
        // empty reload does not clear the screen. Otherwise the inner list is cleared and
        // refilled.
        if (!ListUtils.isEmpty(merchantDiscountList.getMerchantDiscountList())) {
            if (datas == null) {
            	datas=new MerchantDiscountList();
            }
            datas.getMerchantDiscountList().clear();
            datas.getMerchantDiscountList().addAll(merchantDiscountList.getMerchantDiscountList());
            notifyDataSetChanged();
        }
    }

    /**
     * 添加更多数据
     *
     * @param merchantDiscountList
     */
    public void addMoreData(final MerchantDiscountList merchantDiscountList) {
        // Appends the page, then refreshes every row with notifyDataSetChanged rather than only
        // the inserted range.
        if (!ListUtils.isEmpty(merchantDiscountList.getMerchantDiscountList())) {
            if (datas == null) {
            	datas=new MerchantDiscountList();
            }
            datas.getMerchantDiscountList().addAll(merchantDiscountList.getMerchantDiscountList());
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setStatusClickListener(StatusClickListener statusClickListener) {
        this.statusClickListener = statusClickListener;
    }

    private OnItemClickListener onItemClickListener;
    private StatusClickListener statusClickListener;


    public interface OnItemClickListener {
        void gotoDetail(MerchantDiscountBean bean);
    }

    public interface StatusClickListener {
        void statusClick(MerchantDiscountBean bean);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_preferential_day_rcy_logo)
        ImageView merchantLogo;
        @BindView(R.id.item_preferential_day_rcy_time)
        TextView rushTime;
        @BindView(R.id.item_preferential_day_rcy_shop_name)
        TextView shopName;
        @BindView(R.id.item_preferential_day_rcy_classify)
        TextView classify;
        @BindView(R.id.item_preferential_day_rcy_shop_num)
        TextView shopNum;
        @BindView(R.id.item_preferential_day_rcy_bank_name)
        TextView bankName;
        @BindView(R.id.item_preferential_day_rcy_discount_title)
        TextView discountTitle;
        @BindView(R.id.item_preferential_day_rcy_distance)
        TextView distance;
        @BindView(R.id.item_preferential_day_rcy_status)
        TextView status;
        @BindView(R.id.item_preferential_day_rcy_rush_icon)
        ImageView rushIcon;
        @BindView(R.id.item_preferential_day_rcy_layout)
        RelativeLayout viewLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}

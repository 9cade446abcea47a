/*
 * Drives an ExpandableListView in which each group is one bank discount of a merchant. The group
 * row shows the discount title, a discount badge and a buy or pay button. Its single child row
 * shows the rules of use and a close icon. Button and close taps go to BuyClickListener and
 * CollapseGroupListener, and both must be set before rows can be tapped. setData swaps the whole
 * data bean and redraws.
 */
package com.peltero.wallet.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.base.utils.NumberUtils;
import com.peltero.libmodel.merchant.MerchantDtailBankBean;
import com.peltero.wallet.R;

public class MyExpandableListAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Must be non-null, since every group lookup reads getDiscountList from it directly.
     */
    private MerchantDtailBankBean datas;
    private BuyClickListener buyClickListener;
    private CollapseGroupListener collapseGroupListener;


    public MyExpandableListAdapter(Context mContext, MerchantDtailBankBean datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @Override
    public int getGroupCount() {
        return datas.getDiscountList() == null ? 0 : datas.getDiscountList().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, its rules panel, so childPosition is always 0.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return datas.getDiscountList().get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child shares the group's DiscountInfoBean; both come from the same index.
        return datas.getDiscountList().get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // A new row is inflated on every call, with convertView ignored and no parent given.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_merchanrdetail_expandanlelistview_group, null);
        TextView tvDiscountNum = (TextView) v.findViewById(R.id.item_expandable_group_discount_num);
        TextView tvGroupTitle = (TextView) v.findViewById(R.id.item_expandable_group_title);
        TextView tvBuy = (TextView) v.findViewById(R.id.item_expandable_group_buy);
        View view = v.findViewById(R.id.item_expandable_group_view);
        final MerchantDtailBankBean.DiscountInfoBean bean = (MerchantDtailBankBean.DiscountInfoBean) datas.getDiscountList().get(groupPosition);
        // The badge appears only when discountNum is present and its integer form is 8 or less.
        // For example, 7 shows "7折", while 9 or a null value hides the badge.
        if (bean.getDiscountNum() != null && NumberUtils.getIntegerDiscount(bean.getDiscountNum()) <= 8) {
            tvDiscountNum.setVisibility(View.VISIBLE);
            tvDiscountNum.setText("" + NumberUtils.getIntegerDiscount(bean.getDiscountNum()) + "折");
        } else {
            tvDiscountNum.setVisibility(View.GONE);
        }
        tvGroupTitle.setText(bean.getDiscountTitle());
        // When expanded, the title turns red and the view under it is hidden. When collapsed, the
        // title goes back to c_333333 and that view shows again.
        if (isExpanded) {
            tvGroupTitle.setTextColor(mContext.getResources().getColor(R.color.c_ff0040));
            view.setVisibility(View.GONE);
        } else {
            tvGroupTitle.setTextColor(mContext.getResources().getColor(R.color.c_333333));
            view.setVisibility(View.VISIBLE);
        }
        // "pay" in any letter case labels the button "支付". Anything else, null included, gives
        // "购买".
        if ("pay".equalsIgnoreCase(bean.getBuyType())) {
            tvBuy.setText("支付");
        } else {
            tvBuy.setText("购买");
        }
        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The container's Android bank discount URL is copied onto the tapped bean, so the
                // listener gets it along with the discount.
                bean.setAndroidBankDiscountUrl(datas.getAndroidBankDiscountUrl());
                buyClickListener.gotoBuy(bean);
            }
        });

        return v;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_merchanrdetail_expandanlelistview_child, null);
        TextView tvChildRule = (TextView) v.findViewById(R.id.item_expandable_child_rule);
        ImageView ivClose = (ImageView) v.findViewById(R.id.item_expandable_child_close);
        tvChildRule.setText(((MerchantDtailBankBean.DiscountInfoBean) datas.getDiscountList().get(groupPosition)).getRulesOfUse());
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The adapter does not collapse anything itself. It only tells the listener which
                // group to collapse.
                collapseGroupListener.collapseGroup(groupPosition);
            }
        });
        return v;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setBuyClickListener(BuyClickListener buyClickListener) {
        this.buyClickListener = buyClickListener;
    }

    public void setCollapseGroupListener(CollapseGroupListener collapseGroupListener) {
        this.collapseGroupListener = collapseGroupListener;
    }

    public interface BuyClickListener {
        void gotoBuy(MerchantDtailBankBean.DiscountInfoBean bean);
    }


    public interface CollapseGroupListener {
        void collapseGroup(int groupPosition);
    }

    /**
     * 更新数据
     */
    public void setData(MerchantDtailBankBean merchantDtailBankBean) {
        // The whole bean is replaced, so the group count and all rows are read again from the new
        // discount list.
        this.datas = merchantDtailBankBean;
        notifyDataSetChanged();
    }

}

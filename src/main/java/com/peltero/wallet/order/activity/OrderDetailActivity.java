/*
 * Screen that shows one order passed in through the intent, started with startMe. getIntentData
 * reads the Serializable order into mOrder. bindData fills in amounts, status, merchant, time,
 * payment card and order id from it, and for a group order it fetches and lists the child orders.
 * When the order is unpaid a pay button is shown, and bindListener turns a tap on it into a
 * QRCodeInfo for the pay screen.
 */
package com.peltero.wallet.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.base.activity.BaseActivity;
import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.NumberUtils;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.order.Order;
import com.peltero.libmodel.order.OrderGroupDetail;
import com.peltero.libmodel.scan.QRCodeInfo;
import com.peltero.network.HttpUtil;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.ListUtils;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.common.utils.PageJumpUtils;
import com.peltero.wallet.order.adapter.OrderGroupAdapter;

import java.util.TreeMap;

public class OrderDetailActivity extends BaseActivity {

    @BindView(R.id.tv_pay_amount)
    TextView mTvPayAmount;
    @BindView(R.id.tv_order_amount)
    TextView mTvOrderAmount;
    @BindView(R.id.layout_ticker_amount)
    LinearLayout mLayoutTickerAmount;
    @BindView(R.id.tv_ticker_amount)
    TextView mTvTickerAmount;

    @BindView(R.id.layout_order_status)
    LinearLayout mLayoutOrderStatus;
    @BindView(R.id.tv_status)
    TextView mTvOrderStatus;

    @BindView(R.id.tv_goods_name)
    TextView mTvGoodsName;
    @BindView(R.id.tv_merchant_name)
    TextView mTvMerchantName;
    @BindView(R.id.tv_pay_time)
    TextView mTvPayTime;

    @BindView(R.id.layout_paytype)
    LinearLayout mLayoutPaytypeParent;
    @BindView(R.id.tv_pay_type)
    TextView mTvPayType;

    @BindView(R.id.tv_order_id)
    TextView mTvOrderId;

    @BindView(R.id.tv_topay)
    TextView mTvTopay;
    @BindView(R.id.tv_group_order_title)
    TextView mTvGroupOrderTitle;
    @BindView(R.id.tv_group_order_msg)
    TextView mTvGroupOrderMsg;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerViewGroupOrder;

    /**
     * Null when the intent carries no order. The methods that read it either check it first or are
     * only called after such a check.
     */
    private Order mOrder;
    /**
     * Extra key shared by startMe, which writes the order, and getIntentData, which reads it back.
     */
    private final static String ORDER = "order";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // Without the extra, mOrder stays null and bindData fills in nothing but the title.
        if (intent.hasExtra(ORDER)) {
            mOrder = (Order) intent.getSerializableExtra(ORDER);
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindListener() {
        mTvTopay.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Does nothing without an order id. The pay data is copied from the order with the
                // amount locked (canModify false) and the order id used as the unique order
                // number. The amount is turned into text with String.valueOf.
                if (mOrder != null && !TextUtils.isEmpty(mOrder.getOrderId())) {
                    QRCodeInfo qrCodeInfo = new QRCodeInfo();
                    qrCodeInfo.setThMerchantName(mOrder.getMerchantName());
                    qrCodeInfo.setCanModify(false);
                    qrCodeInfo.setOrderAmount(String.valueOf(mOrder.getOrderAmount()));
                    qrCodeInfo.setQrCode(mOrder.getQrCode());
                    qrCodeInfo.setSourceType(mOrder.getSourceType());
                    qrCodeInfo.setUniqueOrderNo(mOrder.getOrderId());
                    qrCodeInfo.setMemberPay(mOrder.isMemberPay());
                    qrCodeInfo.setThMerchantAlreadyPayGrant(mOrder.getThMerchantAlreadyPayGrant());
                    qrCodeInfo.setGroupOrder(mOrder.isGroupOrder());
                    qrCodeInfo.setFaceVerifyType(mOrder.getFaceVerifyType());
                    PageJumpUtils.jumpPayActivity(OrderDetailActivity.this, qrCodeInfo);
                }
            }
        });
    }

    @Override
    public void bindData() {
        getTopbar().setTitle("订单详情");

        if (mOrder != null) {

            mTvPayAmount.setText(NumberUtils.formatAmountWithUnit(mOrder.getPayAmount()));

            mTvOrderAmount.setText(NumberUtils.formatAmountWithUnit(mOrder.getOrderAmount()));
            // A zero or negative ticket amount hides the whole discount row. A positive one is
            // shown with a leading minus, so a ticket of 5 reads as "-" followed by the formatted
            // 5.
            if (mOrder.getTicketAmount() > 0) {
                mTvTickerAmount.setText("-" + NumberUtils.formatAmountWithUnit(mOrder.getTicketAmount()));
            } else {

                mLayoutTickerAmount.setVisibility(View.GONE);
            }

            // Group orders hide the single status row and list their child orders later. Other
            // orders show the status text, or an empty string when it is missing.
            if (mOrder.isGroupOrder()) {
                mLayoutOrderStatus.setVisibility(View.GONE);
            } else {

                String orderStatusText = "";
                if (!TextUtils.isEmpty(mOrder.getOrderStatusText())) {
                    orderStatusText = mOrder.getOrderStatusText();
                }
                mTvOrderStatus.setText(orderStatusText);
            }

            mTvMerchantName.setText(TextUtils.isEmpty(mOrder.getMerchantName()) ? "" : mOrder.getMerchantName());

            mTvPayTime.setText(TextUtils.isEmpty(mOrder.getOrderDate()) ? "" : mOrder.getOrderDate());

            // The payment row needs both a bank name and a card number. With both, it shows the
            // name followed by the last four digits in brackets from disposeBankCard.
            if (TextUtils.isEmpty(mOrder.getBankName()) || TextUtils.isEmpty(mOrder.getBankCardNo())) {
                mLayoutPaytypeParent.setVisibility(View.GONE);
            } else {
                mLayoutPaytypeParent.setVisibility(View.VISIBLE);
                mTvPayType.setText(mOrder.getBankName() + disposeBankCard(mOrder.getBankCardNo()));
            }

            mTvOrderId.setText(TextUtils.isEmpty(mOrder.getOrderId()) ? "" : mOrder.getOrderId());
            // The pay button is visible only for orders that report themselves as unpaid.
            mTvTopay.setVisibility(mOrder.isUnPayOrder() ? View.VISIBLE : View.GONE);

            if (mOrder.isGroupOrder()) {
                getGroupOrderDetail();
            }
        }

    }

    /**
     * Queries the child orders by member number and order id, calling HttpUtil directly, with the
     * loading dialog shown before the call and hidden on every outcome. A null parse result or a
     * non-success response shows nothing further. A transport failure shows the error text in a
     * toast.
     */
    private void getGroupOrderDetail() {
        // The TreeMap keeps the parameters sorted by key, and RequestUtils.createRequest receives
        // them in that order.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("memberNo", AccountManager.getInstance().getMemberNo());
        treeMap.put("orderId", mOrder.getOrderId());
        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/order/querychildorderlist", treeMap);
        HttpUtil.send(request, new YListener() {
            @Override
            public void preExecute(String what) {
                showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String result) {
                hideLoadingDialog();
                OrderGroupDetail orderGroupDetail = JsonConverter.fromJson(result, OrderGroupDetail.class);
                if (orderGroupDetail != null) {
                    if (orderGroupDetail.isSuccess()) {

                        renderGroupOrder(orderGroupDetail);
                    }
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> errorInfo) {
                hideLoadingDialog();
                ToastUtils.show(OrderDetailActivity.this, errorInfo.second);
            }
        });
    }

    /**
     * 展示组合订单的子订单列表
     */
    private void renderGroupOrder(OrderGroupDetail orderGroupDetail) {

        // An empty child list leaves the title, message and list views as the layout defines them.
        // Otherwise all three are made visible.
        if (!ListUtils.isEmpty(orderGroupDetail.getOrderInfoDTOList())) {
            mTvGroupOrderTitle.setVisibility(View.VISIBLE);
            mTvGroupOrderMsg.setVisibility(View.VISIBLE);
            mRecyclerViewGroupOrder.setVisibility(View.VISIBLE);

            // A blank summary falls back to a fixed processing message.
            if (!TextUtils.isEmpty(orderGroupDetail.getSummaryMessage())) {
                mTvGroupOrderMsg.setText(orderGroupDetail.getSummaryMessage());
            } else {
                mTvGroupOrderMsg.setText("系统处理中 请耐心等耐");
            }
            OrderGroupAdapter groupAdapter = new OrderGroupAdapter(this, orderGroupDetail.getOrderInfoDTOList());
            mRecyclerViewGroupOrder.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerViewGroupOrder.setAdapter(groupAdapter);
        }
    }

    /**
     * 处理订单银行卡详情，只显示卡号后四位
     */
    public static String disposeBankCard(String bankCardNo) {
        // Keeps only the last four characters, in brackets: "6222020012345678" gives "(5678)" and
        // "1234" gives "(1234)". Shorter input is wrapped whole, so "123" gives "(123)", and null
        // gives "(null)" through string concatenation.
        String card = "";

        if (!TextUtils.isEmpty(bankCardNo) && bankCardNo.length() >= 4) {

            int cardLength = bankCardNo.length();
            card = "(" + bankCardNo.substring(cardLength - 4, cardLength) + ")";
        } else {
            card = "(" + bankCardNo + ")";
        }
        return card;
    }

    /**
     * A null order starts nothing. Otherwise the order is put under ORDER for getIntentData to
     * read back.
     */
    public static void startMe(Context context, Order order) {
        if (order != null) {

            Intent intent = new Intent(context, OrderDetailActivity.class);
            intent.putExtra(ORDER, order);
            context.startActivity(intent);
        }
    }
}

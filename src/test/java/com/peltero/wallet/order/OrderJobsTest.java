package com.peltero.wallet.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltero.wallet.AppHost;
import com.peltero.wallet.order.activity.OrderDetailActivity;
import com.peltero.wallet.order.activity.OrderListActivity;
import com.peltero.wallet.pay.activity.PayActivity;
import com.peltero.wallet.pay.activity.PayResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The orders by month in their two tabs, a group order's children, the order detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-hdpi")
public class OrderJobsTest {

    private static final Pattern MONTH = Pattern.compile("共(\\d+)笔 合计 ([\\d.]+)元$");
    private static final Pattern AMOUNT = Pattern.compile("￥([\\d.]+)$");

    private static AppHost ordersOf(String phone) {
        AppHost host = new AppHost();
        host.launchLoggedIn(phone);
        host.click("main_tab_me");
        assertTrue(host.describe(), host.click("tv_user_order") instanceof OrderListActivity);
        return host;
    }

    @Test
    public void ordersByMonthInBothTabsPagedByTheLastOrder() {
        AppHost host = ordersOf("13800000001");
        // 待支付: the member-pay orders still to pay (a plain one and a group one)
        List<String> unpaid = rows(host.view("recyclerView"));
        assertEquals(unpaid.toString(), 2, assertMonthsAddUp(unpaid));
        assertTrue(unpaid.get(1), unpaid.get(1).startsWith("麦滋快餐") && unpaid.get(1).endsWith("￥88.00"));
        assertTrue(unpaid.get(2), unpaid.get(2).startsWith("江南小馆") && unpaid.get(2).endsWith("￥256.00"));

        // 已支付: the paid orders of every pay way, newest first, 10 a page; the next page follows
        // the last order shown, a month going on under the header already shown
        host.click("tv_payed");
        host.waitFor(1000);
        RecyclerView paid = host.view("recyclerView");
        List<String> first = rows(paid);
        assertTrue(first.get(1), first.get(1).startsWith("蜀香火锅") && first.get(1).endsWith("￥138.00"));
        host.scroll("recyclerView");
        List<String> all = rows(paid);
        assertEquals(first, all.subList(0, first.size()));
        assertEquals(all.toString(), 15, assertMonthsAddUp(all));
        assertTrue(all.get(all.size() - 1), all.get(all.size() - 1).startsWith("云朵咖啡"));
    }

    @Test
    public void aMemberWithoutOrdersSeesBothTabsEmpty() {
        AppHost host = ordersOf("13800000010");
        assertEquals(host.texts().toString(), 2, Collections.frequency(host.texts(), "暂无交易记录"));
        assertEquals(View.GONE, host.view("recyclerView").getVisibility());
    }

    @Test
    public void detailShowsTheOrderItsChildrenAndGoesOnToPayment() {
        AppHost host = ordersOf("13800000001");
        // a group order: no status row of its own; its children by card, amount and status, the
        // one whose status the app does not know (CLOSED) shown as 失败
        assertTrue(host.item("recyclerView", 3) instanceof OrderDetailActivity);
        List<String> texts = host.texts();
        assertFalse(texts.toString(), texts.contains("订单状态"));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("￥256.00", "江南小馆", "O202400000002",
                "组合订单", "共2笔，已完成1笔")));
        int children = texts.indexOf("共2笔，已完成1笔") + 1;
        assertEquals(Arrays.asList("招商银行(1111)", "￥128.00", "成功", "江南小馆", "￥128.00", "失败"),
                texts.subList(children, children + 6));
        host.back();

        // a paid order: paid and order amounts, the discount, status, merchant, card and time; nothing to pay
        host.click("tv_payed");
        host.waitFor(1000);
        host.item("recyclerView", 2);
        texts = host.texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("￥138.00", "￥168.00", "-￥30.00", "成功",
                "蜀香火锅", "招商银行(1111)", "O202400000003")));
        assertTrue(texts.toString(), texts.get(texts.indexOf("支付时间") + 1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertFalse(texts.toString(), texts.contains("去支付"));
        host.back();

        // an unpaid order goes on to payment: the member's face is checked first (E24)
        host.click("tv_unPay");
        host.waitFor(1000);
        host.item("recyclerView", 2);
        texts = host.texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("￥88.00", "待支付", "麦滋快餐", "O202400000001", "去支付")));
        assertFalse(texts.toString(), texts.contains("扣款方式"));
        host.click("tv_topay");
        assertTrue(host.describe(), host.texts().contains("您还未进行刷脸认证，请先进行刷脸认证"));
        host.back();
        // once the member's face is on record (elsewhere: the face SDK's licence refuses here), it is paid in PayActivity
        AppHost.server("/stub/face?phone=13800000001&faceAuth=AUTH");
        host.click("tv_topay");
        assertEquals(PayActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("付款给麦滋快餐", "88.00")));
        host.click("btn_pay");
        assertTrue(host.keys("keyboard", "123456") instanceof PayResultActivity);
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("支付成功", "￥88.00")));
    }

    /**
     * Checks each month row against the order rows under it (their number and sum) and returns the
     * number of order rows; a month shown twice or cut short does not add up.
     */
    private static int assertMonthsAddUp(List<String> rows) {
        int orders = 0;
        for (int i = 0; i < rows.size(); i++) {
            Matcher month = MONTH.matcher(rows.get(i));
            if (!month.find()) {
                continue;
            }
            int count = 0;
            double sum = 0;
            for (int j = i + 1; j < rows.size() && !MONTH.matcher(rows.get(j)).find(); j++) {
                Matcher amount = AMOUNT.matcher(rows.get(j));
                assertTrue(rows.get(j), amount.find());
                count++;
                sum += Double.parseDouble(amount.group(1));
            }
            assertEquals(rows.get(i), Integer.parseInt(month.group(1)), count);
            assertEquals(rows.get(i), Double.parseDouble(month.group(2)), sum, 0.001);
            orders += count;
        }
        return orders;
    }

    /** The texts of every row of the list (without its refresh header and footer), one string a row. */
    private static List<String> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int position = 1; position < adapter.getItemCount() - 1; position++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            StringBuilder row = new StringBuilder();
            collect(holder.itemView, row);
            rows.add(row.toString().trim());
        }
        return rows;
    }

    private static void collect(View view, StringBuilder row) {
        if (view instanceof TextView) {
            row.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), row);
            }
        }
    }
}

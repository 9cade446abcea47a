/*
 * Simulates payments from Store data, with no bank or merchant behind them. A merchant's scan of
 * the payment code is started through /stub/merchant/scan. An order's outcome comes from the
 * card's limit and the order's result field, not from a bank answer.
 */
package standin.server;

import static standin.server.StandInServer.date;
import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.money;
import static standin.server.StandInServer.ok;
import static standin.server.StandInServer.random;
import static standin.server.StandInServer.route;
import static standin.server.StandInServer.store;
import static standin.server.StandInServer.stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer.Req;
import standin.server.Store.Card;
import standin.server.Store.Challenge;
import standin.server.Store.Discount;
import standin.server.Store.Grant;
import standin.server.Store.LiveCode;
import standin.server.Store.Member;
import standin.server.Store.Order;
import standin.server.Store.QrCode;
import standin.server.Store.Shop;

/**
 * Stand-in backend, pay area: the payment code and its permission (E34-E37), the order a merchant
 * makes by scanning it (stub-only /stub/merchant/scan), confirming and polling it (E38, E39), merchant
 * QR codes (E40), paying an order from PayActivity (/order/confirmpayorder, /face/verify-face-pay: paths
 * of PayPresenterImpl, api.md §5), orders (E41, E42) and pay grants (E43-E47). See StandInServer.
 */
final class PayApi {

    private static final String V1 = "/rest/v1.0/mt-wallet/";
    /** Above this amount a scanned payment code needs the pay password (NEED_AUTH). */
    static final double FREE_LIMIT = 200;
    private static final long CODE_LIFE = 90_000L;

    private PayApi() {
    }

    static void register() {
        route(V1 + "order/applyforpaymentqrcode", false, r -> {
            Member m = r.me();
            if (m.payLockedUntil > System.currentTimeMillis()) {
                throw fail("WT11004", "支付密码已锁定，请稍后重试或找回支付密码");
            }
            if (m.cards.isEmpty()) {
                throw fail("WT12002", "请先绑定银行卡");
            }
            Card card = r.get("mtBindId") == null ? m.cards.get(0) : CardApi.card(m, r.get("mtBindId"));
            boolean needSign = "true".equalsIgnoreCase(card.needUpopSign);
            if (!m.scannedOpen) {
                return ok("needOpen", true, "openWay", needSign ? "SMS" : "PWD", "needSign", needSign,
                        "mtBindId", card.mtBindId, "phoneNumber", card.phoneNumber);
            }
            if (needSign) {
                // The app shows the back-fill SMS dialog at once (its get-code link locked), so the
                // signing SMS goes out with this answer; E36 confirms it by uniqueSignNo.
                Challenge c = AccountApi.challenge(store.next("US"), "PAY_SIGN", card.phoneNumber, m);
                c.data.put("mtBindId", card.mtBindId);
                return ok("needOpen", false, "needSign", true, "uniqueSignNo", c.key, "mtBindId", card.mtBindId,
                        "phoneNumber", card.phoneNumber);
            }
            LiveCode c = new LiveCode();
            c.code = "28" + random(16);
            c.memberNo = m.memberNo;
            c.mtBindId = card.mtBindId;
            c.uniqueOrderNo = store.next("SC");
            // A code lives for CODE_LIFE, 90 seconds, and can be used once. Only
            // /stub/merchant/scan uses it, standing in for a merchant's scanner.
            c.until = System.currentTimeMillis() + CODE_LIFE;
            store.codes.put(c.code, c);
            return ok("needOpen", false, "needSign", false, "paymentQRCode", c.code, "uniqueOrderNo", c.uniqueOrderNo,
                    "mtBindId", card.mtBindId, "phoneNumber", card.phoneNumber);
        });
        route(V1 + "order/paysignsendsms", false, r -> {
            Member m = r.me();
            Card card = CardApi.card(m, r.need("mtBindId"));
            Challenge c = store.challenges.get(r.get("uniqueSignNo", ""));
            if (c == null || c.confirmed || !"PAY_SIGN".equals(c.purpose) || !m.memberNo.equals(c.memberNo)) {
                c = AccountApi.challenge(store.next("US"), "PAY_SIGN", r.get("phoneNumber", card.phoneNumber), m);
            } else {
                AccountApi.resend(c);
            }
            c.data.put("mtBindId", card.mtBindId);
            return ok("uniqueSignNo", c.key, "phoneNumber", c.phone, "sourceType", r.get("sourceType", "YINLIAN"));
        });
        route(V1 + "order/paysignconfirmsms", false, r -> {
            Challenge c = AccountApi.own(r, "PAY_SIGN");
            AccountApi.confirm(c, "PAY_SIGN", r.need("smsCode"), r.m);
            CardApi.card(r.m, c.data.get("mtBindId")).needUpopSign = "false";
            return ok();
        });
        route(V1 + "user/modifyscannedpermission", false, r -> {
            Member m = r.me();
            String type = r.need("type");
            if ("OPEN".equals(type)) {
                if (r.get("payPwd") != null) {
                    r.password("payPwd");
                    AccountApi.useProof(r, "PAY_PWD", m);
                } else {
                    Challenge c = AccountApi.own(r, "PAY_SIGN");
                    if (!c.confirmed) {
                        throw fail("WT10008", "请先完成短信验证");
                    }
                    store.challenges.remove(c.key);
                }
                m.scannedOpen = true;
            } else if ("CLOSE".equals(type)) {
                m.scannedOpen = false;
            } else {
                throw fail("WT10000", "不支持的操作类型");
            }
            return ok("memberNo", m.memberNo, "mtBindId", m.cards.isEmpty() ? null : m.cards.get(0).mtBindId,
                    "phoneNumber", m.phoneNumber, "type", type);
        });
        route(V1 + "order/confirmpayofscannedorder", false, r -> {
            Member m = r.me();
            Order o = order(m, r.need("uniqueOrderNo"));
            if (!"NEED_AUTH".equals(o.orderStatus) && !"AUTH_SUCCESS".equals(o.orderStatus)) {
                throw fail("WT12003", "订单状态异常");
            }
            if ("NEED_AUTH".equals(o.orderStatus)) {
                if (r.get("payPwd") == null) {
                    throw fail("WT12004", "请输入支付密码");
                }
                r.password("payPwd");
                AccountApi.useProof(r, "PAY_PWD", m);
            }
            charge(m, o, CardApi.card(m, o.mtBindId));
            Map<String, Object> a = result(o);
            a.put("memberNo", m.memberNo);
            return a;
        });
        route(V1 + "order/queryorderinfo", false, r -> {
            Member m = r.me();
            List<String> nos = Arrays.asList(r.get("uniqueOrderNos", "").split(","));
            if ("AUTH".equals(r.get("queryType"))) {
                for (int i = nos.size() - 1; i >= 0; i--) {
                    Order o = store.orders.get(nos.get(i));
                    if (o != null && o.memberNo.equals(m.memberNo)
                            && ("NEED_AUTH".equals(o.orderStatus) || "AUTH_SUCCESS".equals(o.orderStatus))) {
                        Map<String, Object> a = result(o);
                        a.put("queryType", "AUTH");
                        return a;
                    }
                }
                return ok("queryType", "AUTH");
            }
            Order o = order(m, nos.get(0));
            // A PENDING payment becomes SUCCESS on its first pay-result query, which stands in for
            // a bank answer that arrives later.
            if ("PROCESSING".equals(o.orderStatus) && "PENDING".equals(o.result)) {
                o.orderStatus = "SUCCESS";
                o.result = null;
            }
            Map<String, Object> a = result(o);
            a.put("queryType", r.get("queryType", "PAY_RESULT"));
            return a;
        });
        route(V1 + "order/queryqrcodeinfo", false, r -> {
            Member m = r.me();
            QrCode q = null;
            for (QrCode x : store.qrCodes) {
                if (x.qrCode.equals(r.need("qrCode"))) {
                    q = x;
                }
            }
            if (q == null) {
                throw fail("WT15001", "暂不支持该二维码");
            }
            Shop s = store.shop(q.shopId);
            Order o = newOrder(m, s, q.amount == null ? 0 : Double.parseDouble(q.amount), "SCAN_PAY");
            o.qrCode = q.qrCode;
            o.sourceType = q.sourceType;
            o.faceVerifyType = q.faceVerifyType;
            o.result = q.result;
            o.orderType = q.isGroupOrder ? "GROUP_ORDER" : "NORMAL";
            o.draft = true;
            store.orders.put(o.orderId, o);
            o.thMerchantAlreadyPayGrant = String.valueOf(grantOf(m, o.merchantName) != null);
            return ok("uniqueOrderNo", o.orderId, "orderAmount", money(o.orderAmount), "canModify", q.amount == null,
                    "thMerchantName", o.merchantName, "qrCode", q.qrCode, "sourceType", q.sourceType,
                    "faceVerifyType", q.faceVerifyType, "isGroupOrder", q.isGroupOrder, "isMemberPay", q.isMemberPay,
                    "thMerchantAlreadyPayGrant", o.thMerchantAlreadyPayGrant);
        });
        // Paying an order from PayActivity (a scanned merchant code, a member-pay or unpaid order).
        route(V1 + "order/confirmpayorder", false, r -> {
            Member m = r.me();
            Order o = order(m, r.get("uniqueOrderNo", r.get("orderId")));
            if (!"INIT".equals(o.orderStatus) && !"FAIL".equals(o.orderStatus)) {
                throw fail("WT12003", "订单状态异常");
            }
            if (o.orderAmount <= 0) {
                double amount = r.dbl("orderAmount", 0);
                if (amount <= 0 || Math.round(amount * 100) != amount * 100) {
                    throw fail("WT12006", "请输入正确的金额");
                }
                o.orderAmount = amount;
                o.amount = amount;
            }
            Card card = CardApi.card(m, r.need("mtBindId"));
            if ("true".equalsIgnoreCase(card.needUpopSign) && "YINLIAN".equals(o.sourceType)) {
                return ok("orderId", o.orderId, "orderStatus", o.orderStatus, "needSign", true, "needWaitRiskVerify", false,
                        "mtBindId", card.mtBindId, "phoneNumber", card.phoneNumber);
            }
            if (r.get("payPwd") != null) {
                r.password("payPwd");
            }
            AccountApi.useProof(r, "PAY_PWD", m, "FACE");
            o.mtBindId = card.mtBindId;
            charge(m, o, card);
            if ("true".equals(r.get("agreeAutoPay")) && !"FAIL".equals(o.orderStatus) && grantOf(m, o.merchantName) == null) {
                Grant g = new Grant();
                g.grantNo = store.next("G");
                g.thMerchantName = o.merchantName;
                g.memberNo = m.memberNo;
                g.status = "EFFECTIVE";
                g.time = System.currentTimeMillis();
                g.cardOrder.add(card.mtBindId);
                for (Card c : m.cards) {
                    if (c != card) {
                        g.cardOrder.add(c.mtBindId);
                    }
                }
                m.grants.add(0, g);
            }
            return ok("orderId", o.orderId, "orderStatus", status(o), "needSign", false, "needWaitRiskVerify", false,
                    "mtBindId", card.mtBindId, "phoneNumber", card.phoneNumber, "orderAmount", money(o.orderAmount),
                    "payAmount", money(o.payAmount), "ticketAmount", money(o.ticketAmount), "message", o.msg);
        });
        route(V1 + "face/verify-face-pay", false, r -> {
            Member m = r.me();
            // Face pay checks only the image size and that a face record exists for the member's
            // ID number. The image is never compared with that record.
            AccountApi.image(r, "faceImageFirst");
            if (!"AUTH".equalsIgnoreCase(m.faceAuthStatus) || m.certificateNo == null || !store.faces.containsKey(m.certificateNo)) {
                throw fail("WT13005", "人脸信息不匹配，请使用支付密码支付");
            }
            return AccountApi.proof("FACE", m, null);
        });

        route(V1 + "order/queryorderlist", false, r -> orderList(r));
        route(V1 + "order/querychildorderlist", false, r -> {
            Order o = order(r.me(), r.need("orderId"));
            List<Order> children = o.children == null ? new ArrayList<Order>() : o.children;
            int done = 0;
            for (Order c : children) {
                done += "SUCCESS".equals(c.orderStatus) ? 1 : 0;
            }
            return ok("summaryMessage", o.summaryMessage != null ? o.summaryMessage : "共" + children.size() + "笔，已完成" + done + "笔",
                    "orderInfoDTOList", children);
        });

        route(V1 + "pay-grant/query-pay-grant-list", false, r -> {
            List<Object> list = new ArrayList<>();
            for (Grant g : r.me().grants) {
                if ("EFFECTIVE".equals(g.status)) {
                    list.add(ok("grantNo", g.grantNo, "status", g.status, "thMerchantName", g.thMerchantName));
                }
            }
            return ok("payGrantList", list);
        });
        route(V1 + "pay-grant/query-pay-grant-info", false, r -> {
            Grant g = grant(r.me(), r.need("grantNo"));
            List<Card> cards = grantCards(r.m, g);
            return ok("activeDate", date(g.time, "yyyy-MM-dd"), "cardName", cards.isEmpty() ? "" : cardName(cards.get(0)),
                    "grantNo", g.grantNo, "memberNo", g.memberNo, "status", g.status, "statusDesc", "已生效",
                    "thMerchantName", g.thMerchantName);
        });
        route(V1 + "pay-grant/query-pay-grant-sort-list", false, r -> {
            List<Object> list = new ArrayList<>();
            for (Card c : grantCards(r.me(), grant(r.m, r.need("grantNo")))) {
                list.add(ok("cardName", cardName(c), "mtBindId", c.mtBindId));
            }
            return ok("cardList", list);
        });
        route(V1 + "pay-grant/update-pay-grant-sort", false, r -> {
            Grant g = grant(r.me(), r.need("grantNo"));
            List<String> ids = new ArrayList<>();
            for (String id : r.need("mtBindIds").split(",")) {
                ids.add(CardApi.card(r.m, id).mtBindId);
            }
            g.cardOrder = ids;
            return ok();
        });
        route(V1 + "pay-grant/cancel-pay-grant", false, r -> {
            grant(r.me(), r.need("grantNo")).status = "CANCELLED";
            return ok();
        });

        stub("/stub/paycode", r -> {
            Member m = AccountApi.stubMember(r);
            LiveCode last = null;
            for (LiveCode c : store.codes.values()) {
                if (c.memberNo.equals(m.memberNo) && !c.used && c.until > System.currentTimeMillis()) {
                    last = c;
                }
            }
            if (last == null) {
                throw fail("404", "no live payment code");
            }
            return ok("paymentQRCode", last.code, "uniqueOrderNo", last.uniqueOrderNo, "mtBindId", last.mtBindId);
        });
        // Plays the merchant side: it turns a live payment code into an order whose result
        // (SUCCESS by default) and needAuth the caller chooses.
        stub("/stub/merchant/scan", r -> {
            LiveCode c = store.codes.get(r.need("code"));
            if (c == null || c.used || c.until < System.currentTimeMillis()) {
                throw fail("WT12009", "付款码已失效");
            }
            double amount = r.dbl("amount", 0);
            if (amount <= 0) {
                throw fail("WT12006", "金额错误");
            }
            Shop s = store.shop(r.num("shopId", (int) store.merchants.get(0).shops.get(0).shopId));
            if (s == null) {
                throw fail("404", "no such shop");
            }
            Member m = store.members.get(c.memberNo);
            c.used = true;
            Order o = newOrder(m, s, amount, "SCANNED");
            o.orderId = c.uniqueOrderNo;
            o.mtBindId = c.mtBindId;
            o.sourceType = "YINLIAN";
            o.result = r.get("result", "SUCCESS").toUpperCase();
            // Without needAuth, only an amount above FREE_LIMIT needs the pay password. An amount
            // of 250 gives NEED_AUTH, while exactly 200 gives AUTH_SUCCESS.
            boolean needAuth = r.get("needAuth") != null ? Boolean.parseBoolean(r.get("needAuth")) : amount > FREE_LIMIT;
            o.orderStatus = needAuth ? "NEED_AUTH" : "AUTH_SUCCESS";
            Card card = store.card(m, c.mtBindId);
            discount(o, card);
            store.fillOrder(o, m);
            store.orders.put(o.orderId, o);
            StandInServer.log("merchant " + o.merchantName + " scanned " + c.code + ": order " + o.orderId + " " + o.orderStatus);
            return ok("uniqueOrderNo", o.orderId, "orderStatus", o.orderStatus, "merchantName", o.merchantName,
                    "orderAmount", money(o.orderAmount), "payAmount", money(o.payAmount));
        });
        // A member's face recorded and face pay opened elsewhere (the face SDK's licence refuses here).
        stub("/stub/face", r -> {
            Member m = AccountApi.stubMember(r);
            m.faceAuthStatus = r.get("faceAuth", m.faceAuthStatus);
            m.facePayStatus = r.get("facePay", m.facePayStatus);
            return ok("memberNo", m.memberNo, "faceAuthStatus", m.faceAuthStatus, "facePayStatus", m.facePayStatus);
        });
        stub("/stub/merchant-qr", r -> {
            List<Object> list = new ArrayList<>();
            for (QrCode q : store.qrCodes) {
                if (r.get("qrCode") == null || q.qrCode.equals(r.get("qrCode"))) {
                    Shop s = store.shop(q.shopId);
                    list.add(ok("qrCode", q.qrCode, "merchantName", s.merchant.merchantName,
                            "shopName", s.shopName, "amount", q.amount, "sourceType", q.sourceType,
                            "faceVerifyType", q.faceVerifyType));
                    StandInServer.log("merchant QR code " + q.qrCode + " (" + s.shopName + ", "
                            + (q.amount == null ? "open amount" : q.amount) + ")");
                }
            }
            return ok("qrCodes", list);
        });
    }

    private static Order newOrder(Member m, Shop s, double amount, String payWay) {
        Order o = new Order();
        o.orderId = store.next("O");
        o.memberNo = m.memberNo;
        o.shopId = s.shopId;
        o.merchantName = s.merchant.merchantName;
        o.orderAmount = amount;
        o.orderStatus = "INIT";
        o.payWay = payWay;
        o.time = System.currentTimeMillis();
        store.fillOrder(o, m);
        return o;
    }

    static Order order(Member m, String id) {
        Order o = id == null ? null : store.orders.get(id);
        if (o == null || !o.memberNo.equals(m.memberNo)) {
            throw fail("WT12005", "订单不存在");
        }
        return o;
    }

    /** The best discount of the shop's merchant for the card's bank, today. */
    private static void discount(Order o, Card card) {
        Shop s = store.shop(o.shopId);
        double save = 0;
        if (s != null && card != null) {
            for (Discount d : s.merchant.discounts) {
                if (d.bankCode.equals(card.bankCode)) {
                    save = Math.max(save, ShopApi.save(d, o.orderAmount, System.currentTimeMillis()));
                }
            }
        }
        o.ticketAmount = save;
        o.payAmount = o.orderAmount - save;
    }

    /** The bank's answer: over the card's limit, or as the order's result says (PENDING: asked later). */
    private static void charge(Member m, Order o, Card card) {
        discount(o, card);
        o.draft = false;
        o.time = System.currentTimeMillis();
        store.fillOrder(o, m);
        o.msg = null;
        // No bank is called. A pay amount over the card's limitAmount fails first; otherwise the
        // order's result decides, so FAIL gives the insufficient-balance failure and PENDING
        // leaves the order PROCESSING.
        if (Double.parseDouble(card.limitAmount) < o.payAmount) {
            o.orderStatus = "FAIL";
            o.msg = "超出银行卡单笔支付限额";
        } else if ("FAIL".equals(o.result)) {
            o.orderStatus = "FAIL";
            o.msg = "银行卡余额不足";
        } else if ("PENDING".equals(o.result)) {
            o.orderStatus = "PROCESSING";
        } else {
            o.orderStatus = "SUCCESS";
        }
    }

    private static String status(Order o) {
        return "PROCESSING".equals(o.orderStatus) ? "TH_ORDER_SUCCESS" : o.orderStatus;
    }

    /** S10 / ScanedPayResult fields of an order. */
    private static Map<String, Object> result(Order o) {
        Shop s = store.shop(o.shopId);
        return ok("uniqueOrderNo", o.orderId, "orderStatus", status(o), "orderAmount", money(o.orderAmount),
                "payAmount", money(o.payAmount), "ticketAmount", money(o.ticketAmount), "merchantName", o.merchantName,
                "merchantNo", s == null ? null : "MC" + s.merchant.merchantId, "message", o.msg);
    }

    /**
     * E41: the member's orders (payWay, orderStatus, lastDay), newest first, after the orderId cursor,
     * limit of them; both shapes: flat orderInfoDTOList and orderMonthSummaryDTOList by month with
     * the month's count and total (the amounts paid, as the rows show them) over all matching orders.
     */
    private static Map<String, Object> orderList(Req r) {
        Member m = r.me();
        String payWay = r.get("payWay", "ALL"), status = r.get("orderStatus");
        int lastDay = r.num("lastDay", 0), limit = r.num("limit", 20);
        long since = lastDay > 0 ? System.currentTimeMillis() - lastDay * 24 * 3600_000L : Long.MIN_VALUE;
        List<Order> all = new ArrayList<>();
        for (Order o : store.orders.values()) {
            if (o.memberNo.equals(m.memberNo) && !o.draft && o.time >= since
                    && ("ALL".equals(payWay) || payWay.equals(o.payWay)) && (status == null || status.equals(o.orderStatus))) {
                all.add(o);
            }
        }
        all.sort((a, b) -> a.time != b.time ? Long.compare(b.time, a.time) : b.orderId.compareTo(a.orderId));
        int from = 0;
        if (r.get("orderId") != null) {
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).orderId.equals(r.get("orderId"))) {
                    from = i + 1;
                }
            }
        }
        List<Order> page = all.subList(Math.min(from, all.size()), Math.min(from + limit, all.size()));
        Map<String, Map<String, Object>> months = new LinkedHashMap<>();
        for (Order o : page) {
            Map<String, Object> g = months.get(o.month);
            if (g == null) {
                int count = 0;
                double sum = 0;
                for (Order x : all) {
                    if (x.month.equals(o.month)) {
                        count++;
                        sum += x.payAmount;
                    }
                }
                g = ok("month", o.month, "orderCount", String.valueOf(count), "orderAmountCount", money(sum),
                        "orderInfoDTOList", new ArrayList<Order>());
                months.put(o.month, g);
            }
            @SuppressWarnings("unchecked")
            List<Order> list = (List<Order>) g.get("orderInfoDTOList");
            list.add(o);
        }
        double sum = 0;
        for (Order o : all) {
            sum += o.payAmount;
        }
        return ok("orderCount", String.valueOf(all.size()), "orderAmountCount", money(sum),
                "orderInfoDTOList", new ArrayList<>(page), "orderMonthSummaryDTOList", new ArrayList<>(months.values()));
    }

    private static Grant grant(Member m, String grantNo) {
        for (Grant g : m.grants) {
            if (g.grantNo.equals(grantNo) && "EFFECTIVE".equals(g.status)) {
                return g;
            }
        }
        throw fail("WT16001", "该自动扣款授权不存在或已关闭");
    }

    private static Grant grantOf(Member m, String merchantName) {
        for (Grant g : m.grants) {
            if ("EFFECTIVE".equals(g.status) && g.thMerchantName.equals(merchantName)) {
                return g;
            }
        }
        return null;
    }

    /** The member's cards in the grant's order, then the others. */
    private static List<Card> grantCards(Member m, Grant g) {
        List<Card> cards = new ArrayList<>();
        for (String id : g.cardOrder) {
            Card c = store.card(m, id);
            if (c != null) {
                cards.add(c);
            }
        }
        for (Card c : m.cards) {
            if (!cards.contains(c)) {
                cards.add(c);
            }
        }
        return cards;
    }

    private static String cardName(Card c) {
        return c.bankName + ("CREDIT".equals(c.cardType) ? "信用卡" : "储蓄卡") + "(" + c.bankCardNo.substring(c.bankCardNo.length() - 4) + ")";
    }
}

package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-memory state of the stand-in backend (see StandInServer): the catalog read from seed.json
 * and everything the app's calls change (members, sessions, SMS challenges, one-time proofs, cards,
 * orders, payment codes, pay grants, face records, search history, device logs). Field names of the
 * classes that go out as they are (Card, Order, City, Category, Bank) are the wire names; fields
 * marked @Own stay on the server.
 */
final class Store {

    /** A server-side field, left out of answers. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    @interface Own {
    }

    static final class Bank {
        String bankCode, bankName, simpleBankName;
        @Own String appName;
    }

    static final class Bin {
        String prefix, bankCode, cardType, signWay, limit;
    }

    static final class Category {
        String key, name;
        boolean onLine;
    }

    static final class City {
        String district, displayDistrict, city, area, defaultLatitude, defaultLongitude;
        @Own String initial, pinyin;
        @Own boolean hot;
    }

    static final class Discount {
        long discountId;
        String bankCode, title, type, num, buyType, buyMethod, detail, rulesOfUse, rushTime;
        double threshold, reduce, maxSave;
        int[] weekdays;
        boolean needRush;
    }

    static final class Shop {
        long shopId;
        String shopName, address, phone;
        double latitude, longitude;
        transient Merchant merchant;
    }

    static final class Merchant {
        long merchantId;
        String merchantName, category, logo, mapLogo;
        List<Discount> discounts = new ArrayList<>();
        List<Shop> shops = new ArrayList<>();
    }

    static final class Card {
        String mtBindId, bankCode, bankName, bankCardNo, cardType, phoneNumber, limitAmount, needUpopSign;
    }

    static final class Order {
        String orderId, merchantName, orderDate, orderStatus, orderType, payWay, bankName, bankCardNo, bankCode,
                cardType, qrCode, sourceType, faceVerifyType, thMerchantAlreadyPayGrant, month, orderMonth, msg;
        double amount, orderAmount, payAmount, ticketAmount;
        @Own String memberNo, mtBindId, summaryMessage, result;
        @Own long shopId, time;
        @Own double hoursAgo;
        @Own List<Order> children;
        /** Made by a scan (E40) and not yet paid: not listed. */
        @Own boolean draft;
    }

    static final class Grant {
        String grantNo, thMerchantName;
        @Own String memberNo, status;
        @Own List<String> cardOrder = new ArrayList<>();
        @Own double hoursAgo;
        @Own long time;
    }

    static final class QrCode {
        String qrCode, amount, sourceType, faceVerifyType, result;
        long shopId;
        boolean isGroupOrder, isMemberPay;
    }

    static final class Member {
        String memberNo, phoneNumber, name, certificateNo, memberStatus, faceAuthStatus, facePayStatus;
        boolean scannedOpen;
        List<String> followedBanks = new ArrayList<>();
        List<Card> cards = new ArrayList<>();
        List<Order> orders;
        List<Grant> grants = new ArrayList<>();
        /** Failed pay-password checks in a row, the lock's end, and checks a run has asked to fail. */
        int payFails, failNextPay, failNextLogin;
        long payLockedUntil;
    }

    static final class Session {
        String memberNo, accessToken, refreshToken;
        /** The access token this session's refresh replaced (valid for StandInServer.GRACE). */
        String previous;
        long accessUntil, refreshUntil;
    }

    /** An SMS challenge: by phone (login), by bizNo (bind, cert, forgotten passwords) or uniqueSignNo. */
    static final class Challenge {
        String key, token, purpose, phone, memberNo, code;
        long until;
        int tries;
        boolean confirmed;
        Map<String, String> data = new HashMap<>();
    }

    /** A one-time proof {bizNo, token} that a check passed, for one purpose. */
    static final class Proof {
        String bizNo, token, purpose, memberNo, phone;
        long until;
    }

    /** A payment code shown by the app (E34), until a merchant scans it or it expires. */
    static final class LiveCode {
        String code, memberNo, mtBindId, uniqueOrderNo;
        long until;
        boolean used;
    }

    // catalog
    final List<Bank> banks;
    final List<Bin> bins;
    final List<Map<String, String>> supportCards;
    final List<Category> categories;
    final List<City> cities;
    final List<Merchant> merchants;
    final List<JsonObject> banners;
    final JsonObject version;
    final List<QrCode> qrCodes;

    // state (orders: by orderId, a group order's children only inside it)
    final Map<String, Member> members = new LinkedHashMap<>();
    final Map<String, Session> byAccess = new HashMap<>();
    final Map<String, Session> byRefresh = new HashMap<>();
    final Map<String, Challenge> challenges = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    final Map<String, Long> registerVerified = new HashMap<>();
    final Map<String, Proof> proofs = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, LiveCode> codes = new LinkedHashMap<>();
    final Map<String, String> faces = new HashMap<>();
    final Map<String, Deque<Map<String, Object>>> history = new HashMap<>();
    final List<Map<String, String>> launches = new ArrayList<>();
    final Map<String, Map<String, String>> pushTokens = new LinkedHashMap<>();
    /** Calls the app made, by api path (/stub/calls). */
    final Map<String, Integer> calls = new HashMap<>();
    private long seq = 20000000;

    Store(JsonObject seed, Gson gson) {
        banks = list(gson, seed.get("banks"), new TypeToken<List<Bank>>() { });
        bins = list(gson, seed.get("bins"), new TypeToken<List<Bin>>() { });
        supportCards = list(gson, seed.get("supportCards"), new TypeToken<List<Map<String, String>>>() { });
        categories = list(gson, seed.get("categories"), new TypeToken<List<Category>>() { });
        cities = list(gson, seed.get("cities"), new TypeToken<List<City>>() { });
        merchants = list(gson, seed.get("merchants"), new TypeToken<List<Merchant>>() { });
        banners = list(gson, seed.get("banners"), new TypeToken<List<JsonObject>>() { });
        version = seed.getAsJsonObject("version");
        qrCodes = list(gson, seed.get("merchantQrCodes"), new TypeToken<List<QrCode>>() { });
        for (Merchant mc : merchants) {
            for (Shop s : mc.shops) {
                s.merchant = mc;
            }
        }
        long now = System.currentTimeMillis();
        for (Member m : list(gson, seed.get("members"), new TypeToken<List<Member>>() { })) {
            members.put(m.memberNo, m);
            if (m.orders != null) {
                for (Order o : m.orders) {
                    o.memberNo = m.memberNo;
                    o.time = now - (long) (o.hoursAgo * 3600_000L);
                    fillOrder(o, m);
                    orders.put(o.orderId, o);
                    if (o.children != null) {
                        for (Order c : o.children) {
                            c.memberNo = m.memberNo;
                            c.time = o.time;
                            c.shopId = o.shopId;
                            c.payWay = o.payWay;
                            fillOrder(c, m);
                        }
                    }
                }
            }
            for (Grant g : m.grants) {
                g.memberNo = m.memberNo;
                g.status = "EFFECTIVE";
                g.time = now - (long) (g.hoursAgo * 3600_000L);
            }
            m.orders = null;
        }
    }

    private static <T> T list(Gson gson, JsonElement e, TypeToken<T> type) {
        return e == null ? gson.fromJson("[]", type.getType()) : gson.fromJson(e, type.getType());
    }

    /** Fills an order's derived fields: merchant, card, dates and amounts. */
    void fillOrder(Order o, Member m) {
        Shop s = shop(o.shopId);
        if (s != null && o.merchantName == null) {
            o.merchantName = s.merchant.merchantName;
        }
        Card c = card(m, o.mtBindId);
        if (c != null) {
            o.bankCode = c.bankCode;
            o.bankName = c.bankName;
            o.bankCardNo = c.bankCardNo;
            o.cardType = c.cardType;
        }
        if (o.orderType == null) {
            o.orderType = "NORMAL";
        }
        if (o.faceVerifyType == null) {
            o.faceVerifyType = "NONE";
        }
        if (o.payAmount == 0) {
            o.payAmount = o.orderAmount - o.ticketAmount;
        }
        o.amount = o.orderAmount;
        o.orderDate = StandInServer.date(o.time, "yyyy-MM-dd HH:mm:ss");
        o.month = StandInServer.date(o.time, "yyyy年MM月");
        o.orderMonth = o.month;
    }

    String next(String prefix) {
        return prefix + (++seq);
    }

    Member byPhone(String phone) {
        for (Member m : members.values()) {
            if (m.phoneNumber != null && m.phoneNumber.equals(phone)) {
                return m;
            }
        }
        return null;
    }

    Bank bank(String code) {
        for (Bank b : banks) {
            if (b.bankCode.equals(code)) {
                return b;
            }
        }
        return null;
    }

    /** The BIN entry with the longest prefix of the card number, or null. */
    Bin bin(String cardNo) {
        Bin best = null;
        for (Bin b : bins) {
            if (cardNo != null && cardNo.startsWith(b.prefix) && (best == null || b.prefix.length() > best.prefix.length())) {
                best = b;
            }
        }
        return best;
    }

    boolean supported(Bin b) {
        for (Map<String, String> s : supportCards) {
            if (b.bankCode.equals(s.get("bankCode")) && b.cardType.equals(s.get("cardType"))) {
                return true;
            }
        }
        return false;
    }

    Shop shop(long id) {
        for (Merchant mc : merchants) {
            for (Shop s : mc.shops) {
                if (s.shopId == id) {
                    return s;
                }
            }
        }
        return null;
    }

    Card card(Member m, String mtBindId) {
        for (Card c : m.cards) {
            if (c.mtBindId.equals(mtBindId)) {
                return c;
            }
        }
        return null;
    }

    City district(String name) {
        for (City c : cities) {
            if (c.district.equals(name)) {
                return c;
            }
        }
        return null;
    }

    Deque<Map<String, Object>> history(String who, String type) {
        Deque<Map<String, Object>> d = history.get(who + "|" + type);
        if (d == null) {
            d = new ArrayDeque<>();
            history.put(who + "|" + type, d);
        }
        return d;
    }
}

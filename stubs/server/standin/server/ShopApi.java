package standin.server;

import static standin.server.StandInServer.date;
import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.ok;
import static standin.server.StandInServer.route;
import static standin.server.StandInServer.store;
import static standin.server.StandInServer.url;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import standin.server.StandInServer.Req;
import standin.server.Store.Bank;
import standin.server.Store.City;
import standin.server.Store.Discount;
import standin.server.Store.Merchant;
import standin.server.Store.Shop;

/**
 * Stand-in backend, shop area: payment suggestion (E48), categories and banners (E49, E50), shop
 * searches by area, name and around the user (E51-E54), search history (E55-E57), cities (E58-E60),
 * the five-discount calendar, day lists, shop detail and other shops (E61-E64), and the small pages
 * under /page/. Distances are from the position the request sends (else the default fix
 * 39.920891 / 116.497941), in whole metres. See StandInServer.
 */
final class ShopApi {

    private static final String V1 = "/rest/v1.0/mt-wallet/";
    private static final double DEFAULT_LAT = 39.920891, DEFAULT_LNG = 116.497941;
    /**
     * Shops farther than this from the position don't count as the same city (calendar, day lists);
     * a shop search without a radius (the map, a shop's nearby shops) reaches DEFAULT_RADIUS.
     */
    private static final int CITY_RADIUS = 50000, DEFAULT_RADIUS = 3000;

    private ShopApi() {
    }

    static void register() {
        route(V1 + "shopdiscount/getparitypayprogramme", true, r -> {
            Shop s = shop(r.need("shopId"));
            double amount = r.dbl("orderPrice", 0);
            if (amount <= 0) {
                throw fail("WT18001", "请输入正确的消费金额");
            }
            List<Map<String, Object>> programs = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (Discount d : s.merchant.discounts) {
                double save = save(d, amount, now);
                if (save <= 0) {
                    continue;
                }
                Bank b = store.bank(d.bankCode);
                Map<String, Object> detail = ok("bankAppName", b.appName, "purchaseBank", b.bankName, "programDetails", d.title,
                        "couponCount", 1, "detailSaveMoney", dec(save), "detailActuallyMoney", dec(amount - save),
                        "discountDetail", d.detail, "discountUrl", discountUrl(d),
                        "androidBankDiscountUrl", url("/page/discount/" + d.discountId),
                        // The label PaymentSugAdapter shows and acts on: 支付 opens the payment code, 购买 the coupon.
                        "buyType", "pay".equalsIgnoreCase(d.buyType) ? "支付" : "购买",
                        "buyMethod", d.buyMethod, "needRush", d.needRush);
                programs.add(ok("programSaveMoney", dec(save), "programActuallyMoney", dec(amount - save),
                        "programDetailInfoList", new ArrayList<>(Arrays.asList(detail))));
            }
            programs.sort(Comparator.comparing((Map<String, Object> p) -> (BigDecimal) p.get("programSaveMoney")).reversed());
            return ok("shopName", s.shopName, "shopLogoUrl", url(s.merchant.logo), "programInfoList", programs);
        });
        route(V1 + "shop-discount/getcategoryv1.1", true, r -> {
            // Each list starts with its "all" entry (no key), which the filters check first.
            List<Object> foods = new ArrayList<Object>(Arrays.asList(ok("key", "", "name", "全部美食", "onLine", true)));
            foods.addAll(store.categories);
            List<Object> banks = new ArrayList<Object>(Arrays.asList(ok("key", "", "name", "全部银行")));
            for (Bank b : store.banks) {
                banks.add(ok("key", b.bankCode, "name", b.simpleBankName));
            }
            return ok("foodCategory", Arrays.asList(ok("list", foods)), "bankCategory", banks);
        });
        route(V1 + "bannnerlogo/querybannerlist", true, r -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject b : store.banners) {
                Map<String, Object> params = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> e : b.getAsJsonObject("paramMap").entrySet()) {
                    params.put(e.getKey(), url(e.getValue().getAsString()));
                }
                if (b.get("redirectType").getAsInt() == 1 && !params.containsKey("todayWeek")) {
                    params.put("todayWeek", date(System.currentTimeMillis(), "yyyy-MM-dd"));
                }
                list.add(ok("photoUrl", url(b.get("photoUrl").getAsString()), "redirectType", b.get("redirectType").getAsInt(),
                        "paramMap", params));
            }
            return ok("bannerList", list);
        });
        route(V1 + "shopdiscount/searchshopdiscount", true, r -> {
            Set<String> categories = set(r.get("businessSecondType"));
            String bankCode = r.get("bankCode", "ALL");
            Set<String> banks = "ALL".equalsIgnoreCase(bankCode) ? null : set(bankCode);
            boolean rush = "true".equals(r.get("todayRushBuy"));
            long except = r.get("shopId") == null ? -1 : (long) r.dbl("shopId", -1);
            List<Found> found = new ArrayList<>();
            for (Found f : around(r, radius(r.get("radius"), DEFAULT_RADIUS))) {
                if (f.shop.shopId == except || (categories != null && !categories.contains(f.shop.merchant.category))) {
                    continue;
                }
                for (Iterator<Discount> it = f.discounts.iterator(); it.hasNext(); ) {
                    Discount d = it.next();
                    if ((banks != null && !banks.contains(d.bankCode)) || (rush && !(d.needRush && today(d)))) {
                        it.remove();
                    }
                }
                if (!f.discounts.isEmpty()) {
                    found.add(f);
                }
            }
            if (!"DISTANCE".equals(r.get("sortWay"))) {
                found.sort(Comparator.comparingDouble((Found f) -> f.bestRate()).thenComparingInt(f -> f.distance));
            }
            return shopList(r, found, 20);
        });
        route(V1 + "shopdiscount/searchshopbyname", true, r -> {
            String name = r.need("merchantName").trim();
            List<Found> found = new ArrayList<>();
            for (Found f : around(r, radius(r.get("radius"), 50000))) {
                if (contains(f.shop.merchant.merchantName, name) || contains(f.shop.shopName, name)) {
                    found.add(f);
                }
            }
            if (r.num("pageNo", 1) == 1) {
                remember(who(r), "MERCHANT_NAME", name, null);
            }
            return shopList(r, found, 20);
        });
        route(V1 + "shopdiscount/matchmerchantname", true, r -> {
            List<String> names = new ArrayList<>();
            for (Merchant mc : store.merchants) {
                if (contains(mc.merchantName, r.get("content", "")) && names.size() < 10) {
                    names.add(mc.merchantName);
                }
            }
            return ok("merchantNames", names);
        });
        route(V1 + "shopdiscount/shoparounduser", true, r -> shopList(r, around(r, radius(r.get("radius"), 5000)), 20));

        route(V1 + "shopdiscount/getusersearchhistory", true, r -> ok("list", new ArrayList<>(store.history(who(r), r.need("searchType")))));
        route(V1 + "shopdiscount/recordsearchinfo", true, r -> {
            remember(who(r), r.need("searchType"), r.need("content"), r);
            return ok();
        });
        route(V1 + "shopdiscount/deletesearchhistory", true, r -> {
            store.history(who(r), r.need("searchType")).clear();
            return ok();
        });
        route(V1 + "shopdiscount/gethotcitylist", true, r -> {
            List<City> hot = new ArrayList<>();
            for (City c : store.cities) {
                if (c.hot) {
                    hot.add(c);
                }
            }
            return ok("districtInfoDTOs", hot);
        });
        route(V1 + "shopdiscount/alldistrictgroupinfo", true, r -> {
            Map<String, List<City>> groups = new TreeMap<>();
            for (City c : store.cities) {
                groups.computeIfAbsent(c.initial, k -> new ArrayList<>()).add(c);
            }
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, List<City>> e : groups.entrySet()) {
                list.add(ok("initial", e.getKey(), "districtInfoDTOs", e.getValue()));
            }
            return ok("districtGroupInfoDTOs", list);
        });
        route(V1 + "shopdiscount/searchcityinfo", true, r -> {
            String q = r.get("searchContent", "").toLowerCase(Locale.ROOT);
            List<City> list = new ArrayList<>();
            for (City c : store.cities) {
                if (!q.isEmpty() && (c.district.contains(q) || c.city.contains(q) || c.displayDistrict.contains(q)
                        || c.pinyin.startsWith(q))) {
                    list.add(c);
                }
            }
            return ok("districtInfoDTOs", list);
        });

        route(V1 + "fivediscount/searchdiscountcalendar", true, r -> {
            List<Object> days = new ArrayList<>();
            List<Merchant> merchants = inCity(r);
            Calendar cal = Calendar.getInstance();
            String[] names = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
            for (int i = 0; i < 7; i++, cal.add(Calendar.DAY_OF_MONTH, 1)) {
                int week = weekday(cal.getTimeInMillis());
                Map<String, Map<String, Object>> byBank = new LinkedHashMap<>();
                for (Bank b : store.banks) {
                    for (Merchant mc : merchants) {
                        for (Discount d : mc.discounts) {
                            if (d.bankCode.equals(b.bankCode) && dayOn(d, week)) {
                                Map<String, Object> e = byBank.computeIfAbsent(b.bankCode, k -> ok("bankCode", b.bankCode,
                                        "bankName", b.bankName, "count", "0", "haveRush", false));
                                e.put("count", String.valueOf(Integer.parseInt((String) e.get("count")) + 1));
                                e.put("haveRush", (Boolean) e.get("haveRush") || d.needRush);
                            }
                        }
                    }
                }
                if (byBank.isEmpty()) {
                    continue;
                }
                long t = cal.getTimeInMillis();
                days.add(ok("date", date(t, "yyyy-MM-dd"), "formatDate", date(t, "MM月dd日"),
                        "showFormatDate", i == 0 ? "今天" : i == 1 ? "明天" : names[week - 1], "showDate", date(t, "MM/dd"),
                        "week", week, "bankDiscountList", new ArrayList<>(byBank.values())));
            }
            return ok("discountCalendar", days);
        });
        route(V1 + "fivediscount/searchdiscountmerchantlist", true, r -> {
            String bankCode = r.need("bankCode"), day = r.need("date");
            long t = day(day);
            int week = weekday(t);
            double lat = r.dbl("latitude", DEFAULT_LAT), lng = r.dbl("longitude", DEFAULT_LNG);
            String today = date(System.currentTimeMillis(), "yyyy-MM-dd"), time = date(System.currentTimeMillis(), "HH:mm");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Merchant mc : inCity(r)) {
                for (Discount d : mc.discounts) {
                    if (!d.bankCode.equals(bankCode) || !dayOn(d, week)) {
                        continue;
                    }
                    Shop near = null;
                    int nearest = Integer.MAX_VALUE, count = 0;
                    for (Shop s : mc.shops) {
                        int dist = distance(lat, lng, s.latitude, s.longitude);
                        if (dist <= CITY_RADIUS) {
                            count++;
                            if (dist < nearest) {
                                nearest = dist;
                                near = s;
                            }
                        }
                    }
                    String rush = d.rushTime == null ? "00:00" : d.rushTime;
                    boolean started = t < day(today) || (day.equals(today) && time.compareTo(rush) >= 0);
                    Map<String, Object> e = discountBean(mc, d);
                    e.putAll(ok("nearestShopName", branch(near), "nearestShopId", near.shopId,
                            "nearestShopDistance", String.valueOf(nearest), "discountShopCount", count,
                            "haveStart", started, "hasRemind", false, "nearestRushTime", day + " " + rush));
                    list.add(e);
                }
            }
            list.sort(Comparator.comparingInt(e -> Integer.parseInt((String) e.get("nearestShopDistance"))));
            return ok("merchantDiscountList", page(r, list, 10));
        });
        route(V1 + "fivediscount/getshopdiscountdetail", true, r -> {
            Shop s = shop(r.need("shopId"));
            Merchant mc = s.merchant;
            boolean five = "true".equals(r.get("fiveDiscount"));
            int week = r.get("date") == null ? 0 : weekday(day(r.get("date")));
            Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
            for (Bank b : store.banks) {
                for (Discount d : mc.discounts) {
                    if (!d.bankCode.equals(b.bankCode) || (five && (!b.bankCode.equals(r.get("bankCode")) || (week > 0 && !dayOn(d, week))))) {
                        continue;
                    }
                    Map<String, Object> g = groups.computeIfAbsent(b.bankCode, k -> ok("bankName", b.bankName,
                            "androidBankDiscountUrl", url("/page/bank/" + b.bankCode), "discountList", new ArrayList<Object>()));
                    @SuppressWarnings("unchecked")
                    List<Object> list = (List<Object>) g.get("discountList");
                    list.add(ok("discountId", String.valueOf(d.discountId), "discountTitle", d.title, "discountNum", d.num,
                            "buyType", d.buyType, "discountUrl", discountUrl(d), "buyMethod", d.buyMethod,
                            "discountDetail", d.detail, "androidBankDiscountUrl", url("/page/discount/" + d.discountId),
                            "rulesOfUse", d.rulesOfUse, "discountBank", b.bankName, "useDate", useDate(d),
                            "useRules", d.rulesOfUse, "buyNeedKnow", d.buyMethod, "needRush", d.needRush));
                }
            }
            String distance = r.get("latitude") == null || r.get("longitude") == null ? null
                    : String.valueOf(distance(r.dbl("latitude", 0), r.dbl("longitude", 0), s.latitude, s.longitude));
            return ok("merchantLogo", url(mc.logo), "merchantName", mc.merchantName, "shopName", s.shopName,
                    "shopAddress", s.address, "shopPhone", s.phone, "shopDistance", distance,
                    "latitude", String.valueOf(s.latitude), "longitude", String.valueOf(s.longitude),
                    "discountGroupByBankList", new ArrayList<>(groups.values()));
        });
        route(V1 + "fivediscount/searchmerchantothershopinfo", true, r -> {
            long discountId = (long) r.dbl("discountId", -1), except = (long) r.dbl("shopId", -1);
            for (Merchant mc : store.merchants) {
                for (Discount d : mc.discounts) {
                    if (d.discountId != discountId) {
                        continue;
                    }
                    List<Map<String, Object>> list = new ArrayList<>();
                    for (Shop s : mc.shops) {
                        if (s.shopId != except) {
                            Map<String, Object> e = discountBean(mc, d);
                            e.putAll(ok("shopId", s.shopId, "shopName", s.shopName, "discountSize", String.valueOf(mc.discounts.size()),
                                    "bestDiscountTitle", d.title, "distance", String.valueOf(distance(r.dbl("latitude", DEFAULT_LAT),
                                            r.dbl("longitude", DEFAULT_LNG), s.latitude, s.longitude))));
                            list.add(e);
                        }
                    }
                    list.sort(Comparator.comparingInt(e -> Integer.parseInt((String) e.get("distance"))));
                    return ok("shopList", page(r, list, 10));
                }
            }
            throw fail("WT17002", "优惠不存在");
        });
    }

    /** A shop within reach, its distance and the discounts still in play. */
    private static final class Found {
        Shop shop;
        int distance;
        List<Discount> discounts;

        double bestRate() {
            double best = 10;
            for (Discount d : discounts) {
                best = Math.min(best, (100 - save(d, 100, -1)) / 10);
            }
            return best;
        }
    }

    /** Shops within radius metres of the request's position, nearest first. */
    private static List<Found> around(Req r, int radius) {
        double lat = r.dbl("latitude", DEFAULT_LAT), lng = r.dbl("longitude", DEFAULT_LNG);
        List<Found> list = new ArrayList<>();
        for (Merchant mc : store.merchants) {
            for (Shop s : mc.shops) {
                Found f = new Found();
                f.shop = s;
                f.distance = distance(lat, lng, s.latitude, s.longitude);
                f.discounts = new ArrayList<>(mc.discounts);
                if (f.distance <= radius) {
                    list.add(f);
                }
            }
        }
        list.sort(Comparator.comparingInt(f -> f.distance));
        return list;
    }

    /** S6: one page (pageNo from 1, maxSize) of S5 shops. */
    private static Map<String, Object> shopList(Req r, List<Found> found, int size) {
        List<Object> list = new ArrayList<>();
        for (Found f : page(r, found, size)) {
            Merchant mc = f.shop.merchant;
            List<Object> discounts = new ArrayList<>();
            for (Discount d : f.discounts) {
                discounts.add(ok("discountId", String.valueOf(d.discountId), "discountBank", store.bank(d.bankCode).bankName,
                        "bankCode", d.bankCode, "discountTitle", d.title, "discountType", d.type, "discountNum", d.num,
                        "needRush", d.needRush));
            }
            list.add(ok("shopId", String.valueOf(f.shop.shopId), "shopName", f.shop.shopName, "merchantName", mc.merchantName,
                    "merchantLogo", url(mc.logo), "mapLogo", url(mc.mapLogo), "latitude", String.valueOf(f.shop.latitude),
                    "longitude", String.valueOf(f.shop.longitude), "distance", String.valueOf(f.distance),
                    "businessSecondType", category(mc.category), "shopAddress", f.shop.address, "shopPhone", f.shop.phone,
                    "discountInfoDTOList", discounts));
        }
        return ok("shopInfoDTOList", list);
    }

    private static <T> List<T> page(Req r, List<T> all, int defaultSize) {
        int size = Math.max(1, r.num("maxSize", defaultSize)), from = (Math.max(1, r.num("pageNo", 1)) - 1) * size;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    /** A discount's own page; none for a coupon taken in the bank's app (the app shows how to get it). */
    private static String discountUrl(Discount d) {
        return "coupon".equals(d.buyType) ? "" : url("/page/discount/" + d.discountId);
    }

    /** A shop's name without its merchant's: the part in brackets ("国贸店"), else the whole name. */
    private static String branch(Shop s) {
        int open = s.shopName.indexOf('(');
        return open >= 0 && s.shopName.endsWith(")") ? s.shopName.substring(open + 1, s.shopName.length() - 1) : s.shopName;
    }

    /** S11 fields a merchant's discount gives. */
    private static Map<String, Object> discountBean(Merchant mc, Discount d) {
        return ok("merchantId", mc.merchantId, "merchantName", mc.merchantName, "merchantLogo", url(mc.logo),
                "merchantSecondIndustry", category(mc.category), "bankName", store.bank(d.bankCode).bankName,
                "discountId", d.discountId, "discountTitle", d.title, "discountDetail", d.detail, "buyMethod", d.buyMethod,
                "buyType", d.buyType, "discountUrl", discountUrl(d),
                "androidBankDiscountUrl", url("/page/discount/" + d.discountId), "needRush", d.needRush);
    }

    /**
     * What a discount saves on an amount; at a time (-1: any day) a day discount only holds on its
     * weekdays. 折扣: amount x (1 - num/10) up to maxSave; 满减: reduce from threshold; 立减: reduce, up
     * to the amount, from threshold.
     */
    static double save(Discount d, double amount, long time) {
        if (time >= 0 && !on(d, weekday(time))) {
            return 0;
        }
        double save;
        if ("折扣".equals(d.type)) {
            save = amount * (1 - Double.parseDouble(d.num) / 10);
            if (d.maxSave > 0) {
                save = Math.min(save, d.maxSave);
            }
        } else {
            save = amount >= d.threshold ? Math.min(d.reduce, amount) : 0;
        }
        return Math.round(save * 100) / 100.0;
    }

    /** Whether a discount holds on a weekday: one without weekdays holds every day. */
    private static boolean on(Discount d, int week) {
        return d.weekdays == null || d.weekdays.length == 0 || dayOn(d, week);
    }

    /** Whether a bank day discount (the five-discount calendar) falls on a weekday. */
    private static boolean dayOn(Discount d, int week) {
        for (int w : d.weekdays == null ? new int[0] : d.weekdays) {
            if (w == week) {
                return true;
            }
        }
        return false;
    }

    private static boolean today(Discount d) {
        return on(d, weekday(System.currentTimeMillis()));
    }

    private static String useDate(Discount d) {
        if (d.weekdays == null || d.weekdays.length == 0) {
            return "每天";
        }
        StringBuilder b = new StringBuilder("每");
        for (int w : d.weekdays) {
            b.append("周").append("一二三四五六日".charAt(w - 1));
        }
        return b.toString();
    }

    /** Monday = 1 ... Sunday = 7. */
    static int weekday(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
    }

    private static long day(String yyyyMMdd) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(yyyyMMdd).getTime();
        } catch (ParseException e) {
            throw fail("WT10000", "日期格式错误");
        }
    }

    /** Merchants with a shop near the request's position. */
    private static List<Merchant> inCity(Req r) {
        List<Merchant> list = new ArrayList<>();
        for (Found f : around(r, CITY_RADIUS)) {
            if (!list.contains(f.shop.merchant)) {
                list.add(f.shop.merchant);
            }
        }
        return list;
    }

    private static Shop shop(String id) {
        Shop s;
        try {
            s = store.shop((long) Double.parseDouble(id));
        } catch (NumberFormatException e) {
            s = null;
        }
        if (s == null) {
            throw fail("WT17001", "门店不存在");
        }
        return s;
    }

    private static String category(String key) {
        for (Store.Category c : store.categories) {
            if (c.key.equals(key)) {
                return c.name;
            }
        }
        return key;
    }

    private static int radius(String s, int def) {
        if (s == null || s.trim().isEmpty()) {
            return def;
        }
        s = s.trim().toLowerCase(Locale.ROOT);
        try {
            return s.endsWith("k") || s.endsWith("km") ? (int) (Double.parseDouble(s.replace("km", "").replace("k", "")) * 1000)
                    : (int) Double.parseDouble(s.replace("m", ""));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static int distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
    }

    private static Set<String> set(String commaList) {
        return commaList == null ? null : new HashSet<>(Arrays.asList(commaList.split(",")));
    }

    private static boolean contains(String text, String part) {
        return text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }

    private static BigDecimal dec(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP);
    }

    /** Search history is the member's when logged in, else the device's. */
    private static String who(Req r) {
        return r.m != null ? r.m.memberNo : r.need("imei");
    }

    /** Newest first, no duplicates, ten at most; a CITY entry takes its names from the district table. */
    private static void remember(String who, String type, String content, Req r) {
        Deque<Map<String, Object>> d = store.history(who, type);
        d.removeIf(e -> content.equals(e.get("content")));
        City c = "CITY".equals(type) ? store.district(content) : null;
        double lat = r == null ? 0 : r.dbl("latitude", c == null ? 0 : Double.parseDouble(c.defaultLatitude));
        double lng = r == null ? 0 : r.dbl("longitude", c == null ? 0 : Double.parseDouble(c.defaultLongitude));
        d.addFirst(ok("content", content, "displayDistrict", c != null ? c.displayDistrict : content,
                "city", c == null ? null : c.city, "area", c == null ? null : c.area, "latitude", lat, "longitude", lng));
        while (d.size() > 10) {
            d.removeLast();
        }
    }

    /** The small pages under /page/: a discount's rules, a bank's discounts, an activity. */
    static String page(String path) {
        if (path.startsWith("discount/")) {
            for (Merchant mc : store.merchants) {
                for (Discount d : mc.discounts) {
                    if (path.equals("discount/" + d.discountId)) {
                        return "<h3>" + mc.merchantName + " " + d.title + "</h3><p>" + d.detail + "</p><p>" + d.buyMethod
                                + "</p><p>" + d.rulesOfUse + "</p>";
                    }
                }
            }
        } else if (path.startsWith("bank/") && store.bank(path.substring(5)) != null) {
            return "<h3>" + store.bank(path.substring(5)).bankName + "优惠活动</h3>";
        }
        return "<h3>" + path + "</h3>";
    }
}

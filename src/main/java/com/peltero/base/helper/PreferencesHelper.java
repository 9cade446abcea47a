/*
 * Static accessors over one private SharedPreferences file. Each get reads one key, and objects
 * are parsed from JSON with one shared Gson. Each save writes its key and commits synchronously.
 * The category cache is the only entry guarded by a second, validity key. The city list and its
 * timestamp are separate keys written by separate calls.
 */
package com.peltero.base.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltero.libmodel.city.AllCityListBean;
import com.peltero.libmodel.city.CityBean;
import com.peltero.libmodel.coupon.CategoryList;

import java.util.List;

/**
 * 本地配置存储：用户选择的城市、城市列表与类别缓存、各类标记和推送 token。
 * Objects are kept as JSON strings in the "wallet_preference" file.
 */
public class PreferencesHelper {

    private static final String PREFERENCE_NAME = "wallet_preference";

    private static final String KEY_USER_SELECT_CITY = "user_select_city";
    private static final String KEY_ALL_CITY = "all_city";
    private static final String KEY_DATE_FOR_ALL_CITY = "date_for_all_city";
    private static final String KEY_CATEGORY_BANK = "category_bank";
    private static final String KEY_CATEGORY_BANK_KEY = "category_bank_key";
    private static final String KEY_CURRENT_DATE = "current_date";
    private static final String KEY_CURRENT_DATE_FOR_CHANGE_CITY = "current_date_for_change_city";
    private static final String KEY_GUIDE_PAGE_SHOW = "guide_page_show";
    private static final String KEY_HUAWEI_PUSH_TOKEN = "huawei_push_token";

    private static Gson sGson = new Gson();

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 用户选择的城市，未保存时为 null
     */
    public static CityBean getUserSelectCity(Context context) {
        String json = getPreferences(context).getString(KEY_USER_SELECT_CITY, null);
        // Both a missing and an empty stored text return null without calling Gson. Otherwise each
        // call parses a new CityBean, so edits to the returned object are not persisted.
        return TextUtils.isEmpty(json) ? null : sGson.fromJson(json, CityBean.class);
    }

    public static void saveUserSelectedCity(Context context, CityBean cityBean) {
        // commit writes to disk synchronously on the calling thread, and its boolean result is
        // ignored here.
        getPreferences(context).edit().putString(KEY_USER_SELECT_CITY, sGson.toJson(cityBean)).commit();
    }

    public static void clearUserSelectCity(Context context) {
        getPreferences(context).edit().remove(KEY_USER_SELECT_CITY).commit();
    }

    /**
     * 缓存的全部城市（按首字母分组），未缓存时为 null
     */
    public static List<AllCityListBean.GroupCityBean> getAllCity(Context context) {
        String json = getPreferences(context).getString(KEY_ALL_CITY, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // GroupCityBean objects rather than untyped maps.
        return sGson.fromJson(json, new TypeToken<List<AllCityListBean.GroupCityBean>>() {
        }.getType());
    }

    public static void saveAllCity(Context context, List<AllCityListBean.GroupCityBean> list) {
        getPreferences(context).edit().putString(KEY_ALL_CITY, sGson.toJson(list)).commit();
    }

    /**
     * 城市列表的缓存时间（毫秒），从未保存时为 -1
     */
    public static long getDateForAllCity(Context context) {
        // -1 marks "never saved" and cannot be confused with a real millisecond timestamp, so an
        // absent cache is told apart from an old one.
        return getPreferences(context).getLong(KEY_DATE_FOR_ALL_CITY, -1);
    }

    public static void saveDateForAllCity(Context context, long date) {
        getPreferences(context).edit().putLong(KEY_DATE_FOR_ALL_CITY, date).commit();
    }

    /**
     * 类别缓存：只有保存时的 key（日期 + 版本）与传入的 key 相同才返回，否则为 null
     */
    public static CategoryList getCategoryBank(Context context, String key) {
        SharedPreferences preferences = getPreferences(context);
        String json = preferences.getString(KEY_CATEGORY_BANK, null);
        // TextUtils.equals treats two nulls as equal, so a null key matches a cache saved with a
        // null key. Example: saved key "A" and requested key "B" returns null even though JSON is
        // stored.
        if (TextUtils.isEmpty(json) || !TextUtils.equals(key, preferences.getString(KEY_CATEGORY_BANK_KEY, null))) {
            return null;
        }
        return sGson.fromJson(json, CategoryList.class);
    }

    public static void saveCategoryBank(Context context, CategoryList categoryList, String key) {
        // The data and its key go through one editor and one commit, so they are written together
        // and a reader never sees new JSON paired with the old key.
        getPreferences(context).edit()
                .putString(KEY_CATEGORY_BANK, sGson.toJson(categoryList))
                .putString(KEY_CATEGORY_BANK_KEY, key)
                .commit();
    }

    /**
     * 银行优惠弹框上次展示的日期，未保存时为 ""
     */
    public static String getCurrentDate(Context context) {
        // The default is the empty string rather than null, so calling equals on the result never
        // throws.
        return getPreferences(context).getString(KEY_CURRENT_DATE, "");
    }

    public static void saveCurrentDate(Context context, String date) {
        getPreferences(context).edit().putString(KEY_CURRENT_DATE, date).commit();
    }

    /**
     * 切换城市弹框上次展示的日期，未保存时为 ""（调用方直接 equals）
     */
    public static String getCurrentDateForChangeCity(Context context) {
        return getPreferences(context).getString(KEY_CURRENT_DATE_FOR_CHANGE_CITY, "");
    }

    public static void saveCurrentDateForChangeCity(Context context, String date) {
        getPreferences(context).edit().putString(KEY_CURRENT_DATE_FOR_CHANGE_CITY, date).commit();
    }

    /**
     * 引导页是否已展示过
     */
    public static boolean getGuidePageShow(Context context) {
        // Stays false until saveGuidePageShow(true) is first called, so a fresh install reports
        // the guide as not yet shown.
        return getPreferences(context).getBoolean(KEY_GUIDE_PAGE_SHOW, false);
    }

    public static void saveGuidePageShow(Context context, boolean isShow) {
        getPreferences(context).edit().putBoolean(KEY_GUIDE_PAGE_SHOW, isShow).commit();
    }

    public static String getHuaweiPushToken(Context context) {
        // Returns null when no token has been stored; unlike the date getters, there is no
        // empty-string default.
        return getPreferences(context).getString(KEY_HUAWEI_PUSH_TOKEN, null);
    }

    public static void saveHuaweiPushToken(Context context, String token) {
        getPreferences(context).edit().putString(KEY_HUAWEI_PUSH_TOKEN, token).commit();
    }
}

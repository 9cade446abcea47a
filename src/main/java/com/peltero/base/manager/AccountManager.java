/*
 * Holds the signed-in account as a process-wide singleton. The user record and phone number are
 * kept in the "user_preference" shared preferences, as JSON and as a plain string, and are
 * reloaded once when the instance is built; location, city history and the image map live only in
 * memory. A user record with a non-empty member number is what counts as logged in. saveLocal
 * writes that record and deleteUser removes it, while getMemberNo and getToken turn missing values
 * into "" and null. Unless init is called first, the instance is built lazily from
 * ApplicationHelper's context.
 */
package com.peltero.base.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.peltero.base.helper.ApplicationHelper;
import com.peltero.libmodel.city.CityBean;
import com.peltero.libmodel.user.UserInfo;

import java.util.HashMap;

/**
 * 账户管理类
 */
public class AccountManager {

    /**
     * volatile so that the double-checked lock in getInstance publishes a fully restored instance.
     */
    private static volatile AccountManager instance; // 单例模式
    private Gson mGson;
    private SharedPreferences mSharedPreferences;
    private UserInfo mUserInfo;
    private String mUserPhone;
    private BDLocation mCurrentLocation;
    private HashMap<String, String> base64ImageMap;
    private CityBean mCityHistory;

    /**
     * 私有化
     */
    private AccountManager(Context context) {
        mGson = new Gson();
        mSharedPreferences = context.getSharedPreferences("user_preference",
                Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking; init does the construction.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    init(ApplicationHelper.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing if an instance already exists. restore runs before the assignment, so the
     * shared field never holds a half-loaded account.
     */
    public static void init(Context context) {
        if (instance == null) {
            AccountManager manager = new AccountManager(context);
            manager.restore();
            instance = manager;
        }
    }

    /**
     * The phone from the saved user record wins; the separate "user_phone" key is read only when
     * that gave nothing.
     */
    private void restore() {
        if (mSharedPreferences.contains("user_detail")) {
            mUserInfo = new UserInfo();
            if (!TextUtils.isEmpty(mSharedPreferences.getString("user_detail", null))) {
                mUserInfo = mGson.fromJson(mSharedPreferences.getString("user_detail", null), UserInfo.class);
                mUserPhone = mUserInfo.getPhoneNumber();
            }
        }

        if (TextUtils.isEmpty(mUserPhone) && mSharedPreferences.contains("user_phone")) {
            mUserPhone = mSharedPreferences.getString("user_phone", "");
        }
    }

    /**
     * 清除用户的上传的图片的Base64编码
     */
    public void clearBase64ImageMap() {
        base64ImageMap = null;
    }

    /**
     * 删除用户信息
     */
    public void deleteUser() {
        // Only the user record is removed; the saved phone number and the in-memory location, city
        // and image fields stay.
        mUserInfo = null;
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.remove("user_detail");
        // apply writes in the background, while saveLocal and saveUserPhone use commit, which
        // blocks until the write is done.
        edit.apply();
    }

    /**
     * 获取用户上传的图片的Base64编码
     */
    public HashMap<String, String> getBase64ImageMap() {
        return base64ImageMap;
    }
    
    /**
     *  获取用户上次使用的城市
     */
    public CityBean getCityHistory() {
		return mCityHistory;
	}

    /**
     * 获取用户当前定位信息
     *
     * @return 定位信息
     */
    public BDLocation getCurrentLocation() {
        return mCurrentLocation;
    }

    /**
     * 获取用户会员号，未登录则返回空字符串
     *
     * @return 会员号
     */
    public String getMemberNo() {
        // A missing user or a null or empty member number becomes "", so callers never get null.
        String memberNo = "";
        if (mUserInfo != null) {
            memberNo = mUserInfo.getMemberNo();
        }
        if (TextUtils.isEmpty(memberNo)) {
            memberNo = "";
        }
        return memberNo;
    }

    public String getToken() {
        // Returns null, not "", when there is no user or the token is empty.
        return mUserInfo != null
                && !TextUtils.isEmpty(mUserInfo.getAccessToken()) ?
                mUserInfo.getAccessToken() : null;
    }

    public UserInfo getUser() {
        return mUserInfo;
    }

    public String getUserPhone() {
        return mUserPhone;
    }

    public boolean isLogined() {
        return mUserInfo != null
                && !TextUtils.isEmpty(mUserInfo.getMemberNo());
    }

    /**
     * userInfo must not be null. Its phone number replaces, in memory, any value set through
     * saveUserPhone.
     */
    public void saveLocal(UserInfo userInfo) {
        mUserInfo = userInfo;
        mUserPhone = userInfo.getPhoneNumber();
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putString("user_detail", mGson.toJson(userInfo));
        edit.commit();
    }

    /**
     * 保存用户手机号
     */
    public void saveUserPhone(String userPhone) {
        this.mUserPhone = userPhone;
        mSharedPreferences.edit().putString("user_phone", userPhone).commit();
    }

    /**
     * 设置用户上传的图片的Base64编码
     *
     * @param base64ImageMap 上传的图片的Base64编码的数据
     */
    public void setBase64ImageMap(HashMap<String, String> base64ImageMap) {
        this.base64ImageMap = base64ImageMap;
    }
    
    
    public void setCityHistory(CityBean cityBean) {
    	this.mCityHistory = cityBean;
    }

    /**
     * 设置当前定位信息
     *
     * @param currentLocation 定位信息
     */
    public void setCurrentLocation(BDLocation currentLocation) {
        mCurrentLocation = currentLocation;
    }

    /**
     * Ignored when no one is logged in, so it can't start a session by itself.
     */
    public void updateUserInfo(UserInfo user) {
        if (isLogined()) {
            saveLocal(user);
        }
    }
}

/*
 * Holds the application context and one LocationService behind a lazily created singleton. init
 * stores the context, builds the location service from it and initializes the Baidu map SDK with
 * GCJ-02 coordinates. Other classes read the service through getLocationService, so init must run
 * before they do, or they get null.
 */
package com.peltero.libbaidu;

import android.content.Context;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;

public class BaiduConfigHelper {
    private static Context mContext;
    public LocationService locationService;

    public static BaiduConfigHelper getInstance() {
        if (mInstance == null) {
            synchronized (BaiduConfigHelper.class) {
                if (mInstance == null) {
                    mInstance = new BaiduConfigHelper();
                }
            }
        }
        return mInstance;
    }

    private static volatile BaiduConfigHelper mInstance = null;


    private void initBaiDuConfig() {
        locationService = new LocationService(mContext);
        SDKInitializer.initialize(mContext);//百度地图的初始化
        SDKInitializer.setCoordType(CoordType.GCJ02);//设置坐标系为GCJ-02（火星坐标系）
    }

    public Context getContext() {
        return mContext;
    }

    public LocationService getLocationService() {
        return locationService;
    }

    public void init(Context context) {
        mContext = context;
        initBaiDuConfig();
    }


}

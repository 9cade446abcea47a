/*
 * Thin wrapper around one Baidu LocationClient bound to the application context. The usual order
 * is: register a listener, set options (for example the default single-shot option), then start.
 * request asks for a fresh fix while the client is started, and stop ends it.
 */
package com.peltero.libbaidu;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位服务：包装 LocationClient
 */
public class LocationService {

    private LocationClient mClient;

    public LocationService(Context context) {
        // The application context keeps the client from holding on to the calling screen.
        mClient = new LocationClient(context.getApplicationContext());
    }

    public void registerListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            mClient.registerLocationListener(listener);
        }
    }

    /**
     * 默认定位参数：GCJ-02 坐标（与 BaiduConfigHelper 一致）、单次定位、返回地址信息
     */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("gcj02");
        // A scan span of 0 asks for one fix per start or request rather than periodic updates.
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        return option;
    }

    public void setLocationOption(LocationClientOption option) {
        mClient.setLocOption(option);
    }

    public boolean isStart() {
        return mClient.isStarted();
    }

    /**
     * 已启动时请求一次新的定位
     */
    public void request() {
        mClient.requestLocation();
    }

    public void start() {
        // Guarded so that repeated start calls are no-ops instead of restarting the client; stop
        // is guarded the same way.
        if (!mClient.isStarted()) {
            mClient.start();
        }
    }

    public void stop() {
        if (mClient.isStarted()) {
            mClient.stop();
        }
    }
}

/*
 * Contract for a location source that reports fixes to a callback and can pause or stop.
 */
package com.peltero.libbaidu;

public interface BaseLocation {
    /**
     * 暂停定位，不再回调定位结果
     */
    void pauseLocation();

    /**
     * 定位请求，定位结果通过locationCallBack回调
     */
    void requestLocation(LocationCallBack locationCallBack);

    /**
     * 终止定位
     */
    void stopLocation();
}

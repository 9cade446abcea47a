/* Stand-in for the Baidu location SDK's BDAbstractLocationListener (no registry serves that SDK):
 * receives the fixes of a LocationClient. */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}

/* Stand-in for the Baidu location SDK's LocationClientOption (no registry serves that SDK): how a
 * LocationClient locates: the coordinate system named (not kept: the stand-in reports the point of
 * its setting as it is), how often it reports while started (scanSpan in ms; under 1000: one fix per
 * start or request) and whether a fix carries its address. */
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;
    boolean isNeedAddress;

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}

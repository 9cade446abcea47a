/* Stand-in for the Baidu location SDK's LocationClientOption (no registry serves that SDK): how a
 * LocationClient locates: the coordinate system named (the stand-in reports the point of its
 * setting as it is), how often it reports while started (scanSpan in ms; under 1000: one fix per
 * start or request) and whether a fix carries its address. */
package com.baidu.location;

public class LocationClientOption {
    String coorType = "gcj02";
    int scanSpan;
    boolean isNeedAddress;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}

/*
 * Serializable filter option, used both inside CategoryFood groups and as CategoryList's bank
 * list. onLine is a plain boolean and checked is the app's selection state; both are false until
 * set.
 */
package com.peltero.libmodel.coupon;

import java.io.Serializable;

/**
 * 筛选类别（行业类别或银行）
 */
public class CategaryInfo implements Serializable {

    private String key;//请求参数值
    private String name;//显示名称
    private boolean onLine;
    /**
     * Selection state kept by the app only.
     */
    private boolean checked;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public boolean isOnLine() {
        return onLine;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

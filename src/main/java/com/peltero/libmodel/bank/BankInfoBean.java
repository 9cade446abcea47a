/*
 * Serializable bank entry with a code, a full name and a short name, plus a local checked flag
 * used for selection. BankList holds these in a followed list and a not-followed list.
 */
package com.peltero.libmodel.bank;

import java.io.Serializable;

/**
 * 银行（关注 / 未关注）
 */
public class BankInfoBean implements Serializable {

    private String bankCode;//银行编码
    private String bankName;//银行名称
    private String simpleBankName;//银行简称
    /**
     * Selection state kept by the app only.
     */
    private boolean checked;

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getSimpleBankName() {
        return simpleBankName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setSimpleBankName(String simpleBankName) {
        this.simpleBankName = simpleBankName;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

/*
 * Response for followed banks: the common BaseModel status fields plus two BankInfoBean lists, one
 * followed and one not followed, each null until set.
 */
package com.peltero.libmodel.bank;

import com.peltero.libmodel.base.BaseModel;

import java.util.List;

/**
 * 关注银行列表
 */
public class BankList extends BaseModel {

    private List<BankInfoBean> attentionList;//已关注
    private List<BankInfoBean> noAttentionList;//未关注

    public List<BankInfoBean> getAttentionList() {
        return attentionList;
    }

    public List<BankInfoBean> getNoAttentionList() {
        return noAttentionList;
    }

    public void setAttentionList(List<BankInfoBean> attentionList) {
        this.attentionList = attentionList;
    }

    public void setNoAttentionList(List<BankInfoBean> noAttentionList) {
        this.noAttentionList = noAttentionList;
    }
}

/*
 * Declares the presenter calls for loading and saving a member's followed banks. It also declares
 * the view callbacks that report each result. getFollowedBankListInfo answers through
 * getFollowedBankListResult or getFollowedBankListFailed. updateBankListInfo answers through
 * updateBankListInfoResult or updateBankListInfoFailed.
 */
package com.peltero.wallet.bank.contract;

import com.peltero.libmodel.bank.BankInfoBean;
import com.peltero.libmodel.bank.BankList;
import com.peltero.wallet.mvp.MvpView;

import java.util.List;

public class ChooseFollowBankContract {

    public interface ChooseFollowBankPresent {
        void getFollowedBankListInfo();

        void updateBankListInfo(List<BankInfoBean> list);
    }

    public interface ChooseFollowBankView extends MvpView {
        void getFollowedBankListResult(BankList bankList);

        void getFollowedBankListFailed();

        void updateBankListInfoResult();

        void updateBankListInfoFailed();

    }
}

/*
 * Defines the card list screen: the presenter loads bound cards and unbinds one using an id plus a
 * code result, and the view gets the list or an unbind success.
 */
package com.peltero.wallet.card.contract;

import com.peltero.libmodel.card.CardInfo;
import com.peltero.libmodel.setting.CodeResultBean;
import com.peltero.wallet.mvp.MvpView;

import java.util.List;

public class CardListContract {




    public interface CardListView extends MvpView {

        void getBankListResult(List<CardInfo> bankInfoList);

        void unBindCardSuccess();


    }


    public interface CardListPresenter {

        void getBankList();

        void unBindCard(String cardEntity, CodeResultBean codeResultBean);

    }


}

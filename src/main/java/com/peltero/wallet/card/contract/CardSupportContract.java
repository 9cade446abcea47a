/*
 * Defines the supported-cards screen: the presenter fetches the list when asked and hands the view
 * a list of CardSupport entries.
 */
package com.peltero.wallet.card.contract;

import com.peltero.libmodel.card.CardSupport;
import com.peltero.wallet.mvp.MvpView;

import java.util.List;

public class CardSupportContract {



    public interface  CardSupportView  extends MvpView{

        void getCardSupportResult(List<CardSupport> supportCardInfos);



    }



    public interface CardSupportPresenter {


        void getCardSupportList();

    }


}

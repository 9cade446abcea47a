/*
 * Defines card signing: the presenter creates a bind order, resends the SMS and confirms a code,
 * and the view hears each outcome.
 */
package com.peltero.wallet.card.contract;

import com.peltero.wallet.mvp.MvpView;

public class SignCardContract {



    public interface  SignCardView  extends MvpView {

        void createBindCardOrderResult();
        void confirmResult();


    }



    public interface SignCardPresenter {

        void createBindCardOrder();
        void getSmscodeAgain() ;
        void confirmSms(String s);

    }



}

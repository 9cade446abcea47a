/*
 * Defines the verification step of binding: the presenter requests an SMS code, resends it and
 * binds, while the view learns a code was issued and receives the bound card.
 */
package com.peltero.wallet.card.contract;

import com.peltero.libmodel.card.CardInfo;
import com.peltero.wallet.mvp.MvpView;

import java.util.TreeMap;

public class BindCardVerfyContract {


    public interface BindCardVerfyView extends MvpView {

        void getSmsCodeResult();

        void bindCardResult(CardInfo cardInfo);
    }


    public interface BindCardVerfyPresenter {

        void getSmscode(TreeMap  params);

        void getSmscodeAgain();

        void bindCard(TreeMap<String, String> params);

    }


}

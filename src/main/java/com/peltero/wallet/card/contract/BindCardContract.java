/*
 * Pairs a view that gets a card's BIN result or an already-bound failure with a presenter that
 * looks up a card number.
 */
package com.peltero.wallet.card.contract;

import com.peltero.libmodel.card.CardBin;
import com.peltero.wallet.mvp.MvpView;

public class BindCardContract {


    public interface  BindCardView  extends MvpView {

        void queryCardBinResult(CardBin cardBinResponse);

        void cardHasBindFail();

    }

    public interface BindCardPresenter {

        void queryCardBinInfo(String cardNo);

    }

}

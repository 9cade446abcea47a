/*
 * The presenter looks up card BIN data for a card number and hands the CardBin back to the view.
 */
package com.peltero.wallet.user.contract;

import com.peltero.libmodel.card.CardBin;
import com.peltero.wallet.mvp.MvpView;

public class UserVerfyContract {
    public interface UserVerfyPresenter {
        void queryCardBinInfo(String cardNo);
    }

    public interface UserVerfyView extends MvpView {
        void queryCardBinResult(CardBin result);
    }

}

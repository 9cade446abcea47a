/*
 * Groups the two interfaces of one model-view-presenter pair for paying. PayPresenter declares the
 * requests the pay screen can start: loading cards, paying an order, checking the pay password,
 * location, SMS back-fill codes, status queries and face verification. PayView declares the
 * callbacks through which those results reach the screen. Only signatures appear here, so each
 * implementer decides when, and in what order, the callbacks fire.
 */
package com.peltero.wallet.pay.contract;

import com.peltero.libmodel.card.CardInfo;
import com.peltero.libmodel.setting.CodeResultBean;
import com.peltero.wallet.mvp.MvpView;

import java.util.HashMap;
import java.util.List;

public class PayContract {
    public interface PayView extends MvpView {
        void getCardListResult(List<CardInfo> cardInfoList);

        void payOrderSuccess(boolean codeErrorHandle);

        void payOrderPending();

        void validPswSuccess();

        void validPswFailed();

        void getLocationFail();

        void showRequestLocationFailed();

        void showBackSmsCodeDialog();

        void getBackSmsCodeResult();

        void validBackSmsCodeResult();

        void validBackSmsCodeFailed();

        void showChoosePayTypeDialog(String orderNo);
    }

    public interface PayPresenter {
        void getCardList(boolean isShowPaypwdDialog);

        void payOrder(CodeResultBean codeResultBean, String payPwd);

        void validPayPwd(String payPwd);

        void requestLocation();

        void getBackSmsCode();

        void validBakckSmsCode(String smsCode);

        void queryPayStatus(String orderNo);

        void openfacepay(HashMap<String, String> map);

        void verifyface(HashMap<String, String> map, boolean isSpecial);
    }


}

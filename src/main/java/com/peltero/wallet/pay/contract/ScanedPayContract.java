/*
 * Declares the model-view-presenter pair for a scanned-code payment flow. The presenter opens and
 * stops the flow, asks whether a pay password is needed, validates it, loads cards, creates a
 * code, confirms payment, sends and checks SMS back-fill codes, and queries the result. The view
 * gets a callback for each step, mostly as result-or-failed pairs. The flags passed into presenter
 * calls, such as isShowLoading or isFirstCode, reappear in some view callbacks. This lets the view
 * tell which request a result answers.
 */
package com.peltero.wallet.pay.contract;

import com.peltero.libmodel.pay.CreateCodeResult;
import com.peltero.libmodel.pay.NeedPwdOrPayResult;
import com.peltero.libmodel.pay.OpenScanedResult;
import com.peltero.wallet.mvp.MvpView;

public class ScanedPayContract {
    public interface ScanedPayView extends MvpView {
        void openScanedResult(OpenScanedResult model);

        void stopScanedResult(OpenScanedResult model);

        void queryNeedPaypwdFaild();

        void queryNeedPaypwdResult(NeedPwdOrPayResult model);

        void validPswSuccess(boolean isNeedMsCode);

        void validPswFailed();

        void getCardListFailed();

        void getCardListEmpty();

        void showAddUserInfoDialog();

        void createCodeResult(CreateCodeResult model, boolean isShowLoading);

        void createCodeFailed();

        void confirmPayFailed();

        void payOrderSuccess();

        void payOrderPending();

        void getBackSmsCodeResult(boolean isFirstCode);

        void validBackSmsCodeResult();

        void validBackSmsCodeFailed();

        void queryPayResultSuccess(NeedPwdOrPayResult model);

        void queryPayResultFailed();

        /**
         * The error count arrives as a String, ready for display rather than arithmetic.
         */
        void showLockPaypwdDialog(String errorCount);
    }

    public interface ScanedPayPresenter {
        /**
         * isAddUserInfo travels with the open request, and showAddUserInfoDialog is the matching
         * view callback for a missing-information case.
         */
        void openScaned(boolean isAddUserInfo);

        void stopScaned();

        void queryNeedPaypwd();

        void validPayPwd(String payPwd, boolean isShowPaypwdDialog);

        void getCardList();

        void createCode(boolean isShowLoading, boolean isAutoCreateCode);

        void confirmPay(boolean isAutoPay);

        void getBackSmsCode(boolean isFirstCode);

        void validBakckSmsCode(String smsCode);

        void queryPayResult();
    }
}

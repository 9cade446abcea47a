/*
 * Screen callbacks a presenter can drive: loading indicators, failure reports and tip dialogs.
 */
package com.peltero.wallet.mvp;

public interface MvpView {

    void showLoadingDialog();

    void hideLoadingDialog();

    void onFail(int code, String msg);

    void showTipDialog(String msg);

    void showLoadingDialog(boolean isLoading);

}

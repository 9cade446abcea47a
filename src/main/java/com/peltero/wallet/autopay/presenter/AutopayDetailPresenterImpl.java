/*
 * Drives the detail screen for one payment grant: loading its details, loading and reordering the
 * cards it may charge, and cancelling it. The grant number must be set through setGrantNo before
 * any request, since every request sends it with the member number. Each request shows a loading
 * dialog and closes it when the response arrives. It calls the view back only when the response
 * parses and reports success, and failures show the error text as a toast. The card list fetched
 * by getAutoPayCardList stays in the presenter, so the view can read it later through
 * getSortCardList and isHasRequestCardList.
 */
package com.peltero.wallet.autopay.presenter;

import android.content.Context;
import android.util.Pair;

import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.autopay.PayGrantCard;
import com.peltero.libmodel.autopay.PayGrantCardList;
import com.peltero.libmodel.autopay.PayGrantDetail;
import com.peltero.libmodel.base.BaseModel;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.ListUtils;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.autopay.contract.AutopayDetailContract;
import com.peltero.wallet.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class AutopayDetailPresenterImpl extends BasePresenter<AutopayDetailContract.AutopayDetailView>
        implements AutopayDetailContract.AutopayDetailPresenter {

    /**
     * Grant this presenter works on; it stays null until setGrantNo is called, and all four
     * requests send it.
     */
    private String mGrantNo;

    /**
     * Card order from the last successful sort-list response; null until one arrives, and replaced
     * by each later success.
     */
    private List<PayGrantCard> mSortCardList;

    /**
     * Set to true by the first successful card-list response and never reset here, so it tells
     * whether mSortCardList holds server data.
     */
    private boolean hasRequestCardList = false;

    @Override
    protected void init(Context context) {

    }

    public void setGrantNo(String mGrantNo) {
        this.mGrantNo = mGrantNo;
    }

    /**
     * Returns the stored list itself, cast to ArrayList, or null when no card list has been loaded
     * yet.
     */
    public ArrayList<PayGrantCard> getSortCardList() {
        return (ArrayList<PayGrantCard>) mSortCardList;
    }

    public boolean isHasRequestCardList() {
        return hasRequestCardList;
    }

    @Override
    public void getAutoPayDetail() {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("memberNo", AccountManager.getInstance().getMemberNo());
        map.put("grantNo", mGrantNo);
        YRequestImpl yRequest = RequestUtils.createRequest("/rest/v1.0/mt-wallet/pay-grant/query-pay-grant-info", map);
        sendRequest(yRequest, new YListener() {
            @Override
            public void preExecute(String what) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String result) {
                getMvpView().hideLoadingDialog();
                PayGrantDetail model = JsonConverter.fromJson(result, PayGrantDetail.class);
                if (model != null && model.isSuccess()) {
                    getMvpView().getAutoPayDetailResult(model);
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> errorList) {
                getMvpView().hideLoadingDialog();
                ToastUtils.show(mContext, errorList.second);
            }
        });
    }

    @Override
    public void getAutoPayCardList(final boolean showLoading) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("memberNo", AccountManager.getInstance().getMemberNo());
        map.put("grantNo", mGrantNo);
        YRequestImpl yRequest = RequestUtils.createRequest("/rest/v1.0/mt-wallet/pay-grant/query-pay-grant-sort-list",
                map);
        sendRequest(yRequest, new YListener() {
            @Override
            public void preExecute(String what) {
                if (showLoading) {
                    getMvpView().showLoadingDialog();
                }
            }

            @Override
            public void postExecute(String what, String result) {
                if (showLoading) {
                    getMvpView().hideLoadingDialog();
                }

                PayGrantCardList model = JsonConverter.fromJson(result, PayGrantCardList.class);
                if (model != null && model.isSuccess()) {
                    // The flag and list are set before showSortPayDialog runs, so a call to
                    // getSortCardList from the view at that point already returns the new list.
                    hasRequestCardList = true;
                    mSortCardList = model.getCardList();
                    if (showLoading) {
                        getMvpView().showSortPayDialog();
                    }
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> errorList) {
                if (showLoading) {
                    getMvpView().hideLoadingDialog();
                    ToastUtils.show(mContext, errorList.second);
                }
            }
        });
    }

    @Override
    public void sortAutoPayList(ArrayList<PayGrantCard> cardList) {
        // When ListUtils.isEmpty reports the list empty, nothing is sent and the view gets no
        // callback.
        if (!ListUtils.isEmpty(cardList)) {
            StringBuilder bankList = new StringBuilder();
            // Joins the bind ids in list order with commas and no trailing comma: cards with ids
            // a, b and c give "a,b,c", and a single card gives just its id.
            for (int i = 0; i < cardList.size(); i++) {
                if (i == cardList.size() - 1) {
                    bankList.append(cardList.get(i).getMtBindId());
                } else {
                    bankList.append(cardList.get(i).getMtBindId() + ",");
                }
            }

            TreeMap<String, String> map = new TreeMap<>();
            map.put("memberNo", AccountManager.getInstance().getMemberNo());
            map.put("grantNo", mGrantNo);
            // The order of ids in this string follows the order of cardList as passed in.
            map.put("mtBindIds", bankList.toString());
            YRequestImpl yRequest = RequestUtils.createRequest("/rest/v1.0/mt-wallet/pay-grant/update-pay-grant-sort",
                    map);
            sendRequest(yRequest, new YListener() {
                @Override
                public void preExecute(String what) {
                    getMvpView().showLoadingDialog();
                }

                @Override
                public void postExecute(String what, String result) {
                    getMvpView().hideLoadingDialog();
                    BaseModel model = JsonConverter.fromJson(result, BaseModel.class);
                    // Only a parsed, successful response reaches the view; otherwise the dialog
                    // just closes.
                    if (model != null && model.isSuccess()) {
                        getMvpView().sortAutoPayListSuccess();
                    }
                }

                @Override
                public void postExecuteFail(String what, Pair<String, String> errorList) {
                    getMvpView().hideLoadingDialog();
                    ToastUtils.show(mContext, errorList.second);
                }
            });
        }
    }

    @Override
    public void closeAutoPay() {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("memberNo", AccountManager.getInstance().getMemberNo());
        map.put("grantNo", mGrantNo);
        YRequestImpl yRequest = RequestUtils.createRequest("/rest/v1.0/mt-wallet/pay-grant/cancel-pay-grant", map);
        sendRequest(yRequest, new YListener() {
            @Override
            public void preExecute(String what) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String result) {
                getMvpView().hideLoadingDialog();
                BaseModel model = JsonConverter.fromJson(result, BaseModel.class);
                if (model != null && model.isSuccess()) {
                    getMvpView().closeAutoPaySuccess();
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> errorList) {
                getMvpView().hideLoadingDialog();
                ToastUtils.show(mContext, errorList.second);
            }
        });
    }

    @Override
    public void cancelApi() {

    }
}

/*
 * Switches face payment on and off for the signed-in member. openFacePay sends the member number
 * and pay password to the confirm-open path, while closeFacePay sends only the member number to
 * the close path. On success each one writes the new face-pay status into the UserInfo taken from
 * AccountManager and passes it back through updateUserInfo before it notifies the view. Both show
 * a loading dialog before the request, hide it on every outcome and show failures as a toast.
 */
package com.peltero.wallet.user.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.base.BaseModel;
import com.peltero.libmodel.pay.FacePayOpenResult;
import com.peltero.libmodel.user.UserInfo;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.mvp.BasePresenter;
import com.peltero.wallet.user.contract.UserFaceOpenContract;

import java.util.TreeMap;

public class UserFaceOpenPresenterImpl extends BasePresenter<UserFaceOpenContract.UserFaceOpenView> implements UserFaceOpenContract.UserFaceOpenPresenter {
    @Override
    public void cancelApi() {

    }

    @Override
    protected void init(Context context) {

    }

    @Override
    public void openFacePay(String payPwd) {

        TreeMap<String,String> nvps = new TreeMap<>();
        nvps.put("memberNo", AccountManager.getInstance().getMemberNo());
        nvps.put("payPwd", payPwd);

        YRequestImpl yRequest = RequestUtils.createRequest("/rest/v1.0/mt-wallet/face/confirm-open-face-pay", nvps);

        sendRequest(yRequest, new YListener() {
            @Override
            public void preExecute(String what) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String jsonResult) {

                getMvpView().hideLoadingDialog();

                FacePayOpenResult facePayOpenResult = JsonConverter.fromJson(jsonResult, FacePayOpenResult.class);

                // Success alone is not enough: the reply must also carry a non-empty face-pay
                // status, because that string is what gets stored. A success reply with an empty
                // status updates nothing, and the view is not notified.
                if (null != facePayOpenResult && facePayOpenResult.isSuccess()
                        && !TextUtils.isEmpty(facePayOpenResult.getFacePayStatus())) {

                    // The user object is fetched, changed and passed to updateUserInfo, so
                    // AccountManager holds the new status before openFacePayResult runs.
                    UserInfo userInfo = AccountManager.getInstance().getUser();
                    userInfo.setFacePayStatus(facePayOpenResult.getFacePayStatus());
                    AccountManager.getInstance().updateUserInfo(userInfo);
                    getMvpView().openFacePayResult();

                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> error) {
                getMvpView().hideLoadingDialog();
                ToastUtils.show(mContext, error.second);
                // Unlike closeFacePay, a failed open also calls openFacePayFail, so the view gets
                // a callback beyond the toast.
                getMvpView().openFacePayFail();
            }
        });
    }

    /**
     * 关闭刷脸支付接口
     */
    @Override
    public void closeFacePay() {

        TreeMap<String,String> nvps = new TreeMap<>();
        nvps.put("memberNo", AccountManager.getInstance().getMemberNo());

        YRequestImpl yRequest = RequestUtils.createRequest("/rest/v1.0/mt-wallet/face/close-face-pay", nvps);

        sendRequest(yRequest, new YListener() {
            @Override
            public void preExecute(String what) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String jsonResult) {

                getMvpView().hideLoadingDialog();

                BaseModel baseModel = JsonConverter.fromJson(jsonResult, BaseModel.class);

                if (null != baseModel && baseModel.isSuccess()) {
                    UserInfo userInfo = AccountManager.getInstance().getUser();
                    // The close reply is a plain BaseModel with no status field, so the status is
                    // set locally to the fixed value CLOSE.
                    userInfo.setFacePayStatus("CLOSE");
                    AccountManager.getInstance().updateUserInfo(userInfo);

                    getMvpView().closeFacePayResult();
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> error) {
                getMvpView().hideLoadingDialog();
                ToastUtils.show(mContext, error.second);
            }
        });
    }
}

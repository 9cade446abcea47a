/*
 * Collects identity data and enrols the member's face. queryCustmerInfo asks the server whether a
 * certificate number already has face data and keeps the answer in haveFaceInfo for later reads.
 * authFacePay sends three captured face images and authFacePayOne sends one, each to its own path,
 * along with name and certificate number. On success both copy the non-empty status, name and
 * certificate fields from the reply into the cached UserInfo and save it. Whatever the outcome,
 * they then clear the base64 face images cached in AccountManager. initFaceLib and initFaceConfig
 * forward to FaceUseManager.
 */
package com.peltero.wallet.user.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.pay.FacePayAuthResult;
import com.peltero.libmodel.user.FaceInfoResult;
import com.peltero.libmodel.user.UserInfo;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.face.FaceUseManager;
import com.peltero.wallet.mvp.BasePresenter;
import com.peltero.wallet.user.contract.UserIdCollectContract;

import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class UserIdCollectPresenterImpl extends BasePresenter<UserIdCollectContract.UserIdCollectView> implements UserIdCollectContract.UserIdCollectPresenter {

    /**
     * Starts true and is changed only through setUserInfoEditable; this class only stores it for
     * callers.
     */
    private boolean isUserInfoEditable = true;

    /**
     * Stays false until a successful queryCustmerInfo reply sets it; a failed or unparsable query
     * leaves the earlier value in place.
     */
    private boolean haveFaceInfo;

    @Override
    protected void init(Context context) {

    }

    @Override
    public void cancelApi() {

    }

    public boolean isUserInfoEditable() {
        return isUserInfoEditable;
    }

    public void setUserInfoEditable(boolean userInfoEditable) {
        isUserInfoEditable = userInfoEditable;
    }

    public boolean isHaveFaceInfo() {
        return haveFaceInfo;
    }

    public void initFaceLib() {
        // Passes the presenter's mContext, inherited from BasePresenter, to the face library
        // setup.
        FaceUseManager.initFaceLib(mContext);
    }

    public void initFaceConfig() {
        FaceUseManager.initFaceConfig();
    }



    @Override
    public void queryCustmerInfo(String certificateNo) {

        TreeMap<String,String> nvps = new TreeMap<>();
        nvps.put("certificateNo",certificateNo);

        String url = "/rest/v1.0/mt-wallet/face/query-customer-info";

        YRequestImpl yRequest = RequestUtils.createRequest(url, nvps);

        sendRequest(yRequest, new YListener() {
            @Override
            public void preExecute(String what) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String jsonResult) {

                getMvpView().hideLoadingDialog();

                FaceInfoResult faceInfoResult = JsonConverter.fromJson(jsonResult,FaceInfoResult.class);
                if(null != faceInfoResult && faceInfoResult.isSuccess() ) {

                    // The stored flag and the value passed to the view come from the same reply,
                    // so isHaveFaceInfo agrees with the last queryCustomerInfoResult callback.
                    haveFaceInfo = faceInfoResult.isHaveFaceInfo();

                    getMvpView().queryCustomerInfoResult(faceInfoResult.isHaveFaceInfo());
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> error) {
                getMvpView().hideLoadingDialog();
                ToastUtils.show(mContext, error.second);
            }
        });
    }

    @Override
    public void authFacePay(HashMap<String,String> keyMap,String name,String certificateNo) {


        TreeMap<String,String> nvps = new TreeMap<>();
        nvps.put("memberNo", AccountManager.getInstance().getMemberNo());
        nvps.put("name",name);
        nvps.put("certificateNo",certificateNo);

        // Images in keyMap are keyed by the string form of each liveness type, in the order
        // FaceUseManager returns them. The list must hold at least three entries, or get(2) throws
        // IndexOutOfBoundsException.
        List<LivenessTypeEnum> livenessTypeEnumArrayList = FaceUseManager.getLivenessTypeEnums();

        // The first image prefers the entry under bestImage0 and falls back to the first liveness
        // type's image only when that entry is null or empty. Example: with bestImage0 mapped to
        // "" and the first type's key mapped to A, faceImageFirst is sent as A.
        nvps.put("faceImageFirst", TextUtils.isEmpty(keyMap.get("bestImage0")) ? keyMap.get(String.valueOf(livenessTypeEnumArrayList.get(0))) : keyMap.get("bestImage0"));
        // The second and third images come only from the liveness-type keys, with no bestImage0
        // fallback; a missing key puts a null value into the map.
        nvps.put("faceImageSecond", keyMap.get(String.valueOf(livenessTypeEnumArrayList.get(1))));
        nvps.put("faceImageThird", keyMap.get(String.valueOf(livenessTypeEnumArrayList.get(2))));

        YRequestImpl yRequest = RequestUtils.createRequest("/rest/v1.0/mt-wallet/face/openfacepay", nvps);

        sendRequest(yRequest, new YListener() {
            @Override
            public void preExecute(String what) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String jsonResult) {

                getMvpView().hideLoadingDialog();

                FacePayAuthResult facePayAuthResult = JsonConverter.fromJson(jsonResult, FacePayAuthResult.class);

                // Each field below is copied only when the reply holds a non-empty value, so an
                // empty field in the reply keeps the locally stored one.
                if (null != facePayAuthResult && facePayAuthResult.isSuccess()) {

                    UserInfo userInfo = AccountManager.getInstance().getUser();

                    if (!TextUtils.isEmpty(facePayAuthResult.getFacePayStatus())) {
                        userInfo.setFacePayStatus(facePayAuthResult.getFacePayStatus());
                    }

                    if (!TextUtils.isEmpty(facePayAuthResult.getFaceAuthStatus())) {
                        userInfo.setFaceAuthStatus(facePayAuthResult.getFaceAuthStatus());
                    }
                    if(!TextUtils.isEmpty(facePayAuthResult.getName())) {
                        userInfo.setName(facePayAuthResult.getName());
                    }
                    if(!TextUtils.isEmpty(facePayAuthResult.getCertificateNo())) {
                        userInfo.setCertificateNo(facePayAuthResult.getCertificateNo());
                    }
                    // Runs once, after all four optional fields are set, so a single save carries
                    // every change.
                    AccountManager.getInstance().updateUserInfo(userInfo);

                    getMvpView().authFacePayResult();

                }

                // 清除缓存的人脸图片
                AccountManager.getInstance().clearBase64ImageMap();
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> error) {
                getMvpView().hideLoadingDialog();
                ToastUtils.show(mContext, error.second);
                // Clearing here as well as after a reply means each attempt, success or failure,
                // ends with the cached face images removed.
                AccountManager.getInstance().clearBase64ImageMap();

                // onFail gets the fixed code 0 together with the server message.
                getMvpView().onFail(0,error.second);
            }
        });
    }

    @Override
    public void authFacePayOne(HashMap<String, String> keyMap, String name, String certificateNo) {
        TreeMap<String,String> nvps = new TreeMap<>();
        nvps.put("memberNo", AccountManager.getInstance().getMemberNo());
        nvps.put("name",name);
        nvps.put("certificateNo",certificateNo);

        // Only the bestImage0 image is sent here, with no liveness-type fallback; a missing entry
        // sends null.
        nvps.put("faceImageFirst", keyMap.get("bestImage0"));

        // Posts to the open-face-auth path rather than authFacePay's openfacepay path; the reply
        // and failure handling below match authFacePay.
        YRequestImpl yRequest = RequestUtils.createRequest("/rest/v1.0/mt-wallet/face/open-face-auth", nvps);

        sendRequest(yRequest, new YListener() {
            @Override
            public void preExecute(String what) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String jsonResult) {

                getMvpView().hideLoadingDialog();

                FacePayAuthResult facePayAuthResult = JsonConverter.fromJson(jsonResult, FacePayAuthResult.class);

                if (null != facePayAuthResult && facePayAuthResult.isSuccess()) {

                    UserInfo userInfo = AccountManager.getInstance().getUser();

                    if (!TextUtils.isEmpty(facePayAuthResult.getFacePayStatus())) {
                        userInfo.setFacePayStatus(facePayAuthResult.getFacePayStatus());
                    }

                    if (!TextUtils.isEmpty(facePayAuthResult.getFaceAuthStatus())) {
                        userInfo.setFaceAuthStatus(facePayAuthResult.getFaceAuthStatus());
                    }
                    if(!TextUtils.isEmpty(facePayAuthResult.getName())) {
                        userInfo.setName(facePayAuthResult.getName());
                    }
                    if(!TextUtils.isEmpty(facePayAuthResult.getCertificateNo())) {
                        userInfo.setCertificateNo(facePayAuthResult.getCertificateNo());
                    }
                    AccountManager.getInstance().updateUserInfo(userInfo);

                    getMvpView().authFacePayResult();

                }

                // 清除缓存的人脸图片
                AccountManager.getInstance().clearBase64ImageMap();
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> error) {
                getMvpView().hideLoadingDialog();
                ToastUtils.show(mContext, error.second);
                AccountManager.getInstance().clearBase64ImageMap();

                getMvpView().onFail(0,error.second);
            }
        });
    }


}

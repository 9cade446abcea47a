/*
 * Drives one payment and keeps its state across several server calls. The view sets the scanned
 * order and amount, loads cards and picks one with setCurrentCard. The user then proves the
 * payment with the pay password, a face check, or opening face pay. Each proof chains into
 * payOrder, which stores the proof and the password and branches on the pay answer. That stored
 * answer then supplies the ids and the phone for the back-fill SMS calls and the status polls.
 * Sign card calls only set the current card's bind id and then forward to the embedded presenter.
 * A location fix is requested at init and read on every pay.
 */
package com.peltero.wallet.pay.presenter;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.base.manager.AccountManager;
import com.peltero.base.manager.PermissionManager;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.base.BaseModel;
import com.peltero.libmodel.card.CardInfo;
import com.peltero.libmodel.card.CardListBean;
import com.peltero.libmodel.pay.BackSmsResult;
import com.peltero.libmodel.pay.FacePayAuthResult;
import com.peltero.libmodel.pay.NeedPwdOrPayResult;
import com.peltero.libmodel.pay.PayResult;
import com.peltero.libmodel.scan.QRCodeInfo;
import com.peltero.libmodel.setting.CodeResultBean;
import com.peltero.libmodel.user.UserInfo;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.DeviceUtils;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.ListUtils;
import com.peltero.utils.LocationUtils;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.card.contract.SignCardContract;
import com.peltero.wallet.card.presenter.SignCardPresenterImpl;
import com.peltero.wallet.face.FaceUseManager;
import com.peltero.wallet.mvp.BasePresenter;
import com.peltero.wallet.pay.contract.PayContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * 支付页面（扫商户码或待支付订单）的presenter。
 * The pay flow: cards are loaded, the user confirms with a card, then proves the payment with the
 * pay password (validPayPwd) or the face (verifyface, or openfacepay for a first face record); each
 * proof answers a bizNo/token that payOrder sends with the order. A card that must be signed first
 * goes through the sign card calls (SignCardContract, made by a SignCardPresenterImpl for the
 * current card); an order the server answers with needSign goes through the back-fill SMS calls
 * and is then paid again.
 */
public class PayPresenterImpl extends BasePresenter<PayContract.PayView> implements PayContract.PayPresenter, SignCardContract.SignCardPresenter {

    /**
     * Answers the sign card view; attached and detached with this presenter.
     */
    private final SignCardPresenterImpl mSignCardPresenter = new SignCardPresenterImpl();

    /**
     * Null until setQRCodeInfo is called; while it is null, every reader falls back to an empty
     * string or false.
     */
    private QRCodeInfo mQRCodeInfo;
    private String mOrderAmount;// 支付金额
    /**
     * Taken from the scanned order and changeable by the view; payOrder sends it as the text true
     * or false.
     */
    private boolean isAgreenAutoPay;// 是否同意免密支付

    /**
     * Filled by the card list request and cleared in place on each load, so a list handed out by
     * getCardList() stays current.
     */
    private List<CardInfo> mCardInfoList;
    private CardInfo mCurrentCard;// 当前卡信息
    /**
     * Set by the first location fix after requestLocation. While it is null, getLatitude and
     * getLongitude use their fallbacks.
     */
    private Location mCurrentLocation;

    private CodeResultBean mPayProof;// 支付密码或刷脸验证通过返回的信息
    /**
     * Stored together with mPayProof by payOrder; it is null when the face was the proof.
     */
    private String mPassword;
    /**
     * Set on every readable pay answer. getOrderId, getBackSmsPhone, getBackSmsCode,
     * getValidSmsSignNo and the poll success path all read it.
     */
    private PayResult mPayResult;// 支付返回结果
    private BackSmsResult mBackSmsResult;// 获取回填短信返回结果

    /**
     * The sign card view is attached at construction, before init, so the embedded presenter
     * already has its view when init hands it the context.
     */
    public PayPresenterImpl(SignCardContract.SignCardView signCardView) {
        mSignCardPresenter.attachView(signCardView);
    }

    @Override
    protected void init(Context context) {
        // The embedded presenter gets the same context before the location request starts.
        mSignCardPresenter.initial(context);
        requestLocation();
    }

    @Override
    public void detachView() {
        // Removes the location listener registered in requestLocation before this presenter's view
        // is detached.
        LocationUtils.getInstance(mContext).removeUpdates();
        super.detachView();
        // The embedded sign card presenter is detached after this one.
        mSignCardPresenter.detachView();
    }

    @Override
    public void cancelApi() {

    }

    /**
     * The scanned order. Its fields give the amount, the merchant, the order number and the flags
     * below; the auto pay choice is offered only on a member pay order whose merchant holds no
     * grant yet.
     */
    public void setQRCodeInfo(QRCodeInfo qrCodeInfo) {
        mQRCodeInfo = qrCodeInfo;
        if (qrCodeInfo != null) {
            mOrderAmount = qrCodeInfo.getOrderAmount();
            // With a member pay order, a grant flag of "false" or null gives true. A flag of
            // "TRUE" gives false, since case is ignored. A non-member order always gives false.
            isAgreenAutoPay = qrCodeInfo.isMemberPay() && !"true".equalsIgnoreCase(qrCodeInfo.getThMerchantAlreadyPayGrant());
        }
    }

    public boolean isCanEditAmount() {
        return mQRCodeInfo != null && mQRCodeInfo.isCanModify();
    }

    public boolean isYinLianOrder() {
        // Compared ignoring case, so a source type of yinlian also counts.
        return mQRCodeInfo != null && "YINLIAN".equalsIgnoreCase(mQRCodeInfo.getSourceType());
    }

    public boolean isGroupPay() {
        return mQRCodeInfo != null && mQRCodeInfo.isGroupOrder();
    }

    public boolean isForcePayOrder() {
        return mQRCodeInfo != null && mQRCodeInfo.isForceOrder();
    }

    public boolean isCurrentCardNeedSign() {
        // Only the text true, in any case, marks the card as needing to be signed; null or any
        // other value does not.
        return mCurrentCard != null && "true".equalsIgnoreCase(mCurrentCard.getNeedUpopSign());
    }

    public String getOrderAmount() {
        return mOrderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        mOrderAmount = orderAmount;
    }

    public String getMerchatName() {
        return mQRCodeInfo == null ? "" : mQRCodeInfo.getThMerchantName();
    }

    /**
     * The order id the pay answer gave, else the scanned order number.
     */
    public String getOrderId() {
        if (mPayResult != null && !TextUtils.isEmpty(mPayResult.getOrderId())) {
            return mPayResult.getOrderId();
        }
        return mQRCodeInfo == null ? "" : mQRCodeInfo.getUniqueOrderNo();
    }

    public boolean isAgreenAutoPay() {
        return isAgreenAutoPay;
    }

    public void setAgreenAutoPay(boolean agreenAutoPay) {
        isAgreenAutoPay = agreenAutoPay;
    }

    /**
     * Never null; the same list is returned, so callers' changes change the presenter's list.
     */
    public List<CardInfo> getCardList() {
        if (mCardInfoList == null) {
            mCardInfoList = new ArrayList<>();
        }
        return mCardInfoList;
    }

    public CardInfo getCurrentCard() {
        return mCurrentCard;
    }

    /**
     * Every card's checked flag is cleared, then the given card is checked, even if it is not in
     * the list. With an empty or null list no flag changes at all, and a null card leaves every
     * card unchecked.
     */
    public void setCurrentCard(CardInfo card) {
        mCurrentCard = card;
        if (!ListUtils.isEmpty(mCardInfoList)) {
            for (CardInfo info : mCardInfoList) {
                info.setChecked(false);
            }
            if (card != null) {
                card.setChecked(true);
            }
        }
    }

    /**
     * 签约下单结果，未下单时为null
     */
    public CodeResultBean getCodeResultBean() {
        return mSignCardPresenter.getCodeResultBean();
    }

    /**
     * The phone of the sign challenge the pay answer opened, else the account's phone.
     */
    public String getBackSmsPhone() {
        if (mPayResult != null && !TextUtils.isEmpty(mPayResult.getPhoneNumber())) {
            return mPayResult.getPhoneNumber();
        }
        return AccountManager.getInstance().getUserPhone();
    }

    public void initFaceLib() {
        FaceUseManager.initFaceLib(mContext);
    }

    public void initFaceConfig() {
        FaceUseManager.initFaceConfig();
    }

    /**
     * Without the location permission the view is asked to get it (it calls this again once
     * granted); with it, one fix is taken while GPS is on.
     */
    @Override
    public void requestLocation() {
        if (PermissionManager.getInstance().lacksPermissions(Manifest.permission.ACCESS_FINE_LOCATION)) {
            getMvpView().getLocationFail();
            return;
        }
        // With GPS off nothing is requested and no callback reaches the view, so a pay falls back
        // to the stored or default coordinates.
        if (LocationUtils.isGpsEnabled(mContext)) {
            LocationUtils.getInstance(mContext).requestLocationUpdates(new LocationUtils.CLocationListener() {
                @Override
                @Instrumented
                public void onLocationChanged(Location location) {
                    // Reports the event to the GrowingIO SDK before the fix is used.
                    VdsAgent.onLocationChanged(this, location);
                    mCurrentLocation = location;
                    // Updates are removed after the first fix, so mCurrentLocation holds a single
                    // reading.
                    LocationUtils.getInstance(mContext).removeUpdates();
                }
            });
        }
    }

    /**
     * @param isShowPaypwdDialog true when the user is waiting to pay: a loading dialog shows and
     *                           the list goes to the view, which opens the confirm (or bind card)
     *                           dialog. False loads the list quietly.
     */
    @Override
    public void getCardList(final boolean isShowPaypwdDialog) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        params.put("businessType", "MY_BAG");
        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/bindcard/batch-query-bind-card", params);
        sendRequest(request, new YListener() {
            @Override
            public void preExecute(String what) {
                if (isShowPaypwdDialog) {
                    getMvpView().showLoadingDialog();
                }
            }

            @Override
            public void postExecute(String what, String data) {
                getMvpView().hideLoadingDialog();
                CardListBean cardListBean = JsonConverter.fromJson(data, CardListBean.class);
                if (cardListBean != null) {
                    // getCardList() creates the list when it is null, so mCardInfoList below
                    // cannot be null. The list is cleared even when the answer holds no cards, and
                    // the view then gets an empty list.
                    getCardList().clear();
                    if (!ListUtils.isEmpty(cardListBean.getBindCardInfoDTOList())) {
                        mCardInfoList.addAll(cardListBean.getBindCardInfoDTOList());
                    }
                    if (isShowPaypwdDialog) {
                        getMvpView().getCardListResult(mCardInfoList);
                    }
                } else if (isShowPaypwdDialog) {
                    ToastUtils.show(mContext, "获取银行卡列表失败");
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> error) {
                getMvpView().hideLoadingDialog();
                if (isShowPaypwdDialog) {
                    // The quiet load fails without any message; the dialog is hidden in both
                    // cases.
                    ToastUtils.show(mContext, error.second);
                }
            }
        });
    }

    /**
     * 验证支付密码，通过后用返回的bizNo和token支付
     */
    @Override
    public void validPayPwd(final String payPwd) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        params.put("payPwd", payPwd);
        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/secure/valid-pwd-for-reset", params);
        sendRequest(request, new YListener() {
            @Override
            public void preExecute(String what) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String data) {
                CodeResultBean result = JsonConverter.fromJson(data, CodeResultBean.class);
                if (result != null) {
                    getMvpView().validPswSuccess();
                    // The loading dialog is not hidden here: payOrder's preExecute shows it again,
                    // and payOrder's answer hides it.
                    payOrder(result, payPwd);
                } else {
                    // An unreadable answer only closes the dialog; validPswFailed runs only on a
                    // request error.
                    getMvpView().hideLoadingDialog();
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> error) {
                getMvpView().hideLoadingDialog();
                ToastUtils.show(mContext, error.second);
                getMvpView().validPswFailed();
            }
        });
    }

    /**
     * 支付订单
     *
     * @param codeResultBean the proof of validPayPwd or verifyface
     * @param payPwd         the pay password, null when the face was the proof
     */
    @Override
    public void payOrder(CodeResultBean codeResultBean, String payPwd) {
        // Kept so that the order can be paid again after the back-fill SMS signs the card.
        mPayProof = codeResultBean;
        mPassword = payPwd;

        TreeMap<String, String> params = new TreeMap<>();
        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        params.put("uniqueOrderNo", mQRCodeInfo == null ? "" : mQRCodeInfo.getUniqueOrderNo());
        // Sends the current amount, which setOrderAmount may have replaced with the user's own
        // edit.
        params.put("orderAmount", mOrderAmount);
        params.put("mtBindId", mCurrentCard == null ? "" : mCurrentCard.getMtBindId());
        // For face pay this puts a null value, which a TreeMap accepts.
        params.put("payPwd", payPwd);
        params.put("bizNo", codeResultBean == null ? "" : codeResultBean.getBizNo());
        params.put("token", codeResultBean == null ? "" : codeResultBean.getToken());
        params.put("agreeAutoPay", String.valueOf(isAgreenAutoPay));
        params.put("ip", DeviceUtils.getIPAddress(mContext));
        params.put("carrier", DeviceUtils.getOperatorType(mContext));
        // The location is read at every call, so a fix that arrived after init is used for the
        // retry as well.
        params.put("latitude", getLatitude());
        params.put("longitude", getLongitude());
        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/order/confirmpayorder", params);
        sendRequest(request, new YListener() {
            @Override
            public void preExecute(String what) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String data) {
                PayResult result = JsonConverter.fromJson(data, PayResult.class);
                if (result == null) {
                    getMvpView().hideLoadingDialog();
                    ToastUtils.show(mContext, "支付异常");
                    return;
                }
                // Stored before branching, so that the later SMS calls and the poll read this
                // answer's ids and flags.
                mPayResult = result;
                if (result.isNeedSign()) {
                    // The card has to be signed by SMS first; the order is paid again once the
                    // code is confirmed.
                    getMvpView().hideLoadingDialog();
                    getMvpView().showBackSmsCodeDialog();
                } else if (result.isPaySuccess()) {
                    getMvpView().hideLoadingDialog();
                    getMvpView().payOrderSuccess(result.isNeedWaitRiskVerify());
                } else if (result.isPayPending()) {
                    // The loading dialog stays while the view polls queryPayStatus.
                    getMvpView().payOrderPending();
                } else if (result.isPayFailed()) {
                    getMvpView().hideLoadingDialog();
                    // The server's message is shown when present, else the generic failure text.
                    ToastUtils.show(mContext, TextUtils.isEmpty(result.getMessage()) ? "支付失败" : result.getMessage());
                } else {
                    // An answer that matches none of the four states ends the flow with a generic
                    // error.
                    getMvpView().hideLoadingDialog();
                    ToastUtils.show(mContext, "支付结果返回异常");
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> error) {
                getMvpView().hideLoadingDialog();
                ToastUtils.show(mContext, error.second);
            }
        });
    }

    /**
     * 查询支付结果，支付处理中时由页面定时调用
     */
    @Override
    public void queryPayStatus(String orderNo) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        // Only the one order number is sent under this key, with the query type asking for the pay
        // result.
        params.put("uniqueOrderNos", orderNo);
        params.put("queryType", "PAY_RESULT");
        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/order/queryorderinfo", params);
        sendRequest(request, new YListener() {
            @Override
            public void preExecute(String what) {
            }

            @Override
            public void postExecute(String what, String data) {
                NeedPwdOrPayResult result = JsonConverter.fromJson(data, NeedPwdOrPayResult.class);
                // A pending or unreadable answer waits for the next poll.
                if (result != null) {
                    if (result.isPaySuccess()) {
                        getMvpView().hideLoadingDialog();
                        // The risk verify flag comes from the pay answer kept by payOrder, and is
                        // false when no answer was kept.
                        getMvpView().payOrderSuccess(mPayResult != null && mPayResult.isNeedWaitRiskVerify());
                    } else if (result.isPayFailed()) {
                        getMvpView().hideLoadingDialog();
                        ToastUtils.show(mContext, TextUtils.isEmpty(result.getMessage()) ? "支付失败" : result.getMessage());
                    }
                }
            }

            // A failed poll changes nothing, and the loading dialog stays up for the next poll.
            @Override
            public void postExecuteFail(String what, Pair<String, String> error) {
            }
        });
    }

    /**
     * 获取回填短信验证码，用于支付时签约银行卡
     */
    @Override
    public void getBackSmsCode() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        // The bind id comes from the pay answer first, then from the current card, and is empty
        // when neither has one.
        params.put("mtBindId", mPayResult != null && !TextUtils.isEmpty(mPayResult.getMtBindId()) ? mPayResult.getMtBindId()
                : (mCurrentCard == null ? "" : mCurrentCard.getMtBindId()));
        params.put("phoneNumber", getBackSmsPhone());
        params.put("uniqueSignNo", getValidSmsSignNo());
        params.put("sourceType", "YINLIAN");
        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/order/paysignsendsms", params);
        sendRequest(request, new YListener() {
            @Override
            public void preExecute(String what) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String data) {
                getMvpView().hideLoadingDialog();
                BackSmsResult result = JsonConverter.fromJson(data, BackSmsResult.class);
                // Only a readable success is stored; any other answer just closes the dialog and
                // keeps the previous mBackSmsResult.
                if (result != null && result.isSuccess()) {
                    mBackSmsResult = result;
                    getMvpView().getBackSmsCodeResult();
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> error) {
                getMvpView().hideLoadingDialog();
                ToastUtils.show(mContext, error.second);
            }
        });
    }

    /**
     * 验证回填短信验证码，通过后重新支付
     */
    @Override
    public void validBakckSmsCode(String smsCode) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        params.put("smsCode", smsCode);
        // This must be the sign number the code was sent for: the pay answer's first, else the one
        // getBackSmsCode stored.
        params.put("uniqueSignNo", getValidSmsSignNo());
        params.put("sourceType", "YINLIAN");
        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/order/paysignconfirmsms", params);
        sendRequest(request, new YListener() {
            @Override
            public void preExecute(String what) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String data) {
                BaseModel result = JsonConverter.fromJson(data, BaseModel.class);
                if (result != null && result.isSuccess()) {
                    getMvpView().validBackSmsCodeResult();
                    // The card is marked as signed locally, so isCurrentCardNeedSign turns false
                    // without reloading the cards.
                    if (mCurrentCard != null) {
                        mCurrentCard.setNeedUpopSign("false");
                    }
                    // Pays again with the proof and password stored by the first payOrder call;
                    // the loading dialog stays up for that call.
                    payOrder(mPayProof, mPassword);
                } else {
                    // A failed confirmation only closes the dialog; validBackSmsCodeFailed runs
                    // only on a request error.
                    getMvpView().hideLoadingDialog();
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> error) {
                getMvpView().hideLoadingDialog();
                ToastUtils.show(mContext, error.second);
                getMvpView().validBackSmsCodeFailed();
            }
        });
    }

    /**
     * 开通刷脸支付（三张活体照片），开通后用同一组照片刷脸支付
     */
    @Override
    public void openfacepay(final HashMap<String, String> map) {
        UserInfo userInfo = AccountManager.getInstance().getUser();
        TreeMap<String, String> params = new TreeMap<>();
        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        params.put("name", userInfo == null ? "" : userInfo.getName());
        params.put("certificateNo", userInfo == null ? "" : userInfo.getCertificateNo());
        // Opening face pay always sends the three liveness images.
        putFaceImages(params, map, true);
        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/face/openfacepay", params);
        sendRequest(request, new YListener() {
            @Override
            public void preExecute(String what) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String data) {
                FacePayAuthResult result = JsonConverter.fromJson(data, FacePayAuthResult.class);
                if (result != null && result.isSuccess()) {
                    UserInfo userInfo = AccountManager.getInstance().getUser();
                    if (userInfo != null) {
                        // Only non-empty statuses overwrite the stored ones, and the updated user
                        // is then saved through AccountManager.
                        if (!TextUtils.isEmpty(result.getFacePayStatus())) {
                            userInfo.setFacePayStatus(result.getFacePayStatus());
                        }
                        if (!TextUtils.isEmpty(result.getFaceAuthStatus())) {
                            userInfo.setFaceAuthStatus(result.getFaceAuthStatus());
                        }
                        AccountManager.getInstance().updateUserInfo(userInfo);
                    }
                    // Goes straight on to the face check with the same images. The dialog stays
                    // up, so the chain ends in payOrder or in the choose pay type prompt.
                    verifyface(map, true);
                } else {
                    getMvpView().hideLoadingDialog();
                    // The captured images are dropped, so the next attempt needs a new face
                    // capture.
                    AccountManager.getInstance().clearBase64ImageMap();
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> error) {
                getMvpView().hideLoadingDialog();
                AccountManager.getInstance().clearBase64ImageMap();
                // The error text goes to the choose pay type prompt, where the user can switch to
                // another way to pay.
                getMvpView().showChoosePayTypeDialog(error.second);
            }
        });
    }

    /**
     * 刷脸验证，通过后用返回的bizNo和token支付
     *
     * @param isSpecial true for the three liveness images (face pay on a forced order, or right
     *                  after openfacepay), false for the one detected image
     */
    @Override
    public void verifyface(HashMap<String, String> map, boolean isSpecial) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        // The order number ties this face check to the order being paid.
        params.put("uniqueOrderNo", mQRCodeInfo == null ? "" : mQRCodeInfo.getUniqueOrderNo());
        putFaceImages(params, map, isSpecial);
        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/face/verify-face-pay", params);
        sendRequest(request, new YListener() {
            @Override
            public void preExecute(String what) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String data) {
                // 清除缓存的人脸图片
                AccountManager.getInstance().clearBase64ImageMap();
                CodeResultBean result = JsonConverter.fromJson(data, CodeResultBean.class);
                if (result != null && result.isSuccess()) {
                    // With a null password, payOrder sends the face proof alone.
                    payOrder(result, null);
                } else {
                    getMvpView().hideLoadingDialog();
                    getMvpView().showChoosePayTypeDialog("刷脸验证失败");
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> error) {
                getMvpView().hideLoadingDialog();
                AccountManager.getInstance().clearBase64ImageMap();
                // The user may go on with the pay password instead.
                getMvpView().showChoosePayTypeDialog(error.second);
            }
        });
    }

    /**
     * faceImageFirst is "bestImage0" (the detected image, or the best liveness image); the three
     * liveness images add the second and third action's image, keyed as FaceUseManager names them.
     */
    private void putFaceImages(TreeMap<String, String> params, HashMap<String, String> map, boolean isLiveness) {
        if (isLiveness) {
            // This needs at least three liveness actions; each image is looked up under its
            // action's name, in FaceUseManager's order.
            List<LivenessTypeEnum> livenessTypeEnumList = FaceUseManager.getLivenessTypeEnums();
            // If the bestImage0 entry is missing or empty, the first action's image is used
            // instead.
            params.put("faceImageFirst", TextUtils.isEmpty(map.get("bestImage0")) ? map.get(String.valueOf(livenessTypeEnumList.get(0))) : map.get("bestImage0"));
            params.put("faceImageSecond", map.get(String.valueOf(livenessTypeEnumList.get(1))));
            params.put("faceImageThird", map.get(String.valueOf(livenessTypeEnumList.get(2))));
        } else {
            // Only the detected image is sent; a missing key puts a null value.
            params.put("faceImageFirst", map.get("bestImage0"));
        }
    }

    /**
     * 签约下单（当前卡）
     */
    @Override
    public void createBindCardOrder() {
        // The bind id is set before every order, so signing targets the card that is current at
        // that moment, or an empty id when no card is chosen.
        mSignCardPresenter.setBindId(mCurrentCard == null ? "" : mCurrentCard.getMtBindId());
        mSignCardPresenter.createBindCardOrder();
    }

    /**
     * 签约重新发送短信验证码
     */
    @Override
    public void getSmscodeAgain() {
        // Forwarded unchanged; the embedded presenter holds the sign order started by
        // createBindCardOrder.
        mSignCardPresenter.getSmscodeAgain();
    }

    /**
     * 签约确认短信验证码
     */
    @Override
    public void confirmSms(String smsCode) {
        mSignCardPresenter.confirmSms(smsCode);
    }

    /**
     * The sign number the pay answer opened, else the one of the last back-fill SMS.
     */
    private String getValidSmsSignNo() {
        if (mPayResult != null && !TextUtils.isEmpty(mPayResult.getUniqueSignNo())) {
            return mPayResult.getUniqueSignNo();
        } else if (mBackSmsResult != null && !TextUtils.isEmpty(mBackSmsResult.getUniqueSignNo())) {
            return mBackSmsResult.getUniqueSignNo();
        }
        // Empty when neither answer has a sign number; the request is still sent with it.
        return "";
    }

    /**
     * This presenter's own fix first, then the account's stored location, then a fixed default.
     */
    private String getLatitude() {
        String latitude = "39.920891";
        if (mCurrentLocation != null) {
            // A fix at latitude 31.2 is sent as the text "31.2", by String.valueOf of the double.
            latitude = String.valueOf(mCurrentLocation.getLatitude());
        } else if (AccountManager.getInstance().getCurrentLocation() != null) {
            latitude = String.valueOf(AccountManager.getInstance().getCurrentLocation().getLatitude());
        }
        return latitude;
    }

    private String getLongitude() {
        // Follows the same source order as getLatitude, so both coordinates come from the same
        // source unless a fix arrives between the two calls.
        String longitude = "116.497941";
        if (mCurrentLocation != null) {
            longitude = String.valueOf(mCurrentLocation.getLongitude());
        } else if (AccountManager.getInstance().getCurrentLocation() != null) {
            longitude = String.valueOf(AccountManager.getInstance().getCurrentLocation().getLongitude());
        }
        return longitude;
    }
}

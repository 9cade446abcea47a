/*
 * Runs a payment screen for QR code data. The presenter holds the shared state (QR data, order
 * amount, card list, current card, auto-pay flag), and this activity drives a chain of dialogs
 * around it. Pressing pay checks the amount, loads cards if none are held, then opens the confirm
 * dialog. From there the user can switch cards, sign a card by SMS, or go on to face verification
 * or password entry. Presenter results come back through the view callbacks here, which open the
 * next dialog, open a result page or poll a pending payment. A receiver kept for the activity's
 * whole lifetime feeds newly bound cards back into the same flow.
 */
package com.peltero.wallet.pay.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.peltero.base.manager.AccountManager;
import com.peltero.base.manager.BroadcastManager;
import com.peltero.base.utils.NumberUtils;
import com.peltero.libmodel.card.CardInfo;
import com.peltero.libmodel.scan.QRCodeInfo;
import com.peltero.libmodel.user.UserInfo;
import com.peltero.libwidget.dialog.TipDialog;
import com.peltero.utils.ListUtils;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.card.contract.SignCardContract;
import com.peltero.wallet.common.utils.PageJumpUtils;
import com.peltero.wallet.face.FaceDetectExpActivity;
import com.peltero.wallet.face.FaceLivenessExpActivity;
import com.peltero.wallet.mvp.BaseMvpActivity;
import com.peltero.wallet.pay.contract.PayContract;
import com.peltero.wallet.pay.dialog.BackFillSmsDialog;
import com.peltero.wallet.pay.dialog.ChooseCardDialog;
import com.peltero.wallet.pay.dialog.ConfirmPayDialog;
import com.peltero.wallet.pay.dialog.InputPayPswDialog;
import com.peltero.wallet.pay.dialog.SignCardDialog;
import com.peltero.wallet.pay.presenter.PayPresenterImpl;
import com.peltero.wallet.setting.activity.PayPswSettingActivity;
import com.peltero.wallet.user.activity.ValidUserInfoActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 支付页面
 */
public class PayActivity extends BaseMvpActivity<PayContract.PayView, PayPresenterImpl> implements PayContract.PayView, SignCardContract.SignCardView {

    /**
     * Intent extra key shared by startMe, which writes it, and getIntentData, which reads it back
     * with getSerializableExtra.
     */
    private static final String QR_CODE_INFO = "qr_code_info";
    @BindView(R.id.et_pay_count)
    EditText mEtPayCount;
    @BindView(R.id.tv_pay_name)
    TextView mTvPayName;
    @BindView(R.id.btn_pay)
    Button mBtnPay;
    private ConfirmPayDialog mConfirmPayDialog;
    private InputPayPswDialog mInputPswDialog;
    private BackFillSmsDialog mBackFillSmsDialog;
    private SignCardDialog mSignCardDialog;
    private ChooseCardDialog mChooseCardDialog;
    /**
     * Request codes for the two face screens; onActivityResult uses them to pick the verification
     * path.
     */
    private final static int REQUEST_FACE_ONE_CODE = 0x01;
    private final static int REQUEST_FACE_THREE_CODE = 0x02;
    /**
     * Permissions requested together whenever location is denied with a rationale or the presenter
     * reports a location failure.
     */
    private String[] PERMISSION_LIST = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Handles a freshly bound card. It first sets the presenter's current card (null when the
     * card's limit is below the order amount) and puts the card at the head of the list. Only then
     * does it call showConfirmPayDialog, which re-checks the current card and falls back to
     * filterCanUseCard when it was set to null.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            if (intent != null && intent.hasExtra("card_info_value")) {
                CardInfo cardInfo = (CardInfo) intent.getSerializableExtra("card_info_value");

                if (cardInfo != null) {
                    if (getPresenter() != null) {
                        if (isCardCanUse(cardInfo)) {
                            getPresenter().setCurrentCard(cardInfo);
                        } else {
                            getPresenter().setCurrentCard(null);
                        }

                        getPresenter().getCardList().add(0, cardInfo);
                    }

                    if (mConfirmPayDialog != null) {
                        if (isCardCanUse(cardInfo)) {
                            mConfirmPayDialog.setCardInfo(cardInfo);
                        } else {
                            mConfirmPayDialog.setCardInfo(null);
                        }
                    }

                    // Showing the confirm dialog again brings the user back into the payment flow
                    // after binding a card elsewhere.
                    showConfirmPayDialog();
                    // Refreshes the chooser, if it was ever built, so it reflects the list that
                    // now holds the new card.
                    if (mChooseCardDialog != null) {
                        mChooseCardDialog.updateCard();
                    }
                }
            }
        }
    };

    /**
     * 支付状态倒计时
     */
    private CountDownTimer countDownTimer = new CountDownTimer(12000, 3000) {
        // Polls the presenter for the current order's status about every three seconds over a
        // twelve-second window, starting from payOrderPending. If no result ends the activity
        // first, onFinish drops the loading dialog and tells the user to check the order center.
        public void onTick(long millisUntilFinished) {
            getPresenter().queryPayStatus(getPresenter().getOrderId());
        }

        public void onFinish() {
            hideLoadingDialog();

            showTipDialog();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout and only unregistered in onDestroy, so bind-card broadcasts
        // are still caught while the card-binding screen opened from here is in front.
        BroadcastManager.getInstance().registerBindCardSuccessBroadcast(this, mReceiver);
        setContentView(R.layout.activity_pay);

        getPresenter().initFaceLib();
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // Without the QR extra the presenter keeps whatever QR data it already had.
        if (intent != null) {
            if (intent.hasExtra(QR_CODE_INFO)) {
                QRCodeInfo qrCodeInfo = (QRCodeInfo) intent.getSerializableExtra(QR_CODE_INFO);
                getPresenter().setQRCodeInfo(qrCodeInfo);
            }
        }
    }

    @Override
    public void initView() {
        // The amount field takes focus and input only when the presenter allows the amount to be
        // edited; otherwise it only shows the fixed order amount.
        if (getPresenter().isCanEditAmount()) {
            mEtPayCount.setFocusableInTouchMode(true);
            mEtPayCount.setFocusable(true);
            mEtPayCount.requestFocus();
        } else {
            mEtPayCount.setFocusable(false);
            mEtPayCount.setFocusableInTouchMode(false);
        }
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void bindData() {
        getTopbar().setTitle(getResources().getString(R.string.pay_title));
        if (!TextUtils.isEmpty(getPresenter().getOrderAmount())) {
            // An amount of "0.00" leaves the field empty so the user types one; any other value is
            // formatted without a unit. The cursor is then moved to the end of the text.
            mEtPayCount.setText("0.00".equalsIgnoreCase(getPresenter().getOrderAmount()) ? "" : NumberUtils.formatAmountWithoutUnit(getPresenter().getOrderAmount()));
            mEtPayCount.setSelection(mEtPayCount.getText().toString().length());
        }
        if (!TextUtils.isEmpty(getPresenter().getMerchatName())) {
            mTvPayName.setText("付款给" + getPresenter().getMerchatName());
        }

        // When the amount is fixed, this passes true, the same flag onClick passes when it has to
        // fetch cards on demand.
        getPresenter().getCardList(!getPresenter().isCanEditAmount());
    }

    @OnClick(R.id.btn_pay)
    public void onClick() {
        // Checks run in order: an empty field and an unparsable or non-positive amount are each
        // rejected with a toast before any card work happens.
        if (TextUtils.isEmpty(mEtPayCount.getText().toString())) {
            ToastUtils.show(this, "金额不可为空");
            return;
        }

        if (!isAmountValided()) {
            ToastUtils.show(this, "请输入正确金额");
            return;
        }

        // With cards already loaded, the confirm dialog opens at once; otherwise the fetch's
        // result arrives in getCardListResult, which opens either the bind-card prompt or the
        // confirm dialog.
        if (!ListUtils.isEmpty(getPresenter().getCardList())) {
            showConfirmPayDialog();
        } else {
            getPresenter().getCardList(true);
        }
    }

    /**
     * 金额是否合法
     */
    private boolean isAmountValided() {
        try {
            // Example: "12.5" passes, while "0" and "abc" fail; the second throws
            // NumberFormatException, which the catch turns into false.
            return Double.valueOf(mEtPayCount.getText().toString()) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 显示确认支付弹窗
     */
    private void showConfirmPayDialog() {
        // The typed amount is copied into the presenter first, because the card-limit checks below
        // compare against the presenter's order amount.
        if (getPresenter().isCanEditAmount()) {
            getPresenter().setOrderAmount(mEtPayCount.getText().toString());
        }
        if (mConfirmPayDialog == null) {
            // Only on first build is the current card chosen by limit. Later calls keep the user's
            // choice unless it can no longer cover the amount.
            getPresenter().setCurrentCard(filterCanUseCard());

            mConfirmPayDialog = new ConfirmPayDialog(this, NumberUtils.formatAmountWithUnit(getPresenter().getOrderAmount()), getPresenter().getCurrentCard(), getPresenter().isAgreenAutoPay(), getPresenter().isYinLianOrder());
            // The auto-pay flag is passed to the dialog as its starting state and then reset; from
            // here on it changes only through autoPayStatusChange.
            getPresenter().setAgreenAutoPay(false);
            mConfirmPayDialog.setOnConfirmPayListener(new ConfirmPayDialog.OnConfirmPayListener() {
                @Override
                public void selectCard() {
                    mConfirmPayDialog.dismiss();
                    showChooseCardDialog();
                }

                @Override
                public void pay() {
                    mConfirmPayDialog.dismiss();

                    // Signing is needed only when the current card requires it and the order is of
                    // the type isYinLianOrder reports. Failing that, users with face pay enabled
                    // start with the camera permission request, and everyone else gets the
                    // password dialog.
                    if (getPresenter().isCurrentCardNeedSign() && getPresenter().isYinLianOrder()) {
                        showCardSignDialog();
                    } else {
                        UserInfo userInfo = AccountManager.getInstance().getUser();
                        if (userInfo.isPassFacePay()) {
                            requestNeedPermissions(Manifest.permission.CAMERA);
                        } else {
                            showInputPswDialog();
                        }
                    }
                }

                @Override
                public void autoPayStatusChange(boolean isChecked) {
                    getPresenter().setAgreenAutoPay(isChecked);
                }

                @Override
                public void checkAutoPayAgreement() {
                    PageJumpUtils.jumpAutoPayAgreement(PayActivity.this);
                }
            });
        } else {
            // Example: a card with limit "100" stays selected for an amount of "80", but once the
            // amount becomes "150" the first card whose limit covers it replaces it, or null when
            // none does.
            if (isCardCanUse(getPresenter().getCurrentCard())) {
                mConfirmPayDialog.setCardInfo(getPresenter().getCurrentCard());
            } else {
                mConfirmPayDialog.setCardInfo(filterCanUseCard());
                getPresenter().setCurrentCard(filterCanUseCard());
            }
        }

        // Keeps the dialog's shown amount in step with the field, since the field may have changed
        // since the dialog was built.
        if (getPresenter().isCanEditAmount()) {
            mConfirmPayDialog.updateAmount(mEtPayCount.getText().toString());
        }

        if (!mConfirmPayDialog.isShowing()) {
            mConfirmPayDialog.show();
        }
    }

    /**
     * Returns the first card in list order whose limit parses and is at least the order amount.
     * Cards with an empty or unparsable limit are skipped here, although isCardCanUse treats an
     * empty limit as usable.
     */
    private CardInfo filterCanUseCard() {
        List<CardInfo> cardInfoList = getPresenter().getCardList();
        if (!ListUtils.isEmpty(cardInfoList)) {
            for (CardInfo cardInfo : cardInfoList) {

                if (!TextUtils.isEmpty(cardInfo.getLimitAmount())) {
                    try {
                        if (Double.valueOf(cardInfo.getLimitAmount()) >= Double.valueOf(getPresenter().getOrderAmount())) {
                            return cardInfo;
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }

        return null;
    }

    /**
     * A null card is never usable and a card with no limit always is. Otherwise its limit must
     * parse and be at least the order amount; any parse error counts as unusable.
     */
    public boolean isCardCanUse(CardInfo cardInfo) {
        if (cardInfo != null) {
            if (TextUtils.isEmpty(cardInfo.getLimitAmount())) {
                return true;
            } else {
                try {
                    return Double.valueOf(cardInfo.getLimitAmount()) >= Double.valueOf(getPresenter().getOrderAmount());
                } catch (Exception e) {
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * 签约发卡确认
     */
    private void showCardSignDialog() {
        // The first build also starts a bind-card order straight away, so an SMS code is requested
        // as soon as the dialog opens. Later openings only swap in the current card.
        if (mSignCardDialog == null) {
            mSignCardDialog = new SignCardDialog(this, getPresenter().getCurrentCard());
            mSignCardDialog.setOnCardSignListener(new SignCardDialog.OnCardSignListener() {
                @Override
                public void closeByUser() {
                    showConfirmPayDialog();
                }

                @Override
                public void sendSmsCode() {
                    // When the presenter holds no code result yet, a new bind-card order is
                    // created; otherwise a code is requested again for the existing one.
                    if (getPresenter().getCodeResultBean() == null) {
                        //走获取验证码流程
                        getPresenter().createBindCardOrder();
                    } else {
                        //走获取验证码流程
                        getPresenter().getSmscodeAgain();
                    }
                }

                @Override
                public void confirmCode(String smscode) {
                    getPresenter().confirmSms(smscode);
                }
            });

            getPresenter().createBindCardOrder();
        } else {
            mSignCardDialog.updateCardInfo(getPresenter().getCurrentCard());
        }
        mSignCardDialog.show();
    }

    /**
     * 输入支付密码的弹窗
     */
    private void showInputPswDialog() {
        // Built once and reused, so the presenter callbacks below can clear or close the same
        // instance.
        if (mInputPswDialog == null) {
            mInputPswDialog = new InputPayPswDialog(this);
            mInputPswDialog.setOnPasswordCompleteListener(new InputPayPswDialog.OnPasswordCompleteListener() {
                @Override
                public void onComplete(String password) {
                    getPresenter().validPayPwd(password);
                }

                @Override
                public void forgetPsw() {
                    ValidUserInfoActivity.startMe(PayActivity.this);
                }
            });
        }
        mInputPswDialog.show();
    }

    /**
     * 弹出选择卡弹窗
     */
    private void showChooseCardDialog() {
        if (mChooseCardDialog == null) {
            // The list and amount are captured when the dialog is built; later openings only push
            // the current field text as the amount.
            mChooseCardDialog = new ChooseCardDialog(this, getPresenter().getCardList(), getPresenter().getOrderAmount(), getPresenter().isYinLianOrder());
            mChooseCardDialog.setOnClickCardListener(new ChooseCardDialog.OnClickCardListener() {
                @Override
                public void addCard() {
                    mChooseCardDialog.dismiss();
                    // Same destination and argument as the "go bind card" button in
                    // showBindCardDialog.
                    PayPswSettingActivity.startMe(PayActivity.this, 4);
                }

                @Override
                public void selectCard(CardInfo cardInfo) {
                    mChooseCardDialog.dismiss();
                    if (mConfirmPayDialog != null) {
                        mConfirmPayDialog.setCardInfo(cardInfo);
                    }
                    // Going through showConfirmPayDialog re-checks the chosen card against the
                    // amount, so a card whose limit is too low is replaced there.
                    getPresenter().setCurrentCard(cardInfo);
                    mChooseCardDialog.updateCard();
                    showConfirmPayDialog();
                }

                @Override
                public void back() {
                    mChooseCardDialog.dismiss();
                    showConfirmPayDialog();
                }
            });
        } else {
            mChooseCardDialog.updateAmount(mEtPayCount.getText().toString());
        }

        mChooseCardDialog.show();
    }

    /**
     * Shown when the fetched card list is empty; confirming leaves for the card-binding screen,
     * whose result comes back through mReceiver.
     */
    private void showBindCardDialog() {
        final TipDialog dialog = new TipDialog(this);
        dialog.setMessage("您暂未绑卡，绑一张？");
        dialog.setLeftBtnText("取消");
        dialog.setRightBtnText("去绑卡");
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PayPswSettingActivity.startMe(PayActivity.this, 4);
            }
        });
        dialog.show();
    }

    /**
     * 显示补录验证码的弹窗
     */
    private void showBackFillSmsDialog() {
        // Built once with the phone number from the presenter; reopening it restarts the dialog's
        // countdown.
        if (mBackFillSmsDialog == null) {
            mBackFillSmsDialog = new BackFillSmsDialog(this, getPresenter().getBackSmsPhone());
            mBackFillSmsDialog.setOnBackSmsListener(new BackFillSmsDialog.OnBackSmsListener() {
                @Override
                public void onClickGetCode() {
                    getPresenter().getBackSmsCode();
                }

                @Override
                public void onClickComplete(String smsCode) {
                    getPresenter().validBakckSmsCode(smsCode);

                }
            });
        } else {
            mBackFillSmsDialog.startCountDown();
        }

        mBackFillSmsDialog.show();
    }

    @Override
    public void getCardListResult(List<CardInfo> cardList) {
        if (ListUtils.isEmpty(cardList)) {
            showBindCardDialog();
        } else {
            showConfirmPayDialog();//显示选择支付方式的弹窗
        }
    }

    @Override
    public void validPswSuccess() {
        // After a correct password the input is cleared and the dialog closed; on failure
        // validPswFailed only clears it so the user can retry.
        if (mInputPswDialog != null && mInputPswDialog.isShowing()) {
            mInputPswDialog.clearInput();
            mInputPswDialog.dismiss();
        }
    }

    @Override
    public void passPermission(String permisson) {
        // Face pay users not flagged as a forced-pay order go to the detection screen; the rest go
        // to the liveness screen. Each screen has its own request code.
        if (permisson.equals(Manifest.permission.CAMERA)) {
            getPresenter().initFaceConfig();
            UserInfo userInfo = AccountManager.getInstance().getUser();
            if (userInfo.isPassFacePay() && !getPresenter().isForcePayOrder()) {
                FaceDetectExpActivity.startMeForResult(this, REQUEST_FACE_ONE_CODE);
            } else {
                FaceLivenessExpActivity.startMeForResult(PayActivity.this, REQUEST_FACE_THREE_CODE);
            }
        } else if (permisson.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            getPresenter().requestLocation();
        }

    }

    @Override
    public void failPermission(String permisson) {
        super.failPermission(permisson);
        // Only a denied location permission is handled here. If a rationale should be shown, the
        // whole list is requested again; if not, the user is told and the screen closes.
        if (permisson.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(PayActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                requestNeedPermissions(PERMISSION_LIST);
            } else {
                showRequestLocationFailed();
            }
        }
    }

    @Override
    public void showRequestLocationFailed() {
        final TipDialog tipDialog = new TipDialog(this);
        tipDialog.setTitle("重要提示");
        tipDialog.setMessage("请检查您的定位权限是否开启或者网络是否正常，当前无法获取您的位置信息，交易无法正常进行");
        tipDialog.setSingleBtnText("我知道了");
        tipDialog.setOnSingleBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                // Closing the activity here ends the payment, since this dialog says the trade
                // cannot go on without a location.
                finish();
            }
        });

        tipDialog.show();
    }

    @Override
    public void showChoosePayTypeDialog(final String errorMsg) {
        final TipDialog tipDialog = new TipDialog(this);
        tipDialog.hideTitleText();
        // An empty or null message leaves only the suffix, so the text then starts with the comma.
        tipDialog.setMessage((TextUtils.isEmpty(errorMsg) ? "" : errorMsg) + ",您可切换为支付密码支付");
        tipDialog.setLeftBtnText("取消");
        tipDialog.setRightBtnText("确认");
        tipDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });
        tipDialog.setOnSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                showInputPswDialog();
            }
        });
        tipDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The face screen's images are read from the account manager rather than the result
        // intent, and only a non-empty map counts as success.
        if (resultCode == RESULT_OK && data != null && data.hasExtra("face_result")) {
            HashMap<String, String> imageMap = AccountManager.getInstance().getBase64ImageMap();
            if (imageMap != null && imageMap.size() > 0) {
                if (requestCode == REQUEST_FACE_ONE_CODE) {
                    getPresenter().verifyface(imageMap, false);
                } else if (requestCode == REQUEST_FACE_THREE_CODE) {
                    // The second request code serves two cases: users with face pay already
                    // enabled are verified, and the rest have face pay opened with the captured
                    // images.
                    if (AccountManager.getInstance().getUser().isPassFacePay()) {
                        getPresenter().verifyface(imageMap, true);
                    } else {
                        getPresenter().openfacepay(imageMap);
                    }
                }
                // Returning here skips the fallback below. A cancelled screen, a missing extra or
                // an empty image map all end in the password dialog instead.
                return;
            }
        }

        showInputPswDialog();
    }

    @Override
    public void validPswFailed() {
        if (mInputPswDialog != null && mInputPswDialog.isShowing()) {
            mInputPswDialog.clearInput();
        }
    }

    @Override
    public void payOrderSuccess(boolean isRiskWating) {
        // Group payments go to their own result page and other payments to the normal one with the
        // current card; the activity closes either way.
        if (getPresenter().isGroupPay()) {
            //群收款的支付成功
            PayResultMemberPayActivity.startMe(this, getPresenter().getOrderAmount(), isRiskWating);
        } else {
            PayResultActivity.startMe(PayActivity.this, NumberUtils.buildCardInfo(getPresenter().getCurrentCard()), getPresenter().getOrderAmount(), isRiskWating);
        }
        finish();
    }

    @Override
    public void payOrderPending() {
        // Starts polling; if the timer runs out without a result, the user is sent to the order
        // center.
        countDownTimer.start();
    }

    @Override
    public void showBackSmsCodeDialog() {
        // Kept as a separate entry point so the presenter can open the SMS back-fill dialog
        // through the view interface.
        showBackFillSmsDialog();
    }

    @Override
    public void getBackSmsCodeResult() {
        //开启定时器
        if (mBackFillSmsDialog != null) {
            // Starts the countdown only once the presenter confirms a code was sent.
            mBackFillSmsDialog.startCountDown();
        }
    }

    @Override
    public void validBackSmsCodeResult() {
        if (mBackFillSmsDialog != null && mBackFillSmsDialog.isShowing()) {
            mBackFillSmsDialog.dismiss();
        }
    }

    @Override
    public void validBackSmsCodeFailed() {

    }

    @Override
    public void createBindCardOrderResult() {
        //开启定时器
        if (mSignCardDialog != null) {
            // The countdown starts only after the presenter confirms the bind-card order, both for
            // the first code and for a code requested again.
            mSignCardDialog.startCountDown();
        }
    }

    @Override
    public void confirmResult() {
        // Marks the current card as signed so that later passes through pay() treat it as not
        // needing signing before the password step.
        getPresenter().getCurrentCard().setNeedUpopSign("false");
        if (mSignCardDialog != null) {
            mSignCardDialog.dismiss();
        }
        showInputPswDialog();
    }

    @Override
    public void getLocationFail() {
        // A failed location lookup asks for the full permission list again.
        requestNeedPermissions(PERMISSION_LIST);
    }

    /**
     * 显示提示信息的弹窗
     */
    private void showTipDialog() {
        final TipDialog dialog = new TipDialog(this);
        dialog.hideTitleText();
        dialog.setMessage("暂无支付结果,请到订单中心查看");
        dialog.setSingleBtnText("我知道了");
        dialog.setOnSingleBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing leaves the payment screen because its outcome is unknown; the message
                // sends the user to the order center.
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected PayPresenterImpl createPresenter() {
        return new PayPresenterImpl(this);
    }


    @Override
    public void onFail(int code, String msg) {
        // Only code 0 with a non-empty message shows a toast; every other failure code is ignored
        // here.
        if (code == 0) {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.show(this, msg);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cleanup happens before super: the password dialog is closed, polling is stopped so no
        // status query runs after the screen is gone, and the receiver registered in onCreate is
        // released.
        if (mInputPswDialog != null && mInputPswDialog.isShowing()) {
            mInputPswDialog.dismiss();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        BroadcastManager.getInstance().unRegisterBroadcast(this, mReceiver);
        super.onDestroy();
    }

    /**
     * The QR data goes in under the same key getIntentData reads.
     */
    public static void startMe(Context context, QRCodeInfo qrCodeInfo) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra(QR_CODE_INFO, qrCodeInfo);
        context.startActivity(intent);
    }
}

/*
 * Shows a payment code screen. It loads the user's cards through the presenter, asks the presenter
 * for a code and draws the returned string as a QR image and a bar code image, each of which can
 * also be shown full screen. A Handler message loop runs three timers: the code is regenerated 60
 * seconds after each successful result, the server is polled (first after 1 second, then every 2
 * seconds) for whether the order needs password authentication or is already paid, and the pay
 * result is polled a limited number of times. Presenter replies arrive through the ScanedPayView
 * callbacks, which switch between the open, code, tips and error layouts and open password, SMS or
 * card dialogs. Changing the card, a bind-card broadcast or stopping the service cancels the
 * timers and the order state before a new code is requested.
 */
package com.peltero.wallet.pay.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltero.base.manager.BroadcastManager;
import com.peltero.base.utils.NumberUtils;
import com.peltero.libmodel.card.CardInfo;
import com.peltero.libmodel.pay.CreateCodeResult;
import com.peltero.libmodel.pay.NeedPwdOrPayResult;
import com.peltero.libmodel.pay.OpenScanedResult;
import com.peltero.libwidget.dialog.TipDialog;
import com.peltero.libzxing.zxing.tools.RxBarCode;
import com.peltero.libzxing.zxing.tools.RxQRCode;
import com.peltero.utils.BizUtil;
import com.peltero.utils.DeviceUtils;
import com.peltero.utils.ImageLoaderUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.common.activity.WalletCaptureActivity;
import com.peltero.wallet.mvp.BaseMvpActivity;
import com.peltero.wallet.pay.contract.ScanedPayContract;
import com.peltero.wallet.pay.dialog.BackFillSmsDialog;
import com.peltero.wallet.pay.dialog.ChooseCardDialog;
import com.peltero.wallet.pay.dialog.InputPayPswDialog;
import com.peltero.wallet.pay.dialog.ScanedPayMoreDialog;
import com.peltero.wallet.pay.fragment.FullScreenBarFragment;
import com.peltero.wallet.pay.fragment.FullScreenQRFragment;
import com.peltero.wallet.pay.presenter.ScanedPayPresenterImpl;
import com.peltero.wallet.setting.activity.PayPswSettingActivity;
import com.peltero.wallet.user.activity.ValidUserInfoActivity;

import java.lang.ref.WeakReference;

/**
 * Acts as the MVP view for ScanedPayPresenterImpl. Most state (current card, code result, order,
 * verification mode, query counter) lives in the presenter and is read back through getPresenter()
 * here.
 */
public class ScanedPayActivity extends BaseMvpActivity<ScanedPayContract.ScanedPayView, ScanedPayPresenterImpl> implements ScanedPayContract.ScanedPayView {
    /**
     * Handler message codes. Each one maps to a single presenter call in the anonymous handler at
     * the bottom of the class.
     */
    private static final int MESSAGE_CREATE_CODE = 1;
    private static final int MESSAGE_REQUEST_NEED_PASSWORD = 2;
    private static final int MESSAGE_REQUEST_PAY_RESULT = 3;

    @BindView(R.id.btn_open)
    Button mBtnOpen;
    @BindView(R.id.btn_commit)
    Button mBtnCommit;
    @BindView(R.id.layout_scaned_open)
    LinearLayout mLayoutScanedOpen;
    @BindView(R.id.layout_screen_tips)
    LinearLayout mLayoutScreenTips;
    @BindView(R.id.tv_bank_info)
    TextView mTvBankInfo;
    @BindView(R.id.image_bank_logo)
    ImageView mImageBankLogo;
    @BindView(R.id.layout_bank_info)
    LinearLayout mLayoutBankInfo;
    @BindView(R.id.tv_bank_info_for_error)
    TextView mTvBankInfoForError;
    @BindView(R.id.image_bank_logo_for_error)
    ImageView mImageBankLogoForError;
    @BindView(R.id.layout_bank_info_for_error)
    LinearLayout mLayoutBankInfoForError;
    @BindView(R.id.tv_error_refresh)
    TextView mTvErrorRefresh;
    @BindView(R.id.layout_error)
    FrameLayout mLayoutError;
    @BindView(R.id.layout_scaned)
    LinearLayout mLayoutScaned;
    @BindView(R.id.image_bar)
    ImageView mImageBar;
    @BindView(R.id.image_qr)
    ImageView mImageQR;
    @BindView(R.id.tv_scan)
    TextView mTvScan;
    private ScanedPayMoreDialog mScanPayMoreDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops screenshots and keeps the window off non-secure displays, so the
        // payment code cannot be captured that way.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Registered before the content view is set. It is unregistered in onDestroy, and the
        // receiver reacts to a newly bound card.
        BroadcastManager.getInstance().registerBindCardSuccessBroadcast(this, mReceiver);
        setContentView(R.layout.activity_scaned_pay);
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindListener() {
        // The top bar's right icon opens the "more" menu.
        getTopbar().getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScanPayMoreDialog();
            }
        });
    }

    @Override
    public void bindData() {
        getTopbar().setTitle("付款码");
        getTopbar().setRightDrawable(getResources().getDrawable(R.mipmap.ic_more));
        // Loading the card list starts the whole flow. Failure or an empty list comes back through
        // getCardListFailed or getCardListEmpty.
        getPresenter().getCardList();
    }

    /**
     * Draws the same string twice: as a 180dp square QR code and as a 320x80dp bar code. An empty
     * string does nothing, so the presenter is not marked as having a code.
     */
    private void createCode(String url) {
        if (!TextUtils.isEmpty(url)) {
            // An exception from either builder is caught here, so the presenter is still marked
            // successful and the full-screen views are still updated.
            try {
                RxQRCode.builder(url).
                        backColor(Color.WHITE).
                        codeColor(Color.BLACK).
                        codeSide(DeviceUtils.dipToPx(this, 180)).
                        into(mImageQR);

                RxBarCode.builder(url).
                        backColor(Color.TRANSPARENT).
                        codeColor(Color.BLACK).
                        codeWidth(DeviceUtils.dipToPx(this, 320)).
                        codeHeight(DeviceUtils.dipToPx(this, 80)).
                        into(mImageBar);
            } catch (Exception e) {
            }
            getPresenter().setCreateCodeSuccess(true);
            // The full-screen views are created once and reused, so each refreshed code is pushed
            // into them here.
            updateBigCodeInfo(url);
        }
    }

    /**
     * Only views that already exist are updated. A view created later reads the current code from
     * the presenter when it is built.
     */
    private void updateBigCodeInfo(String url) {
        if (mQRFragment != null) {
            mQRFragment.updateUrlInfo(url);
        }
        if (mBarFragment != null) {
            mBarFragment.updateBarInfo(url);
        }
    }

    @OnClick({R.id.layout_bank_info, R.id.tv_scan, R.id.image_bar, R.id.image_qr, R.id.tv_error_refresh, R.id.btn_open,R.id.layout_bank_info_for_error})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_bank_info:
            case R.id.layout_bank_info_for_error:
                showChooseCardDialog();
                break;
            case R.id.tv_scan:
                // Scanning starts only after the camera permission is granted; see passPermission.
                requestNeedPermissions(Manifest.permission.CAMERA);
                break;
            case R.id.image_bar:
                showBarFragment();
                break;
            case R.id.image_qr:
                showQRFragment();
                break;
            case R.id.tv_error_refresh:
                // Without a current card, the card list is reloaded (it failed or was empty
                // before). Otherwise a code is requested again with the flag true.
                if (getPresenter().getCurrentCard() == null) {
                    getPresenter().getCardList();
                } else {
                    getPresenter().createCode(true);
                }
                break;
            case R.id.btn_open:
                // When no open method is known yet, it must first be fetched: reload the cards if
                // none is selected, otherwise request a code with an extra true flag.
                // createCodeResult continues into opening only when its isOpenAgain is true.
                if (getPresenter().getCreateCodeResult() == null || TextUtils.isEmpty(getPresenter().getCreateCodeResult().getOpenWay())) {
                    if (getPresenter().getCurrentCard() == null) {
                        getPresenter().getCardList();
                    } else {
                        getPresenter().createCode(true, true);
                    }
                } else {
                    // Password opening is checked before SMS opening, so it wins if both flags are
                    // set. The status is set before the dialog because the dialog's text and its
                    // completion listener read it from the presenter.
                    if (getPresenter().getCreateCodeResult().isPwdOpen()) {
                        getPresenter().setValidPayPwdStatus(1);
                        showInputPswDialog();
                    } else if (getPresenter().getCreateCodeResult().isSmsOpen()) {
                        getPresenter().getBackSmsCode(true);
                    }
                }
                break;
        }
    }

    @Override
    public void passPermission(String permission) {
        super.passPermission(permission);
        // The capture screen replaces this one. finish() leads to onDestroy, which removes all
        // pending timer messages.
        if (permission.equals(Manifest.permission.CAMERA)) {
            WalletCaptureActivity.startMe(this);
            finish();
        }
    }

    private ChooseCardDialog mChooseCardDialog;

    /**
     * Hides the open, code, tips and error layouts and shows only the given one. A null argument
     * leaves every layout as it was.
     */
    private void setShowStatus(ViewGroup layoutParent) {
        if (layoutParent != null) {
            mLayoutScanedOpen.setVisibility(View.GONE);
            mLayoutScaned.setVisibility(View.GONE);
            mLayoutScreenTips.setVisibility(View.GONE);
            mLayoutError.setVisibility(View.GONE);
            layoutParent.setVisibility(View.VISIBLE);
        }
    }

    private FullScreenQRFragment mQRFragment;
    private FullScreenBarFragment mBarFragment;

    /**
     * Does nothing until a code exists. The fragment is built once with the code of that moment;
     * later codes reach it through updateBigCodeInfo.
     */
    private void showBarFragment() {
        if (getPresenter().getCreateCodeResult() == null || TextUtils.isEmpty(getPresenter().getCreateCodeResult().getPaymentQRCode())) {
            return;
        }
        if (mBarFragment == null) {
            mBarFragment = new FullScreenBarFragment(this, getPresenter().getCreateCodeResult().getPaymentQRCode());
        }
        mBarFragment.show();
    }

    private void showQRFragment() {
        if (getPresenter().getCreateCodeResult() == null || TextUtils.isEmpty(getPresenter().getCreateCodeResult().getPaymentQRCode())) {
            return;
        }
        if (mQRFragment == null) {
            mQRFragment = new FullScreenQRFragment(this, getPresenter().getCreateCodeResult().getPaymentQRCode());
        }
        mQRFragment.show();
    }

    /**
     * Built once. setHaveCode runs on every show because a code may have appeared or been cleared
     * since. Item type 0 opens the usage description and type 1 asks to stop the service.
     */
    private void showScanPayMoreDialog() {
        if (mScanPayMoreDialog == null) {
            mScanPayMoreDialog = new ScanedPayMoreDialog(this, getPresenter().hasCode());
            mScanPayMoreDialog.setOnItemClickListener(new ScanedPayMoreDialog.OnItemClickListener() {
                @Override
                public void click(int type) {
                    switch (type) {
                        case 0:
                            ScanedPayUseDescActivity.startMe(ScanedPayActivity.this);
                            break;
                        case 1:
                            showStopScanedTipDialog();
                            break;
                    }
                }
            });
        }
        mScanPayMoreDialog.setHaveCode(getPresenter().hasCode());
        mScanPayMoreDialog.show();
    }

    private void showStopScanedTipDialog() {
        TipDialog dialog = new TipDialog(this);
        dialog.hideTitleText();
        dialog.setMessage("确定暂停使用付款功能？");
        dialog.setLeftBtnText("取消");
        dialog.setRightBtnText("暂停使用");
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
                // The presenter's reply arrives in stopScanedResult.
                getPresenter().stopScaned();
            }
        });
        dialog.show();
    }


    @Override
    public void getCardListFailed() {
        // The card row on the error layout stays hidden because there is no card to show.
        setShowStatus(mLayoutError);
        mLayoutBankInfoForError.setVisibility(View.GONE);
    }

    @Override
    public void getCardListEmpty() {
        // Shows the error layout first so the page behind the prompt is consistent. Cancelling the
        // prompt closes this screen.
        getCardListFailed();
        TipDialog dialog = new TipDialog(this);
        dialog.setMessage("您暂未绑卡，绑一张？");
        dialog.setLeftBtnText("取消");
        dialog.setRightBtnText("去绑卡");
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setOnSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Opens the settings screen with argument 4. A card bound there comes back through
                // mReceiver.
                PayPswSettingActivity.startMe(ScanedPayActivity.this, 4);
            }
        });
        dialog.show();
    }

    /**
     * Checks run in this order: needOpen, then needSign, then an empty code, then showing the
     * code. If needOpen holds but neither password nor SMS opening is set, control falls through
     * to the later checks.
     */
    @Override
    public void createCodeResult(CreateCodeResult result, boolean isOpenAgain) {
        if (result.isNeedOpen()) {
            setShowStatus(mLayoutScanedOpen);
            // On a normal code request only the open layout is shown. The user then presses
            // btn_open.
            if (!isOpenAgain) {
                return;
            }
            // Reads the result stored in the presenter rather than the result parameter.
            if (getPresenter().getCreateCodeResult().isPwdOpen()) {
                getPresenter().setValidPayPwdStatus(1);
                showInputPswDialog();
                return;
            }
            if (getPresenter().getCreateCodeResult().isSmsOpen()) {
                getPresenter().getBackSmsCode(true);
                return;
            }
        }
        if (result.isNeedSign()) {
            // Status 2 is set before the dialog because its listeners later ask the presenter
            // which verification mode is active.
            getPresenter().setBackFillSmsStatus(2);
            showBackFillSmsDialog();
        } else if (TextUtils.isEmpty(result.getPaymentQRCode())) {
            createCodeFailed();
        } else {
            showCodeLayout(result);
            /**
             * 60秒刷新一次付款码
             */
            mSafeHandler.sendEmptyMessageDelayed(MESSAGE_CREATE_CODE, 60000);
            /**
             * 1秒后开始查询扣款状态
             */
            if (!mSafeHandler.hasMessages(MESSAGE_REQUEST_NEED_PASSWORD)) {
                // The hasMessages guard keeps a single polling chain. For example, a 60-second
                // refresh arriving while a 2-second poll is pending does not start a second chain.
                mSafeHandler.sendEmptyMessageDelayed(MESSAGE_REQUEST_NEED_PASSWORD, 1000);
            }
        }
    }

    /**
     * Built once with the phone number the presenter has at that moment. Later calls only restart
     * the countdown and show it again. It cannot be cancelled by the back key, so closing goes
     * through its own dismiss listener.
     */
    private void showBackFillSmsDialog() {
        if (mBackFillSmsDialog == null) {
            mBackFillSmsDialog = new BackFillSmsDialog(this, getPresenter().getBackSmsPhone());
            mBackFillSmsDialog.setOnBackSmsListener(new BackFillSmsDialog.OnBackSmsListener() {
                @Override
                public void onClickGetCode() {
                    getPresenter().getBackSmsCode(false);
                }

                @Override
                public void onClickComplete(String code) {
                    getPresenter().validBakckSmsCode(code);
                }
            });
            mBackFillSmsDialog.setOnDismissByUserListener(new BackFillSmsDialog.OnDismissByUserListener() {
                @Override
                public void onDismissByUser() {
                    if (getPresenter().isBackfillSmsToBindcard()) {//如果是补签协议时,关闭弹窗.
                        // Clearing the flag lets polling act on results again once a new code
                        // restarts it.
                        isCheckNeedPaypwdSuccess = false;
                        createCodeFailed();
                    }
                }
            });
            mBackFillSmsDialog.setCancelable(false);
        } else {
            mBackFillSmsDialog.startCountDown();
        }
        mBackFillSmsDialog.show();
    }

    private BackFillSmsDialog mBackFillSmsDialog;
    private InputPayPswDialog mInputPswDialog;

    private void showInputPswDialog() {
        if (mInputPswDialog == null) {
            // Built once and reused. The description is set on each show from the presenter's
            // current verification mode.
            mInputPswDialog = new InputPayPswDialog(this, "验证支付密码");
            mInputPswDialog.setOnPasswordCompleteListener(new InputPayPswDialog.OnPasswordCompleteListener() {
                @Override
                public void onComplete(String password) {
                    // The open-mode flag passed here comes back as isAtFirst in validPswSuccess,
                    // which chooses between openScaned and confirmPay.
                    getPresenter().validPayPwd(password, getPresenter().isValidPayPwdToOpen());
                }

                @Override
                public void forgetPsw() {
                    ValidUserInfoActivity.startMe(ScanedPayActivity.this);
                }
            });
            mInputPswDialog.setOnDismissByUserListener(new InputPayPswDialog.OnDismissByUserListener() {
                @Override
                public void dismissByUser() {
                    if (getPresenter().isValidPayPwdToPay()) {//支付验密时关闭弹窗,重新生成付款码
                        isCheckNeedPaypwdSuccess = false;
                        // The regenerated code reschedules refresh and polling through
                        // createCodeResult, because the timers were removed when authentication
                        // was requested.
                        getPresenter().createCode(false);
                    }
                }
            });
            mInputPswDialog.setCancelable(false);
        }
        if (getPresenter().isValidPayPwdToOpen()) {
            mInputPswDialog.setDescription("输入支付密码，以开启付款码服务");
        }
        // When paying, the dialog shows the formatted order amount, but only if the poll result
        // carried a non-empty amount.
        if (getPresenter().isValidPayPwdToPay() && getPresenter().getNeedPwdResult() != null && !TextUtils.isEmpty(getPresenter().getNeedPwdResult().getOrderAmount())) {
            mInputPswDialog.setDescription(NumberUtils.formatAmountWithUnit(getPresenter().getNeedPwdResult().getOrderAmount()));
        }
        mInputPswDialog.show();
    }

    private void showChooseCardDialog() {
        if (mChooseCardDialog == null) {
            // The dialog gets the presenter's card list. mReceiver adds new cards to that list and
            // then calls updateCard.
            mChooseCardDialog = new ChooseCardDialog(this, getPresenter().getCardInfoList(), null, false, false);
            mChooseCardDialog.setOnClickCardListener(new ChooseCardDialog.OnClickCardListener() {

                @Override
                public void addCard() {
                    mChooseCardDialog.dismiss();
                    PayPswSettingActivity.startMe(ScanedPayActivity.this, 4);
                }

                @Override
                public void selectCard(CardInfo cardInfo) {
                    mChooseCardDialog.dismiss();
                    // The order matters: the new card is stored and displayed, then the timers,
                    // the pay query counter and the order number are cleared before a new code is
                    // requested. This keeps pending messages from the old card from firing
                    // afterwards.
                    getPresenter().setCurrentCard(cardInfo);
                    mChooseCardDialog.updateCard();
                    configCardInfo(cardInfo, false);

                    isCheckNeedPaypwdSuccess = false;
                    stopTimerForCodeAndAuth();
                    stopTimerForPayResult();
                    getPresenter().clearOrderNo();
                    getPresenter().createCode(true);
                }

                @Override
                public void back() {
                    mChooseCardDialog.dismiss();
                }
            });
        }
        mChooseCardDialog.show();
    }

    /**
     * Brightness is raised only once per activity instance, on the first code shown.
     */
    private boolean isScreenLighted;

    private void showCodeLayout(CreateCodeResult result) {
        setShowStatus(mLayoutScaned);
        createCode(result.getPaymentQRCode());
        if (!isScreenLighted) {
            // Called only the first time a code is shown in this activity instance, guarded by
            // isScreenLighted.
            DeviceUtils.setScreenLight(this, 204);
            isScreenLighted = true;
        }
        configCardInfo(getPresenter().getCurrentCard(), false);
    }

    @Override
    public void createCodeFailed() {
        // Also used when a new code comes back empty and when the SMS dialog is closed during card
        // signing. The card row is shown only if a card is selected.
        setShowStatus(mLayoutError);
        CardInfo cardInfo = getPresenter().getCurrentCard();
        if (cardInfo == null) {
            mLayoutBankInfoForError.setVisibility(View.GONE);
        } else {
            mLayoutBankInfoForError.setVisibility(View.VISIBLE);
            configCardInfo(cardInfo, true);
        }
    }

    @Override
    public void showLockPaypwdDialog(String message) {
        TipDialog dialog = new TipDialog(this);
        dialog.hideTitleText();
        // Falls back to a fixed message when the server gives none. Dismissing the dialog closes
        // this screen.
        dialog.setMessage(TextUtils.isEmpty(message) ? "支付密码已被锁定，请稍候重试" : message);
        dialog.setSingleBtnText("我知道了");
        dialog.setOnSingleBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void showAddUserInfoDialog() {

    }


    @Override
    protected ScanedPayPresenterImpl createPresenter() {
        return new ScanedPayPresenterImpl();
    }


    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Expects a Serializable CardInfo under "card_info_value". Intents without it are
            // ignored.
            if (intent != null && intent.hasExtra("card_info_value")) {
                CardInfo cardInfo = (CardInfo) intent.getSerializableExtra("card_info_value");
                if (cardInfo != null) {
                    if (getPresenter() != null) {
                        getPresenter().setCurrentCard(cardInfo);
                        // The new card is put first in the shared list and made current. The same
                        // reset as in selectCard then follows.
                        getPresenter().getCardInfoList().add(0, cardInfo);
                    }
                    if (mChooseCardDialog != null) {
                        mChooseCardDialog.updateCard();
                    }
                    configCardInfo(cardInfo, false);

                    isCheckNeedPaypwdSuccess = false;
                    if (getPresenter() != null) {
                        stopTimerForCodeAndAuth();
                        stopTimerForPayResult();
                        getPresenter().clearOrderNo();
                        getPresenter().createCode(true);
                    }
                }
            }
        }
    };

    @Override
    public void getBackSmsCodeResult(boolean isAtFirst) {
        // isAtFirst marks the first SMS send, which sets status 1 and opens the dialog. A resend
        // only restarts the countdown of the dialog already open.
        if (isAtFirst) {
            getPresenter().setBackFillSmsStatus(1);
            showBackFillSmsDialog();
        } else {
            if (mBackFillSmsDialog != null) {
                mBackFillSmsDialog.startCountDown();
            }
        }
    }

    @Override
    public void validBackSmsCodeResult() {
        if (mBackFillSmsDialog != null && mBackFillSmsDialog.isShowing()) {
            mBackFillSmsDialog.dismiss();
        }
        // The branch follows the presenter's SMS mode: after signing a new code is requested, and
        // after opening the service is opened with the false flag.
        if (getPresenter().isBackfillSmsToBindcard()) {//补签协议成功时，重新请求付款码
            getPresenter().createCode(true);
        } else if (getPresenter().isBackfillSmsToOpen()) {//短信验证用于开通时，开通服务
            getPresenter().openScaned(false);
        }
    }

    @Override
    public void validBackSmsCodeFailed() {

    }

    /**
     * The password dialog is dismissed before either path so it is not left open during the
     * following request.
     */
    @Override
    public void validPswSuccess(boolean isAtFirst) {
        if (mInputPswDialog != null) {
            mInputPswDialog.dismiss();
        }
        if (isAtFirst) {//输入密码完成，开通服务
            // isAtFirst is the open-mode flag captured when the password was entered.
            getPresenter().openScaned(true);
        } else {//输入密码完成，确认支付
            // Passes true, while the authSuccess branch of queryNeedPaypwdResult passes false.
            getPresenter().confirmPay(true);
        }
    }

    @Override
    public void validPswFailed() {
        if (mInputPswDialog != null && mInputPswDialog.isShowing()) {
            // The dialog stays open with its input cleared so the password can be entered again.
            mInputPswDialog.clearInput();
        }
    }

    @Override
    public void openScanedResult(OpenScanedResult result) {
        // After opening succeeds, a code is requested again, and createCodeResult then shows it.
        getPresenter().createCode(true);
    }

    @Override
    public void stopScanedResult(OpenScanedResult result) {
        // Clears the timers, the success mark and the stored result. After that, hasCode and
        // btn_open see no code and the open layout is shown.
        stopTimerForCodeAndAuth();
        stopTimerForPayResult();
        getPresenter().setCreateCodeSuccess(false);
        getPresenter().clearCreateCodeResult();
        setShowStatus(mLayoutScanedOpen);
    }

    @Override
    public void payOrderSuccess() {
        // Passes the card text and the presenter's three amounts to the result screen, then closes
        // this one.
        PayResultActivity.startMe(this, NumberUtils.buildCardInfo(getPresenter().getCurrentCard()), getPresenter().getPayAmount(), getPresenter().getOrderAmount(), getPresenter().getTickerAmount());
        finish();
    }

    @Override
    public void payOrderPending() {
        // Counts this attempt and queries again at once, without the 3-second delay that
        // handlePayResult uses.
        getPresenter().setQueryPayResultNum(getPresenter().getQueryPayResultNum() + 1);
        getPresenter().queryPayResult();
    }

    /**
     * Becomes true once a poll yields needAuth, authSuccess or paySuccess. While it is true, later
     * poll replies are ignored and not rescheduled, so the polling chain ends. Card changes,
     * dialog dismissal and the broadcast reset it.
     */
    private boolean isCheckNeedPaypwdSuccess;

    @Override
    public void queryNeedPaypwdResult(NeedPwdOrPayResult result) {
        if (!isCheckNeedPaypwdSuccess) {
            if (result.isNeedAuth()) {
                // Stops refresh and polling and closes the full-screen views so the password
                // dialog is visible. Status 3 is set before showing it.
                stopTimerForCodeAndAuth();
                hideBigDialog();
                getPresenter().setValidPayPwdStatus(3);
                showInputPswDialog();
                isCheckNeedPaypwdSuccess = true;
            } else if (result.isAuthSuccess()) {
                stopTimerForCodeAndAuth();
                // The order is confirmed without a password step because the server reports
                // authentication as already done.
                getPresenter().confirmPay(false);
                isCheckNeedPaypwdSuccess = true;
            } else if (result.isPaySuccess()) {
                isCheckNeedPaypwdSuccess = true;
                hideLoadingDialog();
                payOrderSuccess();
            } else {
                // None of the three outcomes yet, so another poll is scheduled 2 seconds later.
                sendMessageQueryNeedPwd();
            }
        }
    }

    private void hideBigDialog() {
        if (mBarFragment != null && mBarFragment.isShowing()) {
            mBarFragment.dismiss();
        }
        if (mQRFragment != null && mQRFragment.isShowing()) {
            mQRFragment.dismiss();
        }
    }

    /**
     * Removes both messages together because polling and refresh form one cycle tied to the
     * current code.
     */
    private void stopTimerForCodeAndAuth() {
        if (mSafeHandler != null) {
            mSafeHandler.removeMessages(MESSAGE_CREATE_CODE);
            mSafeHandler.removeMessages(MESSAGE_REQUEST_NEED_PASSWORD);
        }
    }

    private void stopTimerForPayResult() {
        if (mSafeHandler != null) {
            mSafeHandler.removeMessages(MESSAGE_REQUEST_PAY_RESULT);
            // The counter is reset only when the handler exists, so a new order starts counting
            // from 0.
            getPresenter().setQueryPayResultNum(0);
        }
    }

    private void sendMessageQueryNeedPwd() {
        mSafeHandler.sendEmptyMessageDelayed(MESSAGE_REQUEST_NEED_PASSWORD, 2000);
    }

    @Override
    public void queryNeedPaypwdFaild() {
        // A failed poll keeps the same 2-second cadence as an undecided answer.
        sendMessageQueryNeedPwd();
    }

    @Override
    public void queryPayResultSuccess(NeedPwdOrPayResult result) {
        // A pending answer retries through handlePayResult. Success, failure and any other state
        // end the loading dialog.
        if (result.isPaySuccess()) {//支付成功
            hideLoadingDialog();
            payOrderSuccess();
        } else if (result.isPayFailed()) {//支付失败
            hideLoadingDialog();
            showPayFailedDialog(result.getMessage());
        } else if (result.isPayPending()) {
            handlePayResult();
        } else {
            hideLoadingDialog();
            showPayFailedDialog(null);
        }
    }

    private void showPayFailedDialog(String message) {
        TipDialog tipDialog = new TipDialog(this);
        tipDialog.hideTitleText();
        // Uses the server message when present. The dialog cannot be cancelled, and its button
        // closes this screen.
        tipDialog.setMessage(TextUtils.isEmpty(message) ? "订单支付失败" : message);
        tipDialog.setSingleBtnText("我知道了");
        tipDialog.setCancelable(false);
        tipDialog.setOnSingleBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tipDialog.show();
    }

    private void showCheckOrderDialog() {
        TipDialog tipDialog = new TipDialog(this);
        tipDialog.hideTitleText();
        // Shown when the retry limit is reached without a final result. Its button closes this
        // screen.
        tipDialog.setMessage("暂无支付结果,请到订单中心查看");
        tipDialog.setSingleBtnText("我知道了");
        tipDialog.setCancelable(false);
        tipDialog.setOnSingleBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tipDialog.show();
    }

    private void handlePayResult() {
        // Counting from 0, pending answers raise the counter to 1, 2, 3 and 4, with a 3-second
        // wait each time. The next pending answer sees 4 and shows the order-center dialog instead
        // of retrying.
        if (getPresenter().getQueryPayResultNum() >= 4) {
            hideLoadingDialog();
            showCheckOrderDialog();
        } else {
            getPresenter().setQueryPayResultNum(getPresenter().getQueryPayResultNum() + 1);
            mSafeHandler.sendEmptyMessageDelayed(MESSAGE_REQUEST_PAY_RESULT, 3000);
        }
    }

    @Override
    public void queryPayResultFailed() {
        handlePayResult();
    }

    @Override
    public void confirmPayFailed() {
        TipDialog tipDialog = new TipDialog(this);
        tipDialog.hideTitleText();
        // The only way out is closing this screen, because the dialog cannot be cancelled.
        tipDialog.setMessage("订单支付异常,请尝试切换支付卡或直接去订单中心查询");
        tipDialog.setSingleBtnText("我知道了");
        tipDialog.setCancelable(false);
        tipDialog.setOnSingleBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tipDialog.show();
    }

    private void configCardInfo(CardInfo cardInfo, boolean isForError) {
        if (cardInfo != null) {
            // The icon resource is looked up by name in mipmap. getIdentifier returns 0 when no
            // resource of that name exists.
            String drawableName = BizUtil.getIconDrawableName(cardInfo.getBankCode());
            int iconid = getResources().getIdentifier(drawableName, "mipmap", getPackageName());
            try {
                // A load error is ignored so the card text below is still set. isForError chooses
                // between the error layout's views and the normal views.
                ImageLoaderUtils.showThumImg(this, iconid, isForError ? mImageBankLogoForError : mImageBankLogo);
            } catch (Exception e) {
            }
            if (isForError) {
                mTvBankInfoForError.setText(NumberUtils.buildCardInfo(cardInfo));
            } else {
                mTvBankInfo.setText(NumberUtils.buildCardInfo(cardInfo));
            }
        }
    }

    @Override
    public void onFail(int requestPathId, String message) {
    }

    // 持有Activity弱引用的Handler
    static class SafeHandler extends Handler {
        /**
         * Holds the activity only through a WeakReference.
         */
        WeakReference<Activity> mActivityRefrence;

        SafeHandler(Activity activity) {
            this.mActivityRefrence = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Apart from calling super, the base class does nothing with the message. Dispatch
            // happens in the subclass assigned to mSafeHandler.
            super.handleMessage(msg);
            if (mActivityRefrence == null) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters first, then removes every pending message (a null token matches all), so no
        // presenter call fires after the screen is gone.
        BroadcastManager.getInstance().unRegisterBroadcast(this, mReceiver);
        if (mSafeHandler != null) {
            mSafeHandler.removeCallbacksAndMessages(null);
        }
        hideBigDialog();
        super.onDestroy();
    }

    /**
     * Created when the activity is constructed, so it uses the Looper of that thread. Each
     * presenter call below answers through a view callback that schedules the next message.
     */
    private SafeHandler mSafeHandler = new SafeHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_CREATE_CODE:
                    getPresenter().createCode(false);
                    break;
                case MESSAGE_REQUEST_NEED_PASSWORD:
                    getPresenter().queryNeedPaypwd();
                    break;
                case MESSAGE_REQUEST_PAY_RESULT:
                    getPresenter().queryPayResult();
                    break;
            }
        }
    };

    /**
     * Starts the screen with no extras. All its data is loaded through the presenter.
     */
    public static void startMe(Context context) {
        Intent intent = new Intent(context, ScanedPayActivity.class);
        context.startActivity(intent);
    }
}

/*
 * Shows a payment code that a merchant scans, drawn as a QR code and a barcode from the same
 * string. It also drives the flow around that code. The presenter loads cards and requests codes,
 * and its callbacks into this view choose which of four panels (open-service, code, screen tips,
 * error) is visible. Once a code is shown, mSafeHandler refreshes it every 60 seconds and polls
 * whether the pending payment needs a password, is authorised or is paid; password and SMS dialogs
 * pass their input back to the presenter. Choosing a card, a bind-card broadcast and stopping the
 * service each stop the timers and reset the code state.
 */
package com.peltero.wallet.home.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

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
import com.peltero.wallet.common.utils.PageJumpUtils;
import com.peltero.wallet.mvp.BaseMvpFragment;
import com.peltero.wallet.pay.activity.PayResultActivity;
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
 * 被扫支付码页面
 *
 */
public class ScanedPayFragment extends BaseMvpFragment<ScanedPayContract.ScanedPayView, ScanedPayPresenterImpl> implements ScanedPayContract.ScanedPayView {

    /**
     * Panel shown while the code service is not open; it is one of the four panels that
     * setShowStatus switches between.
     */
    @BindView(R.id.layout_scaned_open)
    LinearLayout mLayoutScanedOpen;
    @BindView(R.id.topbar)
    RelativeLayout mTopBar;
    @BindView(R.id.tv_scan)
    TextView mTvScan;
    /**
     * Panel with the QR and barcode images and the row for the current card.
     */
    @BindView(R.id.layout_scaned)
    LinearLayout mLayoutScaned;
    @BindView(R.id.layout_bank_info)
    LinearLayout mLayoutBankInfo;
    @BindView(R.id.image_qr)
    ImageView mImageQR;
    @BindView(R.id.image_bar)
    ImageView mImageBar;
    @BindView(R.id.layout_screen_tips)
    LinearLayout mLayoutScreenTips;
    @BindView(R.id.tv_bank_info_for_error)
    TextView mTvBankInfoForError;
    @BindView(R.id.image_bank_logo_for_error)
    ImageView mImageBankLogoForError;
    @BindView(R.id.layout_bank_info_for_error)
    LinearLayout mLayoutBankInfoForError;
    /**
     * Error panel; it has its own card row, so after a failure the user can still open the card
     * chooser.
     */
    @BindView(R.id.layout_error)
    FrameLayout mLayoutError;
    @BindView(R.id.image_bank_logo)
    ImageView mImageBankLogo;
    @BindView(R.id.tv_bank_info)
    TextView mTvBankInfo;
    @BindView(R.id.tv_error_refresh)
    TextView mTvErrorRefresh;
    @BindView(R.id.btn_commit)
    Button mBtnCommit;
    @BindView(R.id.btn_open)
    Button mBtnOpen;

    /**
     * Set in onCreateView and released in onDestroyView; the bound view fields are only usable
     * between those two calls.
     */
    private Unbinder mUnbinder;


    /**
     * Message codes for mSafeHandler: a code refresh, a poll for password, authorisation or
     * payment state, and a poll for the pay result. stopTimerForCodeAndAuth removes the first two
     * together; stopTimerForPayResult removes the third.
     */
    private final static int MESSAGE_CREATE_CODE = 1;
    private final static int MESSAGE_REQUEST_NEED_PASSWORD = 2;
    private final static int MESSAGE_REQUEST_PAY_RESULT = 3;

    private ScanedPayMoreDialog mScanPayMoreDialog;
    /**
     * Lets setUserVisibleHint load the card list only the first time the page becomes visible.
     */
    private boolean isFirstUserVisible = true;
    private InputPayPswDialog mInputPswDialog;
    private BackFillSmsDialog mBackFillSmsDialog;
    private ChooseCardDialog mChooseCardDialog;
    /**
     * Both full-screen views are created on first tap, reused afterwards, and updated by
     * updateBigCodeInfo whenever a new code is drawn.
     */
    private FullScreenBarFragment mBarFragment;
    private FullScreenQRFragment mQRFragment;


    /**
     * Limits the setScreenLight call in showCodeLayout to once per fragment instance.
     */
    private boolean isScreenLighted;
    /**
     * Latch for queryNeedPaypwdResult. After a need-auth, authorised or paid result has been
     * handled it is true, and later poll replies are ignored. Choosing a card, receiving a newly
     * bound card, and the user closing the pay-time password dialog or the bind-card SMS dialog
     * set it back to false.
     */
    private boolean isCheckNeedPaypwdSuccess;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Activity) getActivity()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // fragment instance.
        BroadcastManager.getInstance().registerBindCardSuccessBroadcast(getActivity(), mReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_scaned_pay, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout's own top bar and scan button are hidden on this page, so the tv_scan click
        // case is not reachable from the visible screen.
        mTopBar.setVisibility(View.GONE);
        mTvScan.setVisibility(View.GONE);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The card list, and then the first code, is loaded when the page is first shown to
            // the user rather than when it is created.
            if (isFirstUserVisible) {
                getPresenter().getCardList();
                isFirstUserVisible = false;
            }
        }
    }

    /**
     * Draws one string as a 180 dp square QR code and a 320 by 80 dp barcode. An empty url leaves
     * the images, the presenter's success flag and the full-screen views unchanged.
     */
    private void createCode(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                RxQRCode.builder(url).backColor(Color.WHITE).codeColor(Color.BLACK).codeSide(DeviceUtils.dipToPx(getActivity(), 180)).into(mImageQR);
                RxBarCode.builder(url).backColor(Color.TRANSPARENT).codeColor(Color.BLACK).codeWidth(DeviceUtils.dipToPx(getActivity(), 320)).codeHeight(DeviceUtils.dipToPx(getActivity(), 80)).into(mImageBar);
            } catch (Exception e) {

            }
            // Reached even when drawing threw, because the catch block does nothing; the presenter
            // is still marked successful and any open full-screen view gets the new string.
            getPresenter().setCreateCodeSuccess(true);
            updateBigCodeInfo(url);
        }
    }

    /**
     * Views that have not been created yet are skipped; they are built from the presenter's stored
     * code when first opened.
     */
    private void updateBigCodeInfo(String url) {
        if (mQRFragment != null) {
            mQRFragment.updateUrlInfo(url);
        }
        if (mBarFragment != null) {
            mBarFragment.updateBarInfo(url);
        }
    }

    @Override
    public void onFail(int requestId, String errorMsg) {

    }

    @Override
    protected ScanedPayPresenterImpl createPresenter() {
        return new ScanedPayPresenterImpl();
    }

    @Override
    public void onDestroyView() {
        // Unbinding before super clears the bound views, and mUnbinder is nulled so a second call
        // does nothing.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Removing every pending message stops refreshes and polls from reaching the presenter
        // after destruction; the full-screen code views are closed as well.
        BroadcastManager.getInstance().unRegisterBroadcast(getActivity(), mReceiver);
        if (mSafeHandler != null) {
            mSafeHandler.removeCallbacksAndMessages(null);
        }
        hideBigDialog();
        super.onDestroy();
    }

    @OnClick({R.id.layout_bank_info, R.id.tv_scan, R.id.layout_bank_info_for_error, R.id.tv_error_refresh, R.id.btn_open, R.id.image_qr, R.id.image_bar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both card rows, on the code panel and on the error panel, open the same chooser.
            case R.id.layout_bank_info:
            case R.id.layout_bank_info_for_error:
                showChooseCardDialog();
                break;
            case R.id.tv_scan:
                requestNeedPermissions(Manifest.permission.CAMERA);
                break;
            case R.id.image_bar:
                showBarFragment();
                break;
            case R.id.image_qr:
                showQRFragment();
                break;
            case R.id.tv_error_refresh:
                // Refresh repeats whichever step failed: with no current card the card list is
                // reloaded, otherwise a new code is requested.
                if (getPresenter().getCurrentCard() == null) {
                    getPresenter().getCardList();
                } else {
                    getPresenter().createCode(true);
                }
                break;
            case R.id.btn_open:
                // No open method has been received from the server yet, so the card list or the
                // code is fetched again; this is the only place that calls createCode with a
                // second true argument.
                if (getPresenter().getCreateCodeResult() == null || TextUtils.isEmpty(getPresenter().getCreateCodeResult().getOpenWay())) {
                    //点击时没有获取到服务返回的开通信息
                    if (getPresenter().getCurrentCard() == null) {
                        getPresenter().getCardList();
                    } else {
                        getPresenter().createCode(true, true);
                    }
                } else {
                    // The password method wins when both flags are set; if neither is set, the
                    // click does nothing.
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


    /**
     * Hides all four panels and then shows the given one, so exactly one is visible afterwards; a
     * null argument leaves every panel as it was.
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

    private void showBarFragment() {
        // Opens only once a code string exists; the view is built with the first code and gets
        // later codes through updateBigCodeInfo.
        if (getPresenter().getCreateCodeResult() != null && !TextUtils.isEmpty(getPresenter().getCreateCodeResult().getPaymentQRCode())) {
            if (mBarFragment == null) {
                mBarFragment = new FullScreenBarFragment(getActivity(), getPresenter().getCreateCodeResult().getPaymentQRCode());
            }
            mBarFragment.show();
        }
    }

    private void showQRFragment() {
        if (getPresenter().getCreateCodeResult() != null && !TextUtils.isEmpty(getPresenter().getCreateCodeResult().getPaymentQRCode())) {
            if (mQRFragment == null) {
                mQRFragment = new FullScreenQRFragment(getActivity(), getPresenter().getCreateCodeResult().getPaymentQRCode());
            }
            mQRFragment.show();
        }
    }

    /**
     * getCardList fail
     */
    @Override
    public void getCardListFailed() {
        // The error panel's card row is hidden because no card is known at this point.
        setShowStatus(mLayoutError);
        mLayoutBankInfoForError.setVisibility(View.GONE);
    }

    @Override
    public void getCardListEmpty() {
        // An empty list first shows the error panel without a card row, then a dialog offering to
        // bind a card, which opens PayPswSettingActivity with 4.
        getCardListFailed();
        final TipDialog dialog = new TipDialog(getActivity());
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
                PayPswSettingActivity.startMe(getActivity(), 4);
            }
        });
        dialog.show();
    }

    /**
     * create code result
     */
    @Override
    public void createCodeResult(CreateCodeResult codeResult, boolean isOpenAgain) {
        //是否开通当前业务
        if (codeResult.isNeedOpen()) {
            //未开通付款码服务
            setShowStatus(mLayoutScanedOpen);
            // While the service is not open, a plain load stops at the open panel, and only a call
            // with isOpenAgain goes on to verification. If neither the password flag nor the SMS
            // flag is set, control falls through to the sign and code checks below.
            if (!isOpenAgain) {
                return;
            }
            // These branches read the result stored in the presenter, not the codeResult argument.
            if (getPresenter().getCreateCodeResult().isPwdOpen()) {
                //密码
                getPresenter().setValidPayPwdStatus(1);
                showInputPswDialog();
                return;
            } else if (getPresenter().getCreateCodeResult().isSmsOpen()) {
                //短信
                getPresenter().getBackSmsCode(true);
                return;
            }

        }
        // Checks run in order: the sign requirement first (SMS dialog with status 2), then an
        // empty code string counts as a failure, and only after that is the code shown.
        if (codeResult.isNeedSign()) {
            //绑卡短信
            getPresenter().setBackFillSmsStatus(2);
            showBackFillSmsDialog();
        } else if (TextUtils.isEmpty(codeResult.getPaymentQRCode())) {
            createCodeFailed();
        } else {//付款码生成成功
            // After the code is shown, a refresh is queued for 60000 ms. Its handler calls
            // createCode(false), whose reply comes back here and queues the next refresh, forming
            // a loop. The first status poll waits 1000 ms and is queued only when none is pending,
            // so refreshes do not stack polls.
            showCodeLayout(codeResult);
            //60秒重新获取支付码
            mSafeHandler.sendEmptyMessageDelayed(MESSAGE_CREATE_CODE, 60000L);
            //刚生成付款码需要判断授权或支付结果
            if (!mSafeHandler.hasMessages(MESSAGE_REQUEST_NEED_PASSWORD)) {
                mSafeHandler.sendEmptyMessageDelayed(MESSAGE_REQUEST_NEED_PASSWORD, 1000L);
            }
        }

    }

    private void showBackFillSmsDialog() {
        // The dialog is built once, with the phone number the presenter holds at that moment;
        // later calls only restart its countdown before showing it.
        if (mBackFillSmsDialog == null) {
            mBackFillSmsDialog = new BackFillSmsDialog(getActivity(), getPresenter().getBackSmsPhone());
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
                    // Closing the dialog during the bind-card step shows the error panel and
                    // allows polling again; closing it during the open step changes nothing here.
                    if (getPresenter().isBackfillSmsToBindcard()) {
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

    private void showInputPswDialog() {

        // One dialog serves both the open step and the pay step; listeners are attached once, and
        // the description is set again on each show.
        if (mInputPswDialog == null) {

            mInputPswDialog = new InputPayPswDialog(getActivity(), "验证支付密码");
            mInputPswDialog.setOnPasswordCompleteListener(new InputPayPswDialog.OnPasswordCompleteListener() {
                @Override
                public void onComplete(String password) {
                    // The presenter gets the password together with the current open flag;
                    // validPswSuccess or validPswFailed reports the outcome.
                    getPresenter().validPayPwd(password, getPresenter().isValidPayPwdToOpen());
                }

                @Override
                public void forgetPsw() {
                    ValidUserInfoActivity.startMe(getActivity());
                }
            });
            mInputPswDialog.setOnDismissByUserListener(new InputPayPswDialog.OnDismissByUserListener() {
                @Override
                public void dismissByUser() {
                    // Closing the dialog during the pay step allows polling again and requests a
                    // new code with createCode(false); during the open step it does nothing.
                    if (getPresenter().isValidPayPwdToPay()) {
                        isCheckNeedPaypwdSuccess = false;//允许再次查询
                        getPresenter().createCode(false);
                    }
                }
            });
            mInputPswDialog.setCancelable(false);
        }

        // The open text is written first and replaced by the formatted order amount when both pay
        // checks pass; if neither applies, the previous description stays.
        if (getPresenter().isValidPayPwdToOpen()) {
            mInputPswDialog.setDescription("输入支付密码，以开启付款码服务");
        }
        if (getPresenter().isValidPayPwdToPay() && getPresenter().getNeedPwdResult() != null && !TextUtils.isEmpty(getPresenter().getNeedPwdResult().getOrderAmount())) {
            mInputPswDialog.setDescription(NumberUtils.formatAmountWithUnit(getPresenter().getNeedPwdResult().getOrderAmount()));
        }
        mInputPswDialog.show();

    }

    private void showChooseCardDialog() {
        if (mChooseCardDialog == null) {
            // Built once with the presenter's card list; updateCard refreshes it after a selection
            // or after a new card arrives through mReceiver.
            mChooseCardDialog = new ChooseCardDialog(getActivity(), getPresenter().getCardInfoList(), null, false, false);
            mChooseCardDialog.setOnClickCardListener(new ChooseCardDialog.OnClickCardListener() {
                @Override
                public void addCard() {
                    mChooseCardDialog.dismiss();
                    PayPswSettingActivity.startMe(getActivity(), 4);
                }

                @Override
                public void selectCard(CardInfo info) {
                    mChooseCardDialog.dismiss();
                    getPresenter().setCurrentCard(info);
                    mChooseCardDialog.updateCard();
                    configCardInfo(info, false);
                    isCheckNeedPaypwdSuccess = false;//允许再次查询
                    // Scheduled refreshes and polls for the previous card's code are removed, and
                    // the pay-result count is reset, before the order number is cleared and a code
                    // is requested for the chosen card.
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


    private void showCodeLayout(CreateCodeResult result) {
        // Switches to the code panel, draws the code, and calls setScreenLight with 204 only on
        // the first successful code; the normal card row then shows the presenter's current card.
        setShowStatus(mLayoutScaned);
        createCode(result.getPaymentQRCode());
        if (!isScreenLighted) {
            DeviceUtils.setScreenLight(getActivity(), 204);
            isScreenLighted = true;
        }
        //更新银行卡信息
        configCardInfo(getPresenter().getCurrentCard(), false);
    }

    /**
     * create code fail
     */
    @Override
    public void createCodeFailed() {
        // The error panel shows its card row only when a card is selected, so the user can pick
        // another card from there.
        CardInfo info = getPresenter().getCurrentCard();
        setShowStatus(mLayoutError);
        if (info == null) {
            mLayoutBankInfoForError.setVisibility(View.GONE);
        } else {
            mLayoutBankInfoForError.setVisibility(View.VISIBLE);
            configCardInfo(info, true);
        }
    }

    @Override
    public void showLockPaypwdDialog(String message) {
        final TipDialog dialog = new TipDialog(getActivity());
        dialog.hideTitleText();
        // An empty message falls back to the default text that the pay password is locked.
        dialog.setMessage(TextUtils.isEmpty(message) ? "支付密码已被锁定，请稍候重试" : message);
        dialog.setSingleBtnText("我知道了");
        dialog.setOnSingleBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    public void showAddUserInfoDialog() {
        final TipDialog dialog = new TipDialog(getActivity());
        dialog.hideTitleText();
        dialog.setMessage("您的信息尚不完善，无法生成付款码");
        dialog.setSingleBtnText("去完善");
        // Unlike the other tip dialogs, this one can also be closed by touching outside it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnSingleBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //去完善用户信息
                PageJumpUtils.passAmountInfo(getActivity());
            }
        });
        dialog.show();
    }

    @Override
    public void getBackSmsCodeResult(boolean isOpenScaned) {
        // During the open step the SMS dialog is shown with status 1. For a resend only its
        // countdown restarts, and nothing happens if the dialog has never been built.
        if (isOpenScaned) {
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
        // After SMS verification, the bind-card step asks for a new code and the open step calls
        // openScaned(false); if neither step is set, only the dialog closes.
        if (getPresenter().isBackfillSmsToBindcard()) {
            getPresenter().createCode(true);
        } else if (getPresenter().isBackfillSmsToOpen()) {
            getPresenter().openScaned(false);
        }
    }

    @Override
    public void validBackSmsCodeFailed() {

    }

    @Override
    public void validPswSuccess(boolean isOpenScaned) {
        if (mInputPswDialog != null) {
            mInputPswDialog.dismiss();
        }
        // A successful password leads either to opening the service or to confirmPay(true),
        // depending on the flag passed back.
        if (isOpenScaned) {
            getPresenter().openScaned(true);
        } else {
            getPresenter().confirmPay(true);
        }
    }

    @Override
    public void validPswFailed() {
        if (mInputPswDialog != null && mInputPswDialog.isShowing()) {
            // A wrong password only clears the digits, so the user can type again in the same
            // dialog.
            mInputPswDialog.clearInput();
        }
    }

    /**
     * openScaned success
     */
    @Override
    public void openScanedResult(OpenScanedResult result) {
        // Once the service is open, a new code is requested; its reply goes through
        // createCodeResult as usual.
        getPresenter().createCode(true);
    }

    /**
     * stopScaned success
     */
    @Override
    public void stopScanedResult(OpenScanedResult result) {
        // Stopping the service removes all timers, resets the pay-result count, clears the
        // presenter's code state and shows the open panel again.
        stopTimerForCodeAndAuth();
        stopTimerForPayResult();
        getPresenter().setCreateCodeSuccess(false);
        getPresenter().clearCreateCodeResult();
        setShowStatus(mLayoutScanedOpen);
    }

    @Override
    public void payOrderSuccess() {
        // Opens the result page with the current card's label and the pay, order and ticker
        // amounts held by the presenter.
        PayResultActivity.startMe(getActivity(), NumberUtils.buildCardInfo(getPresenter().getCurrentCard()),
                getPresenter().getPayAmount(), getPresenter().getOrderAmount(), getPresenter().getTickerAmount());
    }

    @Override
    public void payOrderPending() {
        // A pending order raises the query count and queries again at once; handlePayResult
        // applies the limit on the delayed retries.
        getPresenter().setQueryPayResultNum(getPresenter().getQueryPayResultNum() + 1);
        getPresenter().queryPayResult();
    }

    /**
     * 是否需要获取授权和支付,intervalTime后再次查询
     */
    @Override
    public void queryNeedPaypwdResult(NeedPwdOrPayResult result) {
        // Replies that arrive after the latch is set are dropped, so a result is acted on once
        // until a card change or a user dismissal resets it.
        if (isCheckNeedPaypwdSuccess) {
            return;
        }
        // Need-auth stops the code timers, closes full-screen codes so the password dialog is not
        // hidden, and asks for the password with status 3. Authorised stops the same timers and
        // calls confirmPay(false). Paid goes to the result page. Any other reply polls again.
        if (result.isNeedAuth()) {
            stopTimerForCodeAndAuth();//停止获取付款码和获取鉴权结果
            hideBigDialog();
            getPresenter().setValidPayPwdStatus(3);
            showInputPswDialog();
            isCheckNeedPaypwdSuccess = true;
        } else if (result.isAuthSuccess()) {
            stopTimerForCodeAndAuth();//停止获取付款码和获取鉴权结果
            getPresenter().confirmPay(false);
            isCheckNeedPaypwdSuccess = true;
        } else if (result.isPaySuccess()) {
            isCheckNeedPaypwdSuccess = true;
            hideLoadingDialog();
            payOrderSuccess();
        } else {
            sendMessageQueryNeedPwd();
        }
    }

    /**
     * 隐藏全屏显示的支付码
     */
    private void hideBigDialog() {
        // Each view is closed only if it exists and is currently showing.
        if (mBarFragment != null && mBarFragment.isShowing()) {
            mBarFragment.dismiss();
        }
        if (mQRFragment != null && mQRFragment.isShowing()) {
            mQRFragment.dismiss();
        }
    }

    /**
     * 停止获取付款码和获取鉴权结果
     */
    private void stopTimerForCodeAndAuth() {
        if (mSafeHandler != null) {
            mSafeHandler.removeMessages(MESSAGE_CREATE_CODE);
            mSafeHandler.removeMessages(MESSAGE_REQUEST_NEED_PASSWORD);
        }
    }

    /**
     * 停止获取支付结果
     */
    private void stopTimerForPayResult() {
        if (mSafeHandler != null) {
            mSafeHandler.removeMessages(MESSAGE_REQUEST_PAY_RESULT);
            // Resetting the count gives the next payment a fresh set of pay-result retries in
            // handlePayResult.
            getPresenter().setQueryPayResultNum(0);//清空获取支付结果次数
        }
    }

    private void sendMessageQueryNeedPwd() {
        // Used both for an undecided reply and for a failed query, so polling repeats every 2000
        // ms until a deciding result arrives or the timers are stopped.
        mSafeHandler.sendEmptyMessageDelayed(MESSAGE_REQUEST_NEED_PASSWORD, 2000L);
    }

    @Override
    public void queryNeedPaypwdFaild() {
        //再次查询
        sendMessageQueryNeedPwd();
    }

    @Override
    public void queryPayResultSuccess(NeedPwdOrPayResult result) {
        // Success, failure and pending are handled; any other status is treated as a failure and
        // shown with the default message.
        if (result.isPaySuccess()) {
            hideLoadingDialog();
            payOrderSuccess();
        } else if (result.isPayFailed()) {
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
        final TipDialog dialog = new TipDialog(getActivity());
        dialog.hideTitleText();
        dialog.setMessage(TextUtils.isEmpty(message) ? "订单支付失败" : message);
        dialog.setSingleBtnText("我知道了");
        dialog.setCancelable(false);
        dialog.setOnSingleBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showCheckOrderDialog() {
        final TipDialog dialog = new TipDialog(getActivity());
        dialog.hideTitleText();
        dialog.setMessage("暂无支付结果,请到订单中心查看");
        dialog.setSingleBtnText("我知道了");
        dialog.setCancelable(false);
        dialog.setOnSingleBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    private void handlePayResult() {
        // Starting from 0, the first four pending or failed replies each raise the count by one (1
        // to 4) and queue a query 3000 ms later. The fifth reply sees 4, so polling stops and the
        // user is told to check the order centre.
        if (getPresenter().getQueryPayResultNum() >= 4) {
            //太久获取不到订单结果
            hideLoadingDialog();
            showCheckOrderDialog();
        } else {
            getPresenter().setQueryPayResultNum(getPresenter().getQueryPayResultNum() + 1);
            mSafeHandler.sendEmptyMessageDelayed(MESSAGE_REQUEST_PAY_RESULT, 3000L);
        }
    }

    @Override
    public void queryPayResultFailed() {
        handlePayResult();
    }

    @Override
    public void confirmPayFailed() {
        final TipDialog dialog = new TipDialog(getActivity());
        dialog.hideTitleText();
        dialog.setMessage("订单支付异常,请尝试切换支付卡或直接去订单中心查询");
        dialog.setSingleBtnText("我知道了");
        dialog.setCancelable(false);
        dialog.setOnSingleBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //根据卡片信息，更新银行卡显示
    private void configCardInfo(CardInfo cardInfo, boolean isForError) {
        // A null card changes nothing. The icon is looked up by name under mipmap from the bank
        // code; getIdentifier returns 0 when no such resource exists. Any exception from the image
        // loader is ignored, and the card text is still set.
        if (cardInfo != null) {
            int iconid = getResources().getIdentifier(BizUtil.getIconDrawableName(cardInfo.getBankCode()),
                    "mipmap", getActivity().getPackageName());
            try {
                ImageLoaderUtils.showThumImg(getActivity(),
                        iconid,
                        isForError ? mImageBankLogoForError : mImageBankLogo);
            } catch (Exception e) {
            }
            if (isForError) {
                mTvBankInfoForError.setText(NumberUtils.buildCardInfo(cardInfo));
            } else {
                mTvBankInfo.setText(NumberUtils.buildCardInfo(cardInfo));
            }
        }
    }

    /**
     * Handles the bind-card success broadcast registered in onCreate. A CardInfo stored under
     * card_info_value becomes the current card and is inserted at the top of the presenter's list.
     * The timers and order number are then cleared and a new code is requested, as when a card is
     * chosen.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.hasExtra("card_info_value")) {
                CardInfo info = (CardInfo) intent.getSerializableExtra("card_info_value");
                if (info != null) {
                    // Each use of the presenter is guarded; without it, only the chooser, the card
                    // row and the latch are updated.
                    if (getPresenter() != null) {//逻辑是添加卡成功后设置为默认卡，并实时下载付款码
                        getPresenter().setCurrentCard(info);
                        getPresenter().getCardInfoList().add(0, info);
                    }
                    if (mChooseCardDialog != null) {
                        mChooseCardDialog.updateCard();
                    }
                    configCardInfo(info, false);
                    isCheckNeedPaypwdSuccess = false;//允许再次查询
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


    /**
     * Turns each of the three delayed messages into a presenter call. The presenter's reply
     * returns through the callbacks above, which decide whether to queue the next message.
     */
    private SafeHandler mSafeHandler = new SafeHandler(getActivity()) {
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
     * Holds the activity only through a WeakReference; as a static nested class it has no implicit
     * reference to an outer fragment.
     */
    static class SafeHandler extends Handler {
        WeakReference<Activity> mActivityRefrence;

        SafeHandler(Activity activity) {
            mActivityRefrence = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivityRefrence == null) {
            }
        }
    }
}

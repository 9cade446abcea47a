/*
 * Second verification step: shows the card chosen on the previous screen, collects the holder's
 * name, ID number, phone and, for credit cards, expiry and CVV2, then requests an SMS code and
 * submits it. getIntentData unpacks the bundle built by startMe and passes the sign way to the
 * presenter. The presenter's isNeedSign then decides whether to show a signing tip and where to go
 * after success. Five text watchers re-check the form on every edit and enable the get-code button
 * only when all required fields pass. A 60-second countdown, guarded by isTimerRunning, keeps that
 * button disabled between requests, and mLastParams decides between a full request and a resend.
 */
package com.peltero.wallet.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.NumberUtils;
import com.peltero.libmodel.user.UserInfo;
import com.peltero.libwidget.view.ClearEditText;
import com.peltero.utils.IdCardValidateUtil;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.card.activity.SignCardActivity;
import com.peltero.wallet.mvp.BaseMvpActivity;
import com.peltero.wallet.setting.activity.PayPswSettingActivity;
import com.peltero.wallet.user.contract.UserVerfyInfoContract;
import com.peltero.wallet.user.presenter.UserVerfyInfoPresenterImpl;

import java.util.TreeMap;

public class UserVerfyInfoActivity extends BaseMvpActivity<UserVerfyInfoContract.UserVerfyInfoView, UserVerfyInfoPresenterImpl>
        implements UserVerfyInfoContract.UserVerfyInfoView {

    /**
     * Key under which startMe stores the bundle; the four keys below name entries inside that
     * bundle.
     */
    public static final String PARAMS_BUNDLE = "params_bundle";
    public static final String CARD_NAME = "card_name";
    public static final String CARD_NUM = "card_num";
    public static final String IS_CREDIT = "is_credit";
    public static final String SIGN_WAY = "sign_way";
    @BindView(R.id.tv_card_name)
    TextView mTvCardName;

    @BindView(R.id.tv_card_num)
    TextView mTvCardNum;

    @BindView(R.id.et_user_name)
    ClearEditText mEtUserName;

    @BindView(R.id.et_user_card_num)
    ClearEditText mEtUserCardNum;

    @BindView(R.id.et_card_phone)
    ClearEditText mEtCardPhone;

    @BindView(R.id.et_card_code)
    ClearEditText mEtCardCode;

    @BindView(R.id.btn_get_code)
    Button mBtnGetCode;

    @BindView(R.id.btn_complete)
    Button mBtnComplete;

    @BindView(R.id.ll_credit_info)
    LinearLayout mLayoutCreditInfo;

    @BindView(R.id.et_card_time)
    ClearEditText mEtCardTime;

    @BindView(R.id.et_card_cvv2)
    ClearEditText mEtCardCvv2;

    @BindView(R.id.tv_tips_sign)
    TextView mTvTipsSign;

    private String mCardName;
    private String mCardNum;
    private boolean isCredit;
    private String mSignWay;

    /**
     * True while the countdown runs; every watcher returns early then, so editing cannot re-enable
     * the get-code button before the timer ends.
     */
    private boolean isTimerRunning;

    /**
     * Parameters of the last full SMS request, compared with a freshly built map on each tap to
     * detect edited fields.
     */
    private TreeMap<String, String> mLastParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_verfy_info);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        Bundle bundle = null;
        // Without this extra the fields keep their defaults: null strings and isCredit false. The
        // credit section is then hidden and setSignWay is not called.
        if (intent.hasExtra(PARAMS_BUNDLE)) {
            bundle = intent.getBundleExtra(PARAMS_BUNDLE);
        }
        if (bundle != null) {
            if (bundle.containsKey(CARD_NAME)) {
                mCardName = bundle.getString(CARD_NAME);
            }
            if (bundle.containsKey(CARD_NUM)) {
                mCardNum = bundle.getString(CARD_NUM);
            }
            if (bundle.containsKey(IS_CREDIT)) {
                isCredit = bundle.getBoolean(IS_CREDIT);
            }
            if (bundle.containsKey(SIGN_WAY)) {
                // containsKey has already passed, so the "SYNCH_SIGN" default applies only when
                // the key is present but mapped to null.
                mSignWay = bundle.getString(SIGN_WAY, "SYNCH_SIGN");
            }
            getPresenter().setSignWay(mSignWay);
        }
    }

    @Override
    public void initView() {
        getTopbar().setTitle(getResources().getString(R.string.user_verfy_info_title));

        // isNeedSign depends on the sign way given to the presenter in getIntentData.
        if (getPresenter().isNeedSign()) {
            mTvTipsSign.setText(getResources().getString(R.string.sign_tips_for_quickpay));
        }

        UserInfo info = AccountManager.getInstance().getUser();
        // Name and ID already stored on the account are filled in and locked, so only missing
        // values can be typed.
        if (info != null) {
            if (!TextUtils.isEmpty(info.getName())) {
                mEtUserName.setText(info.getName());
                mEtUserName.setEnabled(false);
            }
            if (!TextUtils.isEmpty(info.getCertificateNo())) {
                mEtUserCardNum.setText(info.getCertificateNo());
                mEtUserCardNum.setEnabled(false);
            }
        }
    }

    @Override
    public void bindListener() {

        mEtUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // During the countdown the button must stay disabled, so no checks run.
                if (isTimerRunning) {
                    return;
                }
                // The ID must pass IdCardValidateUtil and the phone needs at least 11 characters.
                // For credit cards, CVV2 also needs 3 or more characters and the expiry must be
                // non-empty. Only then does the edited name decide: non-empty enables the button.
                // For example, a 10-character phone keeps the button disabled whatever the name.
                if (IdCardValidateUtil.isValidatedAllIdcard(mEtUserCardNum.getText().toString()) && mEtCardPhone.getText().toString().length() >= 11) {
                    if (isCredit && (mEtCardCvv2.getText().toString().length() < 3 || TextUtils.isEmpty(mEtCardTime.getText().toString()))) {

                        mBtnGetCode.setEnabled(false);
                    } else {
                        if (s.length() > 0) {
                            mBtnGetCode.setEnabled(true);
                        } else {
                            mBtnGetCode.setEnabled(false);
                        }
                    }
                } else {
                    mBtnGetCode.setEnabled(false);
                }
            }
        });

        mEtUserCardNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isTimerRunning) {
                    return;
                }
                // Same rules as the name watcher, except the edited ID is the field validated
                // last.
                if (!TextUtils.isEmpty(mEtUserName.getText().toString()) && mEtCardPhone.getText().toString().length() >= 11) {
                    if (isCredit && (mEtCardCvv2.getText().toString().length() < 3 || TextUtils.isEmpty(mEtCardTime.getText().toString()))) {
                        mBtnGetCode.setEnabled(false);
                    } else {
                        if (IdCardValidateUtil.isValidatedAllIdcard(s.toString())) {
                            mBtnGetCode.setEnabled(true);
                        } else {

                            mBtnGetCode.setEnabled(false);
                        }
                    }
                } else {
                    mBtnGetCode.setEnabled(false);
                }
            }
        });
        mEtCardTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isTimerRunning) {
                    return;
                }
                // The credit checks are applied here without testing isCredit. The button needs a
                // non-empty name, a valid ID, a CVV2 of 3 or more characters and a phone of 11 or
                // more, then a non-empty expiry.
                if (TextUtils.isEmpty(mEtUserName.getText().toString())
                        || !IdCardValidateUtil.isValidatedAllIdcard(mEtUserCardNum.getText().toString())
                        || mEtCardCvv2.getText().toString().length() < 3 || mEtCardPhone.getText().toString().length() < 11) {

                    mBtnGetCode.setEnabled(false);
                } else {
                    if (s.length() > 0) {
                        mBtnGetCode.setEnabled(true);
                    } else {

                        mBtnGetCode.setEnabled(false);
                    }
                }
            }
        });

        mEtCardCvv2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isTimerRunning) {
                    return;
                }
                if (TextUtils.isEmpty(mEtUserName.getText().toString()) || !IdCardValidateUtil.isValidatedAllIdcard(mEtUserCardNum.getText().toString())
                        || TextUtils.isEmpty(mEtCardTime.getText().toString()) || mEtCardPhone.getText().toString().length() < 11) {

                    mBtnGetCode.setEnabled(false);
                } else {
                    // With the other fields valid, "12" keeps the button disabled and "123"
                    // enables it.
                    if (s.length() < 3) {
                        mBtnGetCode.setEnabled(false);
                    } else {

                        mBtnGetCode.setEnabled(true);
                    }
                }
            }
        });

        mEtCardPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isTimerRunning) {
                    return;
                }
                // Checks name and ID first, then the credit fields, and the phone's own length
                // last: 11 characters enable the button, 10 do not.
                if (TextUtils.isEmpty(mEtUserName.getText().toString())
                        || !IdCardValidateUtil.isValidatedAllIdcard(mEtUserCardNum.getText().toString())) {

                    mBtnGetCode.setEnabled(false);
                } else {
                    if (isCredit && (mEtCardCvv2.getText().toString().length() < 3 || TextUtils.isEmpty(mEtCardTime.getText().toString()))) {
                        mBtnGetCode.setEnabled(false);
                    } else {
                        if (s.length() < 11) {
                            mBtnGetCode.setEnabled(false);
                        } else {

                            mBtnGetCode.setEnabled(true);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void bindData() {
        // Debit cards never see the expiry and CVV2 fields, and buildParams leaves those keys out
        // for them.
        if (!isCredit) {
            mLayoutCreditInfo.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mCardName)) {
            mTvCardName.setText(mCardName);
        }
        if (!TextUtils.isEmpty(mCardNum)) {
            mTvCardNum.setText(mCardNum);
        }
    }

    @OnClick({R.id.btn_complete, R.id.btn_get_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_get_code: {

                // The first tap sends the full parameter map. Once the presenter holds a result,
                // later taps only ask for a resend, unless the fields changed since the last
                // request, in which case the full map is sent again.
                TreeMap<String, String> params = buildParams();
                if (getPresenter().getResult() == null || !params.equals(mLastParams)) {
                    mLastParams = params;
                    getPresenter().getSmscode(params);
                } else {
                    getPresenter().getSmscodeAgain();
                }
                break;
            }
            case R.id.btn_complete: {

                String code = mEtCardCode.getText().toString();
                // An empty code stops here with a toast, before anything reaches the presenter.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show(this, "验证码为空");
                    return;
                }
                // On success the presenter calls userVerfyResult with the bind id.
                getPresenter().userVerfy(code);
                break;

            }
        }
    }

    /**
     * TreeMap keeps its keys sorted, and its equals compares entries by key and value; the
     * get-code tap relies on this to detect edits.
     */
    private TreeMap<String, String> buildParams() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        params.put("certificateNo", mEtUserCardNum.getText().toString());
        params.put("name", mEtUserName.getText().toString());
        // mCardNum holds the spaced display form built with sepBankcardWithSpace on the previous
        // screen; it passes through NumberUtils.removeSpaceCardNo and is trimmed before sending.
        params.put("bankCardNo", NumberUtils.removeSpaceCardNo(mCardNum).trim());
        params.put("phoneNumber", mEtCardPhone.getText().toString().trim());
        // Credit-only keys: a debit request carries five entries and a credit request seven.
        if (isCredit) {
            params.put("cvv2", mEtCardCvv2.getText().toString().trim());
            params.put("expireDate", mEtCardTime.getText().toString());
        }
        return params;
    }


    @Override
    public void getSmsCodeResult() {
        // Called once the code request succeeds; setting the flag keeps the watchers from
        // re-enabling the button during the 60 seconds.
        countDownTimer.start();
        mBtnGetCode.setEnabled(false);
        isTimerRunning = true;
    }

    @Override
    public void userVerfyResult(String bindId) {
        // Cards that need signing go to SignCardActivity with the card, the phone and the returned
        // bind id; the others go straight to pay password setup.
        if (getPresenter().isNeedSign()) {
            Bundle bundle = new Bundle();
            bundle.putString("card_name", mCardName);
            bundle.putString("card_num", mCardNum);
            bundle.putString("card_phone", mEtCardPhone.getText().toString().trim());
            bundle.putString("bind_id", bindId);
            bundle.putInt("jump_type", 0);
            SignCardActivity.startMe(this, bundle);
        } else {

            PayPswSettingActivity.startMe(this, 1);
        }
        // In both branches this screen closes, so back navigation skips the completed form.
        finish();
    }


    @Override
    protected void onDestroy() {

        // Cancelling stops pending ticks that would otherwise update views of a destroyed
        // activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * The field initialiser creates the timer with the activity: 60000 ms in total, ticking every
     * 1000 ms.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {


            // Integer division shows whole seconds left; for example, 59400 ms displays 59.
            mBtnGetCode.setText(String.format(getResources().getString(R.string.register_recode_time_hint), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {


            // Re-enables the button whatever the fields contain and clears the flag so the
            // watchers resume checking.
            mBtnGetCode.setEnabled(true);
            mBtnGetCode.setText(getResources().getString(R.string.valid_get_again_tip));
            isTimerRunning = false;
            cancel();
        }
    };

    @Override
    protected UserVerfyInfoPresenterImpl createPresenter() {
        return new UserVerfyInfoPresenterImpl();
    }

    /**
     * The bundle is expected to hold the CARD_NAME, CARD_NUM, IS_CREDIT and SIGN_WAY entries, as
     * queryCardBinResult in UserVerfyActivity fills them.
     */
    public static void startMe(Context context, Bundle bundle) {
        Intent intent = new Intent(context, UserVerfyInfoActivity.class);
        intent.putExtra(PARAMS_BUNDLE, bundle);
        context.startActivity(intent);
    }

    @Override
    public void onFail(int requestId, String errorMsg) {

    }
}

/*
 * Collects what is needed to bind a bank card by SMS (the phone number, plus expiry date and CVV2
 * for credit cards), then submits the code the user types. The card name and number, token, biz
 * number, credit flag and sign way come in through one bundle. getIntentData reads that bundle and
 * hands the sign way to the presenter. Three text watchers enable the get-code button only when
 * the required fields are long enough and no countdown is running. getSmsCodeResult starts a
 * 60-second lockout on that button. When bindCardResult arrives, the screen opens either the
 * signing screen or the success screen, depending on the presenter, and then closes itself.
 */
package com.peltero.wallet.card.activity;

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
import com.peltero.libmodel.card.CardInfo;
import com.peltero.libwidget.view.ClearEditText;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.card.contract.BindCardVerfyContract;
import com.peltero.wallet.card.presenter.BindCardVerfyPresenterImpl;
import com.peltero.wallet.mvp.BaseMvpActivity;

import java.util.TreeMap;

/**
 * 绑定银行卡验证手机Activity
 */

public class BindCardVerfyActivity extends BaseMvpActivity<BindCardVerfyContract.BindCardVerfyView, BindCardVerfyPresenterImpl> implements BindCardVerfyContract.BindCardVerfyView {
    /**
     * Key under which startMe stores the caller's bundle; the keys below name the entries inside
     * that bundle, not extras on the intent itself.
     */
    public static final String PARAMS_BUNDLE = "params_bundle";
    public static final String CARD_NAME = "card_name";
    public static final String CARD_NUM = "card_num";
    public static final String VERFY_TOKEN = "verfy_token";
    public static final String VERFY_BIZNO = "verfy_bizno";
    public static final String IS_CREDIT = "is_credit";
    public static final String SIGN_WAY = "sign_way";
    @BindView(R.id.tv_card_name)
    TextView mTvCardName;
    @BindView(R.id.tv_card_num)
    TextView mTvCardNum;
    @BindView(R.id.ll_credit_info)
    LinearLayout mLayoutCreditInfo;
    @BindView(R.id.et_card_time)
    ClearEditText mEtCardTime;
    @BindView(R.id.et_card_cvv2)
    ClearEditText mEtCardCvv2;
    @BindView(R.id.et_card_phone)
    ClearEditText mEtCardPhone;
    @BindView(R.id.et_card_code)
    ClearEditText mEtCardCode;
    @BindView(R.id.btn_get_code)
    Button mBtnGetCode;
    @BindView(R.id.btn_complete)
    Button mBtnComplete;
    @BindView(R.id.tv_tips_sign)
    TextView mTvTipsSign;

    //状态：是否正在倒计时
    private boolean isTimerRunning;

    //参数
    private String mToken, mBizno, mCardName, mCardNum;
    private boolean isCredit;//当前为信用卡，显示有效期与cvv2输入
    private String mSignWay;//签约方式

    /**
     * Counts 60 seconds down in 1-second ticks. Each tick writes the whole seconds left into the
     * button label through integer division, so 45300 ms left shows 45. onFinish re-enables the
     * button and clears isTimerRunning, after which the watchers may toggle the button again.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            mBtnGetCode.setText(String.format(getResources().getString(R.string.register_recode_time_hint), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            mBtnGetCode.setEnabled(true);
            mBtnGetCode.setText(getResources().getString(R.string.valid_get_again_tip));
            isTimerRunning = false;
            cancel();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_card_verfy);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);

        // If the intent carries no parameter bundle, every field keeps its default (null or false)
        // and the presenter never receives a sign way.
        Bundle bundle = null;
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
            if (bundle.containsKey(VERFY_TOKEN)) {
                mToken = bundle.getString(VERFY_TOKEN);
            }
            if (bundle.containsKey(VERFY_BIZNO)) {
                mBizno = bundle.getString(VERFY_BIZNO);
            }
            if (bundle.containsKey(IS_CREDIT)) {
                isCredit = bundle.getBoolean(IS_CREDIT);
            }
            if (bundle.containsKey(SIGN_WAY)) {
                // Because containsKey was checked first, the "SYNCH_SIGN" fallback applies only
                // when the key is present with a null value; a missing key leaves mSignWay null.
                mSignWay = bundle.getString(SIGN_WAY, "SYNCH_SIGN");
            }

            // Reached only when a bundle was supplied; mSignWay can still be null here if the
            // bundle lacked SIGN_WAY.
            getPresenter().setSignWay(mSignWay);
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindListener() {
        // CVV2 watcher: the button is enabled only when the expiry is non-empty, the phone has at
        // least 11 characters and the CVV2 has at least 3. With a full phone and expiry, a CVV2 of
        // "12" keeps the button disabled and "123" enables it. While isTimerRunning is set, no
        // watcher touches the button, so the countdown keeps it disabled.
        mEtCardCvv2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!isTimerRunning) {
                    if (TextUtils.isEmpty(mEtCardTime.getText().toString()) || mEtCardPhone.getText().toString().length() < 11) {
                        mBtnGetCode.setEnabled(false);
                    } else {
                        if (s.length() >= 3) {
                            mBtnGetCode.setEnabled(true);
                        } else {
                            mBtnGetCode.setEnabled(false);
                        }
                    }
                }
            }
        });

        // Expiry watcher, mirroring the CVV2 one: it needs CVV2 length of at least 3, phone length
        // of at least 11 and a non-empty expiry.
        mEtCardTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!isTimerRunning) {
                    if (mEtCardCvv2.getText().toString().length() < 3 || mEtCardPhone.getText().toString().length() < 11) {
                        mBtnGetCode.setEnabled(false);
                    } else {
                        if (s.length() > 0) {
                            mBtnGetCode.setEnabled(true);
                        } else {
                            mBtnGetCode.setEnabled(false);
                        }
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
                if (!isTimerRunning) {
                    // The CVV2 and expiry checks apply only to credit cards; for other cards,
                    // phone length alone decides, and 11 or more characters enables the button.
                    if (isCredit && (mEtCardCvv2.getText().toString().length() < 3 || TextUtils.isEmpty(mEtCardTime.getText().toString()))) {
                        mBtnGetCode.setEnabled(false);
                    } else {
                        if (s.length() >= 11) {
                            mBtnGetCode.setEnabled(true);
                        } else {
                            mBtnGetCode.setEnabled(false);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void bindData() {
        getTopbar().setTitle(getResources().getString(R.string.bank_add));

        // The sign hint text is replaced only when the presenter reports that signing is needed;
        // otherwise the layout's own text stays.
        if (getPresenter().isNeedSign()) {
            mTvTipsSign.setText(getResources().getString(R.string.sign_tips_for_quickpay));
        }

        //信用卡才显示信息输入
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

    @Override
    public void onFail(int requestId, String errorMsg) {

    }

    @OnClick({R.id.btn_get_code, R.id.btn_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_get_code:
                // A null result means no first code request has succeeded yet, so the full
                // parameter map is sent. Later taps call the resend method, which takes no
                // parameters.
                if (getPresenter().getResult() == null) {
                    getPresenter().getSmscode(buildParams());
                } else {
                    getPresenter().getSmscodeAgain();
                }
                break;
            case R.id.btn_complete:
                TreeMap<String, String> params = passCheckParams();
                // A null map means the code field was empty; passCheckParams has already shown a
                // toast, so no request is made.
                if (params != null) {
                    ((BindCardVerfyPresenterImpl) getPresenter()).bindCard(params);
                }
                break;
        }
    }

    //获取验证码参数
    private TreeMap<String, String> buildParams() {
        // A TreeMap keeps its keys in sorted order, so the parameters are iterated alphabetically
        // by name.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        params.put("bizNo", mBizno);
        params.put("token", mToken);
        // The card number as received in the bundle goes through NumberUtils.removeSpaceCardNo and
        // is then trimmed before sending.
        params.put("bankCardNo", NumberUtils.removeSpaceCardNo(mCardNum).trim());
        params.put("phoneNumber", mEtCardPhone.getText().toString().trim());
        // CVV2 and expiry are sent only for credit cards, matching bindData, which hides those
        // inputs for other cards.
        if (isCredit) {
            params.put("cvv2", mEtCardCvv2.getText().toString().trim());
            params.put("expireDate", mEtCardTime.getText().toString().trim());
        }
        return params;
    }

    //校验验证码，为空时提示并返回null
    private TreeMap<String, String> passCheckParams() {
        TreeMap<String, String> params = new TreeMap<>();
        String code = mEtCardCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(this, "请输入验证码");
            params = null;
        } else {
            // This map holds only the SMS code; bindCard receives nothing else from this screen.
            params.put("smsCode", code);
        }
        return params;
    }

    @Override
    protected BindCardVerfyPresenterImpl createPresenter() {
        return new BindCardVerfyPresenterImpl();
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so that no further tick or finish callback updates the
        // button once the screen is torn down.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        super.onDestroy();
    }

    @Override
    public void getSmsCodeResult() {
        // Setting isTimerRunning makes all three watchers leave the button alone until onFinish
        // clears the flag.
        countDownTimer.start();
        mBtnGetCode.setEnabled(false);
        isTimerRunning = true;
    }

    @Override
    public void bindCardResult(CardInfo cardInfo) {
        // When signing is required, the card details, the trimmed phone number, the bind id and
        // the CardInfo from the result are forwarded with jump_type 2. CardListActivity opens the
        // same screen with jump_type 1.
        if (getPresenter().isNeedSign()) {
            Bundle bundle = new Bundle();
            bundle.putString("card_name", mCardName);
            bundle.putString("card_num", mCardNum);
            bundle.putString("card_phone", mEtCardPhone.getText().toString().trim());
            bundle.putString("bind_id", cardInfo.getMtBindId());
            bundle.putSerializable("card_info", cardInfo);
            bundle.putInt("jump_type", 2);
            SignCardActivity.startMe(this, bundle);
        } else {
            BindCardSuccessActivity.startMe(this, cardInfo);
        }
        // Runs on both branches, so going back from the next screen does not return to this form.
        finish();
    }

    /**
     * Wraps the caller's bundle under PARAMS_BUNDLE; getIntentData unwraps it from there.
     */
    public static void startMe(Context context, Bundle param) {
        Intent intent = new Intent(context, BindCardVerfyActivity.class);
        intent.putExtra(PARAMS_BUNDLE, param);
        context.startActivity(intent);
    }
}

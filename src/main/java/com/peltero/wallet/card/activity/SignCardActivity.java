/*
 * Signs a bank card for payment with an SMS code. The caller passes a Bundle under PARAMS_BUNDLE
 * holding the display name, number, phone, a jump type, a bind id and the CardInfo. getIntentData
 * copies these into fields and hands the bind id to the presenter. bindData asks the presenter to
 * create the bind order, and createBindCardOrderResult then starts the 60-second countdown and
 * greys out the code button. The user's code goes to confirmSms, and confirmResult routes on the
 * jump type before it closes the screen.
 */
package com.peltero.wallet.card.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltero.base.utils.NumberUtils;
import com.peltero.libmodel.card.CardInfo;
import com.peltero.libwidget.view.ClearEditText;
import com.peltero.utils.BizUtil;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.card.contract.SignCardContract;
import com.peltero.wallet.card.presenter.SignCardPresenterImpl;
import com.peltero.wallet.mvp.BaseMvpActivity;
import com.peltero.wallet.setting.activity.PayPswSettingActivity;

/**
 * 签约银行卡页面
 */
public class SignCardActivity extends BaseMvpActivity<SignCardContract.SignCardView, SignCardPresenterImpl>
        implements SignCardContract.SignCardView {
    //参数bundle
    public static final String PARAMS_BUNDLE = "params_bundle";
    //银行卡姓名
    public static final String CARD_NAME = "card_name";
    //银行卡号
    public static final String CARD_NUM = "card_num";
    // 银行卡手机号
    public static final String CARD_PHONE = "card_phone";
    // 需要签约的银行卡对象
    public static final String CARD_INFO = "card_info";
    //跳转签约来源 0，验证用户支付密码设定时   1， 绑定银行卡
    public static final String JUMP_TYPE = "jump_type";
    //绑卡流程
    public static final String BIND_ID = "bind_id";

    //验证用户支付时的签约，默认跳转不同
    public static final int JUMP_TYPE_VERFY_USER = 0;
    //绑定银行卡
    public static final int JUMP_TYPE_BIND_CARD = 1;
    //绑定银行卡页进入
    public static final int JUMP_TYPE_BIND_CARD_NORMAL = 2;

    @BindView(R.id.tv_card_name)
    TextView tvCardName;
    @BindView(R.id.tv_card_num)
    TextView tvCardNum;
    @BindView(R.id.tv_card_phone)
    TextView tvCardPhone;
    @BindView(R.id.et_card_code)
    ClearEditText etCode;
    @BindView(R.id.btn_get_code)
    Button mBtnGetCode;

    /**
     * 姓名显示
     */
    private String cardName;
    /**
     * 卡号显示
     */
    private String cardNum;
    /**
     * 手机号显示
     */
    private String cardPhone;
    /**
     * 跳转签约来源
     */
    private int jumpType;
    /**
     * 签约的银行卡对象
     */
    private CardInfo mCardInfo;

    /**
     * Runs for 60 seconds and ticks once a second. Each tick formats the remaining whole seconds
     * into the button text, so 42500 ms left shows as 42. On finish the button is enabled again
     * and shows the retry text.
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
            this.cancel();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_card);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        if (null != intent) {
            Bundle bundle = intent.getBundleExtra(PARAMS_BUNDLE);
            if (null != bundle) {
                cardName = bundle.getString(CARD_NAME, "");
                cardNum = bundle.getString(CARD_NUM, "");
                cardPhone = bundle.getString(CARD_PHONE, "");
                // The default of -1 matches none of the three JUMP_TYPE constants, so
                // confirmResult then only closes the screen.
                jumpType = bundle.getInt(JUMP_TYPE, -1);
                String bindId = bundle.getString(BIND_ID, "");
                // getSerializable gives null when the caller put no CARD_INFO in the bundle.
                mCardInfo = (CardInfo) bundle.getSerializable(CARD_INFO);
                // The bind id is not kept in a field here; it goes straight to the presenter, and
                // only when the bundle is present.
                getPresenter().setBindId(bindId);
            }
        }
    }

    @Override
    public void initView() {
        getTopbar().setTitle("云闪付支付签约");
        // Each label is set only when its value is non-empty; a missing value leaves the layout's
        // text in place.
        if (!TextUtils.isEmpty(cardName)) {
            tvCardName.setText(cardName);
        }
        if (!TextUtils.isEmpty(cardNum)) {
            // The bind and verify screens pass the number with spaces; the mask takes its last four digits.
            tvCardNum.setText(NumberUtils.getMaskCard(NumberUtils.removeSpaceCardNo(cardNum)));
        }
        if (!TextUtils.isEmpty(cardPhone)) {
            // The phone number is shown only in the masked form that BizUtil returns.
            tvCardPhone.setText(BizUtil.maskPhone(cardPhone));
        }
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void bindData() {
        // 进页面调用获取签约短信
        getPresenter().createBindCardOrder();
    }

    @OnClick({R.id.btn_get_code, R.id.btn_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_get_code:
                // While the presenter holds no code result, the whole bind order is requested
                // again. Once it has one, only a resend of the SMS is requested.
                if (null == getPresenter().getCodeResultBean()) {
                    getPresenter().createBindCardOrder();
                } else {
                    getPresenter().getSmscodeAgain();
                }
                break;
            case R.id.btn_complete:
                // Only emptiness is checked here before the code is passed to the presenter.
                String code = etCode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show(this, "验证码为空");
                } else {
                    getPresenter().confirmSms(code);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void createBindCardOrderResult() {
        //获取验证码，开始倒计时并且按钮置灰
        countDownTimer.start();
        // Disabling the button stops a second request while the countdown runs. onFinish and
        // onFail are the two places that enable it again.
        mBtnGetCode.setEnabled(false);
    }

    @Override
    public void confirmResult() {
        //若是绑定支付所用的银行卡确定跳转不同
        if (jumpType == JUMP_TYPE_VERFY_USER) {
            // The verify-user flow continues to the payment password settings screen instead of
            // returning a result.
            PayPswSettingActivity.startMe(this, 1);
        } else if (jumpType == JUMP_TYPE_BIND_CARD) {
            //绑定银行卡页 若是从成功页签约无需跳转关闭页面即可
            ToastUtils.show(this, "签约成功");
            // RESULT_OK reaches a caller that started this screen through startMeForResult, and
            // that caller handles the success itself.
            setResult(Activity.RESULT_OK);
        } else if (jumpType == JUMP_TYPE_BIND_CARD_NORMAL) {
            //绑定银行卡页  若是绑定银行卡成功之后签约 跳转至绑卡成功页
            mCardInfo.setNeedUpopSign("false");
            // The flag is cleared before the card is passed on, so the success page receives a
            // card already marked as signed.
            BindCardSuccessActivity.startMe(this, mCardInfo);
        }
        // Every branch, and an unknown jump type as well, ends by closing this screen.
        finish();
    }

    @Override
    public void onFail(int requestId, String errorMsg) {
        // Re-enables the button so the user can retry. A running countdown keeps rewriting the
        // button text until it finishes.
        mBtnGetCode.setEnabled(true);
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(this, errorMsg);
        }
    }

    @Override
    protected void onDestroy() {
        // The anonymous timer refers to this activity's views, so it is cancelled before
        // destruction to stop later ticks. Setting it to null makes a repeated call skip this
        // block.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected SignCardPresenterImpl createPresenter() {
        return new SignCardPresenterImpl();
    }


    public static void startMe(Context context, Bundle bundle) {
        // With a null context or bundle no screen opens, and an error toast is shown instead.
        if (context != null && bundle != null) {
            Intent intent = new Intent(context, SignCardActivity.class);
            intent.putExtra(PARAMS_BUNDLE, bundle);
            context.startActivity(intent);
        } else {
            ToastUtils.show(context, "数据异常");
        }
    }

    /**
     * 银行卡签约页面:以返回对象的方式
     *
     * @param context     Acitivity对象
     * @param bundle      传递bundle
     * @param requestCode 请求码
     */
    public static void startMeForResult(Activity context, Bundle bundle, int requestCode) {
        // Same checks as startMe. Here the outcome returns to the caller's onActivityResult under
        // requestCode.
        if (context != null && bundle != null) {
            Intent intent = new Intent(context, SignCardActivity.class);
            intent.putExtra(PARAMS_BUNDLE, bundle);
            context.startActivityForResult(intent, requestCode);
        } else {
            ToastUtils.show(context, "数据异常");
        }
    }
}

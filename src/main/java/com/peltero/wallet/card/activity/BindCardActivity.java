/*
 * Collects a bank card number, typed or returned by a camera scan screen, and sends it to the
 * presenter for a card BIN lookup. The token, bizno and debit-only flag arrive through the intent
 * built by startMe and are passed on to the next screen. If the flag is set and the card is a
 * credit card, a toast rejects it. Otherwise the card details go to the verify screen and this
 * screen closes. If the card is already bound, a dialog appears, and dismissing it clears the
 * number.
 */
package com.peltero.wallet.card.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.base.utils.NumberUtils;
import com.peltero.libmodel.card.CardBin;
import com.peltero.libwidget.dialog.TipDialog;
import com.peltero.libwidget.view.ClearEditText;
import com.peltero.utils.BizUtil;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.card.contract.BindCardContract;
import com.peltero.wallet.card.presenter.BindCardPresenterImpl;
import com.peltero.wallet.mvp.BaseMvpActivity;

public class BindCardActivity extends BaseMvpActivity<BindCardContract.BindCardView, BindCardPresenterImpl>
        implements BindCardContract.BindCardView {
    /**
     * These keys are shared by startMe, which writes the extras, and getIntentData, which reads
     * them.
     */
    private static final String TOKEN = "token";
    private static final String BIZNO = "bizno";
    private static final String ISDEBIT = "is_debit";

    /**
     * This request code is used for startActivityForResult. It is also sent to the scan screen as
     * the REQUEST_OCR_BANKCARD extra.
     */
    private static final int REQUEST_BANK_NUM = 1;

    @BindView(R.id.et_card_num)
    ClearEditText mEtCardNum;
    @BindView(R.id.btn_complete)
    Button mBtnComplete;
    @BindView(R.id.tv_card_list)
    TextView mTvCheckCardList;
    @BindView(R.id.image_scan_card)
    ImageView mImageScanCard;

    private String mToken;//从上一页带过来的token
    private String mBizno;//从上一页带过来的bizno
    private boolean mIsDebit; //是否是储蓄卡


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_verfy);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // Each extra is read only if present; a missing one leaves the field at null or false.
        if (intent.hasExtra(TOKEN)) {
            mToken = intent.getStringExtra(TOKEN);
        }
        if (intent.hasExtra(BIZNO)) {
            mBizno = intent.getStringExtra(BIZNO);
        }
        if (intent.hasExtra(ISDEBIT)) {
            mIsDebit = intent.getBooleanExtra(ISDEBIT, false);
        }
    }

    @Override
    public void initView() {

    }

    @Override
    protected BindCardPresenterImpl createPresenter() {
        return new BindCardPresenterImpl();
    }

    @Override
    public void bindListener() {


        // Only afterTextChanged acts; the other two callbacks are required by TextWatcher and do
        // nothing here.
        mEtCardNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Complete is enabled only after more than 8 characters are entered. The scan icon
                // is hidden while Complete is enabled and shown otherwise.
                if (s.length() > 8) {
                    // The length counts every character, including spaces: 9 characters enable
                    // Complete, 8 do not.
                    mBtnComplete.setEnabled(true);
                    mImageScanCard.setVisibility(View.GONE);
                } else {
                    mBtnComplete.setEnabled(false);
                    mImageScanCard.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void bindData() {
        getTopbar().setTitle(getResources().getString(R.string.bank_add));
        mTvCheckCardList.setText(Html.fromHtml(getResources().getString(R.string.bind_card_check_list)));
    }

    @OnClick({R.id.btn_complete, R.id.tv_card_list, R.id.image_scan_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_complete:
                //下一页
                getPresenter().queryCardBinInfo(mEtCardNum.getText().toString().trim());
                break;

            case R.id.tv_card_list:
                CardSupportActivity.startMe(this);
                break;

            case R.id.image_scan_card:
                // The scan screen is not opened here; it opens from passPermission after the
                // camera permission is granted.
                requestNeedPermissions(Manifest.permission.CAMERA);
                break;
            default:
                break;
        }
    }

    @Override
    public void passPermission(String permissionName) {
        super.passPermission(permissionName);
        super.passPermission(permissionName);
        Intent intent = new Intent();
        // The scan activity is named by class name inside this app's package. It is resolved only
        // when the intent starts.
        intent.setComponent(new ComponentName(this, "com.kernal.passportreader.sdk.CameraActivityB"));
        intent.putExtra("REQUEST_OCR_BANKCARD", REQUEST_BANK_NUM);
        startActivityForResult(intent, REQUEST_BANK_NUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled scan or any other result code leaves the field unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_BANK_NUM:
                    String bankNum = intent.getStringExtra("bankCardNo");
                    // An empty result keeps the current text. Setting the text runs the watcher,
                    // so Complete and the scan icon update as if the user had typed it.
                    if (!TextUtils.isEmpty(bankNum)) {
                        mEtCardNum.setText(bankNum);
                    }
                    break;
            }
        }
    }

    @Override
    public void queryCardBinResult(CardBin mCardBin) {
        // In the debit-only flow a credit card is rejected. A card with no type counts as not
        // credit and goes through.
        if (mIsDebit && isCredit(mCardBin)) {
            ToastUtils.show(this, "请绑定存储卡");
        } else {
            Bundle bundle = new Bundle();

            //卡名称(光大银行 储蓄卡)
            bundle.putString("card_name", getCardName(mCardBin));
            //加空格输出卡号号码
            bundle.putString("card_num", BizUtil.sepBankcardWithSpace(mCardBin.getBankCardNo()));

            // The token and bizno from the intent are passed on unchanged, even when they are
            // null.
            bundle.putString("verfy_token", mToken);
            bundle.putString("verfy_bizno", mBizno);

            bundle.putBoolean("is_credit", isCredit(mCardBin));
            bundle.putString("sign_way", mCardBin.getSignWay());

            BindCardVerfyActivity.startMe(this, bundle);

            // finish removes this screen from the back stack, so going back from the verify screen
            // skips it.
            this.finish();
        }
    }


    /**
     * 输出卡名称和卡类型
     */
    private String getCardName(CardBin cardBin) {
        // A null card gives an empty name; otherwise the bank name and the mapped card type are
        // joined by one space.
        if (cardBin == null)
            return "";

        return cardBin.getBankName()
                + " " + NumberUtils.getCardTypeValue(cardBin.getCardType());
    }

    private boolean isCredit(CardBin cardBin) {
        if (cardBin == null || TextUtils.isEmpty(cardBin.getCardType()))
            return false;
        // Only the exact upper-case text "CREDIT" counts as credit; any other value, such as
        // "credit", does not.
        return "CREDIT".equals(cardBin.getCardType());
    }

    @Override
    public void cardHasBindFail() {

        final TipDialog tipDialog = new TipDialog(this);
        tipDialog.hideTitleText();
        tipDialog.setMessage("您已绑定过该卡,若卡相关信息已更换,请先至卡列表进行解绑," +
                "或继续绑定其他卡片");
        tipDialog.setSingleBtnText("我知道了");
        tipDialog.setOnSingleBtnListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                tipDialog.dismiss();
                if (mEtCardNum != null) {
                    // Clearing the text runs the watcher, which disables Complete and shows the
                    // scan icon again.
                    mEtCardNum.setText("");
                }
            }
        });

        tipDialog.show();
        // report the shown dialog to the analytics agent by its actual type
        boolean reported = false;
        // The dialog is reported to the analytics agent once. Each later check runs only if no
        // earlier one matched, so at most one report call is made.
        if (VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) tipDialog);
            reported = true;
        }
        if (!reported && VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) tipDialog);
            reported = true;
        }
        if (!reported && VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) tipDialog);
            reported = true;
        }
        if (!reported && VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V",
                "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) tipDialog);
        }
    }

    @Override
    public void onFail(int requestId, String errorCode) {

    }

    /**
     * The three extras use the same keys that getIntentData reads, so this is the way to open the
     * screen with its inputs.
     */
    public static void startMe(Context context, String token, String bizno, boolean isDebit) {
        Intent intent = new Intent(context, BindCardActivity.class);
        intent.putExtra(TOKEN, token);
        intent.putExtra(BIZNO, bizno);
        intent.putExtra(ISDEBIT, isDebit);
        context.startActivity(intent);
    }
}

/*
 * Collects a bank card number and asks the presenter to look up the card's bin data. The number
 * can be typed or filled in from a camera card-scan screen. The number field's watcher enables the
 * complete button and hides the scan icon once the text is longer than eight characters. Tapping
 * the scan icon first asks for camera permission, then passPermission starts the scanner, and
 * onActivityResult writes the returned number back into the field. When the presenter reports the
 * bin, queryCardBinResult packs the card name, spaced number, credit flag and sign way into a
 * bundle, opens UserVerfyInfoActivity and closes this screen.
 */
package com.peltero.wallet.user.activity;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltero.base.utils.NumberUtils;
import com.peltero.libmodel.card.CardBin;
import com.peltero.libwidget.view.ClearEditText;
import com.peltero.utils.BizUtil;
import com.peltero.wallet.R;
import com.peltero.wallet.card.activity.CardSupportActivity;
import com.peltero.wallet.mvp.BaseMvpActivity;
import com.peltero.wallet.user.contract.UserVerfyContract;
import com.peltero.wallet.user.presenter.UserVerfyPresenterImpl;

public class UserVerfyActivity extends BaseMvpActivity<UserVerfyContract.UserVerfyView, UserVerfyPresenterImpl> implements UserVerfyContract.UserVerfyView {

    /**
     * Request code that onActivityResult matches to recognise the scanner's reply.
     */
    private static final int REQUEST_BANK_NUM = 1;


    @BindView(R.id.tv_card_list)
    TextView mTvCheckCardList;

    @BindView(R.id.et_card_num)
    ClearEditText mEtBankCardNum;

    @BindView(R.id.btn_complete)
    Button mBtnComplete;

    @BindView(R.id.image_scan_card)
    ImageView mImageScanCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_verfy);
    }

    @Override
    public void initView() {
        mTvCheckCardList.setText(Html.fromHtml(getResources().getString(R.string.bind_card_check_list)));
    }

    @Override
    public void bindListener() {
        // The right view shows the skip text set in bindData; tapping it closes the screen without
        // verifying anything.
        getTopbar().getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtBankCardNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length counts every character, spaces included. With 8 characters the button
                // stays disabled and the scan icon stays visible; with 9 the button is enabled and
                // the icon hidden. Text set from a scan result also passes through here.
                if (s.length() > 8) {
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
        getTopbar().setTitle(getResources().getString(R.string.user_verfy_info_title));
        getTopbar().setRightViewText(getResources().getString(R.string.user_verfy_skip));

    }

    @OnClick({R.id.btn_complete, R.id.image_scan_card, R.id.tv_card_list})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_complete: {

                // The trimmed text goes to the presenter, and the answer arrives in
                // queryCardBinResult.
                getPresenter().queryCardBinInfo(mEtBankCardNum.getText().toString().trim());
                break;
            }
            case R.id.image_scan_card: {
                // The scanner is started from passPermission only after the camera permission is
                // granted.
                requestNeedPermissions(android.Manifest.permission.CAMERA);

                break;
            }
            case R.id.tv_card_list:
                CardSupportActivity.startMe(this);

                break;
        }
    }

    @Override
    public void passPermission(String permission) {
        super.passPermission(permission);
        Intent intent = new Intent();
        // The component is named by a string, so that class must be packaged in this app; the
        // extra selects bank-card recognition.
        intent.setComponent(new ComponentName(this, "com.kernal.passportreader.sdk.CameraActivityB"));
        intent.putExtra("REQUEST_OCR_BANKCARD", 1);
        startActivityForResult(intent, REQUEST_BANK_NUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed scans are ignored and the field keeps its text.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_BANK_NUM: {
                    String cardNo = data.getStringExtra("bankCardNo");

                    // An empty or missing result does not wipe a number the user already typed.
                    if (!TextUtils.isEmpty(cardNo)) {
                        mEtBankCardNum.setText(cardNo);
                    }
                    break;
                }
            }

        }
    }

    @Override
    public void queryCardBinResult(CardBin cardBin) {
        Bundle bundle = new Bundle();
        bundle.putString(UserVerfyInfoActivity.CARD_NAME, getCardName(cardBin));
        // The number is regrouped with spaces for display, and the info screen passes it through
        // removeSpaceCardNo before sending.
        bundle.putString(UserVerfyInfoActivity.CARD_NUM, BizUtil.sepBankcardWithSpace(cardBin.getBankCardNo()));
        bundle.putBoolean(UserVerfyInfoActivity.IS_CREDIT, isCredit(cardBin));
        bundle.putString(UserVerfyInfoActivity.SIGN_WAY, cardBin.getSignWay());
        UserVerfyInfoActivity.startMe(this, bundle);
        // Finishing drops this screen from the back stack, so going back from the info screen does
        // not return here.
        finish();
    }

    private String getCardName(CardBin bin) {
        // A null bin gives an empty name; otherwise the result is the bank name, a space, and the
        // text NumberUtils returns for the card type.
        return bin == null ? "" : bin.getBankName() + " " + NumberUtils.getCardTypeValue(bin.getCardType());
    }

    private boolean isCredit(CardBin bin) {
        // Only an exact "CREDIT" card type counts as credit; a null bin, an empty type or any
        // other value gives false.
        return bin != null && !TextUtils.isEmpty(bin.getCardType()) ? "CREDIT".equals(bin.getCardType()) : false;
    }

    @Override
    public void onFail(int requestId, String errorMsg) {

    }

    @Override
    protected UserVerfyPresenterImpl createPresenter() {
        return new UserVerfyPresenterImpl();
    }

    public static void startMe(Context context) {
        Intent intent = new Intent(context, UserVerfyActivity.class);
        context.startActivity(intent);
    }
}

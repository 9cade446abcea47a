/*
 * Shows how to claim a bank discount from a DiscountInfoBean passed in as a serializable extra. It
 * displays the bean's buy method and discount detail, plus a download link row when the bean
 * carries an Android URL. getIntentData reads the bean, bindData fills the views, and the link's
 * click handler opens that URL. If the extra is absent the bean stays null, and the text views
 * keep whatever the layout gives them.
 */
package com.peltero.wallet.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.peltero.base.activity.BaseActivity;
import com.peltero.libmodel.merchant.MerchantDtailBankBean;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.R;

public class ReceiveBenefitActivity extends BaseActivity {

    /**
     * Extra key written by startReceiveBenefitActivity and read by getIntentData.
     */
    private static final String MERCHANTDISCOUNTBEAN_RESULT = "merchantdiscountbean_result";

    @BindView(R.id.activity_receive_benefit_buyMethod)
    TextView tvBuyMethod;
    @BindView(R.id.activity_receive_benefit_discountdetail)
    TextView tvDiscountDetail;
    @BindView(R.id.layout_download_url)
    LinearLayout mLayoutLoadUrl;
    @BindView(R.id.tv_app_download_url)
    TextView mTvLoadApp;


    private MerchantDtailBankBean.DiscountInfoBean discountInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_benefit);
    }

    @Override
    public void initView() {
    }

    @Override
    public void bindListener() {
        mTvLoadApp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The URL is opened through an ACTION_VIEW intent; any exception, including no app
                // able to handle it, ends in a toast saying the phone cannot download.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(discountInfoBean.getAndroidBankDiscountUrl());
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.show(ReceiveBenefitActivity.this,"您的手机暂不支持下载");
                }
            }
        });
    }

    @Override
    public void bindData() {
        // The title is set even when no bean was passed.
        getTopbar().setTitle("领取优惠");
        if (discountInfoBean != null) {
            tvBuyMethod.setText(discountInfoBean.getBuyMethod());
            tvDiscountDetail.setText(discountInfoBean.getDiscountDetail());
            // The download row is shown only for a non-empty URL, so once a bean is bound the
            // click handler above is reachable only in that case.
            if (TextUtils.isEmpty(discountInfoBean.getAndroidBankDiscountUrl())) {
                mLayoutLoadUrl.setVisibility(View.GONE);
            }else {
                mLayoutLoadUrl.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void getIntentData(Intent data) {
        super.getIntentData(data);
        if (data != null && data.hasExtra(MERCHANTDISCOUNTBEAN_RESULT)) {
            discountInfoBean = (MerchantDtailBankBean.DiscountInfoBean) data.getSerializableExtra(MERCHANTDISCOUNTBEAN_RESULT);
        }
    }

    public static void startReceiveBenefitActivity(Context context, MerchantDtailBankBean.DiscountInfoBean discountInfoBean) {
        Intent intent = new Intent(context, ReceiveBenefitActivity.class);
        // The bean travels as a Serializable extra; getIntentData casts it back with
        // getSerializableExtra.
        intent.putExtra(MERCHANTDISCOUNTBEAN_RESULT, discountInfoBean);
        context.startActivity(intent);
    }
}

/*
 * Shows the usage notes for scan payment: it sets the title and renders an HTML string resource
 * into a single TextView through Html.fromHtml.
 */
package com.peltero.wallet.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;

import com.peltero.base.activity.BaseActivity;
import com.peltero.wallet.R;

/**
 * @desc 扫码支付说明页面
 */
public class ScanedPayUseDescActivity extends BaseActivity {
    @BindView(R.id.tv_scaned_desc)
    TextView mTvDesc;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scaned_pay_use_desc);
    }

    public static void startMe(Context context){
        Intent intent = new Intent(context, ScanedPayUseDescActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindListener() {

    }

    @Override
    public void bindData() {
        getTopbar().setTitle("使用说明");
        // Html.fromHtml turns the resource's markup into styled text, so tags in
        // scaned_pay_use_desc appear as formatting rather than as literal text.
        mTvDesc.setText(Html.fromHtml(getResources().getString(R.string.scaned_pay_use_desc)));
    }
}

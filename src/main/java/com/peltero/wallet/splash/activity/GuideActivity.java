/*
 * Shows the guide pages in a ViewPager. When a guide image is tapped, it records in preferences
 * that the guide has been seen, returns RESULT_OK to the caller and closes.
 */
package com.peltero.wallet.splash.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.peltero.base.activity.BaseActivity;
import com.peltero.base.helper.PreferencesHelper;
import com.peltero.wallet.R;
import com.peltero.wallet.splash.adapter.GuideAdapter;

public class GuideActivity extends BaseActivity {

    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    private GuideAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindListener() {

    }

    @Override
    public void bindData() {
        mAdapter = new GuideAdapter(this);
        mAdapter.setOnGuideImageClickListener(new GuideAdapter.OnGuideImageClickListener() {
            @Override
            public void onGuideClick() {
                // The flag is saved before setResult, so when the caller reacts to RESULT_OK it
                // already finds the guide marked as shown and routes past it.
                PreferencesHelper.saveGuidePageShow(GuideActivity.this, true);
                setResult(RESULT_OK);
                finish();
            }
        });
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * Starts the guide for a result, so the caller can continue when RESULT_OK comes back under
     * requestCode. Leaving with Back returns Android's default RESULT_CANCELED instead.
     */
    public static void startMeForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, GuideActivity.class);
        context.startActivityForResult(intent, requestCode);
    }
}

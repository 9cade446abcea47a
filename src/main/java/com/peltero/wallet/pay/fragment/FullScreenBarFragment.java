/*
 * Shows a bar code full screen in a light, title-less dialog, with the number text that
 * BizUtil.sepBankcardWithSpace makes from the same value and two tip panels. The constructor sets
 * the layout, binds the view fields and then wires the views, so the fields are filled before
 * initView reads them. The close button hides only the tips overlay, show makes it visible again
 * each time, and tapping the code area dismisses the dialog. updateBarInfo swaps in a new value
 * and redraws the image and text.
 */
package com.peltero.wallet.pay.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.libzxing.zxing.tools.RxBarCode;
import com.peltero.utils.BizUtil;
import com.peltero.utils.DeviceUtils;
import com.peltero.wallet.R;

public class FullScreenBarFragment extends Dialog {

    @BindView(R.id.layout_code_info)
    LinearLayout mLayoutCodeInfo;
    @BindView(R.id.tv_code_num)
    TextView mTvCodeNum;
    @BindView(R.id.image_bar)
    ImageView mImageBar;
    @BindView(R.id.layout_tips)
    FrameLayout mLayoutTips;
    @BindView(R.id.layout_screen_tips)
    LinearLayout mLayoutScreenTips;
    @BindView(R.id.btn_commit)
    Button mBtnClose;
    private String mBarUrl;

    /**
     * Order matters: setContentView must come before ButterKnife.bind, which looks the views up in
     * the dialog's window, and initView must come after bind because it reads the bound fields.
     */
    public FullScreenBarFragment(@NonNull Context context, String barUrl) {
        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);

        mBarUrl = barUrl;
        setContentView(R.layout.fragment_fullscreen_bar);
        ButterKnife.bind(this);
        initView();

    }

    /**
     * Runs when the dialog is first shown, not in the constructor, and passes 204 to
     * DeviceUtils.setScreenLight for this dialog.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtils.setScreenLight(this, 204);
    }

    private void initView() {
        if (mLayoutTips != null) {
            mLayoutTips.setVisibility(View.VISIBLE);
        }
        if (mLayoutScreenTips != null) {
            mLayoutScreenTips.setVisibility(View.VISIBLE);
        }

        // A null or empty barUrl builds no code and sets no number text, so both views keep what
        // the layout gives them.
        if (!TextUtils.isEmpty(mBarUrl) && mImageBar != null) {
            createBar(mBarUrl);
            mTvCodeNum.setText(BizUtil.sepBankcardWithSpace(mBarUrl));
        }


        mLayoutTips.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Consume the click so it doesn't reach the views below the tips
            }
        });

        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Hides only the tips overlay and leaves the dialog open; show makes the overlay
                // visible again on the next showing.
                mLayoutTips.setVisibility(View.GONE);
            }
        });

        mLayoutCodeInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });


    }

    /**
     * Builds the code for barUrl at 377 by 135 dp, converted to pixels, black on a transparent
     * background, straight into mImageBar; any exception is caught here, so callers still go on to
     * set the number text.
     */
    private void createBar(String barUrl) {

        try {
            RxBarCode.builder(barUrl)
                    .backColor(Color.TRANSPARENT)
                    .codeColor(Color.BLACK)
                    .codeWidth(DeviceUtils.dipToPx(getContext(), 377))
                    .codeHeight(DeviceUtils.dipToPx(getContext(), 135))
                    .into(mImageBar);

        } catch (Exception e) {
            //Do nothing
        }


    }

    /**
     * Null or empty input is ignored, so the current code stays on screen; otherwise the stored
     * value, image and text all switch to newBarUrl, each view checked for null first.
     */
    public void updateBarInfo(String newBarUrl) {
        if (!TextUtils.isEmpty(newBarUrl)) {

            mBarUrl = newBarUrl;
            if (mImageBar != null) {

                createBar(newBarUrl);

            }

            if (mTvCodeNum != null) {
                mTvCodeNum.setText(BizUtil.sepBankcardWithSpace(newBarUrl));
            }
        }
    }

    @Override
    public void show() {
        // Undoes an earlier hide by the close button, so each showing starts with the tips
        // overlay.
        if (mLayoutTips != null) {
            mLayoutTips.setVisibility(View.VISIBLE);
        }
        super.show();
        VdsAgent.showDialog((Dialog) this);
    }
}

/*
 * Shows a QR code full screen in a light, title-less dialog that closes when its parent layout is
 * tapped. The constructor sets the layout, binds the two view fields and only then builds the
 * code, so the fields exist before use. updateUrlInfo redraws the code for a new value.
 */
package com.peltero.wallet.pay.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.libzxing.zxing.tools.RxQRCode;
import com.peltero.utils.DeviceUtils;
import com.peltero.wallet.R;

public class FullScreenQRFragment extends Dialog {
    @BindView(R.id.image_qr)
    ImageView mImageQR;
    @BindView(R.id.layout_parent)
    FrameLayout mLayoutParent;
    private String mQRUrl;

    public FullScreenQRFragment(@NonNull Context context, String codeUrl) {
        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);

        mQRUrl = codeUrl;
        setContentView(R.layout.fragment_fullscreen_qr);
        ButterKnife.bind(this);
        initView();

    }

    /**
     * Runs when the dialog is first shown and passes 204 to DeviceUtils.setScreenLight, as the bar
     * code dialog does.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtils.setScreenLight(this, 204);
    }

    private void initView() {

        // A null or empty codeUrl builds nothing, and the image keeps what the layout gives it.
        if (!TextUtils.isEmpty(mQRUrl) && mImageQR != null) {
            createQR(mQRUrl);

        }

        mLayoutParent.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
    }

    /**
     * Builds a square code 210 dp per side, converted to pixels, black on white, into mImageQR;
     * any exception is caught and ignored.
     */
    private void createQR(String mQrUrl) {
        try {
            RxQRCode.builder(mQrUrl)
                    .backColor(Color.WHITE)
                    .codeColor(Color.BLACK)
                    .codeSide(DeviceUtils.dipToPx(getContext(), 210))
                    .into(mImageQR);

        } catch (Exception e) {
            //Do nothing
        }
    }

    /**
     * Null or empty input keeps the previous code; otherwise the stored value and the image both
     * change.
     */
    public void updateUrlInfo(String newQRUrl){
        if (!TextUtils.isEmpty(newQRUrl)) {
            mQRUrl = newQRUrl;
            if (mImageQR != null) {
                createQR(newQRUrl);
            }
        }

    }

}

/*
 * Shows a centered, dimmed dialog that offers to switch to the given city. Its texts are built
 * from two format strings that take the city name. Whichever button is pressed, the dialog closes
 * and today's date is saved through PreferencesHelper. Only the OK button also calls the
 * change-city listener.
 */
package com.peltero.wallet.home.weight;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.base.helper.PreferencesHelper;
import com.peltero.utils.DateUtil;
import com.peltero.utils.DeviceUtils;
import com.peltero.wallet.R;

public class ChangeCityDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private String mCity;

    private TextView mTvLongDesc;
    private TextView mTvShortDesc;
    private Button mBtnCancel;
    private Button mBtnOk;

    /**
     * Builds the layout right away, so the views exist as soon as the constructor returns.
     */
    public ChangeCityDialog(@NonNull Context context, String city) {
        super(context, R.style.base_dialog);
        this.mContext = context;
        this.mCity = city;
        setContentView(R.layout.dialog_change_city);
        initLayoutParams();
        initView();
    }

    private void initLayoutParams() {
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        windowParams.gravity = Gravity.CENTER;
        windowParams.dimAmount = 0.3f;
        // The dialog is five sixths of the screen width; for example, a 1080 px screen gives 900
        // px.
        windowParams.width = DeviceUtils.getScreenWidth(getContext()) * 5 / 6;
        windowParams.windowAnimations =R.style.DialogAnim;
        getWindow().setAttributes(windowParams);
        // FLAG_DIM_BEHIND is what lets the 0.3 dimAmount set above take effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void initView() {
        mTvLongDesc = findViewById(R.id.tv_long_desc);
        mTvShortDesc = findViewById(R.id.tv_short_desc);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mBtnOk = findViewById(R.id.btn_ok);

        mBtnCancel.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);

        // When the city is null or empty, the texts are not formatted, and the layout's own text
        // stays.
        if (!TextUtils.isEmpty(mCity)) {
            mTvLongDesc.setText(String.format(mContext.getString(R.string.change_city_tips_1), mCity));
            mTvShortDesc.setText(String.format(mContext.getString(R.string.change_city_tips_2), mCity));
        }

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Dismissal and saving the date happen before the switch, so they apply to both buttons.
        dismiss();
        PreferencesHelper.saveCurrentDateForChangeCity(mContext, DateUtil.getCurrentDay());
        switch (view.getId()) {
            case R.id.btn_cancel:
                break;
            case R.id.btn_ok:
                // With no listener set, OK acts just like cancel.
                if (onClickChangeCityListener != null) {
                    onClickChangeCityListener.changeCity();
                }
                break;
        }
    }

    public interface OnClickChangeCityListener {
        void changeCity();
    }

    private OnClickChangeCityListener onClickChangeCityListener;

    public void setOnClickChangeCityListener(OnClickChangeCityListener listener) {
        this.onClickChangeCityListener = listener;
    }
}

/*
 * Shows a centred update prompt with the release notes from a VersionInfo. When the user updates,
 * a forced update runs as a blocking UpdataProgressDialog and any other update runs through
 * UpdateService. A forced update hides the cancel button and makes Back finish the owner activity.
 * The caller must therefore set an owner activity before showing the dialog.
 */
package com.peltero.wallet.update.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.peltero.libmodel.update.VersionInfo;
import com.peltero.utils.DeviceUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.update.service.UpdateService;

/**
 * 版本更新dialog
 */
public class VersionUpdateDialog extends Dialog implements View.OnClickListener {
    private Button mBtnCancel, mBtnUpdate;
    private TextView mTvUpdateLog;
    private Context mContext;
    private VersionInfo mVersionInfo;

    public VersionUpdateDialog(Context context, VersionInfo versionInfo) {
        super(context);
        mContext = context;
        mVersionInfo = versionInfo;
        // The layout must be set before initView, which looks up its buttons and text view.
        setContentView(R.layout.dialog_version_update);

        initLayoutParams();
        initView();
        initListener();
    }

    private void initLayoutParams() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        // The width is the screen width less 88dp; for example, when 88dp is 264px, a 1080px
        // screen gives a dialog 816px wide.
        wl.width = DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dipToPx(mContext, 88);
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        window.setBackgroundDrawableResource(R.color.transparent);

        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        mTvUpdateLog = findViewById(R.id.tv_update_log);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mBtnUpdate = findViewById(R.id.btn_update);

        mBtnCancel.setOnClickListener(this);
        mBtnUpdate.setOnClickListener(this);

        if (mVersionInfo != null) {
            // A null or empty log hides the text view entirely.
            if (TextUtils.isEmpty(mVersionInfo.getUpdateLog())) {
                mTvUpdateLog.setVisibility(View.GONE);
            } else {
                mTvUpdateLog.setText(mVersionInfo.getUpdateLog());
            }

            if (mVersionInfo.isForceUpdate()) {
                mBtnCancel.setVisibility(View.GONE);
            }
        }
    }

    private void initListener() {
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mVersionInfo != null && mVersionInfo.isForceUpdate()) {
                        getOwnerActivity().finish();
                    } else {
                        dismiss();
                    }
                    return true;
                }
                // Other keys fall through to the dialog's default handling.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update:
                excuteUpdate();
                break;
            default:
                break;
        }
        // Every click, cancel included, ends in dismissal; the update button first launches its
        // download.
        dismiss();
    }

    private void excuteUpdate() {
        // With no info or no link there is nothing to fetch, and the dialog still closes.
        if (mVersionInfo == null || TextUtils.isEmpty(mVersionInfo.getAppLink())) {
            return;
        }

        if (mVersionInfo.isForceUpdate()) {//强制更新，阻塞方式更新,不显示通知
            UpdataProgressDialog progressDialog = new UpdataProgressDialog(getContext(), mVersionInfo.getAppLink(), "/peltero/apks", "peltero.apk");
            // The progress dialog needs the owner activity so that its close button can finish it.
            progressDialog.setOwnerActivity(getOwnerActivity());
            progressDialog.show();
        } else {//非阻塞方式更新,开启下载服务,显示进度通知
            Intent intent = new Intent(getContext(), UpdateService.class);
            intent.putExtra("url", mVersionInfo.getAppLink());
            // The directory and file name match the forced path, so both paths write to the same
            // file.
            intent.putExtra("directory", "/peltero/apks");
            intent.putExtra("fileName", "peltero.apk");
            getOwnerActivity().startService(intent);
        }
    }
}

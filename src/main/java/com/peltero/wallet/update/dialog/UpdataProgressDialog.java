/*
 * Downloads an APK to device storage behind a progress dialog that Back cannot close, then opens
 * the system package installer. The constructor builds the views and then resolves the target file
 * and starts the download. The xUtils callback fills mProgressBar and, on success, reveals
 * mTvInstance, which can reopen the install prompt later. A failed download starts again after
 * three seconds. The latest request handle is kept in cancelable so the close button can stop it.
 */
package com.peltero.wallet.update.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peltero.libwidget.dialog.BaseDialog;
import com.peltero.utils.DeviceUtils;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.R;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UpdataProgressDialog extends BaseDialog {
    Callback.Cancelable cancelable;
    private File mFile;
    private ProgressBar mProgressBar;
    private TextView mTvInstance;

    Callback.ProgressCallback<File> callback = new Callback.ProgressCallback<File>() {
        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            // The int cast truncates the percent: for example, 1,500 of 4,000 bytes gives 0.375 *
            // 100 = 37. A total of zero or less leaves the bar unchanged and avoids a division by
            // zero.
            if (total > 0) {
                int progress = (int) (((float) current / (float) total) * 100);
                mProgressBar.setProgress(progress);
            }
        }

        @Override
        public void onSuccess(File result) {
            mTvInstance.setVisibility(View.VISIBLE);
            startInstanceApp();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Each failure queues a new request three seconds later, after the xUtils retries are
            // used up, so the dialog keeps retrying until a download succeeds.
            mProgressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    downLoadAPK();
                }
            }, 3000);
        }

        @Override
        public void onCancelled(CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }
    };

    private String mUrl;

    public UpdataProgressDialog(@NonNull Context context, String url, String directory, String FileName) {
        super(context);

        mUrl = url;

        // The views must exist before the download starts, because the callback writes to
        // mProgressBar and mTvInstance.
        initDialog();
        initDownLoadFile(directory, FileName);
    }

    private void initDialog() {
        View msgView = View.inflate(getContext(), R.layout.dialog_progress_content, null);
        mProgressBar = (ProgressBar) msgView.findViewById(R.id.custom_progressbar);
        mTvInstance = msgView.findViewById(R.id.tv_instance);


        setTitleText("版本更新");
        setContent(msgView);
        mContentLayout.setPadding(DeviceUtils.dipToPx(getContext(), 20), DeviceUtils.dipToPx(getContext(), 15), DeviceUtils.dipToPx(getContext(), 20), 0);
        hideBottomLayout();
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
                // Returning true consumes every key, so Back only shows a toast and never closes
                // the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    ToastUtils.show(getContext(), "正在更新,请稍后...");
                }
                return true;
            }
        });

        setOnSingleBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Closing also stops the running request and ends the owner activity when one has
                // been set.
                if (cancelable != null) {
                    cancelable.cancel();
                }

                if (getOwnerActivity() != null) {
                    getOwnerActivity().finish();
                }
            }
        });

        mTvInstance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startInstanceApp();
            }
        });
    }

    private void initDownLoadFile(String directory, String FileName) {
        try {
            File fdirectory;
            String status = Environment.getExternalStorageState();
            // The directory is joined by string concatenation, so it must start with a separator;
            // for example, "/peltero/apks" becomes getFilesDir() + "/peltero/apks".
            if (Build.VERSION.SDK_INT > 23) {//7.0以上经FileProvider安装，存于应用私有目录，其他应用无法替换
                fdirectory = new File(getContext().getFilesDir() + directory);
            } else if (status.equals(Environment.MEDIA_MOUNTED)) {
                fdirectory = new File(Environment.getExternalStorageDirectory() + directory);
            } else {
                fdirectory = new File(Environment.getRootDirectory() + directory);
            }

            if (!fdirectory.exists()) {
                fdirectory.mkdirs();
            }

            mFile = new File(fdirectory, FileName);
            // A leftover file is swapped for an empty one, so its length stays zero until new
            // bytes arrive.
            if (mFile.exists()) {//每次都重新下载新的
                mFile.delete();
                mFile.createNewFile();
            }

            downLoadAPK();
        } catch (Exception e) {
            ToastUtils.show(getOwnerActivity(), "更新失败，请尝试从官方应用市场更新");
        }
    }

    private void downLoadAPK() {
        RequestParams requestParams = new RequestParams(mUrl);
        requestParams.setSaveFilePath(mFile.getAbsolutePath());
        // With autoRename off the bytes land at mFile's path, which startInstanceApp reads. Up to
        // three retries run before onError fires.
        requestParams.setAutoResume(true);
        requestParams.setAutoRename(false);
        requestParams.setCancelFast(false);
        requestParams.setMaxRetryCount(3);

        cancelable = x.http().get(requestParams, callback);
    }

    private void startInstanceApp() {
        if (null == mFile) {
            return;
        }
        // An empty file means nothing has been downloaded yet, so a tap on mTvInstance before
        // success does nothing.
        if (0 == mFile.length()) {
            return;
        }
        try {
            Uri uri = null;
            if (Build.VERSION.SDK_INT > 23) { //判读版本是否在7.0以上
                // The authority must match a FileProvider declared for the app, otherwise
                // getUriForFile throws and the toast below appears.
                uri = FileProvider.getUriForFile(getContext().getApplicationContext(), "com.peltero.wallet.file_provider", mFile);
            } else {
                uri = Uri.fromFile(mFile);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // The read grant lets the installer open the content URI. NEW_TASK is needed because
            // the dialog's context need not be an activity.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show(getOwnerActivity(), "更新失败，请尝试从官方应用市场更新");
        }
    }
}

/*
 * Downloads an APK in a started service, shows progress in a custom notification, and opens the
 * package installer when the file arrives. onCreate prepares the RemoteViews layout and registers
 * ButtonBroadcastReceiver for the retry button. onStartCommand reads url, directory and fileName,
 * resolves mFile, builds the notification and starts the xUtils request. The callback, the
 * receiver and showCustomProgressNotify all share url, mFile, mProgress, mBuilder and
 * mRemoteViews. Each refresh reposts the notification under mNotifyId. A failure reveals the retry
 * button, which restarts the same request, and a success stops the service.
 */
package com.peltero.wallet.update.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.peltero.wallet.R;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UpdateService extends Service {
    /**
     * The same id names the builder's channel, the channel created on API 26 and above, and the
     * channel that chargeUpdateNotication looks up.
     */
    private static final String UPDATE_CHANNEL_ID = "update";
    public ButtonBroadcastReceiver bReceiver;
    private NotificationCompat.Builder mBuilder;
    private File mFile;
    private NotificationManager mNotificationManager;

    RemoteViews mRemoteViews;
    String url;
    int mNotifyId = 102;
    /**
     * Holds the last percent, from 0 to 100, shared by the callback and every notification
     * refresh, and kept across a retry.
     */
    int mProgress = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // This runs before showNotify creates the channel, so on a first start
        // getNotificationChannel returns null and nothing happens. The settings screen opens only
        // when an earlier start created the channel and it is now blocked.
        chargeUpdateNotication();


        mRemoteViews = new RemoteViews(getPackageName(), R.layout.view_custom_progress);
        mRemoteViews.setImageViewResource(R.id.custom_progress_icon, R.mipmap.ic_wallet_logo);
        mRemoteViews.setTextViewText(R.id.tv_custom_progress_title, getString(R.string.app_name));
        initButtonReceiver();
        Intent buttonIntent = new Intent(ACTION_BUTTON);
        PendingIntent intent_prev = PendingIntent.getBroadcast(this, 1, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The retry button sends ACTION_BUTTON to the receiver registered above, which restarts
        // the download with the stored url.
        mRemoteViews.setOnClickPendingIntent(R.id.btn_reload, intent_prev);
    }

    private void chargeUpdateNotication() {
        int mTargetSdkVersion = Build.VERSION.SDK_INT;
        // Any failure in the channel check is swallowed, so the check never stops the download
        // from starting.
        try{
            if (mTargetSdkVersion >= 26) {
                NotificationChannel mNotificationChannel = mNotificationManager.getNotificationChannel(UPDATE_CHANNEL_ID);
                if (mNotificationChannel != null && mNotificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                    intent.putExtra(Settings.EXTRA_CHANNEL_ID, mNotificationChannel.getId());
                    // started from a service, so a new task is required
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    Toast.makeText(this, "请手动将更新通知打开", Toast.LENGTH_SHORT).show();
                }
            }
        }catch(Exception exception){
        }
    }

    //初始化通知栏按钮广播接收者
    public void initButtonReceiver() {
        bReceiver = new ButtonBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_BUTTON);
        registerReceiver(bReceiver, intentFilter);
    }

    public static final String ACTION_BUTTON = "com.notifications.intent.action.ButtonClick."+"com.peltero";
    public class ButtonBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_BUTTON)) {
                // This reuses url and mFile from the last onStartCommand. The notification returns
                // to the progress state with the last percent.
                downLoadAPK(url);
                showCustomProgressNotify("下载中...",false,false);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (bReceiver != null) {
            // The receiver registered in onCreate is released here; otherwise it would outlive the
            // service.
            unregisterReceiver(bReceiver);
        }
        super.onDestroy();
    }



    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null == intent) {
            // A null intent carries no url, so no download is started.
            return super.onStartCommand(intent, flags, startId);
        }
        try {
            url = intent.getStringExtra("url");
            String directory = intent.getStringExtra("directory");
            String fileName = intent.getStringExtra("fileName");

            // All three extras are required; if any is missing or empty, a toast is shown and no
            // download starts.
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(directory) || TextUtils.isEmpty(fileName)) {
                Toast.makeText(this, "更新失败！请尝试从官方应用市场更新", Toast.LENGTH_SHORT).show();
                return super.onStartCommand(intent, flags, startId);
            }

            File fdirectory;
            String status = Environment.getExternalStorageState();
            // The directory is joined by concatenation and must start with a separator;
            // "/peltero/apks" becomes getFilesDir() + "/peltero/apks".
            if (Build.VERSION.SDK_INT > 23) {//7.0以上经FileProvider安装，存于应用私有目录，其他应用无法替换
                fdirectory = new File(getFilesDir() + directory);
            } else if (status.equals(Environment.MEDIA_MOUNTED)) {
                fdirectory = new File(Environment.getExternalStorageDirectory() + directory);
            } else {
                fdirectory = new File(Environment.getRootDirectory() + directory);
            }

            if (!fdirectory.exists()) {
                fdirectory.mkdirs();
            }

            mFile = new File(fdirectory, fileName);
            // An existing file is replaced by an empty one, so the new download starts from zero
            // bytes.
            if (mFile.exists()) {//每次都重新下载新的
                mFile.delete();
                mFile.createNewFile();
            }

            // showNotify must run before downLoadAPK, because every progress callback uses
            // mBuilder, which is null until then.
            showNotify();

            downLoadAPK(url);
        } catch (Exception exception) {
            Toast.makeText(this, "更新失败！请尝试从官方应用市场更新", Toast.LENGTH_SHORT).show();
        }


        return super.onStartCommand(intent, flags, startId);
    }

    private void showNotify() {
        mBuilder = new NotificationCompat.Builder(this, UPDATE_CHANNEL_ID);
        if (Build.VERSION.SDK_INT >= 26) {
            createNotificationChannel(UPDATE_CHANNEL_ID, "应用更新", NotificationManager.IMPORTANCE_HIGH);
        }
        // An ongoing notification cannot be swiped away while the download runs.
        mBuilder.setWhen(System.currentTimeMillis())
                .setContentIntent(getDefalutIntent(0))
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(true)
                .setSmallIcon(R.mipmap.ic_wallet_logo);

        showCustomProgressNotify("下载中...", false, false);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        // The channel has no badge and no sound, so the frequent progress reposts stay silent.
        channel.setShowBadge(false);
        channel.setSound(null, null);
        mNotificationManager.createNotificationChannel(channel);
    }

    private void downLoadAPK(String url) {
        RequestParams requestParams = new RequestParams(url);
        requestParams.setSaveFilePath(mFile.getAbsolutePath());
        // These settings match the dialog's download: resume a partial file, keep the fixed path,
        // and allow up to three retries before onError.
        requestParams.setAutoResume(true);
        requestParams.setAutoRename(false);
        requestParams.setCancelFast(false);
        requestParams.setMaxRetryCount(3);

        x.http().get(requestParams, callback);
    }

    Callback.ProgressCallback<File> callback = new Callback.ProgressCallback<File>() {

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            if (total > 0) {
                // For example, 3 MB of 12 MB gives 25. When the total is unknown the previous
                // percent is kept, but the notification is still reposted on every callback.
                mProgress = (int) (((float) current / (float) total) * 100);
            }
            showCustomProgressNotify("下载中...", false, false);
        }

        @Override
        public void onSuccess(File result) {
            // This is set first so that showCustomProgressNotify hides the progress bar.
            mProgress = 100;
            // A missing or empty file means there is nothing to install; the service keeps running
            // and the notification is left as it was.
            if (null == mFile || 0 == mFile.length()) {
                return;
            }
            try {
                Uri uri = null;
                if (Build.VERSION.SDK_INT > 23) { //判读版本是否在7.0以上
                    uri = FileProvider.getUriForFile(getApplicationContext(), "com.peltero.wallet.file_provider", mFile);
                } else {
                    uri = Uri.fromFile(mFile);
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                // The progress notification is cancelled and reposted under the same id in its
                // finished state. Tapping it opens the installer and clears the notification.
                mNotificationManager.cancel(mNotifyId);
                showCustomProgressNotify("下载完成,点击安装", true, false);
                // Stopping the service leads to onDestroy, which unregisters the retry receiver.
                stopSelf();
            } catch (Exception e) {
                // If the install intent fails, the service stops without updating the
                // notification.
                stopSelf();
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // This reveals the retry button and hides the bar; a tap on the button goes through
            // ButtonBroadcastReceiver.
            showCustomProgressNotify("下载失败,请重试", false, true);
        }

        @Override
        public void onCancelled(CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }
    };


    public PendingIntent getDefalutIntent(int flags) {
        Intent mIntent = new Intent();
        // Wraps an intent with no action or target, used as the content intent while the download
        // runs.
        PendingIntent mPendingIntent = PendingIntent.getActivity(this, 1, mIntent, flags);
        return mPendingIntent;
    }

    /**
     * 显示自定义通知进度
     */
    private void showCustomProgressNotify(String status, boolean isInstall, boolean isFail) {
        mRemoteViews.setTextViewText(R.id.tv_custom_progress_status, status);
        // At 100 or more the bar is hidden and the passed status stays. Below 100, a normal call
        // replaces the status with the percent (for example, 42 shows "下载42%"). A failed call
        // keeps its status and hides the bar.
        if (mProgress >= 100) {
            mRemoteViews.setProgressBar(R.id.custom_progressbar, 0, 0, false);
            mRemoteViews.setViewVisibility(R.id.custom_progressbar, View.GONE);
        } else {
            if (!isFail) {
                mRemoteViews.setTextViewText(R.id.tv_custom_progress_status, "下载" + mProgress + "%");
                mRemoteViews.setViewVisibility(R.id.custom_progressbar, View.VISIBLE);
            } else {
                mRemoteViews.setViewVisibility(R.id.custom_progressbar, View.GONE);
            }
            mRemoteViews.setProgressBar(R.id.custom_progressbar, 100, mProgress, false);
        }
        if (isFail) {
            mRemoteViews.setViewVisibility(R.id.btn_reload, View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // between states.
            mRemoteViews.setViewVisibility(R.id.btn_reload, View.INVISIBLE);
        }
        mBuilder.setContent(mRemoteViews)
                .setTicker(getString(R.string.app_name) + "更新");
        if (isInstall) {
            // Only the finished state gets a content intent that opens the installer for mFile. If
            // the URI cannot be built, the builder keeps its previous content intent.
            try {
                Uri uri = null;
                if (Build.VERSION.SDK_INT > 23) { //判读版本是否在7.0以上
                    uri = FileProvider.getUriForFile(getApplicationContext(), "com.peltero.wallet.file_provider", mFile);
                } else {
                    uri = Uri.fromFile(mFile);
                }
                Intent mIntent = new Intent(Intent.ACTION_VIEW);
                mIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, mIntent, 0);
                mBuilder.setAutoCancel(true).setContentIntent(pendingIntent);
            } catch (Exception exception) {
            }

        } else {
            mBuilder.setContentIntent(getDefalutIntent(0));
        }
        Notification nitify = mBuilder.build();
        // The same RemoteViews object is reused on every call, so each post carries every field
        // set on it so far.
        nitify.contentView = mRemoteViews;
        // The fixed mNotifyId makes each call replace the single notification instead of adding
        // another.
        mNotificationManager.notify(mNotifyId, nitify);
    }
}

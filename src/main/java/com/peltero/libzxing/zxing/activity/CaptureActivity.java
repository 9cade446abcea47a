package com.peltero.libzxing.zxing.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.zxing.Result;
import com.peltero.libzxing.zxing.utils.CameraPreview;
import com.peltero.libzxing.zxing.utils.CaptureActivityHandler;
import com.peltero.wallet.R;

/**
 * 扫码页: the camera preview with the screen's own layout (passed to startMe) over it. While the
 * screen is in front and the preview surface exists, the camera runs and decoded codes go to
 * handleDecode.
 */
public class CaptureActivity extends AppCompatActivity implements CaptureActivityHandler.DecodeListener {

    private static final String EXTRA_LAYOUT_ID = "layout_id";
    private static final String EXTRA_BEEP = "beep";

    private CameraPreview mPreview;
    private boolean mBeep;
    private ToneGenerator mToneGenerator;

    /**
     * @param layoutId the screen's layout, shown over the preview
     * @param beep     whether a found code beeps
     */
    public static void startMe(Context context, Class<? extends CaptureActivity> cls, int layoutId, boolean beep) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(EXTRA_LAYOUT_ID, layoutId);
        intent.putExtra(EXTRA_BEEP, beep);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.widget_capture);
        mBeep = getIntent().getBooleanExtra(EXTRA_BEEP, false);
        getLayoutInflater().inflate(getIntent().getIntExtra(EXTRA_LAYOUT_ID, 0),
                (ViewGroup) findViewById(R.id.capture_content), true);
        mPreview = new CameraPreview((SurfaceView) findViewById(R.id.capture_preview), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPreview.resume();
    }

    @Override
    protected void onPause() {
        mPreview.pause();
        super.onPause();
    }

    /**
     * The decode loop; null while the camera is not running.
     */
    public Handler getHandler() {
        return mPreview.getHandler();
    }

    @Override
    public void onDecode(Result result) {
        handleDecode(result, null);
    }

    /**
     * A code was found by the camera; decoding stays paused until the handler restarts it.
     */
    public void handleDecode(Result rawResult, Bundle bundle) {
        if (mBeep) {
            if (mToneGenerator == null) {
                mToneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME / 2);
            }
            mToneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
    }

    @Override
    protected void onDestroy() {
        if (mToneGenerator != null) {
            mToneGenerator.release();
        }
        super.onDestroy();
    }
}

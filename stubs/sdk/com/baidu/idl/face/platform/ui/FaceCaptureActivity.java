/* Part of the stand-in for the Baidu face SDK's capture screens (no registry serves that SDK; they
 * work the camera, behind a licence the stand-in never grants): a plain screen showing the hint the
 * app passes ("detect_name_hint"). Unlicensed and with no camera, it never sees a face, so, as the
 * SDK does when none is found in time, it reports a timeout once TIMEOUT_MS have passed on screen. */
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

abstract class FaceCaptureActivity extends Activity {
    static final long TIMEOUT_MS = 15000;
    /** Set once the capture has ended. */
    protected boolean mIsCompletion;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            mIsCompletion = true;
            timedOut();
        }
    };

    abstract void timedOut();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView hint = new TextView(this);
        hint.setGravity(Gravity.CENTER);
        hint.setText(getIntent().getStringExtra("detect_name_hint"));
        setContentView(hint);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mIsCompletion) {
            mHandler.postDelayed(mTimeout, TIMEOUT_MS);
        }
    }

    @Override
    protected void onPause() {
        mHandler.removeCallbacks(mTimeout);
        super.onPause();
    }
}

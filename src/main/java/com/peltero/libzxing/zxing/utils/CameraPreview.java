package com.peltero.libzxing.zxing.utils;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The camera behind a capture screen's preview surface (CaptureActivity, CaptureFragment): it runs
 * while the screen is resumed and the surface exists, and its decode loop answers the listener.
 */
public class CameraPreview implements SurfaceHolder.Callback {

    private static final String TAG = "CameraPreview";

    private final SurfaceView mSurfaceView;
    private final CaptureActivityHandler.DecodeListener mListener;
    private CaptureActivityHandler mHandler;
    private boolean mHasSurface;

    public CameraPreview(SurfaceView surfaceView, CaptureActivityHandler.DecodeListener listener) {
        mSurfaceView = surfaceView;
        mListener = listener;
    }

    public void resume() {
        if (mHasSurface) {
            initCamera(mSurfaceView.getHolder());
        } else {
            mSurfaceView.getHolder().addCallback(this);
        }
    }

    public void pause() {
        if (mHandler != null) {
            mHandler.quitSynchronously();
            mHandler = null;
        }
        if (!mHasSurface) {
            mSurfaceView.getHolder().removeCallback(this);
        }
    }

    /**
     * The decode loop; null while the camera is not running.
     */
    public CaptureActivityHandler getHandler() {
        return mHandler;
    }

    /**
     * Opens the camera's decode loop on the surface; a screen that checks for another loop type
     * makes that one.
     */
    protected CaptureActivityHandler open(SurfaceHolder holder) throws IOException {
        return new CaptureActivityHandler(holder, mListener);
    }

    private void initCamera(SurfaceHolder holder) {
        try {
            mHandler = open(holder);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "camera unavailable", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!mHasSurface) {
            mHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHasSurface = false;
    }
}

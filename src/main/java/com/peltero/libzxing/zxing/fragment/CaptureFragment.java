package com.peltero.libzxing.zxing.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.Result;
import com.peltero.libzxing.zxing.decode2.CaptureActivityHandler;
import com.peltero.wallet.R;

import java.io.IOException;

/**
 * 扫码 (the scan tab): the camera preview with an album button. Decoded text and album requests
 * go to the OnCaptureEventListener.
 */
public class CaptureFragment extends Fragment implements SurfaceHolder.Callback,
        CaptureActivityHandler.DecodeListener {

    private static final String TAG = "CaptureFragment";

    private CaptureActivityHandler mHandler;
    private SurfaceView mSurfaceView;
    private boolean mHasSurface;
    private OnCaptureEventListener mOnCaptureEventListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.widget_capture, container, false);
        mSurfaceView = (SurfaceView) view.findViewById(R.id.capture_preview);
        View album = view.findViewById(R.id.capture_album);
        album.setVisibility(View.VISIBLE);
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCaptureEventListener != null) {
                    mOnCaptureEventListener.openPhoto();
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mHasSurface) {
            initCamera(mSurfaceView.getHolder());
        } else {
            mSurfaceView.getHolder().addCallback(this);
        }
    }

    @Override
    public void onPause() {
        if (mHandler != null) {
            mHandler.quitSynchronously();
            mHandler = null;
        }
        if (!mHasSurface) {
            mSurfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    private void initCamera(SurfaceHolder holder) {
        try {
            mHandler = new CaptureActivityHandler(holder, this);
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

    @Override
    public void onDecode(Result result) {
        if (mOnCaptureEventListener != null) {
            mOnCaptureEventListener.scanResult(result.getText());
        }
    }

    /**
     * The decode loop; null while the camera is not running.
     */
    public Handler getHandler() {
        return mHandler;
    }

    public void setOnCaptureEventListener(OnCaptureEventListener listener) {
        mOnCaptureEventListener = listener;
    }

    public interface OnCaptureEventListener {
        /**
         * @param result the decoded text; empty when the code held none
         */
        void scanResult(String result);

        /**
         * The user asked to pick a picture from the album.
         */
        void openPhoto();
    }
}

package com.peltero.libzxing.zxing.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.Result;
import com.peltero.libzxing.zxing.decode2.CaptureActivityHandler;
import com.peltero.libzxing.zxing.utils.CameraPreview;
import com.peltero.wallet.R;

import java.io.IOException;

/**
 * 扫码 (the scan tab): the camera preview with an album button. Decoded text and album requests
 * go to the OnCaptureEventListener.
 */
public class CaptureFragment extends Fragment implements CaptureActivityHandler.DecodeListener {

    private CameraPreview mPreview;
    private OnCaptureEventListener mOnCaptureEventListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.widget_capture, container, false);
        // the scan tab restarts the loop under the decode2 type
        mPreview = new CameraPreview((SurfaceView) view.findViewById(R.id.capture_preview), this) {
            @Override
            protected com.peltero.libzxing.zxing.utils.CaptureActivityHandler open(SurfaceHolder holder) throws IOException {
                return new CaptureActivityHandler(holder, CaptureFragment.this);
            }
        };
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
        mPreview.resume();
    }

    @Override
    public void onPause() {
        mPreview.pause();
        super.onPause();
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
        return mPreview.getHandler();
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

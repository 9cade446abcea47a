package com.peltero.libzxing.zxing.utils;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.List;

/**
 * 扫码循环 (CaptureActivity): opens the back camera on the preview surface and, while decoding,
 * hands one preview frame at a time to a worker thread for zxing. A failed frame asks for the next
 * one; a code found stops decoding (the preview keeps running) and goes to the listener on the
 * main thread, until restartPreviewAndDecode.
 */
public class CaptureActivityHandler extends Handler implements Camera.PreviewCallback {

    private static final int DECODE_SUCCEEDED = 1;
    private static final int DECODE_FAILED = 2;

    private final DecodeListener mListener;
    private final Camera mCamera;
    private final Camera.Size mPreviewSize;
    private final HandlerThread mDecodeThread = new HandlerThread("decode");
    private final Handler mDecodeHandler;
    private final MultiFormatReader mReader = new MultiFormatReader();
    private boolean mDecoding;

    /**
     * @throws IOException      if the preview cannot be shown on the surface
     * @throws RuntimeException if the camera cannot be opened (in use, or no permission)
     */
    public CaptureActivityHandler(SurfaceHolder holder, DecodeListener listener) throws IOException {
        super(Looper.getMainLooper());
        mListener = listener;
        mCamera = Camera.open();
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            mPreviewSize = mCamera.getParameters().getPreviewSize();
            // The screens are portrait; frames stay landscape, which QR decoding does not mind.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
        } catch (IOException | RuntimeException e) {
            mCamera.release();
            throw e;
        }
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper());
        restartPreviewAndDecode();
    }

    /**
     * Resumes the preview and decoding after a code was found (and rejected, or failed).
     */
    public void restartPreviewAndDecode() {
        mCamera.startPreview();
        mDecoding = true;
        mCamera.setOneShotPreviewCallback(this);
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        mDecodeHandler.post(new Runnable() {
            @Override
            public void run() {
                Result result = null;
                try {
                    result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(data,
                            mPreviewSize.width, mPreviewSize.height, 0, 0, mPreviewSize.width, mPreviewSize.height, false))));
                } catch (ReaderException e) {
                    // no code in this frame
                } finally {
                    mReader.reset();
                }
                obtainMessage(result != null ? DECODE_SUCCEEDED : DECODE_FAILED, result).sendToTarget();
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        if (!mDecoding) {
            return;
        }
        if (msg.what == DECODE_SUCCEEDED) {
            mDecoding = false;
            mListener.onDecode((Result) msg.obj);
        } else {
            mCamera.setOneShotPreviewCallback(this);
        }
    }

    /**
     * Stops decoding and the preview and releases the camera.
     */
    public void quitSynchronously() {
        mDecoding = false;
        mCamera.setOneShotPreviewCallback(null);
        mCamera.stopPreview();
        mCamera.release();
        mDecodeThread.quit();
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    public interface DecodeListener {
        void onDecode(Result result);
    }
}

package com.peltero.libzxing.zxing.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 解析图片中的二维码: loads the picture at the path, scaled down to at most MAX_SIDE pixels a side,
 * and decodes it with zxing; the outcome goes to the callback. run() may be called directly, on the
 * caller's thread.
 */
public class DecodeImgThread extends Thread {

    private static final int MAX_SIDE = 1000;

    private final String mImgPath;
    private final DecodeImgCallback mCallback;

    public DecodeImgThread(String imgPath, DecodeImgCallback callback) {
        this.mImgPath = imgPath;
        this.mCallback = callback;
    }

    @Override
    public void run() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeFile(options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = decodeFile(options);
        if (bitmap == null) {
            mCallback.onImageDecodeFailed();
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        Result result;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (ReaderException e) {
            mCallback.onImageDecodeFailed();
            return;
        }
        mCallback.onImageDecodeSuccess(result);
    }

    /**
     * Reads the file as a plain stream (not through its file descriptor); null if it is missing
     * or no picture.
     */
    private Bitmap decodeFile(BitmapFactory.Options options) {
        try (InputStream in = new BufferedInputStream(new FileInputStream(mImgPath))) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}

package com.peltero.libzxing.zxing.tools;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * 生成二维码: RxQRCode.builder(content).backColor(..).codeColor(..).codeSide(px).into(imageView).
 */
public class RxQRCode {

    public static Builder builder(String content) {
        return new Builder(content);
    }

    public static class Builder {

        private final String mContent;
        private int mBackColor = Color.WHITE;
        private int mCodeColor = Color.BLACK;
        private int mCodeSide = 800;

        private Builder(String content) {
            mContent = content;
        }

        public Builder backColor(int backColor) {
            mBackColor = backColor;
            return this;
        }

        public Builder codeColor(int codeColor) {
            mCodeColor = codeColor;
            return this;
        }

        /**
         * @param codeSide width and height of the picture in pixels
         */
        public Builder codeSide(int codeSide) {
            mCodeSide = codeSide;
            return this;
        }

        /**
         * Draws the code and shows it in the view.
         *
         * @throws WriterException if the content does not fit a QR code
         */
        public void into(ImageView imageView) throws WriterException {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(mContent, BarcodeFormat.QR_CODE, mCodeSide, mCodeSide, hints);
            imageView.setImageBitmap(toBitmap(matrix, mCodeColor, mBackColor));
        }
    }

    /**
     * One pixel per module of the matrix: set modules in codeColor, the rest in backColor.
     */
    static Bitmap toBitmap(BitMatrix matrix, int codeColor, int backColor) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? codeColor : backColor;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}

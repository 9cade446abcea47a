/*
 * Renders a Code 128 barcode for a fixed content string into an ImageView. A Builder collects the
 * colours and the pixel size, starting from a white background, black bars and 1000 by 300. into
 * then encodes the content with zxing and turns the bit matrix into a bitmap through
 * RxQRCode.toBitmap.
 */
package com.peltero.libzxing.zxing.tools;

import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import java.util.EnumMap;
import java.util.Map;

/**
 * 生成条形码 (Code 128): RxBarCode.builder(content).backColor(..).codeColor(..).codeWidth(px)
 * .codeHeight(px).into(imageView).
 */
public class RxBarCode {

    public static Builder builder(String content) {
        return new Builder(content);
    }

    public static class Builder {

        private final String mContent;
        private int mBackColor = Color.WHITE;
        private int mCodeColor = Color.BLACK;
        private int mCodeWidth = 1000;
        private int mCodeHeight = 300;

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

        public Builder codeWidth(int codeWidth) {
            mCodeWidth = codeWidth;
            return this;
        }

        public Builder codeHeight(int codeHeight) {
            mCodeHeight = codeHeight;
            return this;
        }

        /**
         * Draws the code and shows it in the view.
         *
         * @throws WriterException if the content cannot be written as Code 128
         */
        public void into(ImageView imageView) throws WriterException {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            // A margin of zero drops the blank quiet zone around the bars, so the bars run to the
            // edges of the image.
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = new Code128Writer().encode(mContent, BarcodeFormat.CODE_128, mCodeWidth, mCodeHeight, hints);
            // toBitmap writes one pixel per matrix cell, so the bitmap takes the dimensions of the
            // matrix the writer returned. Set cells become codeColor and the rest backColor.
            imageView.setImageBitmap(RxQRCode.toBitmap(matrix, mCodeColor, mBackColor));
        }
    }
}

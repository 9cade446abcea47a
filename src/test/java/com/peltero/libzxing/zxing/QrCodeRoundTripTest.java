/*
 * Draws a QR code and a barcode into an ImageView, saves the shown bitmap as a PNG and decodes the
 * file through DecodeImgThread, expecting the original text back. decode calls run directly, so
 * the decoding and its callback finish on the test thread before the result is read. NATIVE
 * graphics mode gives the bitmaps real pixels for the decoder to read. The second test feeds a
 * blank picture and a path with no file, and both must end in the failure callback.
 */
package com.peltero.libzxing.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.Result;
import com.peltero.libzxing.zxing.decode.DecodeImgCallback;
import com.peltero.libzxing.zxing.decode.DecodeImgThread;
import com.peltero.libzxing.zxing.tools.RxBarCode;
import com.peltero.libzxing.zxing.tools.RxQRCode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The pay codes the app draws (RxQRCode, RxBarCode) read back from a picture file the way the
 * scanner's album pick reads one (DecodeImgThread.run on the caller's thread).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeRoundTripTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ImageView imageView = new ImageView(RuntimeEnvironment.getApplication());

    /** Decodes the picture at the path: the text found, or null when the callback reported failure. */
    private static String decode(File picture) {
        // Starts with a marker that equals neither a decoded text nor null, so a run that calls no
        // callback fails the assertions; the one-element array lets the anonymous callback store a
        // result the method can return.
        final String[] text = {"(no callback)"};
        new DecodeImgThread(picture.getPath(), new DecodeImgCallback() {
            @Override
            public void onImageDecodeSuccess(Result result) {
                text[0] = result.getText();
            }

            @Override
            public void onImageDecodeFailed() {
                text[0] = null;
            }
        }).run();
        return text[0];
    }

    private File savePng(Bitmap bitmap, String name) throws Exception {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the saved file keeps the exact drawn pixels; compress returns
            // false when it could not write them.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        return file;
    }

    private Bitmap shown() {
        // Takes into to have left a BitmapDrawable on the view; each builder call replaces it, so
        // this reads the latest code drawn.
        return ((BitmapDrawable) imageView.getDrawable()).getBitmap();
    }

    @Test
    public void drawnCodesReadBackFromTheirPictureFiles() throws Exception {
        // Mixes ASCII and Chinese characters, so the round trip also checks that non-ASCII text
        // survives encoding and decoding.
        String payCode = "https://pay.example.com/qr?code=286500123456789&商户=咖啡";
        RxQRCode.builder(payCode).backColor(Color.WHITE).codeColor(Color.BLACK).codeSide(360).into(imageView);
        assertEquals(360, shown().getWidth());
        assertEquals(payCode, decode(savePng(shown(), "qr.png")));

        RxBarCode.builder("286500123456789").backColor(Color.WHITE).codeColor(Color.BLACK)
                .codeWidth(640).codeHeight(160).into(imageView);
        assertEquals(640, shown().getWidth());
        assertEquals("286500123456789", decode(savePng(shown(), "bar.png")));
    }

    @Test
    public void aPictureWithoutACodeOrNoPictureFailsThroughTheCallback() throws Exception {
        Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        assertEquals(null, decode(savePng(blank, "blank.png")));
        // This file never exists, since only the folder's path is joined with the name and nothing
        // is written there.
        assertEquals(null, decode(new File(folder.getRoot(), "missing.png")));
    }
}

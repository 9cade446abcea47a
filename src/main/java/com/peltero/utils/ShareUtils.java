/*
 * Builds a WeChat webpage share request and sends it through the given IWXAPI. shareWebPage fills
 * a WXMediaMessage with the URL, title and description, then gets a thumbnail from imgUrl or from
 * the app logo and scales it to 120x120. changeColor flattens the thumbnail's transparency onto
 * white, bmpToByteArray encodes it as JPEG bytes, and buildTransaction tags the request. Any
 * exception thrown before sendReq stops the share, and every exception is only printed.
 */
package com.peltero.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;

import com.peltero.wallet.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ShareUtils {
    /**
     * 分享网页
     */
    public static void shareWebPage(final IWXAPI api, final Context context, final String webPageUrl, final String title,
                                    final String content, final String imgUrl, final int scene) {
        final WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webPageUrl;
        /* 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象 */
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;

        try {
            Bitmap thumb;
            // A null or empty imgUrl falls back to the bundled logo resource.
            if (TextUtils.isEmpty(imgUrl)) {
                Bitmap orgBmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_wallet_logo);
                thumb = Bitmap.createScaledBitmap(orgBmp, 120, 120, true);
            }
            else {
                // Opens a blocking network stream on the calling thread; the finally block closes
                // it even when decoding throws.
                InputStream in = new URL(imgUrl).openStream();
                Bitmap bmp;
                try {
                    bmp = BitmapFactory.decodeStream(in);
                }
                finally {
                    in.close();
                }
                thumb = Bitmap.createScaledBitmap(bmp, 120, 120, true);
            }
            // JPEG keeps no alpha channel, so transparent pixels are blended onto white before
            // encoding.
            thumb = changeColor(thumb);
            // needRecycle is true here, so the flattened thumbnail is recycled once encoded and
            // must not be used after this line.
            msg.thumbData = bmpToByteArray(thumb, true);

            /* 构造一个Req */
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = scene;
            /* 调用api接口，发送数据到微信 */
            api.sendReq(req);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String buildTransaction(final String type) {
        // Appends the current millisecond time to the type so each request gets its own
        // transaction id; a null type yields just the digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        final byte[] result = output.toByteArray();
        try {
            output.close();
        }
        catch (final Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size, or null for null input. Pixels are read row
     * by row, so pos follows the row-major order that createBitmap expects.
     */
    public static Bitmap changeColor(final Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        int[] pixels = new int[w * h];

        //按透明度与白色背景混合
        int pos = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[pos++] = getMixtureWhite(bitmap.getPixel(x, y));
            }
        }

        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int getMixtureWhite(int color) {
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        r = getSingleMixtureWhite(r, a);
        g = getSingleMixtureWhite(g, a);
        b = getSingleMixtureWhite(b, a);

        // Color.rgb sets alpha to 255, so every output pixel is fully opaque.
        return Color.rgb(r, g, b);
    }

    private static int getSingleMixtureWhite(int color, int a) {
        // Blends one channel over white as c*a/255 + (255-a). For example, c=200 and a=128 give
        // 25600/255=100, plus 127, which is 227. a=255 keeps c unchanged, and a=0 gives pure white
        // (255).
        int newColor = color * a / 255 + 255 - a;
        newColor = newColor <= 255 ? newColor : 255;
        return newColor;
    }
}

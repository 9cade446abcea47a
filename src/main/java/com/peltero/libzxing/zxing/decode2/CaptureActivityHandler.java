package com.peltero.libzxing.zxing.decode2;

import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 扫码循环 of CaptureFragment: the same loop as the activity's, under the type the scan tab checks.
 */
public class CaptureActivityHandler extends com.peltero.libzxing.zxing.utils.CaptureActivityHandler {

    public CaptureActivityHandler(SurfaceHolder holder, DecodeListener listener) throws IOException {
        super(holder, listener);
    }
}

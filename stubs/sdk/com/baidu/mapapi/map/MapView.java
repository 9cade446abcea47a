/* Stand-in for the Baidu map SDK's MapView (no registry serves that SDK; the map is a renderer): a
 * plain view holding one BaiduMap. It draws no tiles, only a plain ground with the map's lines,
 * markers and location point where the projection puts them, lays the info window out above its
 * point, and turns a drag into a move of the map and a tap into a marker click. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap mMap = new BaiduMap(this);
    private View mInfoWindowView;
    private float mDownX, mDownY, mLastX, mLastY;
    private boolean mDragging;

    public MapView(Context context) {
        super(context);
        init();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        setBackgroundColor(0xFFF2EFE9);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    /** The stand-in draws no zoom buttons. */
    public void showZoomControls(boolean show) {
    }

    /** The stand-in draws no scale bar. */
    public void showScaleControl(boolean show) {
    }

    /** Nothing to restart: the stand-in map draws only when the view does. */
    public void onResume() {
    }

    /** Nothing to stop: the stand-in map draws only when the view does. */
    public void onPause() {
    }

    /** After this the map calls none of the app's listeners. */
    public void onDestroy() {
        mMap.destroy();
    }

    /** The stand-in keeps no state across a recreation. */
    public void onSaveInstanceState(Bundle outState) {
    }

    void showInfoWindowView(View view) {
        if (mInfoWindowView != null) {
            removeView(mInfoWindowView);
        }
        mInfoWindowView = view;
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            mMap.onViewReady();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = mMap.getInfoWindow();
        if (window != null && mInfoWindowView != null) {
            Point p = mMap.getProjection().toScreenLocation(window.position);
            int w = mInfoWindowView.getMeasuredWidth(), h = mInfoWindowView.getMeasuredHeight();
            int l = p.x - w / 2, t = p.y + window.yOffset - h;
            mInfoWindowView.layout(l, t, l + w, t + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = mMap.getProjection();
        for (Overlay overlay : mMap.sortedOverlays()) {
            overlay.draw(canvas, projection);
        }
        MyLocationData data = mMap.myLocationData();
        BitmapDescriptor icon = mMap.myLocationIcon();
        if (data != null && icon != null) {
            Bitmap bitmap = icon.getBitmap();
            Point p = projection.toScreenLocation(data.position());
            canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2f, p.y - bitmap.getHeight() / 2f, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    mDragging = true;
                    mMap.gestureStart();
                }
                if (mDragging) {
                    mMap.gestureMove(event.getX() - mLastX, event.getY() - mLastY);
                }
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mMap.gestureEnd();
                } else {
                    mMap.tap(event.getX(), event.getY());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

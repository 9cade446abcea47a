package com.peltero.libwidget.view;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.peltero.libwidget.R;

/**
 * 标题栏封装: the bar `topbar_base` of activity_wallet_base, found under the window's decor view.
 * It is laid out GONE; building a TopBar shows it, so only screens that call getTopbar() have it.
 */
public class TopBar {

    private View mLeftView;
    private TextView mTitle;
    private TextView mRightView;

    public TopBar(View decorView) {
        mLeftView = decorView.findViewById(R.id.topbar_base_left);
        mTitle = (TextView) decorView.findViewById(R.id.topbar_base_title);
        mRightView = (TextView) decorView.findViewById(R.id.topbar_base_right);
        decorView.findViewById(R.id.topbar_base).setVisibility(View.VISIBLE);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public TextView getTitle() {
        return mTitle;
    }

    /**
     * 返回按钮
     */
    public View getLeftView() {
        return mLeftView;
    }

    public View getRightView() {
        return mRightView;
    }

    public void setRightViewText(String text) {
        mRightView.setText(text);
    }

    public void setRightDrawable(int resId) {
        setRightDrawable(ContextCompat.getDrawable(mRightView.getContext(), resId));
    }

    /**
     * The icon is the right view's left compound drawable, so it sits before any text.
     */
    public void setRightDrawable(Drawable drawable) {
        mRightView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }
}

package com.peltero.wallet.splash.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.wallet.R;

/**
 * 首次启动的引导页。Each page shows a title and a line of text; the last page carries the button
 * that ends the guide.
 */
public class GuideAdapter extends PagerAdapter {
    private static final int[] GUIDE_TITLES = {R.string.screens_guide_title_1, R.string.screens_guide_title_2, R.string.screens_guide_title_3};
    private static final int[] GUIDE_TEXTS = {R.string.screens_guide_text_1, R.string.screens_guide_text_2, R.string.screens_guide_text_3};

    private Context mContext;
    private OnGuideImageClickListener onGuideImageClickListener;

    public GuideAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return GUIDE_TITLES.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_guide_page, container, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_guide_title);
        TextView tvText = (TextView) view.findViewById(R.id.tv_guide_text);
        TextView tvStart = (TextView) view.findViewById(R.id.tv_guide_start);
        tvTitle.setText(GUIDE_TITLES[position]);
        tvText.setText(GUIDE_TEXTS[position]);
        if (position == getCount() - 1) {
            tvStart.setVisibility(View.VISIBLE);
            tvStart.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (onGuideImageClickListener != null) {
                        onGuideImageClickListener.onGuideClick();
                    }
                }
            });
        } else {
            tvStart.setVisibility(View.GONE);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setOnGuideImageClickListener(OnGuideImageClickListener onGuideImageClickListener) {
        this.onGuideImageClickListener = onGuideImageClickListener;
    }

    public interface OnGuideImageClickListener {
        void onGuideClick();
    }
}

/*
 * Builds a centred, dimmed dialog from a fixed layout with a title, an optional tip image, a
 * content area, and either a cancel/sure button pair or one single button. The constructor looks
 * up the views once and sizes the window. The setters then change those views and return the
 * dialog, so calls can be chained. Subclasses such as TipDialog add their own views into the
 * content area through setContent.
 */
package com.peltero.libwidget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.libwidget.R;
import com.peltero.utils.DeviceUtils;

public class BaseDialog extends Dialog {
	protected TextView mTitleTxt;
	protected Button mSingleBtn;
	public LinearLayout mContentLayout;
	private ImageView mTipImage;
	private Button mCancelBtn;
	private Button mSureBtn;
	private LinearLayout mBottomLayout;

	public BaseDialog(Context context) {
		super(context, R.style.base_dialog);
		// The layout must be set before the findViewById calls below, which would otherwise find
		// nothing.
		setContentView(R.layout.dialog_base);
		mTitleTxt = (TextView) findViewById(R.id.txt_dialog_title);
		mTitleTxt.getPaint().setFakeBoldText(true);
		mTipImage = (ImageView) findViewById(R.id.img_dialog_tip);
		mCancelBtn = (Button) findViewById(R.id.btn_bottom_cancel);
		mSureBtn = (Button) findViewById(R.id.btn_bottom_sure);
		mSingleBtn = (Button) findViewById(R.id.btn_single);
		mSingleBtn.getPaint().setFakeBoldText(true);

		mContentLayout = (LinearLayout) findViewById(R.id.layout_bottom_content);
		mBottomLayout = (LinearLayout) findViewById(R.id.layout_dialog_bottom);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.dimAmount = 0.3f;
		int width = DeviceUtils.getScreenWidth(getContext());
		// The dialog takes three quarters of the screen width, so a 1080 px wide screen gives 810
		// px.
		lp.width = width * 3 / 4;
		lp.windowAnimations = R.style.DialogAnim;
		getWindow().setAttributes(lp);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	/**
	 * 返回contentLayout
	 */
	public LinearLayout getContentLayout() {
		return this.mContentLayout;
	}

	public BaseDialog hideBottomLayout() {
		// The line and the splitter views are hidden together with the button row, so no
		// separators remain once the buttons are gone.
		findViewById(R.id.view_layout_line).setVisibility(View.GONE);
		findViewById(R.id.view_dialog_spliter).setVisibility(View.GONE);
		mBottomLayout.setVisibility(View.GONE);
		return this;
	}

	public BaseDialog hideTitleText() {
		if (mTitleTxt != null
				&& mTitleTxt.getVisibility() == View.VISIBLE) {
			mTitleTxt.setVisibility(View.GONE);
		}
		return this;
	}

	public BaseDialog setContent(int contentLayoutId) {
		// The content layout is passed as the parent, so each call appends after whatever is
		// already there.
		View.inflate(getContext(), contentLayoutId, mContentLayout);
		return this;
	}

	public BaseDialog setContent(View view) {

		// A null view is ignored and the content area is left unchanged.
		if (view != null) {
			mContentLayout.addView(view);
		}

		return this;
	}

	public BaseDialog setContentImageRes(int resId) {
		mTipImage.setVisibility(View.VISIBLE);
		mTipImage.setImageResource(resId);
		return this;
	}

	public BaseDialog setLeftBtnText(int resId) {
		mCancelBtn.setText(resId);
		return this;
	}

	public BaseDialog setLeftBtnText(String text) {
		mCancelBtn.setText(text);
		return this;
	}

	public BaseDialog setLeftBtnTextColor(int color){
		mCancelBtn.setTextColor(color);
		return this;
	}

	public BaseDialog setOnCancelListener(View.OnClickListener listener) {
		mCancelBtn.setOnClickListener(listener);
		return this;
	}

	public BaseDialog setOnSingleBtnListener(View.OnClickListener listener) {
		dismiss();
		mSingleBtn.setOnClickListener(listener);
		return this;
	}

	/**
	 * Sets the single button's listener and returns nothing, so it cannot be chained like the
	 * other setters.
	 */
	public void setOnSingleBtnListenerByShop(View.OnClickListener listener) {
		mSingleBtn.setOnClickListener(listener);
	}

	public BaseDialog setOnSureListener(View.OnClickListener listener) {
		mSureBtn.setOnClickListener(listener);
		return this;
	}

	public BaseDialog setRightBtnText(int resId) {
		mSureBtn.setText(resId);
		return this;
	}

	public BaseDialog setRightBtnText(String text) {
		mSureBtn.setText(text);
		return this;
	}

	public BaseDialog setRightBtnTextColor(int color){
		mSureBtn.setTextColor(color);
		return this;
	}

	public BaseDialog setSingleBtnText(String text) {
		mSingleBtn.setVisibility(View.VISIBLE);
		mSingleBtn.setText(text);
		// By default the single button closes the dialog, until a listener is set through
		// setOnSingleBtnListener.
		mSingleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				dismiss();
			}
		});
		// Hiding the cancel/sure row also hides view_layout_line. That line is then made visible
		// again, so the single-button dialog keeps it while the splitter stays hidden.
		hideBottomLayout();
		findViewById(R.id.view_layout_line).setVisibility(View.VISIBLE);
		return this;
	}

	public BaseDialog setSingleBtnTextColor(int color){
		mSingleBtn.setTextColor(color);
		return this;
	}

	public BaseDialog setTitleText(int resId) {
		mTitleTxt.setText(resId);
		return this;
	}

	public BaseDialog setTitleText(String title) {
		// An empty or null title hides the title view instead. A later non-empty title does not
		// show it again; that needs showTitleText.
		if (!TextUtils.isEmpty(title)) {
			mTitleTxt.setText(title);
		} else {
			hideTitleText();
		}
		return this;
	}

	public BaseDialog showTitleText() {
		if (mTitleTxt != null) {
			mTitleTxt.setVisibility(View.VISIBLE);
		}
		return this;
	}
}

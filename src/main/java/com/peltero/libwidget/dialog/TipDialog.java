/*
 * A BaseDialog preset for short notices: both constructors add a single message text view to the
 * content area and set the title to "提示". The message accepts plain text, spans, or text
 * containing <font tags, which is parsed as HTML. Whenever the title is hidden, the message is
 * restyled to 16 sp and colour 0xff333333 so it can stand alone.
 */
package com.peltero.libwidget.dialog;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.libwidget.R;
import com.peltero.utils.DeviceUtils;

public class TipDialog extends BaseDialog {
	private TextView mMessageTxt;

	public TipDialog(Context context) {
		super(context);
		initDialog();
	}

	public TipDialog(Context context, boolean isReception) {
		super(context);
		// Reapplies the window setup with a wider window than BaseDialog's: five sixths of the
		// screen, so a 1080 px screen gives 900 px instead of 810. The isReception flag itself is
		// not read.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.dimAmount = 0.3f;
		int width = DeviceUtils.getScreenWidth(getContext());
		lp.width = width * 5 / 6;
		lp.windowAnimations = R.style.DialogAnim;
		getWindow().setAttributes(lp);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		initDialog();
	}

	/**
	 * 创建带标题和消息的提示框，左按钮点击后关闭
	 */
	public static TipDialog createTipDialog(final Context context, String title, String message) {
		final TipDialog dialog = new TipDialog(context);

		// An empty title reaches hideTitleText, which also restyles the message that was set just
		// before.
		dialog.setMessage(message).setTitleText(title);

		dialog.setOnCancelListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				dialog.dismiss();
			}
		});
		return dialog;
	}

	private void initDialog() {
		View messageView = View.inflate(getContext(),
				R.layout.dialog_single_message, null);
		mMessageTxt = (TextView) messageView
				.findViewById(R.id.txt_dialog_content);
		setTitleText("提示");
		setContent(messageView);
	}

	@Override
	public BaseDialog hideTitleText(){
		setTextSize(16);
		setTextColor(0xff333333);
		return super.hideTitleText();
	}

	public TipDialog setMessage(String message) {
		if (!TextUtils.isEmpty(message)) {
            // Only strings containing "<font" are parsed with Html.fromHtml; anything else is
            // shown verbatim.
            if(message.contains("<font")) {
                mMessageTxt.setText(Html.fromHtml(message));
            } else {
                mMessageTxt.setText(message);
            }
		} else {
			// An empty message hides the view, and later non-empty messages do not make it visible
			// again.
			mMessageTxt.setVisibility(View.GONE);
		}
		return this;
	}

	public TipDialog setMessage(SpannableStringBuilder message) {
		if (!TextUtils.isEmpty(message)) {
			mMessageTxt.setText(message);
		} else {
			mMessageTxt.setVisibility(View.GONE);
		}
		return this;
	}

	public TipDialog setMessageGravity(int gravity) {
		mMessageTxt.setGravity(gravity);
		return this;
	}

	public TipDialog setMessageSize(int size) {
		mMessageTxt.setTextSize(size);
		return this;
	}

	public void setTextBold() {
		mMessageTxt.getPaint().setFakeBoldText(true);
	}

	public void setTextColor(int color) {
		mMessageTxt.setTextColor(color);
	}

	public void setTextGravity(int gravity) {
		mMessageTxt.setGravity(gravity);
	}

	public void setTextSize(int size) {
		mMessageTxt.setTextSize(size);
	}
}

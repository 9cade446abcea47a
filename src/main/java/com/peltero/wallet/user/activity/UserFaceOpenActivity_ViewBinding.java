/*
 * Binds the tips text, content text and switch button of UserFaceOpenActivity by id, and clears
 * them again. Each lookup runs against the given root view, which by default is the window's decor
 * view. Utils.findRequiredViewAsType fails if a view is missing or has the wrong type. unbind sets
 * the three fields to null and may run only once.
 */
package com.peltero.wallet.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltero.wallet.R;

public class UserFaceOpenActivity_ViewBinding implements Unbinder {
	private UserFaceOpenActivity target;

	@UiThread
	public UserFaceOpenActivity_ViewBinding(UserFaceOpenActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public UserFaceOpenActivity_ViewBinding(UserFaceOpenActivity target, View source) {
		this.target = target;

		target.tvOpenTips = Utils.findRequiredViewAsType(source, R.id.tv_open_tips, "field 'tvOpenTips'", TextView.class);
		target.tvOpenContent = Utils.findRequiredViewAsType(source, R.id.tv_open_content, "field 'tvOpenContent'", TextView.class);
		target.btnOpenCloseFace = Utils.findRequiredViewAsType(source, R.id.btn_open_close_face, "field 'btnOpenCloseFace'", Button.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		UserFaceOpenActivity target = this.target;
		// target is set to null on the first unbind, so a second call throws here instead of
		// clearing the fields twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvOpenTips = null;
		target.tvOpenContent = null;
		target.btnOpenCloseFace = null;
	}
}

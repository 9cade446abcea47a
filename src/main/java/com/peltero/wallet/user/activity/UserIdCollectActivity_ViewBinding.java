/*
 * Binds the name field, ID number field and commit button of UserIdCollectActivity by id, and
 * clears them again. Lookups run in the given root view, which by default is the window's decor
 * view. A missing view or a view of the wrong type makes Utils.findRequiredViewAsType fail. unbind
 * sets the three fields to null and is allowed only once.
 */
package com.peltero.wallet.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltero.libwidget.view.ClearEditText;
import com.peltero.wallet.R;

public class UserIdCollectActivity_ViewBinding implements Unbinder {
	private UserIdCollectActivity target;

	@UiThread
	public UserIdCollectActivity_ViewBinding(UserIdCollectActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public UserIdCollectActivity_ViewBinding(UserIdCollectActivity target, View source) {
		this.target = target;

		target.mEtUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'mEtUserName'", ClearEditText.class);
		target.mEtUserIdNum = Utils.findRequiredViewAsType(source, R.id.et_user_card_num, "field 'mEtUserIdNum'", ClearEditText.class);
		target.mBtnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'mBtnCommit'", Button.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		UserIdCollectActivity target = this.target;
		// Setting target to null on the first unbind makes any later unbind throw, since the
		// bindings are already gone.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mEtUserName = null;
		target.mEtUserIdNum = null;
		target.mBtnCommit = null;
	}
}

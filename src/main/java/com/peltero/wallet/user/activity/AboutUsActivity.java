/*
 * Shows the about screen with the title, the app version, a protocol entry and a logout entry. The
 * logout entry is visible only while AccountManager reports a logged-in user. Tapping logout opens
 * a confirm dialog, and its sure button asks the presenter to log out. The presenter then calls
 * back loginOutResult, which sends the logout event and opens the pre-login screen.
 */
package com.peltero.wallet.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltero.base.helper.UserStatusHelper;
import com.peltero.base.manager.AccountManager;
import com.peltero.libwidget.dialog.TipDialog;
import com.peltero.utils.DeviceUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.common.activity.UserProtocolActivity;
import com.peltero.wallet.login.activity.LoginPreActivity;
import com.peltero.wallet.mvp.BaseMvpActivity;
import com.peltero.wallet.user.contract.AboutUsContract;
import com.peltero.wallet.user.presenter.AboutUsPresenterImpl;

/***
 *
 *关于我们
 */

public class AboutUsActivity extends BaseMvpActivity<AboutUsContract.AboutUsView, AboutUsPresenterImpl> implements AboutUsContract.AboutUsView {

	@BindView(R.id.tv_login_exit)
	TextView mTvLoginExit;
	@BindView(R.id.tv_version)
	TextView mTvVersion;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
	}

	@Override
	public void initView() {
		getTopbar().setTitle(getResources().getString(R.string.user_about));
	}

	@Override
	public void bindListener() {

	}

	@Override
	public void bindData() {
		// Visibility follows the login state at the moment bindData runs; a later change of state
		// does not update it by itself.
		if (AccountManager.getInstance().isLogined()) {
			mTvLoginExit.setVisibility(View.VISIBLE);
		} else {
			mTvLoginExit.setVisibility(View.GONE);
		}
		// The version from DeviceUtils gets a "V" in front, so a version of 1.2.0 is shown as
		// "V1.2.0".
		mTvVersion.setText("V" + DeviceUtils.getAppVersion(this));
	}


	@OnClick({R.id.tv_protocol, R.id.tv_login_exit})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_protocol:
				UserProtocolActivity.startMe(this);
				break;
			case R.id.tv_login_exit:
				showExitDialog();
				break;
		}
	}

	private void showExitDialog() {
		final TipDialog dialog = new TipDialog(this);
		dialog.hideTitleText();
		dialog.setMessage(getResources().getString(R.string.user_login_exit_tip));
		dialog.setLeftBtnText(getResources().getString(R.string.cancel));
		dialog.setRightBtnText(getResources().getString(R.string.commit));
		dialog.setOnCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setOnSureListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed before the logout request starts, so it is not left on
				// screen while the presenter works.
				dialog.dismiss();
				getPresenter().loginOut();
			}
		});
		dialog.show();

	}


	@Override
	public void loginOutResult() {
		// The logout event is sent before leaving, then the pre-login screen opens with its flag
		// set to true.
		UserStatusHelper.loginOutSuccessEvent(this);
		LoginPreActivity.startMe(this, true);
	}

	/**
	 * Failures, including a failed logout, are not shown here; the screen just stays as it is.
	 */
	@Override
	public void onFail(int requestId, String errorMsg) {

	}

	@Override
	protected AboutUsPresenterImpl createPresenter() {
		return new AboutUsPresenterImpl();
	}

	public static void startMe(Context context) {
		Intent intent = new Intent(context, AboutUsActivity.class);
		context.startActivity(intent);
	}
}

/*
 * Lets the user turn face payment on or off. The cached user from AccountManager sets the screen
 * texts and button style, and it is read again on each tap to pick the direction. Turning off goes
 * straight to the presenter. Turning on first asks for the pay password in a dialog and passes the
 * typed value to the presenter. After either success callback the view reads the cached user's
 * flag again, so the style changes only if the cached user was updated. A failed opening clears
 * the typed password so the user can try again.
 */
package com.peltero.wallet.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.peltero.base.manager.AccountManager;
import com.peltero.libmodel.user.UserInfo;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.mvp.BaseMvpActivity;
import com.peltero.wallet.pay.dialog.InputPayPswDialog;
import com.peltero.wallet.user.contract.UserFaceOpenContract;
import com.peltero.wallet.user.presenter.UserFaceOpenPresenterImpl;

/*****
 *
 * 刷脸-通过刷脸支付开关页face_open
 */

public class UserFaceOpenActivity extends BaseMvpActivity<UserFaceOpenContract.UserFaceOpenView, UserFaceOpenPresenterImpl> implements UserFaceOpenContract.UserFaceOpenView {

	@BindView(R.id.tv_open_tips)
	TextView tvOpenTips;
	@BindView(R.id.tv_open_content)
	TextView tvOpenContent;
	@BindView(R.id.btn_open_close_face)
	Button btnOpenCloseFace;

	private InputPayPswDialog mInputPswDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_face_open);
	}

	@Override
	public void initView() {
		getTopbar().setTitle(getResources().getString(R.string.user_face_open));
		UserInfo user = AccountManager.getInstance().getUser();
		// With no cached user, the texts and the button keep what the layout gives them.
		if (user != null) {
			setViewStyle(user.isPassFacePay());
		}
	}

	/**
	 * true means face pay is on: a white button with main-colour text that offers to close it.
	 * false gives a main-colour button with white text that offers to open it.
	 */
	private void setViewStyle(boolean isFacePayed) {
		if (isFacePayed) {
			tvOpenTips.setText(getResources().getString(R.string.user_close_face_tips));
			tvOpenContent.setText(getResources().getString(R.string.user_close_face_content));
			btnOpenCloseFace.setText(getResources().getString(R.string.user_close_face));
			btnOpenCloseFace.setBackground(getDrawable(R.drawable.shape_white_conner_5));
			btnOpenCloseFace.setTextColor(getResources().getColor(R.color.main_color));
		} else {
			tvOpenTips.setText(getResources().getString(R.string.user_open_face_tips));
			tvOpenContent.setText(getResources().getString(R.string.user_open_face_content));
			btnOpenCloseFace.setText(getResources().getString(R.string.user_open_face));
			btnOpenCloseFace.setBackground(getDrawable(R.drawable.shape_maincolor_conner_5));
			btnOpenCloseFace.setTextColor(getResources().getColor(R.color.white));
		}
	}

	@Override
	public void bindListener() {
		btnOpenCloseFace.setOnClickListener(this);
	}

	@Override
	public void bindData() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_open_close_face:
				UserInfo user = AccountManager.getInstance().getUser();
				// The direction cannot be chosen without the cached user, so the tap only shows a
				// toast.
				if (user == null) {
					ToastUtils.show(this, "用户信息异常");
					return;
				}
				if (user.isPassFacePay()) {//开启状态，关闭
					getPresenter().closeFacePay();
				} else {//关闭状态，开启
					showPayPswDialog();
				}
				break;
			default:
				break;
		}
	}

	/****
	 * 支付密码弹窗
	 */
	private void showPayPswDialog() {
		// The dialog and its listener are made once and reused, so each later show sends the
		// password to the same openFacePay call.
		if (mInputPswDialog == null) {
			mInputPswDialog = new InputPayPswDialog(this, "请输入支付密码");
			mInputPswDialog.setOnPasswordCompleteListener(new InputPayPswDialog.OnPasswordCompleteListener() {
				@Override
				public void onComplete(String psw) {
					getPresenter().openFacePay(psw);
				}

				@Override
				public void forgetPsw() {
					//忘记密码
					ValidUserInfoActivity.startMe(UserFaceOpenActivity.this);
				}
			});
		}
		mInputPswDialog.show();
	}

	/****
	 * 开通刷脸支付成功，关闭弹框
	 */
	@Override
	public void openFacePayResult() {
		// The dialog is dismissed only if it is still showing; the view is then restyled from the
		// cached user's flag.
		if (mInputPswDialog != null && mInputPswDialog.isShowing()) {
			mInputPswDialog.dismiss();
		}

		UserInfo user = AccountManager.getInstance().getUser();
		setViewStyle(user.isPassFacePay());
	}

	/****
	 * 开通刷脸支付失败-清空密码
	 */
	@Override
	public void openFacePayFail() {
		// The dialog stays open and only its input is cleared, so the user can type the password
		// again without opening it anew.
		if (mInputPswDialog != null && mInputPswDialog.isShowing()) {
			mInputPswDialog.clearInput();
		}
	}

	@Override
	public void closeFacePayResult() {
		// The style comes from the cached user, not from any value passed in the callback.
		UserInfo user = AccountManager.getInstance().getUser();
		setViewStyle(user.isPassFacePay());
	}

	@Override
	public void onFail(int requestId, String errorMsg) {

	}

	@Override
	protected UserFaceOpenPresenterImpl createPresenter() {
		return new UserFaceOpenPresenterImpl();
	}

	public static void startMe(Context context) {
		Intent intent = new Intent(context, UserFaceOpenActivity.class);
		context.startActivity(intent);
	}
}

/*
 * Shows the cached user's name, ID number and masked phone number, read once in bindData, which
 * also sets the title. If there is no cached user, the three text views keep what the layout gives
 * them. The screen needs no presenter and no listeners, so initView and bindListener stay empty.
 */
package com.peltero.wallet.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.peltero.base.activity.BaseActivity;
import com.peltero.base.manager.AccountManager;
import com.peltero.libmodel.user.UserInfo;
import com.peltero.utils.BizUtil;
import com.peltero.wallet.R;

/****
 *
 * 用户信息
 */

public class UserInfoActivity extends BaseActivity {

	@BindView(R.id.tv_name)
	TextView mTvUserName;
	@BindView(R.id.tv_user_id)
	TextView mTvUserId;
	@BindView(R.id.tv_user_phone)
	TextView mTvUserPhone;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
	}

	@Override
	public void initView() {

	}

	@Override
	public void bindListener() {

	}

	@Override
	public void bindData() {
		getTopbar().setTitle(getResources().getString(R.string.user_info_title));
		UserInfo user = AccountManager.getInstance().getUser();
		if (user != null) {
			// Null or empty values are shown as an empty string. The phone number goes through
			// BizUtil.maskPhone only when it is not empty.
			mTvUserName.setText(TextUtils.isEmpty(user.getName()) ? "" : user.getName());
			mTvUserId.setText(TextUtils.isEmpty(user.getCertificateNo()) ? "" : user.getCertificateNo());
			mTvUserPhone.setText(TextUtils.isEmpty(user.getPhoneNumber()) ? "" : BizUtil.maskPhone(user.getPhoneNumber()));
		}
	}

	/**
	 * Opens this screen from any context with a plain intent that has no extras.
	 */
	public static void startMe(Context context) {
		Intent intent = new Intent(context, UserInfoActivity.class);
		context.startActivity(intent);
	}
}

/*
 * Collects the user's real name and ID number, then checks them by face capture. On create the
 * presenter sets up the face library, and bindData fills and locks the fields from the cached
 * user. Commit checks the input, then asks the presenter to query the customer; its success
 * callback asks for camera permission. Once the permission is granted, the presenter sets up face
 * detection and one of two capture screens opens. The capture result sends one of two auth
 * requests, and their success picks the next screen and finishes this one.
 */
package com.peltero.wallet.user.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.peltero.base.manager.AccountManager;
import com.peltero.libmodel.user.UserInfo;
import com.peltero.libwidget.view.ClearEditText;
import com.peltero.utils.IdCardValidateUtil;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.face.FaceDetectExpActivity;
import com.peltero.wallet.face.FaceLivenessExpActivity;
import com.peltero.wallet.mvp.BaseMvpActivity;
import com.peltero.wallet.user.contract.UserIdCollectContract;
import com.peltero.wallet.user.presenter.UserIdCollectPresenterImpl;

import java.util.HashMap;

/****
 *
 * 用户身份信息验证-
 */

public class UserIdCollectActivity extends BaseMvpActivity<UserIdCollectContract.UserIdCollectView, UserIdCollectPresenterImpl> implements UserIdCollectContract.UserIdCollectView {

	/**
	 * These request codes go to the capture screens. onActivityResult does not check them and
	 * picks the auth call from isHaveFaceInfo instead.
	 */
	private static final int REQUEST_FACE_ONE_CODE = 1;
	private static final int REQUEST_FACE_THREE_CODE = 2;

	@BindView(R.id.et_user_name)
	ClearEditText mEtUserName;
	@BindView(R.id.et_user_card_num)
	ClearEditText mEtUserIdNum;
	@BindView(R.id.btn_commit)
	Button mBtnCommit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_id_collect);
		getPresenter().initFaceLib();
	}

	@Override
	public void initView() {
		getTopbar().setTitle(getResources().getString(R.string.user_verfy_title));
	}

	@Override
	public void bindListener() {
		mBtnCommit.setOnClickListener(this);
	}

	@Override
	public void bindData() {
		UserInfo user = AccountManager.getInstance().getUser();
		if (user != null) {
			if (!TextUtils.isEmpty(user.getName())) {
				mEtUserName.setText(user.getName());
				mEtUserName.setEnabled(false);
			}
			// Only a stored ID number marks the info as not editable. A stored name alone just
			// disables the name field.
			if (!TextUtils.isEmpty(user.getCertificateNo())) {
				mEtUserIdNum.setText(user.getCertificateNo());
				mEtUserIdNum.setEnabled(false);
				//不可更改，直接进行人脸校验
				getPresenter().setUserInfoEditable(false);

			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_commit:
				playCommitEvent();
				break;
			default:
				break;
		}
	}


	private void playCommitEvent() {
		String userName = mEtUserName.getText().toString();
		if (TextUtils.isEmpty(userName)) {
			ToastUtils.show(this, "请输入您的姓名");
			return;
		}
		String userIdNum = mEtUserIdNum.getText().toString();
		// An empty name stops at the toast above; an ID number is then accepted only if
		// IdCardValidateUtil approves its format.
		if (!IdCardValidateUtil.isValidatedAllIdcard(userIdNum)) {
			ToastUtils.show(this, "请输入正确格式的身份证号");
			return;
		}

		// The typed name goes into the cached user only while the info is editable. onFail with
		// request id 0 resets it to empty.
		if (getPresenter().isUserInfoEditable()) {
			UserInfo user = AccountManager.getInstance().getUser();
			if (user != null) {
				user.setName(userName);
			}
		}

		getPresenter().queryCustmerInfo(userIdNum);
	}

	@Override
	public void passPermission(String permission) {
		super.passPermission(permission);
		// Only the camera permission starts capture. The presenter's face config is set before
		// either capture screen opens.
		if (permission.equals(Manifest.permission.CAMERA)) {
			getPresenter().initFaceConfig();

			if (getPresenter().isHaveFaceInfo()) {
				FaceDetectExpActivity.startMeForResult(this, REQUEST_FACE_ONE_CODE);
			} else {
				FaceLivenessExpActivity.startMeForResult(this, REQUEST_FACE_THREE_CODE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Success needs RESULT_OK, a non-null intent and the "face_result" extra. The images
		// themselves are read from AccountManager, not from the intent.
		if (resultCode == RESULT_OK && data != null && data.hasExtra("face_result")) {
			HashMap<String, String> base64ImageMap = AccountManager.getInstance().getBase64ImageMap();
			if (base64ImageMap != null && base64ImageMap.size() > 0) {
				String userName = mEtUserName.getText().toString();
				String userIdNum = mEtUserIdNum.getText().toString();
				// The same presenter flag that picked the capture screen in passPermission now
				// picks the matching auth request.
				if (getPresenter().isHaveFaceInfo()) {
					getPresenter().authFacePayOne(base64ImageMap, userName, userIdNum);
				} else {
					getPresenter().authFacePay(base64ImageMap, userName, userIdNum);
				}
			} else {
				ToastUtils.show(this, "图像采集失败，请重试");
			}
		} else {
			ToastUtils.show(this, "图像采集失败");
		}
	}

	/****
	 * 查询用户实名信息成功
	 */
	@Override
	public void queryCustomerInfoResult(boolean isHaveFaceInfo) {
		// The capture flow goes on only through passPermission, once the camera permission is
		// granted.
		requestNeedPermissions(Manifest.permission.CAMERA);

	}

	/****
	 *
	 * 刷脸认证成功后，回到认证页
	 */
	@Override
	public void authFacePayResult() {
		// If the info is editable, the verify screen opens. If not, a success toast shows when the
		// certificate or security check already passed, and the verify screen opens otherwise. In
		// every case this screen then finishes.
		if (getPresenter().isUserInfoEditable()) {
			UserVerfyActivity.startMe(this);
		} else {
			UserInfo user = AccountManager.getInstance().getUser();
			if (user.isCertificateSuccess() || user.isSecuritySuccess()) {
				ToastUtils.show(this, "刷脸认证成功");
			} else {
				UserVerfyActivity.startMe(this);
			}

		}
		finish();
	}

	@Override
	public void onFail(int requestId, String errorMsg) {
		// For request id 0 while the info is editable, the name written in playCommitEvent is
		// cleared again.
		if (requestId == 0) {
			if (getPresenter().isUserInfoEditable()) {
				UserInfo user = AccountManager.getInstance().getUser();
				user.setName("");
			}
		}
	}

	@Override
	protected UserIdCollectPresenterImpl createPresenter() {
		return new UserIdCollectPresenterImpl();
	}

	public static void startMe(Context context) {
		Intent intent = new Intent(context, UserIdCollectActivity.class);
		context.startActivity(intent);
	}
}

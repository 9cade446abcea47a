/*
 * Gives every subclass screen a shared frame layout, status bar styling, page-timing calls to
 * UMengEventUtils, a reusable loading dialog and tip dialog, and runtime permission helpers.
 * setContentView drives setup: it puts the base layout on screen, inflates the subclass layout
 * into its content frame and binds ButterKnife. It then calls getIntentData, initView,
 * bindListener and bindData in that order. The permission helpers and onRequestPermissionsResult
 * report each permission to the passPermission or failPermission hooks. While alive, each instance
 * sits in the application's activity subject as an observer, and update() finishes it.
 */
package com.peltero.base.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.base.R;
import com.peltero.base.activity.listener.Observer;
import com.peltero.base.activity.listener.Subject;
import com.peltero.base.helper.ApplicationHelper;
import com.peltero.base.manager.PermissionManager;
import com.peltero.base.utils.UMengEventUtils;
import com.peltero.libwidget.dialog.LoadingDialog;
import com.peltero.libwidget.dialog.TipDialog;
import com.peltero.libwidget.view.TopBar;
import com.peltero.utils.DeviceUtils;
import com.peltero.utils.StatusBarUtils2;

/**
 * Base screen that wraps every subclass layout in a shared frame. It registers itself with the
 * activity subject on create and leaves it in finish() or onDestroy().
 */
public abstract class BaseActivity extends AppCompatActivity implements
		View.OnClickListener, Observer {

	/**
	 * Set by initBaseView; onDestroy unbinds it and sets it to null.
	 */
	protected Unbinder mUnbinder;

	/**
	 * Stays null until getTopbar() is first called, so onResume only wires the back button once a
	 * subclass has asked for the top bar.
	 */
	private TopBar mTopbar;

	/**
	 * Frame in the base layout that holds the subclass layout.
	 */
	private FrameLayout mLayoutWalletContent;

	private LoadingDialog mLoadingDialog;

	private TipDialog mTipdialog;

	/**
	 * Only permission results carrying this code are handled in onRequestPermissionsResult;
	 * BaseFragment uses 101.
	 */
	private final static int REQUEST_PERMISSION_CODE = 100;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// Status bar styling is applied before super.onCreate, and the activity is then attached
		// to the shared activity subject.
		StatusBarUtils2.setStatusBar(this);
		StatusBarUtils2.setStatusBarColor(this, R.color.white);
		StatusBarUtils2.changeStatusBarTextColor(this);
		super.onCreate(savedInstanceState);

		ApplicationHelper.getInstance().getActivitySubject().attach(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// The layoutResID passed in is not used as the window content: the base layout is, and the
		// subclass layout goes into its frame. The hooks run only after binding, so initView can
		// use ButterKnife fields. Calling this twice would run every hook twice.
		super.setContentView(R.layout.activity_wallet_base);
		// 设置布局是否全屏，true为不全屏，false为全屏
		StatusBarUtils2.setFitsSystemWindows(this, true);
		initBaseView(layoutResID);
		// Intent data is read before initView so view setup can use the parsed extras.
		if (getIntent() != null) {
			getIntentData(getIntent());
		}
		initView();
		bindListener();
		bindData();
	}

	/**
	 * 初始化基本view
	 * 
	 * @param layoutResID
	 */
	private void initBaseView(int layoutResID) {
		mLayoutWalletContent = (FrameLayout) findViewById(R.id.layout_wallet_base);
		// View.inflate with a non-null root attaches the layout to that frame and returns the
		// frame, so ButterKnife binds the subclass fields against the frame that now holds those
		// views.
		mUnbinder = ButterKnife.bind(this,
				View.inflate(this, layoutResID, mLayoutWalletContent));
	}

	protected void getIntentData(Intent intent) {

	}

	public abstract void initView();

	public abstract void bindListener();

	public abstract void bindData();

	@Override
	protected void onPause() {
		super.onPause();
		// Page end uses the same running-activity name that onResume passes to onPageStart, so the
		// two calls pair up.
		UMengEventUtils.onPageEnd(DeviceUtils.getRunningActivityName(this));
		UMengEventUtils.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the back listener is set even if getTopbar() was first called
		// after onCreate; it does nothing while mTopbar is null.
		setTopbarLeftListener();
		UMengEventUtils.onPageStart(DeviceUtils.getRunningActivityName(this));
		UMengEventUtils.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the activity is torn down, so it does not outlive its
		// window. Detaching here also covers destruction that never went through finish().
		hideLoadingDialog();
		ApplicationHelper.getInstance().getActivitySubject().detach(this);
		if (mUnbinder != null) {
			mUnbinder.unbind();
			mUnbinder = null;
		}
		super.onDestroy();
	}

	/**
	 * 设置topbar左侧图标作为返回按钮的点击监听
	 */
	private void setTopbarLeftListener() {
		if (mTopbar != null) {
			if (mTopbar.getLeftView() != null) {
				// Clicking the top bar's left view acts like the system back key.
				mTopbar.getLeftView().setOnClickListener(
						new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								onBackPressed();
							}
						});
			}
		}
	}

	public TopBar getTopbar() {
		if (mTopbar == null) {
			// The TopBar is built over the whole decor view, so it can reach views of the base
			// layout.
			mTopbar = new TopBar(getWindow().getDecorView());
		}
		return mTopbar;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// Only reports the click to VdsAgent; subclasses that register this activity as a listener
		// override it to handle clicks.
		VdsAgent.onClick(this, v);
	}

	// 结束时主动隐藏键盘

	@Override
	public void finish() {
		// The keyboard is hidden while the window still exists, and the activity leaves the
		// subject before finishing.
		hideSoftKey();
		ApplicationHelper.getInstance().getActivitySubject().detach(this);
		super.finish();
	}

	public void exitApp() {
		// The subject is told to exit first, then System.exit(0) ends the process, so nothing
		// after this call runs.
		ApplicationHelper.getInstance().getActivitySubject().exit();
		System.exit(0);
	}

	@Override
	public void update(Subject mActivitySubject) {
		// Calls super.finish() directly, so this class's finish() is bypassed: no keyboard hiding
		// and no detach here.
		super.finish();
	}

	/**
	 * 隐藏键盘
	 */
	public void hideSoftKey() {

		// peekDecorView returns null when the window has no decor yet; then there is no window
		// token and nothing is hidden.
		View decorView = getWindow().peekDecorView();
		if (decorView != null) {
			InputMethodManager inm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
		}

	}

	public void showLoadingDialog() {
		showLoadingDialog(false);
	}

	/**
	 * One LoadingDialog is created lazily and reused. The cancelable flag is applied on every
	 * call, even while the dialog is showing, and the isShowing check keeps a second show from
	 * happening.
	 */
	public void showLoadingDialog(boolean isCancel) {
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		mLoadingDialog.setCancelable(isCancel);
		if (!mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
			// After show, VdsAgent.isRightClass is checked for four types in order; the first
			// match is reported, and tracked stops the checks after it.
			boolean tracked = false;
			if (VdsAgent.isRightClass("com/peltero/libwidget/dialog/LoadingDialog", "show", "()V", "android/app/Dialog")) {
				VdsAgent.showDialog((Dialog) mLoadingDialog);
				tracked = true;
			}
			if (!tracked && VdsAgent.isRightClass("com/peltero/libwidget/dialog/LoadingDialog", "show", "()V",
					"android/app/TimePickerDialog")) {
				VdsAgent.showDialog((TimePickerDialog) (Object) mLoadingDialog);
				tracked = true;
			}
			if (!tracked && VdsAgent.isRightClass("com/peltero/libwidget/dialog/LoadingDialog", "show", "()V",
					"android/widget/PopupMenu")) {
				VdsAgent.showPopupMenu((PopupMenu) (Object) mLoadingDialog);
				tracked = true;
			}
			if (!tracked && VdsAgent.isRightClass("com/peltero/libwidget/dialog/LoadingDialog", "show", "()V",
					"android/widget/Toast")) {
				VdsAgent.showToast((Toast) (Object) mLoadingDialog);
			}
		}
	}

	/**
	 * Does nothing when no dialog exists yet or it is already hidden.
	 */
	public void hideLoadingDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	public void showTipDialog(String msg) {
		// A null or empty message shows nothing. The button label is set only when the dialog is
		// created, while the message is replaced and show called on every call.
		if (!TextUtils.isEmpty(msg)) {
			if (mTipdialog == null) {
				mTipdialog = new TipDialog(this);
				mTipdialog.setSingleBtnText("我知道了");
			}
			mTipdialog.setMessage(msg);
			mTipdialog.show();
			boolean tracked = false;
			if (VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V", "android/app/Dialog")) {
				VdsAgent.showDialog((Dialog) mTipdialog);
				tracked = true;
			}
			if (!tracked && VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V",
					"android/app/TimePickerDialog")) {
				VdsAgent.showDialog((TimePickerDialog) (Object) mTipdialog);
				tracked = true;
			}
			if (!tracked && VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V",
					"android/widget/PopupMenu")) {
				VdsAgent.showPopupMenu((PopupMenu) (Object) mTipdialog);
				tracked = true;
			}
			if (!tracked && VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V",
					"android/widget/Toast")) {
				VdsAgent.showToast((Toast) (Object) mTipdialog);
			}
		}
	}

	public void setOnClickListener(View.OnClickListener clickListener,
			View... views) {
		// Assigns the same listener to each given view.
		for (View view : views) {
			view.setOnClickListener(clickListener);
		}
	}

	public void setOnClickListener(View.OnClickListener clickListener,
			@IdRes int... ids) {
		for (int id : ids) {
			// Each id is looked up with findViewById; an id not in the current layout yields null
			// and throws NullPointerException.
			findViewById(id).setOnClickListener(clickListener);
		}
	}

	// 权限请求和回调方法
	public void requestNeedPermissions(String permission) {
		// Below API 23 there are no runtime permissions, so passPermission is called directly,
		// even for an empty string. On 23 and above an empty string is ignored, a missing
		// permission starts a request whose result arrives in onRequestPermissionsResult, and a
		// held one passes at once.
		int buildVersion = Build.VERSION.SDK_INT;
		if (buildVersion >= 23) {
			if (!TextUtils.isEmpty(permission)) {
				if (PermissionManager.getInstance().lacksPermissions(permission)) {
					requestPermissions(new String[] { permission },
							REQUEST_PERMISSION_CODE);
				} else {
					passPermission(permission);
				}
			}
		} else {
			passPermission(permission);
		}

	}

	public void requestNeedPermissions(String[] permissions) {
		int buildVersion = Build.VERSION.SDK_INT;
		if (buildVersion >= 23) {
			if (permissions != null && permissions.length != 0) {
				// When PermissionManager reports something lacking, the whole array is requested;
				// otherwise every entry gets passPermission.
				if (PermissionManager.getInstance().lacksPermissions(
						permissions)) {
					requestPermissions(permissions, REQUEST_PERMISSION_CODE);
				} else {
					for (String permission : permissions) {
						passPermission(permission);
					}
				}
			}
		} else {
			// Below API 23 each entry passes without a null check on the array.
			for (String permission : permissions) {
				passPermission(permission);
			}
		}

	}

	/**
	 * Empty hooks; subclasses override them to react to each granted or denied permission.
	 */
	public void passPermission(String permission) {
	}

	public void failPermission(String permission) {
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_PERMISSION_CODE) {
			// grantResults[i] is the outcome for permissions[i]; a denial calls failPermission and
			// then shows PermissionManager's toast for that permission.
			for (int i = 0; i < permissions.length; i++) {
				String permission = permissions[i];
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					passPermission(permission);
				} else {
					failPermission(permission);
					PermissionManager.getInstance().toastTip(this, permission);
				}
			}
		}
	}

}

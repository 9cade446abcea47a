/*
 * Shows the account's phone number masked by BizUtil, or a login prompt, together with a status
 * tag that depends on login and UserInfo state, and routes taps on the profile rows to other
 * screens. The labels are filled once the host activity is created and again whenever the receiver
 * registered in onCreateView fires; that receiver lives from onCreateView to onDestroyView.
 * Several taps must first pass a login check or a PageJumpUtils gate. MeView declares no callbacks
 * of its own and onFail is empty.
 */
package com.peltero.wallet.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.peltero.base.manager.AccountManager;
import com.peltero.base.manager.BroadcastManager;
import com.peltero.libmodel.user.UserInfo;
import com.peltero.utils.BizUtil;
import com.peltero.wallet.R;
import com.peltero.wallet.autopay.activity.AutoPayActivity;
import com.peltero.wallet.card.activity.CardListActivity;
import com.peltero.wallet.common.utils.PageJumpUtils;
import com.peltero.wallet.home.contract.MeContract;
import com.peltero.wallet.home.presenter.MePresenterImpl;
import com.peltero.wallet.login.activity.LoginPreActivity;
import com.peltero.wallet.mvp.BaseMvpFragment;
import com.peltero.wallet.order.activity.OrderListActivity;
import com.peltero.wallet.setting.activity.SettingActivity;
import com.peltero.wallet.user.activity.AboutUsActivity;
import com.peltero.wallet.user.activity.UserInfoActivity;

public class MeFragment extends BaseMvpFragment<MeContract.MeView, MePresenterImpl> implements MeContract.MeView {

    @BindView(R.id.tv_user)
    TextView mTvUserPhone;

    @BindView(R.id.tv_user_tag)
    TextView mTvUserStatus;

    private Unbinder mUnbinder;

    /**
     * Refreshes the labels when the broadcast registered in onCreateView arrives; VdsAgent is
     * handed each broadcast first.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            // Skips the refresh while the host activity is finishing.
            if (getActivity().isFinishing()) {
                return;
            }
            updateUserInfo();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // Registered against the activity with each view; onDestroyView unregisters it.
        BroadcastManager.getInstance().registerLoginOutSuccessBroadcast(getActivity(), mReceiver);
        return view;
    }

    /**
     * Labels are filled here, after the view is bound and the host activity is created.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateUserInfo();
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo() {
        // Logged in: the stored phone goes through BizUtil.maskPhone. Logged out: the login prompt
        // string is shown instead.
        if (AccountManager.getInstance().isLogined()) {
            String phone = AccountManager.getInstance().getUserPhone();
            mTvUserPhone.setText(BizUtil.maskPhone(phone));
        } else {
            mTvUserPhone.setText(getResources().getString(R.string.user_login));
        }

        // Logged-out users always see the not-logged-in tag; for logged-in users the tag depends
        // on the cached UserInfo.
        if (!AccountManager.getInstance().isLogined()) {
            mTvUserStatus.setVisibility(View.VISIBLE);
            mTvUserStatus.setText(getResources().getString(R.string.user_no_login));
        } else {
            UserInfo userInfo = AccountManager.getInstance().getUser();
            // No cached UserInfo hides the tag; an init-success or register-success user gets the
            // not-certified tag, and any other state hides it.
            if (userInfo == null) {
                mTvUserStatus.setVisibility(View.GONE);
            } else if (userInfo.isInitSuccess()) {
                mTvUserStatus.setVisibility(View.VISIBLE);
                mTvUserStatus.setText(getResources().getString(R.string.user_no_certify));
            } else if (userInfo.isRegisterSuccess()) {
                mTvUserStatus.setVisibility(View.VISIBLE);
                mTvUserStatus.setText(getResources().getString(R.string.user_no_certify));
            } else {
                mTvUserStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Routes each bound row by id. layout_avatar does nothing once logged in, and settings sends
     * logged-out users to login. Order, card and auto-pay need PageJumpUtils.passAmountInfo, while
     * user info needs the variant without pay password. The face-pay rows and about-us are not
     * gated here.
     */
    @OnClick({R.id.layout_avatar, R.id.layout_user_info, R.id.tv_user_facepay, R.id.tv_user_faceopen, R.id
            .tv_user_order,
            R.id.layout_user_card, R.id.tv_user_autopay, R.id.tv_user_setting, R.id.tv_user_aboutus})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_avatar: {
                if (!AccountManager.getInstance().isLogined()) {
                    LoginPreActivity.startMe(getActivity());
                }
                break;
            }

            case R.id.layout_user_info: {
                if (PageJumpUtils.passAmountInfoWithoutPaypsw(getActivity())) {
                    UserInfoActivity.startMe(getActivity());
                }
                break;
            }

            case R.id.tv_user_facepay: {
                // Passes true here and false for tv_user_faceopen; otherwise both rows make the
                // same call.
                PageJumpUtils.jumpAuthAndOpenFacePay(getActivity(), true);
                break;
            }

            case R.id.tv_user_faceopen: {
                PageJumpUtils.jumpAuthAndOpenFacePay(getActivity(), false);
                break;
            }

            case R.id.tv_user_order: {
                if (PageJumpUtils.passAmountInfo(getActivity())) {
                    OrderListActivity.startMe(getActivity());
                }
                break;
            }

            case R.id.layout_user_card: {
                if (PageJumpUtils.passAmountInfo(getActivity())) {
                    CardListActivity.startMe(getActivity());
                }
                break;
            }
            case R.id.tv_user_autopay: {
                if (PageJumpUtils.passAmountInfo(getActivity())) {
                    AutoPayActivity.startMe(getActivity());
                }
                break;
            }

            case R.id.tv_user_setting: {
                if (!AccountManager.getInstance().isLogined()) {
                    LoginPreActivity.startMe(getActivity());
                } else {
                    SettingActivity.startMe(getActivity());
                }
                break;
            }
            case R.id.tv_user_aboutus: {
                AboutUsActivity.startMe(getActivity());
                break;
            }
        }
    }

    /**
     * Empty: failures reported to this view change nothing on screen.
     */
    @Override
    public void onFail(int requestId, String errorMsg) {

    }


    @Override
    public void onDestroyView() {
        // Unbinds before super, then unregisters the receiver so no later broadcast makes
        // updateUserInfo touch views after unbinding.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        BroadcastManager.getInstance().unRegisterBroadcast(getActivity(), mReceiver);
        super.onDestroyView();
    }

    @Override
    protected MePresenterImpl createPresenter() {
        return new MePresenterImpl();
    }

}

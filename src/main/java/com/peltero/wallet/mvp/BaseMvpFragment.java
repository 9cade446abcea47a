/*
 * Holds one presenter per fragment instance. getPresenter() returns null before onCreate runs, or
 * when createPresenter() returns null.
 */
package com.peltero.wallet.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.peltero.base.activity.BaseFragment;

/**
 * MVP fragment 基类：presenter 在 onCreate 中创建、绑定并以宿主 activity 初始化，onDestroy 时解绑。
 */
public abstract class BaseMvpFragment<V extends MvpView, P extends BasePresenter<V>> extends BaseFragment {

    private P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses read getPresenter() right after super.onCreate (MapFragment).
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
            // attachView runs before initial(), so the view is set by the time initialisation
            // starts.
            mPresenter.initial(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        // The presenter field is not cleared after detachView() and cancelApi(), so getPresenter()
        // still returns it after onDestroy.
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter.cancelApi();
        }
        super.onDestroy();
    }

    protected abstract P createPresenter();

    public P getPresenter() {
        return mPresenter;
    }
}

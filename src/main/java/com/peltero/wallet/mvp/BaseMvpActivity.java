package com.peltero.wallet.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.peltero.base.activity.BaseActivity;

/**
 * MVP 页面基类：presenter 在子类 setContentView 之前创建、绑定并初始化，页面销毁时解绑。
 */
public abstract class BaseMvpActivity<V extends MvpView, P extends BasePresenter<V>> extends BaseActivity {

    private P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses call setContentView right after super.onCreate, and the hooks it runs
        // (initView, bindData) already use getPresenter().
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
            mPresenter.initial(this);
        }
    }

    @Override
    protected void onDestroy() {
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

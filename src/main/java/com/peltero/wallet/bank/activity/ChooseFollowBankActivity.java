/*
 * Lets the user split banks into followed and not-followed groups and save the followed ones.
 * bindData asks the presenter for both lists, and getFollowedBankListResult appends them to
 * followDatas and noFollowDatas and builds two four-column grids. Tapping a bank in either grid
 * moves it to the other list. The top-bar save button sends followDatas to the presenter. On
 * success the activity returns that list to the caller under ATTENTION_LIST with RESULT_OK; on
 * failure it shows a message and closes without a result.
 */
package com.peltero.wallet.bank.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.libmodel.bank.BankInfoBean;
import com.peltero.libmodel.bank.BankList;
import com.peltero.utils.ListUtils;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.bank.adapter.ChooseFollowBankAdapter;
import com.peltero.wallet.bank.contract.ChooseFollowBankContract;
import com.peltero.wallet.bank.presenter.ChooseFollowBankPresenterImpl;
import com.peltero.wallet.mvp.BaseMvpActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 * 选择关注的银行
 */
public class ChooseFollowBankActivity
        extends BaseMvpActivity<ChooseFollowBankContract.ChooseFollowBankView, ChooseFollowBankPresenterImpl>
        implements ChooseFollowBankContract.ChooseFollowBankView, ChooseFollowBankAdapter.OnItemClickListener {
    private Context context = this;
    @BindView(R.id.choose_follow_bank_no_follow_tv)
    TextView tvNoData;
    @BindView(R.id.choose_follow_bank_followed_rcy)
    RecyclerView followedRcy;
    @BindView(R.id.choose_follow_bank_all_rcy)
    RecyclerView noFollowRcy;

    private ChooseFollowBankAdapter followedAdapter, noFollowAdapter;

    /**
     * Extra key under which the saved followed list is returned to the caller.
     */
    public static String ATTENTION_LIST = "attentionList";
    private List<BankInfoBean> followDatas = new ArrayList<>();
    private List<BankInfoBean> noFollowDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_follow_bank);
    }

    @Override
    protected ChooseFollowBankPresenterImpl createPresenter() {
        return new ChooseFollowBankPresenterImpl();
    }

    @Override
    public void initView() {
        getTopbar().setTitle("选择关注来源");
        getTopbar().setRightViewText("保存");
    }

    @Override
    public void bindListener() {
        getTopbar().getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Sends the followed list as it stands after any moves the user made.
                getPresenter().updateBankListInfo(followDatas);
            }
        });
    }

    @Override
    public void bindData() {
        getPresenter().getFollowedBankListInfo();
    }

    @Override
    public void getFollowedBankListResult(BankList bankList) {
        // Banks are appended to the lists without clearing them first.
        if (!ListUtils.isEmpty(bankList.getAttentionList())) {
            followDatas.addAll(bankList.getAttentionList());
        }
        if (!ListUtils.isEmpty(bankList.getNoAttentionList())) {
            noFollowDatas.addAll(bankList.getNoAttentionList());
        }
        // With no followed banks, the empty-state text takes the place of the followed grid.
        if (followDatas == null || followDatas.isEmpty()) {
            tvNoData.setVisibility(View.VISIBLE);
            followedRcy.setVisibility(View.GONE);
        } else {
            tvNoData.setVisibility(View.GONE);
            followedRcy.setVisibility(View.VISIBLE);
        }
        setShowBankView();
    }

    private void setShowBankView() {
        // The first call creates each adapter with a four-column grid and registers this activity
        // for taps; later calls only notify the existing adapters.
        if (followedAdapter == null) {
            // Tag "0" is the value itemClick treats as a tap in the followed grid; the other grid
            // uses "1".
            followedAdapter = new ChooseFollowBankAdapter(context, followDatas, "0");
            GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
            followedRcy.setLayoutManager(layoutManager);
            followedRcy.setAdapter(followedAdapter);
            followedAdapter.setOnItemClickListener(this);
        } else {
            followedAdapter.notifyDataSetChanged();
        }
        if (noFollowAdapter == null) {
            noFollowAdapter = new ChooseFollowBankAdapter(context, noFollowDatas, "1");
            GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
            noFollowRcy.setLayoutManager(layoutManager);
            noFollowRcy.setAdapter(noFollowAdapter);
            noFollowAdapter.setOnItemClickListener(this);
        } else {
            noFollowAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getFollowedBankListFailed() {

    }

    @Override
    public void updateBankListInfoResult() {
        ToastUtils.show(context, "修改成功");
        Intent intent = new Intent();
        // followDatas is an ArrayList, so the cast to Serializable holds and the whole list goes
        // into the extra.
        intent.putExtra(ATTENTION_LIST, (Serializable) followDatas);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void updateBankListInfoFailed() {
        // The screen closes without calling setResult, so the caller sees RESULT_CANCELED with no
        // data.
        ToastUtils.show(context, "保存信息失败，请稍后重试");
        finish();
    }

    @Override
    public void onFail(int requestId, String errorMsg) {

    }

    /***
     * 关注与取消关注的相互转移
     * @param position
     * @param tag 0-关注点击
     */
    @Override
    public void itemClick(int position, String tag) {
        // Tag "0" moves the tapped bank from followed to not followed; any other tag moves it the
        // other way. The bank is added to the target list before it is removed from the source, so
        // both get(position) calls return the same bank. For example, tapping position 1 of
        // followed [a, b, c] leaves [a, c] and appends b to the not-followed list.
        if ("0".equalsIgnoreCase(tag)) {
            noFollowDatas.add(followDatas.get(position));
            followDatas.remove(followDatas.get(position));
            noFollowAdapter.notifyDataSetChanged();
            followedAdapter.notifyDataSetChanged();
            // Only a move out of the followed list can empty it, so only this branch shows the
            // empty-state text.
            if (followDatas.isEmpty()) {
                tvNoData.setVisibility(View.VISIBLE);
                followedRcy.setVisibility(View.GONE);
            }
        } else {
            followDatas.add(noFollowDatas.get(position));
            noFollowDatas.remove(noFollowDatas.get(position));
            noFollowAdapter.notifyDataSetChanged();
            followedAdapter.notifyDataSetChanged();
            // A move into the followed list always leaves it non-empty, so the grid is shown
            // again.
            tvNoData.setVisibility(View.GONE);
            followedRcy.setVisibility(View.VISIBLE);
        }

    }

    public static void startChooseFollowBankActivity(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ChooseFollowBankActivity.class);
        // The result comes back to that fragment's onActivityResult with the given requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }
}

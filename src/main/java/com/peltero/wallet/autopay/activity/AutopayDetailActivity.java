/*
 * Shows one auto-debit grant and lets the user reorder payment cards or close the grant. bindData
 * passes the grant number from the intent to the presenter and requests both the detail and the
 * card list. Results come back through getAutoPayDetailResult, sortAutoPayListSuccess and
 * closeAutoPaySuccess. The sort dialog is built once and reused; when it is dismissed with a
 * changed order, the presenter saves that order, and on success the first card's name is shown.
 * Closing the grant returns RESULT_OK so the calling list reloads.
 */
package com.peltero.wallet.autopay.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.base.manager.AccountManager;
import com.peltero.libmodel.autopay.PayGrantCard;
import com.peltero.libmodel.autopay.PayGrantDetail;
import com.peltero.libwidget.dialog.TipDialog;
import com.peltero.utils.ListUtils;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.autopay.contract.AutopayDetailContract;
import com.peltero.wallet.autopay.dialog.SortPayDialog;
import com.peltero.wallet.autopay.presenter.AutopayDetailPresenterImpl;
import com.peltero.wallet.common.utils.PageJumpUtils;
import com.peltero.wallet.mvp.BaseMvpActivity;

/**
 * 自动扣款授权详情
 *
 */
public class AutopayDetailActivity extends
        BaseMvpActivity<AutopayDetailContract.AutopayDetailView,AutopayDetailPresenterImpl>
        implements AutopayDetailContract.AutopayDetailView {
    @BindView(R.id.tv_merchant_name)
    TextView mTvMerchantName;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_amount)
    TextView mTvAmount;
    @BindView(R.id.tv_pay_change)
    TextView mTvPayChange;
    @BindView(R.id.tv_pay_type)
    TextView mTvPayType;
    @BindView(R.id.tv_auto_rule)
    TextView mTvRule;
    @BindView(R.id.tv_close_autopay)
    TextView mTvClosePay;

    /**
     * Intent extra key that startMe writes and bindData reads.
     */
    private static final String GRANT_NO = "grant_no";
    /**
     * Created on the first showSortPayDialog call that finds cards, then reused.
     * sortAutoPayListSuccess reads its card list.
     */
    private SortPayDialog mSortPayDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autopay_detail);
    }

    @Override
    public void initView() {
        getTopbar().setTitle("详情");
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void bindData() {
        if (getIntent() == null) {
            ToastUtils.show(this,"获取详情数据异常");
            finish();
        }else{
            String grantNo=getIntent().getStringExtra(GRANT_NO);
            getPresenter().setGrantNo(grantNo);
            getPresenter().getAutoPayDetail();
            // Prefetches the cards with false here; showSortPayDialog passes true only when no
            // request has been made yet.
            getPresenter().getAutoPayCardList(false);
        }
    }

    @OnClick({R.id.tv_pay_change, R.id.tv_close_autopay, R.id.tv_auto_rule })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_pay_change:
                showSortPayDialog();
                break;
            case R.id.tv_close_autopay:
                showCloseAutoPayDialog();
                break;
            case R.id.tv_auto_rule:
                PageJumpUtils.jumpAutoPayAgreement(this);
                break;
        }
    }

    /**
     * 关闭自动授权的弹窗
     */
    private void showCloseAutoPayDialog() {

        final TipDialog dialog = new TipDialog(this);
        // Uses whatever merchant name is shown at that moment, which stays empty if the detail has
        // not loaded.
        dialog.setMessage("是否确认关闭" + mTvMerchantName.getText().toString() + "的自动扣款授权？");
        dialog.hideTitleText();
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        // Confirming dismisses the dialog before the close request; a successful close then ends
        // in closeAutoPaySuccess.
        dialog.setOnSureListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                //发起关闭自动扣款请求
                getPresenter().closeAutoPay();
            }
        });
        dialog.show();
        // 埋点：按弹窗的实际类型上报展示事件
        boolean reported = false;
        // The type checks run in order, and the reported flag makes sure at most one show event is
        // sent.
        if (VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) dialog);
            reported = true;
        }
        if (!reported && VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
            reported = true;
        }
        if (!reported && VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
            reported = true;
        }
        if (!reported && VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V",
                "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) dialog);
        }
    }

    /**
     * 切换支付方式
     */
    @Override
    public void showSortPayDialog() {
        // A null list means either there are no cards (already requested) or the list was never
        // fetched, in which case it is requested with true. An empty list means no bound cards.
        // Any other list opens the sort dialog.
        if (((AutopayDetailPresenterImpl)getPresenter()).getSortCardList() == null) {
            //卡列表为空
            if(getPresenter().isHasRequestCardList()) {
                //已经请求过，表示无数据
                ToastUtils.show(this,"您暂未绑定支付卡片");
            }else{
                //如果没有请求过卡列表，需要去请求一下
                getPresenter().getAutoPayCardList(true);
            }
        } else if (((AutopayDetailPresenterImpl)getPresenter()).getSortCardList().size() == 0) {
            ToastUtils.show(this,"您暂未绑定支付卡片");
        } else {
            // The dialog keeps the card list it received when first built; later calls only show
            // it again.
            if(mSortPayDialog==null){
                mSortPayDialog=new SortPayDialog(this,((AutopayDetailPresenterImpl)getPresenter()).getSortCardList());
                mSortPayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The save request goes out only when the user actually changed the order,
                        // and it sends the dialog's current list.
                        if(mSortPayDialog!=null&&mSortPayDialog.isSortChanged()){
                            ((AutopayDetailPresenterImpl)getPresenter()).sortAutoPayList(mSortPayDialog.getPayCardList());
                        }
                    }
                });
            }
            mSortPayDialog.show();
            VdsAgent.showDialog((Dialog) mSortPayDialog);
        }
    }

    @Override
    public void sortAutoPayListSuccess() {
        // After a save, the first card in the new order is the one shown as the payment type.
        if (mSortPayDialog != null&&!ListUtils.isEmpty(mSortPayDialog.getPayCardList())) {
            PayGrantCard mPayGrantCard = mSortPayDialog.getPayCardList().get(0);
            mTvPayType.setText(mPayGrantCard.getCardName());
            mSortPayDialog.refreshCopyData();
        }
    }

    @Override
    public void closeAutoPaySuccess() {
        // RESULT_OK makes AutoPayActivity reload its list for REQUEST_DETAIL_CODE.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void getAutoPayDetailResult(PayGrantDetail payGrantDetail) {
        //商户名称
        mTvMerchantName.setText(payGrantDetail.getThMerchantName());
        //授权状态
        mTvStatus.setText(payGrantDetail.getStatusDesc());
        //开通日期
        mTvDate.setText(payGrantDetail.getActiveDate());
        //抽佣额度
        mTvAmount.setText(AccountManager.getInstance().getMemberNo());
        //支付方式
        mTvPayType.setText(payGrantDetail.getCardName());
    }

    @Override
    public void onFail(int requestId, String errorMsg) {

    }

    @Override
    protected AutopayDetailPresenterImpl createPresenter() {
        return new AutopayDetailPresenterImpl();
    }

    /**
     * Started for a result so the caller learns when the grant was closed.
     */
    public static void startMe(Activity context, String grantNo, int requestCode) {
        Intent intent = new Intent(context, AutopayDetailActivity.class);
        intent.putExtra(GRANT_NO, grantNo);
        context.startActivityForResult(intent, requestCode);
    }

}

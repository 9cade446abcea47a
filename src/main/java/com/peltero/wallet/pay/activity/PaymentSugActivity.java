/*
 * Shows the payment programs for one shop at a chosen amount. The shop id and an optional price
 * come from the launching Intent. The shop id goes to the presenter, which runs queryPayPrograms
 * and answers through queryPayProgramsResult. When no price is passed, a bottom bar offers preset
 * amounts (50, 100, 200, 500, 1000) and a manual-entry dialog so the user can query again, and
 * each result re-selects the matching preset. A flag shared by the radio listener and configBottom
 * stops those automatic selections from starting another query.
 */
package com.peltero.wallet.pay.activity;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.base.utils.NumberUtils;
import com.peltero.libmodel.pay.PaymentSugResult;
import com.peltero.libwidget.dialog.TipDialog;
import com.peltero.utils.ImageLoaderUtils;
import com.peltero.utils.ListUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.mvp.BaseMvpActivity;
import com.peltero.wallet.pay.adapter.PaymentSugAdapter;
import com.peltero.wallet.pay.contract.PaymentSugContract;
import com.peltero.wallet.pay.presenter.PaymentSugPresenterImpl;
import com.peltero.wallet.search.dialog.InputPriceDialog;

import java.util.List;

public class PaymentSugActivity extends BaseMvpActivity<PaymentSugContract.PaymentSugView, PaymentSugPresenterImpl>
        implements PaymentSugContract.PaymentSugView {

    /**
     * Intent extra keys read by getIntentData. ORDER_PRICE is optional, and when it is absent the
     * price selector is shown.
     */
    private static final String SHOP_ID = "shop_id";
    private static final String ORDER_PRICE = "order_price";

    @BindView(R.id.image_logo)
    ImageView mImageLogo;
    @BindView(R.id.tv_shop_name)
    TextView mTvShopName;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_no_program)
    TextView mTvNoProgram;

    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.rg_price)
    RadioGroup mRgPrice;

    @BindView(R.id.layout_payment_sugg_bottom_root)
    LinearLayout mLayoutBottomRoot;

    private PaymentSugAdapter mAdapter;
    private String mShopId;
    private String mPrice;

    private InputPriceDialog mInputPriceDialog;

    /**
     * True only while configBottom is checking a radio button itself. The checked-change listener
     * uses it to tell that selection from a user's tap and skip a second query.
     */
    private boolean isRequestedDataConfig = false;

    /**
     * Starts the screen without a price, so initView shows the price selector and defaults the
     * amount to 100.
     */
    public static void startMe(Context context, String shopId) {
        Intent intent = new Intent(context, PaymentSugActivity.class);
        intent.putExtra(SHOP_ID, shopId);
        context.startActivity(intent);
    }

    /**
     * Starts the screen for a fixed price, so the selector is hidden and only that price is
     * queried.
     */
    public static void startMe(Context context, String shopId, String price) {
        Intent intent = new Intent(context, PaymentSugActivity.class);
        intent.putExtra(SHOP_ID, shopId);
        intent.putExtra(ORDER_PRICE, price);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment_suggestion);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // The shop id is handed to the presenter because the query reads it there. The price stays
        // in this activity, where initView and bindData read it later.
        if (intent != null) {
            if (intent.hasExtra(SHOP_ID)) {
                mShopId = intent.getStringExtra(SHOP_ID);
                getPresenter().setShopId(mShopId);
            }
            if (intent.hasExtra(ORDER_PRICE)) {
                mPrice = intent.getStringExtra(ORDER_PRICE);
            }
        }
    }

    @Override
    public void initView() {
        getTopbar().setTitle("买单方案");

        // With an empty or absent price, the bar is shown and "100" becomes the amount that
        // bindData queries. With a given price, the bar is hidden, which also makes configBottom
        // skip its work on every result.
        if (TextUtils.isEmpty(mPrice)) {//显示价格选择功能
            mLayoutBottomRoot.setVisibility(View.VISIBLE);
            mPrice = "100";
            mTvPrice.setText(NumberUtils.buildAmountWithUnit(mPrice));

        } else {//隐藏价格选择功能
            mLayoutBottomRoot.setVisibility(View.GONE);
            mTvPrice.setText(NumberUtils.buildAmountWithUnit(mPrice));
        }
    }

    @Override
    public void bindListener() {
        mRgPrice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);

                // -1 arrives when configBottom calls clearCheck for a price that matches no
                // preset, so there is nothing to query.
                if (checkedId == -1){
                    return;
                }

                View radioButton = findViewById(checkedId);

                // Goes on only when the button for checkedId reports itself checked; otherwise it
                // returns without querying.
                if(radioButton != null && radioButton instanceof RadioButton){
                    if(((RadioButton)radioButton).isChecked()){
                        //当是用户显示的选中事件执行
                    }else{
                        return;
                    }
                }

                // configBottom sets this flag around its own check calls. Returning here keeps a
                // result from querying the same price again, which would loop.
                if (isRequestedDataConfig) {//表明显示的数据是根据价格返回自动设置的
                    return;
                }
                // Each preset id maps to its amount as a string, e.g. rb_price_200 queries "200".
                // Any other id does nothing.
                switch (checkedId) {
                    case R.id.rb_price_50:
                        getPresenter().queryPayPrograms(String.valueOf(50));
                        break;
                    case R.id.rb_price_100:
                        getPresenter().queryPayPrograms(String.valueOf(100));
                        break;
                    case R.id.rb_price_200:
                        getPresenter().queryPayPrograms(String.valueOf(200));
                        break;
                    case R.id.rb_price_500:
                        getPresenter().queryPayPrograms(String.valueOf(500));
                        break;
                    case R.id.rb_price_1000:
                        getPresenter().queryPayPrograms(String.valueOf(1000));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Both icons share one handler: the question icon opens the tips dialog and the edit icon
     * opens manual price entry.
     */
    @OnClick({R.id.image_question, R.id.image_price_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_question:
                showTipsDialog();
                break;
            case R.id.image_price_edit:
                showInputPriceDialog();
                break;
            default:
                break;
        }
    }

    private void showTipsDialog() {
        TipDialog tipDialog = new TipDialog(this);
        tipDialog.setTitleText("温馨提示");
        tipDialog.setTextGravity(Gravity.NO_GRAVITY);
        tipDialog.setMessage(getResources().getString(R.string.payment_tips));
        tipDialog.setSingleBtnText("确定");
        tipDialog.show();

        // 统计 SDK 对 show() 的上报
        boolean tracked = false;
        // Reports the shown dialog to VdsAgent. The tracked flag stops the chain at the first
        // class that isRightClass confirms, so at most one report call is made.
        if (VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) tipDialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) tipDialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) tipDialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V",
                "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) tipDialog);
        }
    }

    /**
     * @desc用户手动输入金额
     */
    private void showInputPriceDialog() {
        // The dialog is built on first use and reused after that, and its commit listener is
        // attached only when it is created.
        if (mInputPriceDialog == null) {
            mInputPriceDialog = new InputPriceDialog(this);
            mInputPriceDialog.setOnClickCommitListener(new InputPriceDialog.OnClickCommitListener() {
                @Override
                public void onCommit(String price, String shopId) {

                    // Queries the programs for the price typed into the dialog, through the same
                    // presenter call the presets use.
                    getPresenter().queryPayPrograms(String.valueOf(price));
                }

                @Override
                public void dismiss() {

                }
            });
        }
        mInputPriceDialog.show();
    }

    /**
     * @descr 显示bottom，且当price相同时，自动选定价格
     */
    private void configBottom(String price) {
        // Runs only while the selector is visible, which means no price came in the Intent.
        if (mLayoutBottomRoot.getVisibility() != View.GONE) {
            try {
                isRequestedDataConfig = true;
                // The comparison is numeric, so "200.00" parses to 200.0 and checks rb_price_200.
                // "150" matches no preset and clears the group. A non-numeric price throws from
                // Double.valueOf and leaves the group unchanged.
                double priceN = Double.valueOf(price);
                if (priceN == 50) {
                    mRgPrice.check(R.id.rb_price_50);
                } else if (priceN == 100) {
                    mRgPrice.check(R.id.rb_price_100);
                } else if (priceN == 200) {
                    mRgPrice.check(R.id.rb_price_200);
                } else if (priceN == 500) {
                    mRgPrice.check(R.id.rb_price_500);
                } else if (priceN == 1000) {
                    mRgPrice.check(R.id.rb_price_1000);
                } else {
                    mRgPrice.clearCheck();
                }
            } catch (Exception e) {
            } finally {
                // The finally block resets the flag even when parsing fails, so later user taps
                // still start queries.
                isRequestedDataConfig = false;
            }
        }
    }

    @Override
    public void bindData() {
        // The adapter starts with no data, and the first query result fills it.
        mAdapter = new PaymentSugAdapter(this, null);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        // Queries with mPrice, which was set from the Intent or defaulted to "100" in initView.
        getPresenter().queryPayPrograms(String.valueOf(mPrice));
    }

    @Override
    protected PaymentSugPresenterImpl createPresenter() {
        return new PaymentSugPresenterImpl();
    }

    @Override
    public void onFail(int requestId, String errorMsg) {

    }

    /**
     * Shop name and logo come from the presenter once a query has returned. The presenter's flag
     * makes this run only once, not on every price change. An empty name leaves the current text,
     * and the logo falls back to ic_shop_default_big.
     */
    private void configShopInfo() {
        if (!getPresenter().isShopInfoHasConfig()) {
            if (!TextUtils.isEmpty(getPresenter().getShopName())) {
                mTvShopName.setText(getPresenter().getShopName());
            }
            ImageLoaderUtils.showThumImg(this, getPresenter().getShopLogo(), mImageLogo, R.mipmap.ic_shop_default_big);

            getPresenter().setShopInfoHasConfig(true);
        }
    }

    @Override
    public void queryPayProgramsResult(List<PaymentSugResult.ProgramDetailInfo> programDetailInfoList, String price) {
        // Each result updates, in order, the shop header, the price label, the preset selection
        // and then the list.
        configShopInfo();

        mTvPrice.setText(NumberUtils.buildAmountWithUnit(price));//显示当前价格

        configBottom(price);

        // For an empty list the "no program" text is shown and the adapter is cleared, so programs
        // from the previous price don't stay on screen.
        if (ListUtils.isEmpty(programDetailInfoList)) {
            mTvNoProgram.setVisibility(View.VISIBLE);
            if (mAdapter != null) {//个数为0需要清空adapter缓存
                mAdapter.clearData();
            }
        } else {
            mTvNoProgram.setVisibility(View.GONE);
            if (mAdapter != null) {
                mAdapter.updateData(programDetailInfoList);
            }
            // Scrolls back to the first item so a new price's list is not shown part-way down.
            if (mRecyclerView != null && mAdapter.getItemCount() > 0) {
                mRecyclerView.scrollToPosition(0);
            }

        }
    }
}

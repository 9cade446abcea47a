/*
 * Lists the discount deals of one bank on one date, page by page, and acts on taps. Bank name,
 * bank code and date arrive as extras written by startPreferentialDayActivity. bindData checks for
 * a known location before asking PreferentialDayPresenterImpl for the first page, and
 * pull-to-refresh and load-more request further pages. The presenter answers through
 * getPreferentialDayListResult or getPreferentialDayListFailed. Tapping a row opens merchant
 * detail, while its status button either goes to payment or a buy page, or, for a rush sale not
 * yet started, asks for calendar permissions so passPermission can add a reminder.
 */
package com.peltero.wallet.merchant.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.peltero.base.manager.AccountManager;
import com.peltero.libmodel.merchant.MerchantDiscountBean;
import com.peltero.libmodel.merchant.MerchantDiscountList;
import com.peltero.libmodel.merchant.MerchantDtailBankBean;
import com.peltero.libwidget.dialog.TipDialog;
import com.peltero.utils.CalendarReminderUtils;
import com.peltero.utils.DateUtil;
import com.peltero.utils.ListUtils;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.common.utils.PageJumpUtils;
import com.peltero.wallet.h5.WebActivity;
import com.peltero.wallet.merchant.adapter.PreferentialDayAdapter;
import com.peltero.wallet.merchant.contract.PreferentialDayContract;
import com.peltero.wallet.merchant.presenter.PreferentialDayPresenterImpl;
import com.peltero.wallet.mvp.BaseMvpActivity;
import com.peltero.xrecyclerview.XRecyclerView;

/**
 * 片区下该银行的优惠活动
 */

public class PreferentialDayActivity extends BaseMvpActivity<PreferentialDayContract.PreferentialDayListlView, PreferentialDayPresenterImpl> implements PreferentialDayContract.PreferentialDayListlView, PreferentialDayAdapter.OnItemClickListener, PreferentialDayAdapter.StatusClickListener {
    @BindView(R.id.recycler_preferential_day)
    XRecyclerView recyclerView;
    @BindView(R.id.error_preferential_day)
    LinearLayout errorView;
    private PreferentialDayAdapter mAdapter;
    /**
     * Number of the next page to request, starting at 1; it advances only when a page comes back
     * non-empty and is reset to 1 on refresh.
     */
    private int pageNum = 1;
    private Context context = this;
    /**
     * The deal whose status button started the permission request; passPermission reads it to
     * build the calendar event.
     */
    private MerchantDiscountBean mDiscountBean;
    private TipDialog mTipRemindDialog;
    /**
     * Result of the last calendar insert; while true, the next passPermission call only clears it
     * and adds no event.
     */
    private boolean flag;

    /**
     * Extra keys shared by startPreferentialDayActivity and getIntentData.
     */
    private static final String BANKNAME = "bankname";
    private static final String BANKCODE = "bankcode";
    private static final String DATE = "date";
    private String date;
    private String bankCode;
    private String bankName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferential_day);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // Each field is set only when its extra is present, so a missing extra leaves it null.
        if (intent.hasExtra(BANKNAME)) {
            bankName = intent.getStringExtra(BANKNAME);
        }
        if (intent.hasExtra(BANKCODE)) {
            bankCode = intent.getStringExtra(BANKCODE);
        }
        if (intent.hasExtra(DATE)) {
            date = intent.getStringExtra(DATE);
        }
    }

    @Override
    public void initView() {
        // The title joins the date formatted by DateUtil.formatDateToMD, a fixed 50%-off label and
        // the bank name.
        getTopbar().setTitle(DateUtil.formatDateToMD(date) + "·5折优惠·" + bankName);
    }

    @Override
    public void bindListener() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and re-enables load more, which an earlier empty or
                // last page may have switched off.
                pageNum = 1;
                recyclerView.setNoMore(false);
                getPresenter().getPreferentialDayListlInfo(bankCode, date, pageNum + "", false, false);
            }

            @Override
            public void onLoadMore() {
                // Load more requests the current pageNum, which already points one past the last
                // page received; only this call passes true as the last argument.
                getPresenter().getPreferentialDayListlInfo(bankCode, date, pageNum + "", false, true);
            }
        });
        errorView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bindData();
            }
        });
    }

    @Override
    public void bindData() {
        // Without a stored current location no request is made: the error panel is shown and a
        // toast asks the user to enable location permission. Tapping the panel comes back here, so
        // the check repeats on each retry.
        if (AccountManager.getInstance().getCurrentLocation() == null) {
            getPreferentialDayListFailed();
            ToastUtils.show(context, "请检查您是否开启定位权限,否则无法使用该功能", true);
        } else {
            // The first load is the only call that passes true as the fourth argument.
            getPresenter().getPreferentialDayListlInfo(bankCode, date, pageNum + "", true, false);
        }
    }

    @Override
    protected PreferentialDayPresenterImpl createPresenter() {
        return new PreferentialDayPresenterImpl();
    }

    @Override
    public void onFail(int requestCode, String msg) {

    }

    @Override
    public void getPreferentialDayListResult(MerchantDiscountList result, boolean hasNextPage, boolean isLoadMore) {
        errorView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // Ends both the refresh and the load-more indicator, whichever of them triggered this
        // result.
        loadComplete();
        // An empty result on page 1 means no data at all, so a hint toast and footer text are
        // shown; an empty later page only marks the end of the list.
        if (ListUtils.isEmpty(result.getMerchantDiscountList())) {
            if (pageNum == 1) {
                ToastUtils.show(this, "暂无数据,试试其他银行");
                recyclerView.setFootViewText(getResources().getString(R.string.listview_loading), "暂无数据");
            } else {
                recyclerView.setNoMore(true);
            }
        } else {
            // Example: page 1 arrives non-empty, pageNum goes from 1 to 2, and the next load more
            // requests "2".
            pageNum++;
            // The adapter and its two listeners are created from the first non-empty result; later
            // results either append (load more) or replace the data (refresh).
            if (mAdapter == null) {
                mAdapter = new PreferentialDayAdapter(this, result);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(mAdapter);
                mAdapter.setOnItemClickListener(this);
                mAdapter.setStatusClickListener(this);
            } else {
                if (isLoadMore) {
                    mAdapter.addMoreData(result);
                } else {
                    mAdapter.updateData(result);
                }
            }
            // A non-empty page with hasNextPage false also stops further load more.
            if (!hasNextPage) {
                recyclerView.setNoMore(true);
            }
        }
    }

    private void loadComplete() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }


    @Override
    public void getPreferentialDayListFailed() {
        recyclerView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    public static void startPreferentialDayActivity(Context context, String bankName, String bankCode, String date) {
        Intent intent = new Intent(context, PreferentialDayActivity.class);
        intent.putExtra(BANKNAME, bankName);
        intent.putExtra(BANKCODE, bankCode);
        intent.putExtra(DATE, date);
        context.startActivity(intent);
    }

    @Override
    public void gotoDetail(MerchantDiscountBean bean) {
        // A null bean is ignored. The bundle carries bank code, nearest shop id, discount id and
        // date as strings, plus a flag for the 50%-off flow and a title built like this page's but
        // with the merchant name.
        if (bean != null) {
            Bundle bundle=new Bundle();
            bundle.putString("bank_code",bankCode);
            bundle.putString("shop_id",String.valueOf(bean.getNearestShopId()));
            bundle.putBoolean("fivediscount",true);
            bundle.putString("title",DateUtil.formatDateToMD(date) + "·5折优惠·" + bean.getMerchantName());
            bundle.putString("discountId",String.valueOf(bean.getDiscountId()));
            bundle.putString("date",date);
            MerchantDetailActivity.startMerchantDetail(this,bundle);
        }
    }

    @Override
    public void statusClick(MerchantDiscountBean bean) {
        try {
            // A started rush deal and a deal that needs no rush behave alike: a buy type of "pay"
            // (case-insensitive) opens scan-to-pay, and anything else goes to gotoBuyPage. A rush
            // deal not yet started instead stores the bean and asks for calendar read and write
            // permission.
            if (bean.isNeedRush()) {
                if (bean.isHaveStart()) {
                    if ("pay".equalsIgnoreCase(bean.getBuyType())) {
                        PageJumpUtils.jumpToScanedPay(this);
                    } else {
                        gotoBuyPage(bean);
                    }
                } else {
                    mDiscountBean = bean;
                    String[] permissions = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
                    requestNeedPermissions(permissions);
                }
            } else {
                if ("pay".equalsIgnoreCase(bean.getBuyType())) {
                    PageJumpUtils.jumpToScanedPay(this);
                } else {
                    gotoBuyPage(bean);
                }
            }
        } catch (Exception e) {
            // Any exception thrown while choosing the action is printed, and the tap then has no
            // further effect.
            e.printStackTrace();
        }
    }

    /**
     * 跳转页面
     */
    private void gotoBuyPage(MerchantDiscountBean bean) {
        // A non-empty discount URL is opened externally. Otherwise the bean's buy method, discount
        // detail and Android download URL are copied into a DiscountInfoBean for
        // ReceiveBenefitActivity.
        if (!TextUtils.isEmpty(bean.getDiscountUrl())) {
            jumpToChrome(bean.getDiscountUrl());
        } else {
            MerchantDtailBankBean.DiscountInfoBean discountInfoBean = new MerchantDtailBankBean.DiscountInfoBean();
            discountInfoBean.setBuyMethod(bean.getBuyMethod());
            discountInfoBean.setDiscountDetail(bean.getDiscountDetail());
            discountInfoBean.setAndroidBankDiscountUrl(bean.getAndroidBankDiscountUrl());
            ReceiveBenefitActivity.startReceiveBenefitActivity(context, discountInfoBean);
        }
    }

    /**
     * 浏览器打开
     */
    private void jumpToChrome(String onlineDownUrl) {
        // The URL goes out as an ACTION_VIEW intent; if starting it throws, for example when no
        // app can handle it, the in-app WebActivity opens the same URL.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(onlineDownUrl);
            intent.setData(content_url);
            startActivity(intent);

        } catch (Exception e) {
            WebActivity.startMe(context, onlineDownUrl);
        }
    }

    @Override
    public void passPermission(String permission) {
        super.passPermission(permission);
        if (flag) {
            flag = false;
        } else {
            String msgStr;
            // The event description prefers the discount URL and falls back to the buy method;
            // only null triggers the fallback, so an empty URL string is still used.
            if (mDiscountBean.getDiscountUrl() != null) {
                msgStr = mDiscountBean.getDiscountUrl();
            } else {
                msgStr = mDiscountBean.getBuyMethod();
            }
            // The event title is the merchant name followed by the nearest shop name in
            // parentheses, and the event time is the nearest rush time.
            flag = CalendarReminderUtils.addCalendarEvent(context, mDiscountBean.getMerchantName() + "(" + mDiscountBean.getNearestShopName() + ")",
                    mDiscountBean.getDiscountTitle() + ":" + msgStr, mDiscountBean.getNearestRushTime(), 1);
            // On success the bean is marked as reminded and a confirmation dialog is shown; on
            // failure a toast asks the user to retry and flag stays false.
            if (flag) {
                mDiscountBean.setHasRemind(true);
                showRemindDialog();
            } else {
                ToastUtils.show(context,"添加失败,请重试");
            }
        }
    }

    /**
     * 显示提醒弹窗
     */
    private void showRemindDialog() {
        // The dialog is built once and reused on later calls; its single button only dismisses it.
        if (mTipRemindDialog == null) {
            mTipRemindDialog = new TipDialog(this);
            mTipRemindDialog.setSingleBtnText("确定");
            mTipRemindDialog.setMessage("设置成功！已在系统日历中为您添加提醒项，将于抢购开始前3分钟提醒");
            mTipRemindDialog.setOnSingleBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTipRemindDialog.dismiss();
                }
            });
        }
        mTipRemindDialog.show();
    }
}

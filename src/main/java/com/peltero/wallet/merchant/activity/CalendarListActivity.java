/*
 * Shows a list of discount calendar entries fetched through CalendarListPresenterImpl and opens
 * the per-bank day page for a tapped entry. bindData asks the presenter for data, and the
 * presenter answers with getCalendarListResult or getCalendarListFailed. These two swap visibility
 * between the list and the error panel, and tapping the error panel retries through bindData.
 */
package com.peltero.wallet.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.peltero.libmodel.merchant.CalendarListBean;
import com.peltero.wallet.R;
import com.peltero.wallet.merchant.adapter.CalendarListAdapter;
import com.peltero.wallet.merchant.contract.CalendarListContract;
import com.peltero.wallet.merchant.presenter.CalendarListPresenterImpl;
import com.peltero.wallet.mvp.BaseMvpActivity;

/**
 * 日历列表
 */

public class CalendarListActivity extends BaseMvpActivity<CalendarListContract.CalendarListlView, CalendarListPresenterImpl> implements CalendarListContract.CalendarListlView,CalendarListAdapter.BankClickListener {
    @BindView(R.id.calendar_list_recyclerView)
    RecyclerView rcy;
    @BindView(R.id.error_calendar_list)
    LinearLayout errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_list);
    }

    @Override
    public void initView() {
        getTopbar().setTitle("一周5折优惠");
    }

    @Override
    public void bindListener() {
        // Tapping the error panel re-runs the same request as the first load, so a failed fetch
        // can be retried.
        errorView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bindData();
            }
        });
    }

    @Override
    public void bindData() {
        getPresenter().getCalendarListlInfo();
    }

    @Override
    protected CalendarListPresenterImpl createPresenter() {
        return new CalendarListPresenterImpl();
    }

    @Override
    public void onFail(int requestCode, String msg) {

    }


    @Override
    public void getCalendarListResult(CalendarListBean result) {
        // Shows the list and hides the error panel, the reverse of getCalendarListFailed.
        rcy.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        // A new layout manager and adapter are built on every result, so a retry replaces the
        // whole list rather than appending to it.
        rcy.setLayoutManager(new LinearLayoutManager(this));
        CalendarListAdapter adapter = new CalendarListAdapter(this, result.getDiscountCalendar());
        rcy.setAdapter(adapter);
        // The activity receives the adapter's bankClick callbacks.
        adapter.setBankClickListener(this);
    }


    @Override
    public void getCalendarListFailed() {
        rcy.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);

    }

    public static void startCalendarListActivity(Context context) {
        Intent intent = new Intent(context, CalendarListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void bankClick(String bankName, String bankCode, String realDate) {
        // Passes the tapped entry's bank name, bank code and date on; PreferentialDayActivity uses
        // them for its title and its list request.
        PreferentialDayActivity.startPreferentialDayActivity(this, bankName,bankCode, realDate);
    }
}

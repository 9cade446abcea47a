/*
 * Declares the view callbacks and presenter request for loading a discount calendar: the presenter
 * fetches it and reports a result or a failure to the view.
 */
package com.peltero.wallet.merchant.contract;

import com.peltero.libmodel.merchant.CalendarListBean;
import com.peltero.wallet.mvp.MvpView;

public class CalendarListContract {

    public interface CalendarListlView extends MvpView {

        void getCalendarListResult(CalendarListBean calendarListBean);
        void getCalendarListFailed();
    }

    public interface CalendarListPresent {

        void getCalendarListlInfo();
    }
}

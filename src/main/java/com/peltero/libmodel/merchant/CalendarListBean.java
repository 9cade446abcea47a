/*
 * Holds bank discounts as a three-level tree: a list of date groups, each with four date strings,
 * an int week and a list of per-bank entries. All members are plain fields with getters and
 * setters; nothing is computed, sorted or validated, so order and formats come from whoever fills
 * the lists.
 */
package com.peltero.libmodel.merchant;

import com.peltero.libmodel.base.BaseModel;

import java.util.List;

/**
 * <p>Description: 商家详情 OEM银行日历列表 </p>
 */

public class CalendarListBean extends BaseModel {

    /**
     * Stays null until set; callers iterating it must check for null, since no empty list is
     * created here.
     */
    private List<BankDiscountGroupByDateBean> discountCalendar;

    public List<BankDiscountGroupByDateBean> getDiscountCalendar() {
        return discountCalendar;
    }

    public void setDiscountCalendar(List<BankDiscountGroupByDateBean> discountCalendar) {
        this.discountCalendar = discountCalendar;
    }


    /**
     * Static nested, so instances are created without an outer CalendarListBean; unlike the outer
     * class it does not extend BaseModel.
     */
    public static class BankDiscountGroupByDateBean {
        /**
         * The four date strings are stored independently; nothing keeps them consistent with each
         * other or with week.
         */
        private String date;
        private String formatDate;
        private String showFormatDate;
        private String showDate;
        /**
         * Primitive, so an unset value reads as 0 rather than null.
         */
        private int week;

        private List<BankDiscountBean> bankDiscountList;

        /**
         * Returns the stored list itself, not a copy, so changes made through it show in this
         * bean.
         */
        public List<BankDiscountBean> getBankDiscountList() {
            return bankDiscountList;
        }

        public String getDate() {
            return date;
        }

        public String getFormatDate() {
            return formatDate;
        }

        public String getShowDate() {
            return showDate;
        }

        public String getShowFormatDate() {
            return showFormatDate;
        }

        public int getWeek() {
            return week;
        }

        public void setBankDiscountList(List<BankDiscountBean> bankDiscountList) {
            this.bankDiscountList = bankDiscountList;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setFormatDate(String formatDate) {
            this.formatDate = formatDate;
        }

        public void setShowDate(String showDate) {
            this.showDate = showDate;
        }

        public void setShowFormatDate(String showFormatDate) {
            this.showFormatDate = showFormatDate;
        }

        public void setWeek(int week) {
            this.week = week;
        }

        public static class BankDiscountBean {

            private String bankCode;
            private String bankName;
            /**
             * count is a String, so callers needing a number must parse it and handle non-numeric
             * text.
             */
            private String count;
            private boolean haveRush;

            public String getBankCode() {
                return bankCode;
            }

            public String getBankName() {
                return bankName;
            }

            public String getCount() {
                return count;
            }

            public boolean isHaveRush() {
                return haveRush;
            }

            public void setBankCode(String bankCode) {
                this.bankCode = bankCode;
            }

            public void setBankName(String bankName) {
                this.bankName = bankName;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public void setHaveRush(boolean haveRush) {
                this.haveRush = haveRush;
            }
        }
    }
}

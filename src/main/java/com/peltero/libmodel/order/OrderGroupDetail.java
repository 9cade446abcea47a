/*
 * Extends OrderList with one extra string, a summary message, and keeps the inherited month,
 * count, total and order list fields.
 */
package com.peltero.libmodel.order;

public class OrderGroupDetail extends OrderList {
    private String summaryMessage;

    public String getSummaryMessage() {
        return summaryMessage;
    }

    public void setSummaryMessage(String summaryMessage) {
        this.summaryMessage = summaryMessage;
    }
}

package com.nd.hy.android.sdp.qa.view.model;

/**
 * A month group of the Q&A list: its date and how many questions it holds.
 */
public class QaItemGroup {

    private final String date;
    private final int cnt;

    public QaItemGroup(String date, int cnt) {
        this.date = date;
        this.cnt = cnt;
    }

    public String getDate() {
        return date;
    }

    public int getCnt() {
        return cnt;
    }
}

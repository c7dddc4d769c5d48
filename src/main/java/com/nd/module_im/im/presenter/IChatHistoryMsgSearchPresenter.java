package com.nd.module_im.im.presenter;

/**
 * Searches a conversation's history messages by keyword and time.
 */
public interface IChatHistoryMsgSearchPresenter {
    void cancel();

    boolean isGettingData();

    void searchHistoryMsg(String key, long start, int count, String startTime, String endTime);
}

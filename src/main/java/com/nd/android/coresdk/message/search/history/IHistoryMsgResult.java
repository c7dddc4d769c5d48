/*
 * Gives read access to the history messages that a service response carries.
 */
package com.nd.android.coresdk.message.search.history;

import java.util.List;

public interface IHistoryMsgResult {
    List<HistoryMsg> getHistoryMsgs();
}

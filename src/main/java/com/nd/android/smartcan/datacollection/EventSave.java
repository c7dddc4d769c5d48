package com.nd.android.smartcan.datacollection;

import com.nd.android.smartcan.datacollection.help.EventInfo;

import java.util.Deque;

/**
 * Stores collected events of a trace (see {@link DataCollectionHandler#addEventSave}).
 */
public interface EventSave {

    void save(Deque<EventInfo> events);
}

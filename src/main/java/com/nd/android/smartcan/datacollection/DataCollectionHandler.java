package com.nd.android.smartcan.datacollection;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The stores of collected events: one for each trace name, and a default one for the rest.
 */
public final class DataCollectionHandler {

    private static volatile EventSave sEventSave;
    private static final Map<String, EventSave> sMulSave = new HashMap<>();

    private DataCollectionHandler() {
    }

    public static void setEventSave(EventSave eventSave) {
        sEventSave = eventSave;
    }

    public static EventSave getEventSave() {
        return sEventSave;
    }

    public static synchronized void addEventSave(String traceName, EventSave eventSave) {
        if (traceName != null && eventSave != null) {
            sMulSave.put(traceName, eventSave);
        }
    }

    public static synchronized Map<String, EventSave> getMulSave() {
        return Collections.unmodifiableMap(new HashMap<>(sMulSave));
    }
}

package com.nd.sdp.android.ranking.eventBus;

import android.content.Context;

/**
 * A ranking list asks the page it is on (the context) to change its menu for the tab at the
 * position; event type 17 hides the list/waterfall style items.
 */
public class MenuEvent {

    private final int position;
    private final int eventType;
    private final Context context;

    public MenuEvent(int position, int eventType, Context context) {
        this.position = position;
        this.eventType = eventType;
        this.context = context;
    }

    public int getPosition() {
        return position;
    }

    public int getEventType() {
        return eventType;
    }

    public Context getContext() {
        return context;
    }
}

package com.nd.hy.android.problem.core.theatre;

import com.nd.hy.android.problem.core.event.IEvent;

/**
 * A viewer of the drama: shown every event before the director reacts to it.
 */
public abstract class DramaViewer {

    public void onEvent(ProblemContext context, IEvent event) {
        onReceiveEvent(context, event);
    }

    /**
     * What a viewer does with an event; the players' viewers override it.
     */
    protected void onReceiveEvent(ProblemContext context, IEvent event) {
    }
}

package com.nd.hy.android.problem.core.theatre;

import com.nd.hy.android.problem.core.event.IEvent;

/**
 * A viewer of the drama: shown every event before the director reacts to it.
 */
public interface DramaViewer {

    void onEvent(ProblemContext context, IEvent event);
}

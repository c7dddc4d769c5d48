package com.nd.hy.android.problem.core.theatre;

import com.nd.hy.android.problem.core.event.IEvent;

/**
 * The page that plays a problem drama, as its quiz views and bars reach it: they register as
 * viewers, post events to the drama and ask for the quiz shown.
 */
public interface NotifyListener {

    void registerViewer(DramaViewer viewer);

    void postEvent(IEvent event);

    int getCurrentQuizPosition();
}

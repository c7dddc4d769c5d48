package com.nd.hy.android.lesson.core.views.widget;

/**
 * A page whose app bar its content may collapse and expand.
 */
public interface AppBarManager {

    void collapseAppBar();

    void expandAppBar();

    int getVisibleHeightForRecyclerViewInPx();
}

package com.nd.android.im.extend.bannerview;

import android.content.Context;
import android.view.View;

/**
 * Ordered by priority, with compareTo breaking ties; only the first three are displayed.
 */
public interface IBannerViewHolder extends Comparable<IBannerViewHolder> {
    /**
     * Get Banner View.
     *
     * @param pContext context
     * @return View
     */
    View getView(Context pContext);

    /**
     * get priority.越小的越前显示,共显示3个
     *
     * @return priority
     */
    int getPriority();

    /**
     * Banner View is destroy.
     */
    void onDestroy();
}

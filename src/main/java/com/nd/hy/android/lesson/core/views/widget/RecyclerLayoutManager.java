package com.nd.hy.android.lesson.core.views.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The study page's list layout (a vertical list).
 */
public class RecyclerLayoutManager extends LinearLayoutManager {

    public RecyclerLayoutManager(Context context) {
        super(context);
    }
}

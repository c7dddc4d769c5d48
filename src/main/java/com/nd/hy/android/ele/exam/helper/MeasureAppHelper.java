package com.nd.hy.android.ele.exam.helper;

import android.content.Context;

/**
 * The start and end of the measure pages' framework, with the exam component's; the pages keep
 * their state in their own caches (the measure problems' managers), so nothing is held here.
 */
public class MeasureAppHelper {

    private static final MeasureAppHelper INSTANCE = new MeasureAppHelper();

    public static MeasureAppHelper getInstance() {
        return INSTANCE;
    }

    public void create(Context context) {
    }

    public void destroy() {
    }
}

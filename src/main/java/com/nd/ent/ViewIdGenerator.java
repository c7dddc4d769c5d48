package com.nd.ent;

import android.view.View;

/**
 * Ids for views made in code that clash with no id of the resources.
 */
public final class ViewIdGenerator {
    private ViewIdGenerator() {
    }

    public static int generateViewId() {
        return View.generateViewId();
    }
}

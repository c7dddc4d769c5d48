package com.nd.hy.android.lesson.core.views.base;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.nd.app.factory.tbdx.R;

/**
 * A course page under a toolbar: its layout's toolbar is the page's action bar (the course pages
 * run on a theme without one).
 */
public abstract class BaseToolbarActivity extends BaseCourseActivity {

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        Toolbar toolbar = findViewFromId(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }
}

package com.nd.sdp.android.view.template.view;

import com.nd.sdp.android.view.template.TypeIdCounter;

/**
 * My MOOC's graded courses: graded rows (template C) under a view type of their own.
 */
public class MyMoocGradecourseViewBuilder extends TempCViewBuilder {

    public static final int VIEW_TYPE_MY_MOOC_GRADER_COURSE = TypeIdCounter.genIdForType();
}

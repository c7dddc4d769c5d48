package com.nd.sdp.android.view.template.view;

import com.nd.sdp.android.view.template.TypeIdCounter;

/**
 * My MOOC's exams and exercises: exam rows (template D) under a view type of their own.
 */
public class MyMoocExamExerciseViewBuilder extends TempDViewBuilder {

    public static final int VIEW_TYPE_MY_MOOC_EXAM_EXERCISE = TypeIdCounter.genIdForType();
}

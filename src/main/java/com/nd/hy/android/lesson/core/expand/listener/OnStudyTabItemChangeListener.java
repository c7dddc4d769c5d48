/*
 * One callback taking the StudyTabItem that the study tab changed to.
 */
package com.nd.hy.android.lesson.core.expand.listener;

import com.nd.hy.android.lesson.core.views.common.StudyTabItem;

public interface OnStudyTabItemChangeListener {

    void onStudyTabChanged(StudyTabItem studyTabItem);
}

package com.nd.hy.android.elearning.mystudy.view.mystudy;

import com.nd.hy.android.elearning.mystudy.module.EleStudyListItem;

/**
 * A study list's taps: an item, its last course, and the "load more" row.
 */
public interface EleStudyMineOnClickListener {

    void onItemClick(EleStudyListItem item);

    void onItemLastCourseClick(EleStudyListItem item);

    void onBottomLoadMoreClick();
}

package com.nd.hy.android.sdp.qa.config;

import com.nd.hy.android.sdp.qa.view.data.CourseList;

/**
 * Gives the courses whose Q&A can be opened, a page at a time.
 */
public interface ICourseService {

    CourseList getCourseList(int pageIndex, int pageSize);
}

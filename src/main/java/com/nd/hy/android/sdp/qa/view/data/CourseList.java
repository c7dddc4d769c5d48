package com.nd.hy.android.sdp.qa.view.data;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the courses whose Q&A can be opened, and their total.
 */
public class CourseList implements Serializable {

    private int totalCount;

    private List<ModuleItem> courseList;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<ModuleItem> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<ModuleItem> courseList) {
        this.courseList = courseList;
    }
}

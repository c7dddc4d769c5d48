package com.nd.hy.android.elearning.course.data.model;

public class CourseInfo_Table {
}

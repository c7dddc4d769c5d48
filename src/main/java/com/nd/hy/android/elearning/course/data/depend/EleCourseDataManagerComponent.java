package com.nd.hy.android.elearning.course.data.depend;

public class EleCourseDataManagerComponent {
}

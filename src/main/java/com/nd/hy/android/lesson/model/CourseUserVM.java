package com.nd.hy.android.lesson.model;

/**
 * Holds a course user's avatar URL, name and user number as public fields.
 */
public class CourseUserVM {
    public String avatarUrl;
    public String name;
    public String userNumber;
}

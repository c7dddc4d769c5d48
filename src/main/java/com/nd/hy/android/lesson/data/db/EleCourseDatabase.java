package com.nd.hy.android.lesson.data.db;

/**
 * The course's DBFlow database (LessonDatabase), which caches what the course's services answer.
 */
public class EleCourseDatabase {

    public static final String NAME = "LessonDatabase";
    public static final int VERSION = 12;
}

package com.nd.hy.android.elearning.course.data.client;

/**
 * The course notes service (CoursePlatform.getNoteUrl); the course data's stores ask it nothing yet.
 */
public interface CourseNoteApi {
}

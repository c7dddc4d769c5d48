/*
 * Unchecked base exception for course study; extending RuntimeException means callers need not
 * declare it, and each constructor forwards message and cause unchanged.
 */
package com.nd.hy.android.lesson.core.exception;

public class CourseStudyException extends RuntimeException {

    public CourseStudyException() {
    }

    public CourseStudyException(String detailMessage) {
        super(detailMessage);
    }

    public CourseStudyException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public CourseStudyException(Throwable throwable) {
        super(throwable);
    }
}

/*
 * Unchecked course exception that extends CourseStudyException, so handlers for that type also
 * catch it; each constructor passes its arguments to the parent unchanged.
 */
package com.nd.hy.android.lesson.core.exception;

public class CourseBizException extends CourseStudyException {

    public CourseBizException() {
    }

    public CourseBizException(String detailMessage) {
        super(detailMessage);
    }

    public CourseBizException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public CourseBizException(Throwable throwable) {
        super(throwable);
    }
}

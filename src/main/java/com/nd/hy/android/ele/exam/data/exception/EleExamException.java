package com.nd.hy.android.ele.exam.data.exception;

/**
 * A failure of the exam's data (a server date missing).
 */
public class EleExamException extends RuntimeException {

    public EleExamException(String detailMessage) {
        super(detailMessage);
    }
}

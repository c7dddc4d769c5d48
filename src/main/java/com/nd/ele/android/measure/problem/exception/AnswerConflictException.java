package com.nd.ele.android.measure.problem.exception;

/**
 * The user's answers are both on the server and on the device; the user picks which to keep.
 */
public class AnswerConflictException extends RuntimeException {

    public AnswerConflictException(String message) {
        super(message);
    }
}

package com.nd.hy.android.problem.core.exception;

/**
 * A failure of the problem flow, with the message shown to the user.
 */
public class ProblemException extends RuntimeException {

    public ProblemException(String message) {
        super(message);
    }
}

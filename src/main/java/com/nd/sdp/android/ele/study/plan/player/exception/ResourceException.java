/*
 * Unchecked exception that carries no message or cause, so callers need not declare it.
 */
package com.nd.sdp.android.ele.study.plan.player.exception;

public class ResourceException extends RuntimeException {
    public ResourceException() {
    }
}

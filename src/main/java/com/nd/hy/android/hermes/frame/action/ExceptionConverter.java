package com.nd.hy.android.hermes.frame.action;

import com.nd.hy.android.hermes.frame.exception.HermesException;

/**
 * Turns a failure of an action into the frame's exception; true when it took the failure.
 */
public interface ExceptionConverter {

    boolean convert(Exception ex) throws HermesException;
}

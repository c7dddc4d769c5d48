package com.nd.sdp.ele.android.reader.core.exception;

/**
 * Thrown by a render plugin that does not show documents of the kind it was given.
 */
public class RenderFoundException extends Exception {
}

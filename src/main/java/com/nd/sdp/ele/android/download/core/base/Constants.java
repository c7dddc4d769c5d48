package com.nd.sdp.ele.android.download.core.base;

/**
 * The download SDK's constants: the messages of its errors.
 */
public class Constants {
    /** A repository that its handler cannot resolve (unknown name, no data behind it). */
    public static final String EXCEPTION_REPOSITORY_ERROR = "repository error";
    /** A repository whose name no handler is registered for. */
    public static final String EXCEPTION_NO_REPOSITORY_HANDLER = "no repository handler";
    /** A task whose repositories resolved to no resource. */
    public static final String EXCEPTION_NO_RESOURCE = "no resource to download";
    /** Less free space than the file needs. */
    public static final String EXCEPTION_NO_SPACE = "not enough storage space";
}

package com.nd.hy.android.error.log.model;

import java.io.Serializable;

/**
 * An error report of a resource that could not be played.
 */
public class UploadErrorMessage implements Serializable {

    public ErrorMessage errorMessage;
    public ResourceMessage resourceMessage;
    public RequestMessage requestMessage;
}

package com.nd.smartcan.core.security;

import com.nd.smartcan.core.restful.ResourceException;

/**
 * Looks at a failed request; returning {@link SecurityDelegate#RETRY} sends it again.
 */
public interface ErrorHandler {

    int handle(IRequestDelegate requestDelegate, ResourceException exception);
}

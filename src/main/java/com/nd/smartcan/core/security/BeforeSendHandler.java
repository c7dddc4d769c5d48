package com.nd.smartcan.core.security;

import com.nd.smartcan.core.restful.ResourceException;

/**
 * Runs before each request is sent (e.g. adds a header); may refuse it by throwing.
 */
public interface BeforeSendHandler {

    void handle(IRequestDelegate requestDelegate) throws ResourceException;
}

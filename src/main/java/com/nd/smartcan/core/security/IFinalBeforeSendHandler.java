package com.nd.smartcan.core.security;

import com.nd.smartcan.core.restful.ResourceException;

/**
 * The last step before a request is sent (the sign-in's authorization header).
 */
public interface IFinalBeforeSendHandler {

    void handle(IExtendedRequestDelegate requestDelegate) throws ResourceException;
}

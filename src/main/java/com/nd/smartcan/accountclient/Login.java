package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.model.LoginOptions;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * Sends a login request body (JSON) to the user center and returns its token.
 */
public interface Login {
    LoginResult login(String body, LoginOptions options) throws ResourceException;
}

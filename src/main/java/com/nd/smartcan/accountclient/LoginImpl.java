package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.model.LoginOptions;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * The user center's own login: posts the login body to ${UCBaseUrl}tokens, with the timeouts and
 * retries of the options that are set (non-zero).
 */
class LoginImpl implements Login {

    @Override
    public LoginResult login(String body, LoginOptions options) throws ResourceException {
        ClientResource clientResource = new ClientResource("${UCBaseUrl}tokens");
        clientResource.addField(body);
        UCUtil.addUcColl(clientResource);
        if (options != null) {
            if (options.getConnectionTimeout() != 0) {
                clientResource.setConnectionTimeout(options.getConnectionTimeout());
            }
            if (options.getReadTimeout() != 0) {
                clientResource.setReadTimeout(options.getReadTimeout());
            }
            if (options.getRetryAttempts() != 0) {
                clientResource.setRetryAttempts(options.getRetryAttempts());
            }
            if (options.getRetryDelays() != 0) {
                clientResource.setRetryDelay(options.getRetryDelays());
            }
        }
        try {
            return (LoginResult) clientResource.post(new LoginResult.LoginResultConverter());
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(clientResource.getTraceId(), e);
            throw e;
        }
    }
}

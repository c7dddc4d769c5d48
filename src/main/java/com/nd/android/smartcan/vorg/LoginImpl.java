package com.nd.android.smartcan.vorg;

import com.nd.smartcan.accountclient.Login;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.model.LoginOptions;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Login on the virtual organization: the login body goes to its tokens resource, with the
 * timeouts and retries of the options that are set (non-zero).
 */
class LoginImpl implements Login {

    @Override
    public LoginResult login(String body, LoginOptions options) throws ResourceException {
        ClientResource resource = new ClientResource("${UCVORGBaseUrl}virtual_organizations/${v_org_id}/tokens");
        try {
            resource.bindArgument("v_org_id", VORGManager.getInstance().getVOrganizationId());
        } catch (DaoException e) {
            throw new ResourceException(e.getStatus(), e.getExtraErrorInfo());
        }
        resource.addField(body);
        if (options != null) {
            if (options.getConnectionTimeout() != 0) {
                resource.setConnectionTimeout(options.getConnectionTimeout());
            }
            if (options.getReadTimeout() != 0) {
                resource.setReadTimeout(options.getReadTimeout());
            }
            if (options.getRetryAttempts() != 0) {
                resource.setRetryAttempts(options.getRetryAttempts());
            }
            if (options.getRetryDelays() != 0) {
                resource.setRetryDelay(options.getRetryDelays());
            }
        }
        return (LoginResult) resource.post(new LoginResult.LoginResultConverter());
    }
}

/*
 * Exchanges a third-party session id for a LoginResult by POSTing it to the third_tokens resource.
 * Optional LoginOptions are copied onto the ClientResource, UCUtil then adds its own fields, and
 * the response is decoded by LoginResultConverter. A failed request is reported with the client's
 * trace id and then rethrown.
 */
package com.nd.smartcan.accountclient;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.model.LoginOptions;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

public class ThirdLoginImpl implements Login {

    private static final String TAG = "ThirdLoginImpl";

    public ThirdLoginImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public LoginResult login(String sid, LoginOptions options) throws ResourceException {
        ClientResource client = new ClientResource("${UCBaseUrl}third_tokens");

        // The sid becomes the request body before any option is applied; a null options leaves
        // every client default in place.
        client.addField(sid);
        if (options != null) {
            int connectionTimeout = options.getConnectionTimeout();
            int readTimeout = options.getReadTimeout();
            int retryAttempts = options.getRetryAttempts();
            int retryDelay = options.getRetryDelays();

            if (connectionTimeout > 0) {
                client.setConnectionTimeout(connectionTimeout);
            }

            if (readTimeout > 0) {
                client.setReadTimeout(readTimeout);
            }

            // Zero passes this check, unlike the other three settings, so retryAttempts 0 is set
            // on the client while -1 or lower keeps its default.
            if (retryAttempts > -1) {
                client.setRetryAttempts(retryAttempts);
            }

            if (retryDelay > 0) {
                client.setRetryDelay(retryDelay);
            }
        }

        UCUtil.addUcColl(client);

        try {
            return client.post(new LoginResult.LoginResultConverter());
        } catch (ResourceException e) {
            // The report runs before the rethrow, so the trace id of this exact request is
            // recorded; the caller still receives the original exception.
            UcExceptionReporterHelper.reportException(client.getTraceId(),e);
            throw e;
        }
    }

}

package com.nd.sdp.android.uc.client;

import com.nd.sdp.android.uc.client.log.Logger;
import com.nd.sdp.android.uc.client.model.Error;
import com.nd.sdp.android.uc.client.rest.UcRestClient;
import com.nd.sdp.android.uc.client.util.HttpUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Logs a failed request; an answer of the fallback client that says the user's token expired
 * (401 UC/AUTH_TOKEN_EXPIRED) makes the token be refreshed and the request sent once more.
 */
public class UcClientHandlerImpl implements UcClientHandler {

    @Override
    public void handleResourceException(UcRestClient client, Request request, ResourceException e) {
        Logger.w(request.getMethod() + " " + request.getUrl() + ": " + e.getMessage());
    }

    @Override
    public Response checkResponse(UcRestClient client, Response response, Request request) throws IOException {
        if (response == null || response.getStatus() != 401 || response.getBody() == null) {
            return response;
        }
        byte[] body = read(response.getBody().in());
        Response kept = new Response(response.getUrl(), response.getStatus(), response.getReason(),
                response.getHeaders(), new TypedByteArray(response.getBody().mimeType(), body));
        Error error = HttpUtil.getResponseCode(new String(body, "UTF-8"));
        if (!"UC/AUTH_TOKEN_EXPIRED".equals(error.getCode())) {
            return kept;
        }
        try {
            UCManager.getInstance().refreshToken();
        } catch (AccountException e) {
            Logger.w("refreshToken: " + e.getMessage());
            return kept;
        }
        return client.execute(request);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}

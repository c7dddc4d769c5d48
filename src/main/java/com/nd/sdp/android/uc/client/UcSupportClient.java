package com.nd.sdp.android.uc.client;

import android.text.TextUtils;

import com.nd.sdp.android.uc.client.util.UcMethodConverter;
import com.nd.smartcan.core.security.SecurityDelegate;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.client.UrlConnectionClient;

/**
 * Sends a retrofit request over HttpURLConnection, signed for the logged-in user (the
 * Authorization: MAC header of SecurityDelegate) when there is one.
 */
public class UcSupportClient extends UrlConnectionClient {

    @Override
    public Response execute(Request request) throws IOException {
        String authorization = authorization(request);
        if (authorization == null) {
            return super.execute(request);
        }
        List<Header> headers = new ArrayList<>();
        if (request.getHeaders() != null) {
            headers.addAll(request.getHeaders());
        }
        headers.add(new Header("Authorization", authorization));
        return super.execute(new Request(request.getMethod(), request.getUrl(), headers, request.getBody()));
    }

    private static String authorization(Request request) {
        URI uri = URI.create(request.getUrl());
        String path = uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        String mac = SecurityDelegate.getInstance().calculateMACContent(
                UcMethodConverter.convertToUcMethod(request.getMethod()), uri.getHost(), path, false);
        if (TextUtils.isEmpty(mac)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(mac);
            return "MAC id=\"" + json.getString("access_token") + "\",nonce=\"" + json.getString("nonce")
                    + "\",mac=\"" + json.getString("mac") + "\"";
        } catch (JSONException e) {
            return null;
        }
    }
}

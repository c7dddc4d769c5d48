/*
 * Retrofit HTTP client that adds a signed MAC Authorization header, an app-key header and app
 * headers to each request, then sends it through UrlConnectionClient. execute decorates the
 * request and passes the response to validateRequest. For a logged-in user, validateRequest reads
 * the UC error code from a 401 and then refreshes the token or syncs the server time and resends
 * once, or opens the logout page. The resend calls transformMafRequest again, so the retry carries
 * a newly computed signature.
 */
package com.nd.hy.e.train.certification.data.service;

import com.nd.hy.android.commons.util.IOUtils;
import com.nd.hy.android.commons.util.device.UserAgentUtils;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.e.train.certification.data.utils.LanguageUtil;
import com.nd.hy.e.train.certification.data.utils.TrainGoPageUtil;
import com.nd.hy.e.train.certification.data.utils.UcManagerUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.client.UrlConnectionClient;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

public class TrainCertificationUcClient extends UrlConnectionClient {
    public TrainCertificationUcClient() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Response execute(Request request) throws IOException {

        // The decorated copy is sent, while the caller's Request keeps its original header list.
        Request mafRequest = transformMafRequest(request);
        Response response = super.execute(mafRequest);
        // The undecorated request is passed on so that a retry re-signs from the original headers
        // and does not end up with two Authorization headers.
        response = validateRequest(response, request);
        return response;
    }

    private void appendAuthorization(Request request, List<Header> headers) {


        // Without a logged-in user, no Authorization or X-Gaea-Authorization header is added; only
        // appendHeaders still runs.
        if (!UcManagerUtil.isUserLogin()) {
            return;
        }

        String url = request.getUrl();
        URI uri = URI.create(url);
        // The authority includes the port when one is present, and the MAC is calculated over that
        // host string.
        String host = uri.getAuthority();
        // subUrl is the text after the first occurrence of the host in the URL, so the scheme is
        // dropped and the path plus query remain.
        String subUrl = getURI(host, uri.toString());

        // The HTTP verb is turned into stringToMethod's integer code. The result is JSON text
        // carrying access_token, nonce and mac.
        String macToketn = SecurityDelegate
                .getInstance()
                .calculateMACContent(TrainCertificationUcClient.stringToMethod(request.getMethod()), host,
                        subUrl, false);
        try {
            JSONObject macTokent = new JSONObject(macToketn);
            // The JSON fields are reformatted into the MAC header value. If parsing throws, the
            // raw string from calculateMACContent is sent as the header.
            macToketn = " MAC id=\"" + macTokent.optString("access_token")
                    + "\",nonce=\"" + macTokent.optString("nonce")
                    + "\",mac=\"" + macTokent.optString("mac") + "\"";
        } catch (Exception e) {

        }

        headers.add(new Header("Authorization", macToketn));
        // The GAEA id comes from the sync app key and is sent even when the MAC reformatting
        // failed.
        String gaeaAuthorizationStr = "GAEA id=\"" + ElearningConfigs.getSyncAppKey() + "\"";
        headers.add(new Header("X-Gaea-Authorization", gaeaAuthorizationStr));
    }

    private static String getURI(String host, String url) {

        if (host == null || host.length() < 0) {
            return "";
        }

        String path = "";
        // If the host does not appear in the URL, the path stays "".
        int index = url.indexOf(host);
        if (index != -1) {
            path = url.substring(index + host.length());
        }
        return path;
    }

    private Request transformMafRequest(Request request) {
        List<Header> headers = new ArrayList();
        List<Header> oldHeaders = request.getHeaders();
        int oldheadsize = oldHeaders.size();

        for (int i = 0; i < oldheadsize; ++i) {
            Header h = oldHeaders.get(i);
            headers.add(h);
        }

        this.appendAuthorization(request, headers);
        this.appendHeaders(headers);
        // Only the headers change; method, URL and body are carried over from the incoming
        // request.
        return new Request(request.getMethod(), request.getUrl(), headers, request.getBody());
    }

    private Response validateRequest(Response res, Request request) {

        try {

            if (!UcManagerUtil.isUserLogin()) {
                return res;
            }

            // Only 401 responses are examined; every other status goes back unchanged.
            if (res.getStatus() != 401) {
                return res;
            }

            TypedInput typedInput = res.getBody();
            // Reading the 401 body consumes it, so the response is rebuilt with the read bytes for
            // the caller. If anything throws, the 401 response is returned.
            String jsonString = IOUtils.readToString(typedInput.in());
            res = new Response(res.getUrl(), res.getStatus(), res.getReason(),
                    res.getHeaders(), new TypedByteArray(typedInput.mimeType(), jsonString.getBytes("UTF-8")));

            JSONObject jsonObject = new JSONObject(jsonString);
            String code = jsonObject.optString("code");

            boolean refreshToken = false;

            // An expired token or an invalid nonce leads to a refresh with the current user's
            // refresh token. An invalid timestamp leads to a server-time update. Both cases resend
            // the request. An invalid token opens the logout page without a retry, and any other
            // code returns the rebuilt 401.
            if (code.equals("UC/AUTH_TOKEN_EXPIRED") || code.equals("UC/NONCE_INVALID")) {

                String refreshTokenStr = UCManager.getInstance().getCurrentUser().getMacToken()
                        .getRefreshToken();
                UCManager.getInstance().refreshToken(refreshTokenStr);
                refreshToken = true;
            } else if (code.equals("UC/AUTH_INVALID_TIMESTAMP")) {
                UCManager.getInstance().updateServerTime();
                refreshToken = true;
            } else if (code.equals("UC/AUTH_INVALID_TOKEN")) {
                TrainGoPageUtil.goPage(AppContextUtil.getContext(), "cmp://com.nd.sdp.uc_component/logout");
            }

            if (refreshToken) {
                Request mafRequest = transformMafRequest(request);
                // The resend happens at most once, and its response is returned without being
                // checked again, even if it is another 401.
                res = super.execute(mafRequest);
            }

        } catch (Exception e) {
        }

        return res;
    }

    /**
     * These headers come after the original and authorization headers, so the final order is
     * original, Authorization, X-Gaea-Authorization, Accept, User-Agent, Accept-Language.
     */
    private void appendHeaders(List<Header> headers) {
        headers.add(new Header("Accept", "application/json"));
        headers.add(new Header("User-Agent", UserAgentUtils.get(AppContextUtils.getContext())));
        headers.add(new Header("Accept-Language", LanguageUtil.getCurrentLanguage(AppContextUtils.getContext())));
    }

    /**
     * Matching is exact and case-sensitive. A verb not listed here, or one in lower case, maps to
     * 0, the same code as GET.
     */
    public static int stringToMethod(String method) {
        int ret = 0;
        if (method.equals("DEPRECATED_GET_OR_POST")) {
            ret = -1;
        } else if (method.equals("GET")) {
            ret = 0;
        } else if (method.equals("POST")) {
            ret = 1;
        } else if (method.equals("PUT")) {
            ret = 2;
        } else if (method.equals("DELETE")) {
            ret = 3;
        } else if (method.equals("HEAD")) {
            ret = 4;
        } else if (method.equals("OPTIONS")) {
            ret = 5;
        } else if (method.equals("TRACE")) {
            ret = 6;
        }

        return ret;
    }
}

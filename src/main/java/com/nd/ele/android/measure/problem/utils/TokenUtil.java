/*
 * Builds an "auth=..." query fragment that carries a MAC authorization for a page's host.
 * getWebAuth URL-encodes what getAuthorization returns. getAuthorization takes the URL's
 * authority, remaps one local debug authority, asks SecurityDelegate for MAC content for a GET on
 * resource "/", and formats its access_token, nonce and mac fields.
 */
package com.nd.ele.android.measure.problem.utils;

import com.nd.sdp.android.uc.client.log.Logger;
import com.nd.sdp.android.uc.client.util.UcMethodConverter;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.security.SecurityDelegate;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Token util.
 */
public class TokenUtil {

    private static final String local_host = "dev.local.example:8081";

    public TokenUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Gets web auth.
     *
     * @param url the url
     * @return the web auth
     */
    public static String getWebAuth(String url) {
        String encodeAuth = null;
        try {
            encodeAuth = URLEncoder.encode(getAuthorization(url), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return "auth=" + encodeAuth;
    }

    private static String getAuthorization(String url) {
        String authInfo = "";
        URI uri = URI.create(url);
        // The authority keeps any port, for example host:8081, which is why the exact comparison
        // below can match a debug address.
        String host = uri.getAuthority();
        //本地调试地址带端口号时,替换成测试环境的地址(去掉端口号)
        if (host != null && host.equals(local_host)) {
            host = "dev.test.example";
        }

        String resourceId = "/";
        String mACContent = SecurityDelegate.getInstance().calculateMACContent(
                UcMethodConverter.convertToUcMethod("GET"),
                host, resourceId,
                false);
        try {
            // MAC content that is not valid JSON is logged and leaves authInfo empty, giving
            // "auth="; missing keys come out as empty quoted values because optString returns "".
            JSONObject json = new JSONObject(mACContent);
            authInfo = "MAC id=" + "\"" + json.optString("access_token") + "\""
                    + ",nonce=" + "\"" + json.optString("nonce") + "\"" + ","
                    + "mac=" + "\"" + json.optString("mac") + "\"";

        } catch (JSONException e) {
            Logger.e(e);
        }
        return authInfo;
    }
}

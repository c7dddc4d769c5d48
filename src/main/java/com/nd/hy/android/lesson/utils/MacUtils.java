package com.nd.hy.android.lesson.utils;

import com.nd.hy.android.commons.util.code.Base64Coder;
import com.nd.sdp.android.uc.client.util.UcMethodConverter;
import com.nd.smartcan.core.security.SecurityDelegate;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's MAC authorization of a GET address, Base64 encoded, for pages that take
 * it as a parameter.
 */
public class MacUtils {

    public static String getEncoderAuthorization(String urlStr) {
        return Base64Coder.encodeString(getAuthorization(urlStr));
    }

    private static String getAuthorization(String urlStr) {
        URI uri = URI.create(urlStr);
        String part = uri.getRawPath();
        if (uri.getRawQuery() != null) {
            part += "?" + uri.getRawQuery();
        }
        String res = SecurityDelegate.getInstance().calculateMACContent(UcMethodConverter.convertToUcMethod("GET"),
                uri.getAuthority(), part, false);
        try {
            JSONObject jsonObject = new JSONObject(res);
            return "MAC id=\"" + jsonObject.optString("access_token") + "\",nonce=\"" + jsonObject.optString("nonce")
                    + "\",mac=\"" + jsonObject.optString("mac") + "\"";
        } catch (JSONException e) {
            return "";
        }
    }
}

package com.nd.hy.android.enroll.utils;

import com.nd.hy.android.commons.util.code.Base64Coder;
import com.nd.sdp.android.uc.client.util.UcMethodConverter;
import com.nd.smartcan.core.security.SecurityDelegate;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;

/**
 * Mac工具类: signs a web address for the signed-in user, as its "__mac" parameter carries it.
 */
public class MacUtils {

    /**
     * @return the Base64 form of the address's MAC authorization (empty when no user is signed in)
     */
    public static String getWebMac(String url) {
        URI uri = URI.create(url);
        String path = uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        String signature = SecurityDelegate.getInstance().calculateMACContent(
                UcMethodConverter.convertToUcMethod("GET"), uri.getAuthority(), path, false);
        if (signature == null || signature.isEmpty()) {
            return "";
        }
        try {
            JSONObject json = new JSONObject(signature);
            return Base64Coder.encodeString("MAC id=\"" + json.optString("access_token") + "\",nonce=\""
                    + json.optString("nonce") + "\",mac=\"" + json.optString("mac") + "\"");
        } catch (JSONException e) {
            return "";
        }
    }
}

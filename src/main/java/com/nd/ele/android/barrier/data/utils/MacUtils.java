/*
 * Builds a MAC authorization header value for a GET request to a URL. getAuthorization splits the
 * URL into its authority and its raw path plus query, and asks SecurityDelegate for the MAC
 * content as JSON. It then formats the access_token, nonce and mac fields from that JSON, and
 * getEncoderAuthorization Base64-encodes the result.
 */
package com.nd.ele.android.barrier.data.utils;

import com.nd.hy.android.commons.util.code.Base64Coder;
import com.nd.sdp.android.uc.client.util.UcMethodConverter;
import com.nd.smartcan.core.security.SecurityDelegate;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

public class MacUtils {
    /**
     * 计算指定地址的 MAC 授权信息，并进行 Base64 编码
     *
     * @param urlStr 请求地址
     * @return String
     */
    public static String getEncoderAuthorization(String urlStr) {
        // A JSON parse failure yields the empty string here, and that value is still encoded and
        // returned rather than reported.
        String authorization = getAuthorization(urlStr);
        authorization = Base64Coder.encodeString(authorization);
        return authorization;
    }

    /**
     * 将获取的MAC的Json字符串转换成“MAC id="...",nonce="...",mac="..."”格式，解析失败时返回空字符串
     *
     * @param urlStr 请求地址
     * @return String
     */
    private static String getAuthorization(String urlStr) {
        //GET,POST,PUT,DELETE,HEAD,OPTIONS,CONNECT,TRACE
        int def = UcMethodConverter.convertToUcMethod("GET");

        String id = "";
        String mac = "";
        String nonce = "";
        String authorization = "";
        // URI.create throws IllegalArgumentException for a malformed URL, and nothing in this
        // method catches it.
        URI uri = URI.create(urlStr);
        String host = uri.getAuthority();
        String part = uri.getRawPath();
        // Raw forms keep percent-escapes as given. For a path /a/b and query x=1, part becomes
        // /a/b?x=1; with no query it stays /a/b.
        if (uri.getRawQuery() != null) {
            part += "?" + uri.getRawQuery();
        }
        String res = SecurityDelegate.getInstance().calculateMACContent(def, host, part, false);

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(res);
            nonce = jsonObject.optString("nonce");
            mac = jsonObject.optString("mac");
            id = jsonObject.optString("access_token");
            // optString returns empty strings for missing keys, so the header is still built, with
            // empty quoted values.
            authorization = "MAC id=" + "\"" + id + "\"" + "," + "nonce=" + "\"" + nonce + "\"" + "," + "mac=" + "\"" + mac + "\"";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return authorization;
    }

}

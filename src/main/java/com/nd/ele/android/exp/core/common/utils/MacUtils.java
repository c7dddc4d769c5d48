/*
 * Builds MAC authorization strings and HMAC-SHA256 signatures for requests. getWebMac and
 * getEncoderAuthorization split a URL into authority and request URI and ask SecurityDelegate for
 * a GET MAC. They format the result as a header of access token, nonce and mac, Base64-encode it
 * and prefix a flag. getUserAnswerMacBody signs a submit JSON with the current user's MAC key.
 * Neither path throws on internal failure: a JSON parse error yields an empty header, and a
 * signing error yields an empty signature.
 */
package com.nd.ele.android.exp.core.common.utils;

import android.util.Base64;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.hy.android.commons.util.code.Base64Coder;
import com.nd.sdp.android.uc.client.util.UcMethodConverter;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.core.security.SecurityDelegate;

import java.net.URI;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mac工具类
 */
public class MacUtils {
    public static final String TAG = "MacUtils";

    public MacUtils() {
    }

    public static String getWebMac(String  url) {
        // The prefix starts with '?', so the result is a query string of its own carrying the
        // encoded header.
        return getEncoderAuthorization("?__mac=",url);
    }

    public static String getEncoderAuthorization(String flag, String url){
        String authorization = getAuthorization(url);
        String encoderAuthorization = Base64Coder.encodeString(authorization);
        // If the header is empty after a JSON error, the result is the flag followed by the
        // encoding of an empty string.
        return flag +encoderAuthorization;
    }

    /**
     * Mac验证签名
     */
    private static String getAuthorization(String url) {
        // The method is fixed to GET whatever request the URL is later used for.
        int conPonse = UcMethodConverter.convertToUcMethod("GET");
        URI urI = URI.create(url);
        // The authority is the host plus any port; the raw path and query keep their
        // percent-encoding exactly as written in url.
        String strDomain = urI.getAuthority();
        String str = urI.getRawPath();
        // Example: path /v1/a with query x=1 signs /v1/a?x=1, while a URL with no query adds no
        // '?'.
        if (urI.getRawQuery() != null) {
            str += "?" + urI.getRawQuery();
        }

        // optString turns a missing access_token, nonce or mac field into an empty string instead
        // of failing.
        String messageSignature = SecurityDelegate.getInstance().calculateMACContent(conPonse, strDomain, str,false);
        String authorization = "";
        try {
            JSONObject maObject = new JSONObject(messageSignature);
            StringBuilder stringBuilder = new StringBuilder();
            // The result has the shape MAC id="token",nonce="n",mac="m", with no spaces after the
            // commas.
            stringBuilder.append("MAC id=\"");
            stringBuilder.append(maObject.optString("access_token"));
            stringBuilder.append("\",");

            stringBuilder.append("nonce=\"");
            stringBuilder.append(maObject.optString("nonce"));
            stringBuilder.append("\",");

            stringBuilder.append("mac=\"");
            stringBuilder.append(maObject.optString("mac"));
            stringBuilder.append("\"");

            authorization = stringBuilder.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return authorization;
    }

    public static String getUserAnswerMacBody(String strSubmitJson) {
        // The current user and its MAC token must be non-null, or this throws NullPointerException
        // before signing.
        String strValue = encryptHMac256(strSubmitJson, UCManager.getInstance().getCurrentUser().getMacToken().getMacKey());
        return strValue;
    }

    /**
     * HmacSha256加密算法
     *
     * @param strContent 加密项
     * @param strKey     密钥
     * @return 加密字符串
     */
    private static String encryptHMac256(String strContent, String strKey) {
        String strHmac256 = "";
        try {
            // getBytes uses the platform default charset for both the key and the content, so
            // signatures of non-ASCII text depend on that charset.
            SecretKeySpec e = new SecretKeySpec(strKey.getBytes(), "HmacSHA256");
            Mac mac = Mac.getInstance(e.getAlgorithm());
            mac.init(e);
            // Flag 0 is Base64.DEFAULT, which appends a line break; trim removes it, leaving 44
            // characters for the 32-byte digest.
            strHmac256 = Base64.encodeToString(mac.doFinal(strContent.getBytes()), 0).trim();
        } catch (Exception e) {
            // Any failure, such as a null key or null content, is logged and returns the empty
            // string.
            ExpLog.w(TAG, e.getMessage());
        }
        return strHmac256;
    }
}

/*
 * Wraps one HTTP method and URL so the account client can sign that request with a MAC. The
 * account manager reads the host, path and method back through the getters, and getAuthHeader
 * turns its JSON reply into a MAC header line. getMethod maps the verb text to an int code.
 * setRequestHead does nothing, so headers passed in are dropped.
 */
package com.erp.service.auth;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.core.security.IRequestDelegate;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Auth请求代理
 * 
 */
public class AuthRequestDelegate implements IRequestDelegate {

    /**
     * Parsed once in the constructor; URI.create throws IllegalArgumentException when the url is
     * malformed, so no delegate exists for a bad url.
     */
    private URI mURI;
    private String mMethod;

    public AuthRequestDelegate(String method, String url) {
        mURI = URI.create(url);
        mMethod = method;
    }

    @Override
    public int getMethod() {
        return stringToMethod(mMethod);
    }

    @Override
    public String getHost() {
        String out = "";
        try {
            if (mURI.getPort() < 0) {
                out = mURI.getHost();
            } else {
                out = mURI.getHost() + ":" + mURI.getPort();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return out;
    }

    @Override
    public String getURI() {
        // Uses the raw, still percent-encoded parts, so "/api/x?a=1" is returned as written; with
        // no query only the path is returned.
        if (TextUtils.isEmpty(mURI.getRawQuery())) {
            return mURI.getRawPath();
        } else {
            return String.format("%s?%s", mURI.getRawPath(), mURI.getRawQuery());
        }
    }

    @Override
    public void setRequestHead(String key, String value) {
    }

    public String getAuthHeader() {
        // Passing this delegate lets the manager read method, host and URI for the signature; an
        // empty or null reply is returned as it is.
        String authValue = UCManager.getInstance().getMACContent(this, false);
        if (!TextUtils.isEmpty(authValue)) {
            authValue = replaceJson(authValue, this);
        }
        return authValue;
    }

    /**
     * A JSON reply {"access_token":"t","mac":"m","nonce":"n"} for path "/a" and host "h" becomes
     * MAC id="t",nonce="n",mac="m",request_uri="/a",host="h". Bad JSON or a missing key leaves the
     * input unchanged.
     */
    private static String replaceJson(String json, AuthRequestDelegate delegate) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String access_token = jsonObject.getString("access_token");
            String mac = jsonObject.getString("mac");
            String nonce = jsonObject.getString("nonce");

            StringBuilder sb = new StringBuilder();
            sb.append("MAC id=\"");
            sb.append(access_token).append("\",");
            sb.append("nonce=\"");
            sb.append(nonce).append("\",");
            sb.append("mac=\"");
            sb.append(mac).append("\",");
            sb.append("request_uri=\"");
            sb.append(delegate.getURI()).append("\",");
            sb.append("host=\"");
            sb.append(delegate.getHost()).append("\"");
            json = sb.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Unknown verbs and null fall through to 0, the same code as GET; only
     * "DEPRECATED_GET_OR_POST" gives -1.
     */
    private static int stringToMethod(String method) {
        if ("GET".equals(method)) {
            return 0;
        } else if ("PUT".equals(method)) {
            return 2;
        } else if ("POST".equals(method)) {
            return 1;
        } else if ("DELETE".equals(method)) {
            return 3;
        } else if ("PATCH".equals(method)) {
            return 7;
        } else if ("HEAD".equals(method)) {
            return 4;
        } else if ("OPTIONS".equals(method)) {
            return 5;
        } else if ("TRACE".equals(method)) {
            return 6;
        } else {
            return "DEPRECATED_GET_OR_POST".equals(method) ? -1 : 0;
        }
    }
}

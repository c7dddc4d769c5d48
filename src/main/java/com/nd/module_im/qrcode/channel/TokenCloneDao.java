/*
 * Posts to the token clone action of the user center service, using the current access token. The
 * token comes from the JSON that SecurityDelegate.calculateMACContent returns. The base url
 * argument is chosen by whether IMComConfig reports an SDP migration. A MAC is then computed for
 * that base url, and its mac and nonce are sent in a JSON body together with the method, url and
 * host.
 */
package com.nd.module_im.qrcode.channel;

import android.net.Uri;

import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道Token 复制
 */
public class TokenCloneDao extends RestDao<HashMap> {

    public TokenCloneDao() {

    }

    @Override
    protected String getResourceUri() {
        // The access token is read from the JSON that calculateMACContent returns. On a parse
        // error it stays null.
        final String content = SecurityDelegate.getInstance().calculateMACContent(1, "host", "uri", false);
        String at = null;
        try {
            JSONObject jsonObject = new JSONObject(content);
            at = jsonObject.optString("access_token");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "${UCBaseUrl}tokens/" + at + "/actions/clone";
    }

    /**
     * 复制Token 给当前账号
     * @throws DaoException
     */
    public Map<String, Object> cloneToken() throws DaoException, JSONException {
        final String gmac = SecurityDelegate.getInstance().calculateMACContent(1, "host", "uri", false);
        String at = null;

        // Unlike getResourceUri, a JSONException here is not caught and reaches the caller of
        // cloneToken.
        JSONObject jsonObject = new JSONObject(gmac);
        at = jsonObject.optString("access_token");

        String ucUrl;
        final String url;
        // In each branch, the ucUrl placeholder and the argument read into url use the same key,
        // either UCBaseUrlV10 or UCBaseUrl.
        if(IMComConfig.isSdpMigrated()){
            ucUrl = "${UCBaseUrlV10}tokens/" + at + "/actions/clone";
            url = ((String) GlobalHttpConfig.getArgument("UCBaseUrlV10"));
        }else{
            ucUrl = "${UCBaseUrl}tokens/" + at + "/actions/clone";
            url = ((String) GlobalHttpConfig.getArgument("UCBaseUrl"));
        }

        String httpMethod = "POST";

        // The MAC is computed over the base url with its authority as the host, not over the full
        // clone path.
        String host = Uri.parse(url).getAuthority();
        String mac = SecurityDelegate.getInstance()
                .calculateMACContent(1, host, url, false);

        JSONObject macObj = new JSONObject(mac);
        String macid = macObj.optString("mac");
        String macid2 = macObj.optString("nonce");

        // The body repeats the method, base url and host used for the MAC, together with the mac
        // and nonce it produced.
        final String requestBody = String.format("{\"mac\":\"%s\",\"nonce\":\"%s\",\"http_method\":\"%s\",\"request_uri\":\"%s\",\"host\":\"%s\"}", macid, macid2, httpMethod, url, host);

        // The JSON response is returned as a HashMap. Request failures come out as the
        // DaoException declared here.
        return post(ucUrl, requestBody, null, HashMap.class);
    }

}

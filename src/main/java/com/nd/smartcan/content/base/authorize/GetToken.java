/*
 * Requests an access token by posting form fields to a fixed token URL and mapping the JSON reply
 * into a TokenInfo.
 */
package com.nd.smartcan.content.base.authorize;

import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GetToken implements
IGetToken{


    @Override
    public TokenInfo getToken(TokenType type, String path, String dentryId, String params) throws Exception {

        String url="http://sdpcs.example/v0.1/test/token";
        ClientResource cr = new ClientResource(url);
        Map<String, String> data = new HashMap<String, String>();
        // path and dentry_id are sent only when non-null; token_type and params are always sent,
        // params even when it is null.
        if(path != null){
            data.put("path", path);
        }
        if(dentryId != null){
            data.put("dentry_id", dentryId);
        }
        // TokenType does not override toString, so this sends the constant name, e.g.
        // UPLOAD_NORMAL.
        data.put("token_type", type.toString());
        data.put("params", params);
        cr.addField(data);

        TokenInfo tokenInfo = null;
        try {
            String jsonResult = cr.post();
            tokenInfo = JsonUtils.json2pojo(jsonResult, TokenInfo.class);


        } catch (ResourceException e) {
            // On a request or mapping failure the error is printed and passed on to the caller.
            // Other Exceptions still reach the caller.
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }

        return tokenInfo;
    }
}

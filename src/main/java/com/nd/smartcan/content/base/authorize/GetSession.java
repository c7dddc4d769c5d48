/*
 * Supplies a session UUID: the first call parses a preset string, and every later call posts a
 * fixed path field to a sessions URL and parses the "session" value of the JSON reply.
 */
package com.nd.smartcan.content.base.authorize;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSession implements IGetSession {
    /**
     * Set to false by the first getSession call and never reset, so only that first call takes the
     * preset branch.
     */
    boolean isFirst = true;

    public GetSession(){}

    @Override
    public UUID getSession() {

        if(isFirst){//这里有两种方式：1，业务方想要自己获取并传递，2，sdk自己获取
            isFirst = false;

            String witeSession = "业务方已经获取到的session";
            return UUID.fromString(witeSession);
        }else {

            String url="http://csample.example/v0.1/sessions";

            ClientResource cr = new ClientResource(url);
            Map<String, String> data = new HashMap<String, String>();
            //业务方在这里带参数。
            data.put("path", "/sdk_sample");

            cr.addField(data);

            try {

                JSONObject result = new JSONObject(cr.post());
                if (result != null) {
                    return UUID.fromString(result.getString("session"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ResourceException e) {
                e.printStackTrace();
            }

            // Reached when the post or the JSON parsing threw; callers get null instead of an
            // exception.
            return null;
        }
    }
}

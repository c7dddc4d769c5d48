/*
 * Turns a control-message JSON string into a ControlBody. The cmd field picks a body object from
 * the shared ControlBodyFactory instance, and that object is then filled with the raw text and the
 * ctl/json content type.
 */
package com.nd.android.coresdk.message.parser.impl;

import android.text.TextUtils;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBodyFactory;
import com.nd.sdp.imapp.fix.Hack;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlBodyParser extends BaseBodyParser<ControlBody>{

    public ControlBodyParser() {
        super("ctl/json");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ControlBody parseBody(String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            JSONObject jsonObj = new JSONObject(body);
            // A missing cmd does not throw here, because optString is used; the factory alone
            // decides whether that command maps to a body.
            String cmd = jsonObj.optString("cmd");
            ControlBody ctrBody = Instance.get(ControlBodyFactory.class).getBody(cmd);
            if (ctrBody != null) {
                // The whole JSON string is stored unchanged, so the chosen body reads its own
                // fields from it later.
                ctrBody.setContent(body);
                ctrBody.setContentType(mContentType);
                return ctrBody;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Empty input, malformed JSON and any command the factory answers with null all end here
        // with null.
        return null;
    }
}

/*
 * Request body for the copy call in ForwardMessageCom. It is serialized as a single "to_convid"
 * property that names the target conversation.
 */
package com.nd.android.coresdk.message.forward;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ForwardMessageCopy {
    @JsonProperty("to_convid")
    public String to_convid; //目标convid

    public ForwardMessageCopy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String toString() {
        return "ForwardMessageCopy{" +
                "to_convid='" + to_convid + '\'' +
                '}';
    }
}

/*
 * Jackson wrapper for a "messages" array of ForwardMessageBean. It is the body that
 * ForwardMessageCom.createMultiForwardMessageResource posts and the type that
 * queryMultiForwardMessageResource returns.
 */
package com.nd.android.coresdk.message.forward;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ForwardMessageBeanList {
    /**
     * Starts as an empty list rather than null. contentAs makes each array element deserialize as
     * ForwardMessageBean.
     */
    @JsonProperty("messages")
    @JsonDeserialize(contentAs = ForwardMessageBean.class)
    public List<ForwardMessageBean> messages = new ArrayList<>();

    public ForwardMessageBeanList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


}

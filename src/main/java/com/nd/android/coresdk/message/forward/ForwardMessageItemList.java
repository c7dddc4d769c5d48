/*
 * Jackson wrapper for a "messages" array whose elements decode as ForwardMessageItem; it is also
 * Serializable and marked @Clonable. Equality is by list content in order. Because items compare
 * only their bean fields, decoded messages and upload flags do not affect equality.
 */
package com.nd.android.coresdk.message.forward;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.android.coresdk.common.tools.cloneUtils.annotation.Clonable;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Clonable
@JsonIgnoreProperties(ignoreUnknown = true)
public class ForwardMessageItemList implements Serializable {
    @JsonProperty("messages")
    @JsonDeserialize(contentAs = ForwardMessageItem.class)
    public List<ForwardMessageItem> messages = new ArrayList<>();

    public ForwardMessageItemList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean equals(Object o) {
        if(this == o){
            return true;
        }
        // Also returns false for null, since instanceof is false for null.
        if( !(o instanceof ForwardMessageItemList)){
            return false;
        }
        ForwardMessageItemList entity = (ForwardMessageItemList)o;
        // List.equals compares size and then each item in order with its equals.
        if(messages != null ? !messages.equals(entity.messages) : entity.messages != null){
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals: a null list hashes to 0, while an empty ArrayList hashes to 1.
        return messages != null ? messages.hashCode() : 0;
    }
}

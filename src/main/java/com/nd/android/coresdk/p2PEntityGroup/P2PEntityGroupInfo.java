/*
 * Jackson binding for the /group_p2p reply: a "total" count and an "items" list of P2PEntityGroup
 * records, with unknown fields ignored. P2PEntityGroupCom reads only the list, through getMembers.
 */
package com.nd.android.coresdk.p2PEntityGroup;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class P2PEntityGroupInfo {

    @JsonProperty("total")
    @JsonDeserialize(contentAs = Integer.class)
    private int total;

    @JsonProperty("items")
    @JsonDeserialize(contentAs = P2PEntityGroup.class)
    private List<P2PEntityGroup> members;

    public P2PEntityGroupInfo() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Reads the value bound from the reply's "total" field.
     */
    public int getEntityGroup() {
        return total;
    }

    public void setEntityGroup(int total) {
        this.total = total;
    }

    /**
     * May be null when the reply has no "items" field, which the request helper treats like an
     * empty list.
     */
    public List<P2PEntityGroup> getMembers() {
        return members;
    }

    public void setMembers(List<P2PEntityGroup> members) {
        this.members = members;
    }
}

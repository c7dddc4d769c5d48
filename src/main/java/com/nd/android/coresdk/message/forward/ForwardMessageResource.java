/*
 * Response of the create and copy calls in ForwardMessageCom, holding the "rid" value. Any other
 * response properties are ignored.
 */
package com.nd.android.coresdk.message.forward;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ForwardMessageResource {
    @JsonProperty("rid")
    public String rid; //合并转发资源的ID

    public ForwardMessageResource() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}

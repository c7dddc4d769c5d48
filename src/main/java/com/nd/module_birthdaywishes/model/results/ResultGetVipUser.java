/*
 * Reads the "is_vip" number from a JSON reply into an int and ignores other keys; the value is 0
 * when the key is missing, and nothing here interprets it further.
 */
package com.nd.module_birthdaywishes.model.results;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetVipUser {
    @JsonProperty("is_vip")
    private int is_vip;

    public ResultGetVipUser() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }
}

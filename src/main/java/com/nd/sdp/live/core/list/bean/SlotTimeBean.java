/*
 * Pairs an integer sid with an integer name. The only constructor sets both, so the sid default of
 * 1 is always replaced by the constructor argument.
 */
package com.nd.sdp.live.core.list.bean;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class SlotTimeBean implements Serializable {
    @JsonProperty("sid")
    public int sid = 1;
    @JsonProperty("name")
    public int name;

    public SlotTimeBean(int id, int val) {
        this.sid = id;
        this.name = val;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}

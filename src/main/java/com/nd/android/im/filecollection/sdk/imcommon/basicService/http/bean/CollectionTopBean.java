/*
 * One-field Jackson body bound to "is_top", holding an int that defaults to 0. Unknown keys are
 * ignored, and the accessors are @JsonIgnore, so only this field maps.
 */
package com.nd.android.im.filecollection.sdk.imcommon.basicService.http.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CollectionTopBean implements Serializable {

    @JsonProperty("is_top")
    private int mTop = 0;

    public CollectionTopBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonIgnore
    public int getTop() {
        return mTop;
    }

    @JsonIgnore
    public void setTop(int pTop) {
        mTop = pTop;
    }
}

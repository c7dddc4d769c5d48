/*
 * Rename request body with one "name" key, empty by default. Its accessors are not ignored, but
 * they resolve to that same "name" property, so the JSON still has a single key.
 */
package com.nd.android.im.filecollection.sdk.imcommon.basicService.http.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CollectionRenameBean implements Serializable {

    @JsonProperty("name")
    private String mName = "";

    public CollectionRenameBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getName() {
        return mName;
    }

    public void setName(String pName) {
        mName = pName;
    }
}

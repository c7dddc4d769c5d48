/*
 * Plain holder for three strings mapped to the JSON keys cmp_link, location and web_link, each
 * read and written only through its own getter and setter.
 */
package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

@SuppressWarnings("unused")
public class Location implements Serializable {

    public Location() {
        // Boolean.FALSE unboxes to false, so this block never prints anything.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonProperty("cmp_link")
    private String cmpLink;//来源地址,

    @JsonProperty("location")
    private String location;//来源位置,

    @JsonProperty("web_link")
    private String webLink;//web端地址,

    public String getCmpLink() {
        return cmpLink;
    }

    public void setCmpLink(String cmpLink) {
        this.cmpLink = cmpLink;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getWebLink() {
        return webLink;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }
}

/*
 * Product record mapped field for field from JSON keys, with unknown keys ignored. When a key is
 * absent, numeric fields stay zero and strings stay null. The fields are public and read directly,
 * and Serializable allows Java serialization of the record.
 */
package com.nd.sdp.live.core.list.bean;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class Product implements Serializable {
    @JsonProperty("pid")
    public int pid;
    @JsonProperty("name")
    public String name;
    @JsonProperty("price")
    public float price;
    @JsonProperty("desc")
    public String desc;
    @JsonProperty("update_time")
    public String update_time;
    @JsonProperty("type")
    public int type;
    @JsonProperty("status")
    public int status;
    @JsonProperty("width")
    public int width;
    @JsonProperty("height")
    public int height;

    public Product() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}

/*
 * Jackson-bound product record with public fields pid, name, type, price, width, height, desc,
 * status and update_time, all read directly with no accessors. Unknown JSON keys are ignored, and
 * unlike most types here it does not extend MarsNetEntity.
 */
package com.nd.sdp.livepush.core.mlivepush.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Product {

    @JsonProperty("pid")
    public int pid;
    @JsonProperty("name")
    public String name;
    @JsonProperty("type")
    public int type;
    @JsonProperty("price")
    public float price;
    @JsonProperty("width")
    public int width;
    @JsonProperty("height")
    public int height;
    @JsonProperty("desc")
    public String desc;
    @JsonProperty("status")
    public int status;
    @JsonProperty("update_time")
    public String update_time;

    public Product() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}

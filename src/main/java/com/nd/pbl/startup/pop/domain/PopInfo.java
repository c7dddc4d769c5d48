/*
 * Serializable holder for a pop-up window's settings, whose public fields Jackson fills from and
 * writes to the snake_case JSON keys named in each @JsonProperty. It covers the type, rule, url,
 * link, button text, window type, custom times, display and server timing values, and the push id.
 */
package com.nd.pbl.startup.pop.domain;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * Pop窗信息封装
 */

public class PopInfo implements Serializable {

    @JsonProperty("type")
    public String type;
    @JsonProperty("rule")
    public String rule;
    @JsonProperty("url")
    public String url;
    @JsonProperty("link")
    public String link;
    @JsonProperty("button_name")
    public String button_name;//按钮显示文案
    @JsonProperty("window_type")
    public String window_type;
    @JsonProperty("custom_time")
    public String[] custom_time;//自定义时间数组

    @JsonProperty("display_time")
    public int display_time;
    @JsonProperty("start_time")
    public long start_time;
    @JsonProperty("end_time")
    public long end_time;
    @JsonProperty("server_time")
    public long server_time;
    @JsonProperty("server_time_offset")
    public long server_time_offset;

    @JsonProperty("push_id")
    public String push_id;//pop推送的唯一id

    /**
     * Jackson needs this no-argument constructor to create an instance before it sets the
     * annotated public fields.
     */
    public PopInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}

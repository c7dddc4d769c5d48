/*
 * One entry of a replay's address list, with address_id, name and url bound by Jackson and read
 * through getters. Replay.getReplayPath takes the url from the first entry.
 */
package com.nd.sdp.livepush.core.mlivepush.entity;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class RePlayAddress extends MarsNetEntity {

    @JsonProperty("address_id")
    private String address_id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("url")
    private String url;

    public RePlayAddress() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getAddress_id() {
        return address_id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}

package com.nd.sdp.live.core.list.dao.resp;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;

import java.util.List;

/**
 * Of the lives asked for, those the current user has an appointment with.
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyAppointBroadcastResp extends MarsNetEntity {
    @JsonProperty("items")
    private List<Integer> items;

    public List<Integer> getItems() {
        return items;
    }
}

/*
 * The JSON body for the seat request; Jackson writes it as a single "plat" field.
 */
package com.nd.sdp.live.core.play.dao.request;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class LiveSeatInRequest extends MarsNetEntity {
    @JsonProperty("plat")
    private String plat;

    public LiveSeatInRequest() {
    }

    public String getPlat() {
        return plat;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }
}

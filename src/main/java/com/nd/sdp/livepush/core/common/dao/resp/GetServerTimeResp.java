/*
 * Jackson-mapped reply that carries the server's time from the JSON "server_time" field. Other
 * fields are skipped because of ignoreUnknown, a missing field leaves the value at 0, and @Keep
 * stops the class from being stripped.
 */
package com.nd.sdp.livepush.core.common.dao.resp;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class GetServerTimeResp extends MarsNetEntity {
    @JsonProperty("server_time")
    private long server_time;

    public long getServer_time() {
        return server_time;
    }

    public GetServerTimeResp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setServer_time(long server_time) {
        this.server_time = server_time;
    }
}

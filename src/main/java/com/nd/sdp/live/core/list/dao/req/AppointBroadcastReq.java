/*
 * Request body for the appoint call, holding one status field that Jackson writes as status;
 * unknown JSON properties are ignored, and @Keep keeps the class through code shrinking.
 */
package com.nd.sdp.live.core.list.dao.req;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class AppointBroadcastReq extends MarsNetEntity {

    @JsonProperty("status")
    private int status;

    public AppointBroadcastReq(boolean currentSubscribeState) {
        // The constructor only ever sets 0 or 1, while setStatus can store any other int.
        if(currentSubscribeState){
            status = 0;
        }else{
            status=1;
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


}

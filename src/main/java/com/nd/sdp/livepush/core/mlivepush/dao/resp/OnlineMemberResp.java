/*
 * Jackson binds a member count, num, from the response. getRealNum derives a count one lower,
 * clamped at zero.
 */
package com.nd.sdp.livepush.core.mlivepush.dao.resp;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;

public class OnlineMemberResp extends MarsNetEntity {

    @JsonProperty("num")
    private int num;

    public OnlineMemberResp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getNum() {
        return num;
    }

    /**
     * Member count minus one, never below zero.
     */
    public int getRealNum() {
        // Worked numbers: num 5 gives 4, num 1 or 0 gives 0, and a negative num also clamps to 0.
        return (num - 1) > 0 ? num - 1 : 0;
    }
}

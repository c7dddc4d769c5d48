/*
 * Reply of ApplySubmitDao after a form is created; it exposes only the form id (aid), which is
 * read through getAid and has no setter.
 */
package com.nd.sdp.live.core.mapply.dao.resp;

import android.support.annotation.Keep;

import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;

@Keep
public class ApplySubmitResp extends MarsNetEntity {

    private String aid;

    public String getAid() {
        return aid;
    }

    public ApplySubmitResp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}

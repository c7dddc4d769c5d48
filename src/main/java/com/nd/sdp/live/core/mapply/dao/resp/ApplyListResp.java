/*
 * Reply of GetMyApplyListDao, kept in two public fields: a count and the list of ApplyForm items
 * returned for the requested page.
 */
package com.nd.sdp.live.core.mapply.dao.resp;

import android.support.annotation.Keep;

import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.mapply.entity.ApplyForm;

import java.util.List;

@Keep
public class ApplyListResp extends MarsNetEntity {

    public int count;
    public List<ApplyForm> items;

    public ApplyListResp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}

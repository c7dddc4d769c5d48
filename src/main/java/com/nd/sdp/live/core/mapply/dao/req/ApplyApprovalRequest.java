package com.nd.sdp.live.core.mapply.dao.req;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;

/**
 * The audit of a live application: status 1 approves it, 2 refuses it, with the auditor's reason.
 */
@Keep
public class ApplyApprovalRequest extends MarsNetEntity {
    @JsonProperty("reason")
    private String reason;
    @JsonProperty("status")
    private int status;

    public ApplyApprovalRequest(String reason, int status) {
        this.reason = reason;
        this.status = status;
    }
}

/*
 * Response of the file delete call: Jackson fills mFailedID from the fail_id key, and when the
 * response lacks that key the field keeps its default of 0L.
 */
package com.nd.android.im.filecollection.sdk.imcommon.basicService.http.bean.response;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 删除文件响应返回
 */
public class DeleteRespBean {
    @JsonProperty("fail_id")
    protected Long mFailedID = 0L;

    public DeleteRespBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonIgnore
    public Long getFailedID() {
        return mFailedID;
    }

    @JsonIgnore
    public void setFailedID(Long pFailedID) {
        this.mFailedID = pFailedID;
    }
}

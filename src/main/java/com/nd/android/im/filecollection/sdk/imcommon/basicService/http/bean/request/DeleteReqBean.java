/*
 * Request body for deleting a stored file by its dentry id, built and posted by
 * FileDentryDeleteDao.deleteFile; Jackson sends only this field because the accessors are
 * @JsonIgnore.
 */
package com.nd.android.im.filecollection.sdk.imcommon.basicService.http.bean.request;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 删除文件请求参数
 */
public class DeleteReqBean {
    @JsonProperty("dentry_id")
    protected String mDentryID = "";

    public DeleteReqBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonIgnore
    public String getDentryID() {
        return mDentryID;
    }

    @JsonIgnore
    public void setDentryID(String pDentryID) {
        this.mDentryID = pDentryID;
    }
}

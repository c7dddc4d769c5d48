/*
 * Request body for a post report, carrying post and thread ids, an integer type and a free-text
 * description, each bound to a snake_case JSON key by Jackson annotations on the field and on both
 * accessors.
 */
package com.nd.android.forum.dao.report.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;
import com.nd.sdp.imapp.fix.Hack;

public class ForumReportParam extends ForumBaseType {

    private static final long serialVersionUID = 5607117804420986093L;
    
    /**
     * The field, getter and setter carry the same key, so renaming a JSON key means changing all
     * three annotations, or the field and accessors would map to different keys.
     */
    @JsonProperty("post_id")
    private String mPostId;

    @JsonProperty("thread_id")
    private String mThreadId;

    /**
     * A primitive int, so it serializes as 0 when setType is never called.
     */
    @JsonProperty("type")
    private int mType;

    @JsonProperty("desc")
    private String mDesc;

    public ForumReportParam() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonProperty("post_id")
    public String getPostId() {
        return mPostId;
    }

    @JsonProperty("post_id")
    public void setPostId(String postId) {
        this.mPostId = postId;
    }
    
    @JsonProperty("thread_id")
    public String getThreadId() {
        return mThreadId;
    }
    
    @JsonProperty("thread_id")
    public void setThreadId(String threadId) {
        this.mThreadId = threadId;
    }

    @JsonProperty("type")
    public int getType() {
        return mType;
    }

    @JsonProperty("type")
    public void setType(int type) {
        this.mType = type;
    }

    @JsonProperty("desc")
    public String getDesc() {
        return mDesc;
    }

    @JsonProperty("desc")
    public void setDesc(String desc) {
        this.mDesc = desc;
    }
}

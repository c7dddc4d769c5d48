package com.nd.setting.module.log.model.cs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 客满反馈
 *
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class CsFeedBackInfo {

    /**
     * 消息ID
     */
    @JsonProperty("msg_id")
    public String msg_id;

    /**
     * 上传文件ID
     */
    @JsonProperty("dentry_id")
    public String dentry_id;

    /**
     * 消息内容
     */
    @JsonProperty("msg")
    public String msg;

    /**
     * 上传结果
     */
    @JsonProperty("success")
    public boolean success;

}

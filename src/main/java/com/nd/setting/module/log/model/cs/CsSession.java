/*
 * Holds the customer-service session reply that Jackson fills from the JSON keys session, path,
 * file_name and msg_id, ignoring unknown keys. The raw session text is read and written through
 * getSessionStr and setSessionStr, while getSession exposes the same text as a UUID for the
 * IGetSession interface.
 */
package com.nd.setting.module.log.model.cs;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.content.base.authorize.IGetSession;

import java.util.UUID;

/**
 * CS_Session
 *
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class CsSession implements IGetSession{

    /**
     * 客满需要的session
     */
    @JsonProperty("session")
    private String session;

    /**
     * 客满开放接口可以获取文件存放路径
     */
    @JsonProperty("path")
    private String path;

    @JsonProperty("file_name")
    private String file_name;

    /**
     * 消息ID
     */
    @JsonProperty("msg_id")
    private String msg_id;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSessionStr() {
        return session;
    }

    public void setSessionStr(String session) {
        this.session = session;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    /**
     * Returns null when the session text is null or empty; otherwise UUID.fromString parses it,
     * throwing IllegalArgumentException if the text is not in UUID form.
     */
    @Override
    public UUID getSession() {
        return TextUtils.isEmpty(session) ? null: UUID.fromString(session);
    }
}

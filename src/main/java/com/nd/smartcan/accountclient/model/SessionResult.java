/*
 * Jackson model of a session response holding op_count, session_id, session_key and is_normal. The
 * getters and setters carry the same property names as the fields, so JSON reads and writes use
 * the snake_case keys. NON_NULL leaves out a null session id or key when writing, while the
 * primitive op_count is always included.
 */
package com.nd.smartcan.accountclient.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 获取到的session信息
 *
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SessionResult {
    
    @JsonProperty("op_count")
    private int opCount;
    @JsonProperty("session_id")
    private String sessionId;
    @JsonProperty("session_key")
    private String sessionKey;
    /**
     * No setter exists for this flag. It is filled through the annotated field and defaults to
     * false.
     */
    @JsonProperty("is_normal")
    private boolean isNormal;

    public SessionResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取opCount
     * @return opCount
     */
    @JsonProperty("op_count")
    public int getOpCount() {
        return opCount;
    }

    /**
     * 获取sessionId
     * @return sessionId，服务器端标识用户身份的账号部分
     */
    @JsonProperty("session_id")
    public String getSessionId() {
        return sessionId;
    }
    
    /**
     * 获取sessionKey
     * @return sessionKey，服务器端标识用户身份的密钥部分
     */
    @JsonProperty("session_key")
    public String getSessionKey() {
        return sessionKey;
    }
    
    /**
     * sessionKey 是否正常
     * 
     * @return 是否是正常的session key
     */
    @JsonIgnore
    public boolean isNormal() {
        return isNormal;
    }
    
    /**
     * The setter repeats the "op_count" name so that Jackson binds it to the same property as the
     * field and getter.
     */
    @JsonProperty("op_count")
    public void setOpCount(final int opCount) {
        this.opCount = opCount;
    }
    
    
    @JsonProperty("session_id")
    public void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }

    @JsonProperty("session_key")
    public void setSessionKey(final String sessionKey) {
        this.sessionKey = sessionKey;
    }
}

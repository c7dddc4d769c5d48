package com.nd.uc.authentication.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A user center session: its id, the key that encrypts what is sent under it, and whether it
 * is normal (a session that is not normal asks for an identify code).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UcSession {
    @JsonProperty("session_id")
    private String sessionId;
    @JsonProperty("session_key")
    private String sessionKey;
    @JsonProperty("is_normal")
    private boolean normal = true;

    public UcSession() {
    }

    public UcSession(String sessionId, String sessionKey, boolean normal) {
        this.sessionId = sessionId;
        this.sessionKey = sessionKey;
        this.normal = normal;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public boolean isNormal() {
        return normal;
    }
}

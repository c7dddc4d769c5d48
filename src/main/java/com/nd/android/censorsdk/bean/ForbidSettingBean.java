package com.nd.android.censorsdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One forbid setting of the censor service: how a business scope (scope_code) treats one type of
 * content (type: WORD, TITLE, REVIEW or PIC), by mode (CensorSdkConfig's FORBID_PROMPT,
 * FORBID_UNPROMPT, NONE or REPLACE). Serializable, as ForbidDetailBean keeps a list of them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ForbidSettingBean implements Serializable {
    private static final long serialVersionUID = 5607111813420981054L;

    @JsonProperty(value = "scope_code")
    private String scopeCode;

    @JsonProperty(value = "type")
    private String type;

    @JsonProperty(value = "mode")
    private String mode;

    public String getScopeCode() {
        return scopeCode;
    }

    public String getType() {
        return type;
    }

    public String getMode() {
        return mode;
    }
}

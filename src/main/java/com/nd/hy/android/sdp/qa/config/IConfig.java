package com.nd.hy.android.sdp.qa.config;

/**
 * The business object the questions are kept under (custom id and type).
 */
public class IConfig {

    private String customId;

    private String customType;

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public String getCustomType() {
        return customType;
    }

    public void setCustomType(String customType) {
        this.customType = customType;
    }
}

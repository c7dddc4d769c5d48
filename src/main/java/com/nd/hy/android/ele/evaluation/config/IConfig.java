package com.nd.hy.android.ele.evaluation.config;

/**
 * The business object the evaluations are kept under (custom id and type).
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

package com.nd.android.weiboui.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 微博缓存项: a display microblog under its id.
 */
public class MicroblogInfoExtMapId {
    @JsonProperty("mic_id")
    private String micId;
    @JsonProperty("mic_ext_data")
    private MicroblogInfoExt micExtData;

    public String getMicId() {
        return micId;
    }

    public void setMicId(String micId) {
        this.micId = micId;
    }

    public MicroblogInfoExt getMicExtData() {
        return micExtData;
    }

    public void setMicExtData(MicroblogInfoExt micExtData) {
        this.micExtData = micExtData;
    }
}

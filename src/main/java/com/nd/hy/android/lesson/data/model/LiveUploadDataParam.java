package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.android.ele.study.plan.player.model.UploadDataParam;

import java.io.Serializable;

/**
 * A live lesson's study progress to upload, with the kind of watching it records.
 */
public class LiveUploadDataParam extends UploadDataParam implements Serializable {

    @JsonProperty("type")
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

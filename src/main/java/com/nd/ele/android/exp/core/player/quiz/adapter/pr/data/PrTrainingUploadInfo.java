/*
 * Upload request from the training component. The id is echoed back in the upload result, and
 * recordFilePath is the local recording that uploadAudioFile sends under its own file name.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.pr.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PrTrainingUploadInfo implements Serializable {
    @JsonProperty("id")
    private String id;
    @JsonProperty("recordFilePath")
    private String recordFilePath;


    public PrTrainingUploadInfo() {
    }

    public String getId() {
        return id;
    }

    public String getRecordFilePath() {
        return recordFilePath;
    }
}

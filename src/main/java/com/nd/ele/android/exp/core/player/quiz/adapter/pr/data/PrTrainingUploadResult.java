/*
 * Payload of the RECEIVE_UPLOAD_AUDIO_FILE message. The two factories pair uploadState with
 * source: success sets state 0 and a download URL, failure sets state 2 and a null source.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.pr.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PrTrainingUploadResult implements Serializable {
    @JsonProperty("id")
    private String id;

    /** 服务器返回的录音文件地址 */
    @JsonProperty("source")
    private String source;

    /** 0 上传成功, 2 上传失败 */
    @JsonProperty("uploadState")
    private int uploadState;

    public PrTrainingUploadResult() {
    }

    private PrTrainingUploadResult(String id, int uploadState, String source) {
        this.id = id;
        this.uploadState = uploadState;
        this.source = source;
    }

    public static PrTrainingUploadResult createSuccess(String id, String source) {
        return new PrTrainingUploadResult(id, 0, source);
    }

    public static PrTrainingUploadResult createFailure(String id) {
        return new PrTrainingUploadResult(id, 2, null);
    }


    /**
     * The helper uses this id to drop the upload from its pending list before sending the result.
     */
    public String getId() {
        return id;
    }
}

/*
 * Jackson-mapped holder for a single "code" string, readable through its getter.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.pr.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PrTrainingCode implements Serializable{
    @JsonProperty("code")
    private String code;

    public PrTrainingCode() {
    }

    public String getCode() {
        return code;
    }
}

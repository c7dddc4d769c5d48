/*
 * Payload of the RECEIVE_EXIT message; confirmExit sends it with state at its default of 0.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.pr.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PrTrainingExitState implements Serializable{
    @JsonProperty("state")
    private int state;

    public PrTrainingExitState() {
    }

}

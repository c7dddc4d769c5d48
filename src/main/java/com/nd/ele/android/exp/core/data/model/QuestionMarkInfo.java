package com.nd.ele.android.exp.core.data.model;

import java.io.Serializable;

/**
 * The mark of one answered question, by its position.
 */
public class QuestionMarkInfo implements Serializable {

    private float score;
    private int status;
    private int position;

    public QuestionMarkInfo(int position) {
        this.position = position;
    }

    public QuestionMarkInfo(float score, int status) {
        this.score = score;
        this.status = status;
    }

    public QuestionMarkInfo(float score, int status, int position) {
        this.score = score;
        this.status = status;
        this.position = position;
    }

    public float getScore() {
        return score;
    }

    public int getStatus() {
        return status;
    }

    public int getPosition() {
        return position;
    }
}

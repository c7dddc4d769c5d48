package com.nd.sdp.ele.android.video.exercise.mode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The questions asked at one second of a video ({@link #getQuestionInTime()}), and whether they
 * are answered.
 */
public class VideoQuestion implements Serializable {

    private final List<String> mQuestionIds = new ArrayList<>();
    private int mQuestionInTime;
    private boolean mIsAnswered;

    public void addQuestionId(String questionId) {
        mQuestionIds.add(questionId);
    }

    public List<String> getQuestionIds() {
        return mQuestionIds;
    }

    public int getQuestionInTime() {
        return mQuestionInTime;
    }

    public void setQuestionInTime(int questionInTime) {
        mQuestionInTime = questionInTime;
    }

    public boolean isIsAnswered() {
        return mIsAnswered;
    }

    public void setIsAnswered(boolean isAnswered) {
        mIsAnswered = isAnswered;
    }
}

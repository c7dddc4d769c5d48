/*
 * Ties one word to a start time in milliseconds, the ids of its related questions and an answer
 * status. The status is an int with two named values, and isAnswered reduces it to a boolean.
 */
package com.nd.hy.android.lesson.core.model.resource;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

public class VideoWordRelation implements Serializable {
    /**
     * 状态，未做过
     */
    public static final int STATUS_NOT_ANSWERED = 0;
    /**
     * 状态，做过
     */
    public static final int STATUS_ANSWERED = 1;
    /**
     * 单词 ID
     */
    String mWordId;
    /**
     * 开始时间（毫秒）
     */
    long mDuration;
    /**
     * 关联的问题 ID 列表
     */
    List<String> mQuestionIds;
    //    0： 未做过
//    1： 做过
    int mQuestionAnswerStatus;

    /**
     * The status is stored as given. A value other than 0 or 1 is kept and counts as not answered.
     */
    public VideoWordRelation(String wordId, long duration, List<String> questionIds, int questionAnswerStatus) {
        mWordId = wordId;
        mDuration = duration;
        mQuestionIds = questionIds;
        mQuestionAnswerStatus = questionAnswerStatus;
    }

    /**
     * A fresh instance has status 0, which equals STATUS_NOT_ANSWERED, so isAnswered is false
     * until the status is set.
     */
    public VideoWordRelation() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getWordId() {
        return mWordId;
    }

    public void setWordId(String wordId) {
        mWordId = wordId;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public List<String> getQuestionIds() {
        return mQuestionIds;
    }

    public void setQuestionIds(List<String> questionIds) {
        mQuestionIds = questionIds;
    }

    public int getQuestionAnswerStatus() {
        return mQuestionAnswerStatus;
    }

    public void setQuestionAnswerStatus(int questionAnswerStatus) {
        mQuestionAnswerStatus = questionAnswerStatus;
    }

    /**
     * This is true only for exactly 1. So 0 gives false, and so would any other value, such as 2
     * or -1.
     */
    public boolean isAnswered() {
        return mQuestionAnswerStatus == STATUS_ANSWERED;
    }
}

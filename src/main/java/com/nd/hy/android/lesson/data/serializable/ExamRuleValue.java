/*
 * Holds the rule values of a courseware exercise, the rate needed to qualify and the number of
 * questions, read from the rule_value object of a Resource.
 */
package com.nd.hy.android.lesson.data.serializable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 课件习题规则
 *
 */
public class ExamRuleValue implements Serializable {

    /**
     * An int, so an absent key leaves 0.
     */
    @JsonProperty("qualified_rate")
    private int qualifiedRate;
    @JsonProperty("question_count")
    private int questionCount;

    public ExamRuleValue() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setQualifiedRate(int qualifiedRate) {
        this.qualifiedRate = qualifiedRate;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public int getQualifiedRate() {
        return qualifiedRate;
    }

    public int getQuestionCount() {
        return questionCount;
    }
}

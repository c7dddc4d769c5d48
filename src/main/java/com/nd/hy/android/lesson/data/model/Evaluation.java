/*
 * Holds an evaluation rule read from JSON. Jackson binds the keys rule_type, rule_value, id, title
 * and exam_id to private fields through @JsonProperty. The fields have only getters, so their
 * values come from deserialization alone. The nested RuleValue carries the rule's integer
 * thresholds, and the four string constants are declared alongside the ruleType field.
 */
package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class Evaluation {

    /** 即时评价 */
    public static final String QUICK = "QUICK";
    /** 连续评价 */
    public static final String CONTINUOUS = "CONTINUOUS";
    /** 记忆评价 */
    public static final String MEMORY = "MEMORY";
    /** 测试评价 */
    public static final String TEST = "TEST";

    /**
     * Kept as a free string; nothing here checks it against the four constants above.
     */
    @JsonProperty("rule_type")
    private String ruleType;

    /**
     * Stays null when the JSON has no rule_value key.
     */
    @JsonProperty("rule_value")
    private RuleValue ruleValue;

    @JsonProperty("id")
    private String id;

    @JsonProperty("title")
    private String title;

    @JsonProperty("exam_id")
    private String examId;

    public Evaluation() {
        // Never true; keeps a class reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getRuleType() {
        return ruleType;
    }

    public RuleValue getRuleValue() {
        return ruleValue;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getExamId() {
        return examId;
    }

    /**
     * Each field has only a getter and keeps Java's default of 0 when its key is absent from the
     * JSON.
     */
    public static class RuleValue {

        /** 倒计时 */
        @JsonProperty("duration")
        private int duration;

        /** 评测题目数量 */
        @JsonProperty("question_count")
        private int questionCount;

        /** 及格比例 */
        @JsonProperty("qualified_rate")
        private int qualifiedRate;

        /** 及格正确题目数量*/
        @JsonProperty("right_count")
        private int rightCount;

        /** 及格分数 */
        @JsonProperty("qualified_score")
        private int qualifiedScore;

        /** 连续及格数（连续评价） */
        @JsonProperty("continuous_right_count")
        private int continuousRightCount;

        /**
         * Jackson needs a no-argument constructor to create the object before it fills in the
         * fields.
         */
        public RuleValue() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public int getDuration() {
            return duration;
        }

        public int getQuestionCount() {
            return questionCount;
        }

        public int getQualifiedRate() {
            return qualifiedRate;
        }

        public int getRightCount() {
            return rightCount;
        }

        public int getQualifiedScore() {
            return qualifiedScore;
        }

        public int getContinuousRightCount() {
            return continuousRightCount;
        }
    }
}

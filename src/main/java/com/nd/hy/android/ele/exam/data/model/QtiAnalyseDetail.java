/*
 * Per-question result record read by Jackson from snake_case keys, exposing only getters. The
 * outer object holds the question's score, the user's answer and marking data. It may also carry a
 * list of Items, each with its own type, score, user score and answer status, plus an optional
 * CourseWareObject. Unlike ExamDetail, it is not Serializable.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class QtiAnalyseDetail {

    @JsonProperty("id")
    private String id;
    @JsonProperty("question_type")
    private int questionType;
    @JsonProperty("total_score")
    private double totalScore;
    /**
     * item and qtiAnswer are typed Object, so Jackson fills them with whatever JSON shape arrives:
     * a LinkedHashMap for an object, an ArrayList for an array, or a String, number or Boolean.
     * Callers must check the type before casting.
     */
    @JsonProperty("item")
    private Object item;
    @JsonProperty("question_answer_status")
    private int questionAnswerStatus;
    /**
     * The outer scores are doubles while the Items scores are floats, so comparing an outer total
     * with a sum of Items scores can show small rounding differences.
     */
    @JsonProperty("user_score")
    private double userScore;
    @JsonProperty("cost_seconds")
    private int costSeconds;
    @JsonProperty("marking_remark")
    private String markingRemark;
    @JsonProperty("marking_user_id")
    private int markingUserId;
    @JsonProperty("user_answer")
    private String userAnswer;
    @JsonProperty("qti_answer")
    private Object qtiAnswer;
    /**
     * items stays null, not an empty list, when the key is missing, so callers must check for null
     * before iterating.
     */
    @JsonProperty("items")
    private List<Items> items;
    @JsonProperty("courseware_object")
    private CourseWareObject courseWareObject;
    @JsonProperty("resource_type")
    private String resourceType;

    public String getId() {
        return id;
    }

    public int getQuestionType() {
        return questionType;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public Object getItem() {
        return item;
    }

    public int getQuestionAnswerStatus() {
        return questionAnswerStatus;
    }

    public double getUserScore() {
        return userScore;
    }

    public int getCostSeconds() {
        return costSeconds;
    }

    public String getMarkingRemark() {
        return markingRemark;
    }

    public int getMarkingUserId() {
        return markingUserId;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public Object getQtiAnswer() {
        return qtiAnswer;
    }

    public List<QtiAnalyseDetail.Items> getItems() {
        return items;
    }

    public CourseWareObject getCourseWareObject() {
        return courseWareObject;
    }

    public String getResourceType() {
        return resourceType;
    }

    /**
     * Items is a static nested class, so Jackson can create it through its implicit no-argument
     * constructor without an outer instance.
     */
    public static class Items {
        /**
         * 试题类型
         */
        @JsonProperty("question_type")
        private int questionType;

        /**
         * 题目总分
         */
        @JsonProperty("score")
        private float score;

        /**
         * 用户得分
         */
        @JsonProperty("user_score")
        private float userScore;

        /**
         * 作答状态
         */
        @JsonProperty("question_answer_status")
        private int questionAnswerStatus;


        public int getQuestionType() {
            return questionType;
        }

        public float getScore() {
            return score;
        }

        public float getUserScore() {
            return userScore;
        }

        public int getQuestionAnswerStatus() {
            return questionAnswerStatus;
        }
    }

}

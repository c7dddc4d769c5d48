/*
 * Models a question as the server returns it, read through Jackson. A composite question has an
 * id, version, type, body and explanation, and holds a list of SubQuestion items. Each SubQuestion
 * carries its own type, body, options, score, answer and explanation. JsonProperty maps the
 * snake-case JSON keys to camel-case fields, for example complex_body to complexBody and sub_items
 * to subQuestions. Both classes implement Serializable so they can go through Java serialization.
 * SubQuestion also has two local fields, sqCode and standardScoreInfoList, that the JSON never
 * fills.
 */
package com.nd.hy.android.lesson.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

/**
 * 服务端返回的题目数据格式
 * <p>
 * <p>
 * 例如：
 * {
 * "id": "c62a1957-49ca-498f-a5e9-52e59d03ab6d",
 * "version": 1,
 * "complex_body": "有关行政复议的审查范围，下列哪一选项是错误的:}}}",
 * "complex_explain": "",    ==> 复合题目对应的解析
 * "question_type": 5,    ==> 题目类型
 * "sub_items": [{
 * "question_type": 1,
 * "score": 2.500000,
 * "options": ["选项A", "选项B", "选项C", "选项D"],
 * "body": "选项1",
 * "answer": "A",     ==》选择题对应的答案
 * "explain": "A"      ==》 题目对应的解析
 * }
 * ,
 * {
 * "question_type": 4,
 * "score": 2.500000,
 * "options": [],
 * "body": "答案",
 * "answer": "答案",
 * "explain": "因为无该规定，责令限期改正"
 * }]
 * }
 */
public class CourseQuestion implements Serializable {
    @JsonProperty("id")
    private String questionId;

    @JsonProperty("version")
    private int version;

    @JsonProperty("complex_body")
    private String complexBody;

    @JsonProperty("question_type")
    private int questionType;

    /**
     * Maps the sub_items array. With the sample above, which has two entries of types 1 and 4,
     * this list holds two SubQuestion objects in the same order.
     */
    @JsonProperty("sub_items")
    private List<SubQuestion> subQuestions;

    @JsonProperty("complex_explain")
    private String complexExplain;

    /**
     * Jackson builds instances through this no-argument constructor, since the full constructor
     * below carries no JsonCreator annotation.
     */
    public CourseQuestion() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Sets all six fields directly and keeps the list reference it is given, so later changes to
     * that list show through getSubQuestions.
     */
    public CourseQuestion(String questionId, int version, String complexBody, int questionType, List<SubQuestion> subQuestions, String complexExplain) {
        this.questionId = questionId;
        this.version = version;
        this.complexBody = complexBody;
        this.questionType = questionType;
        this.subQuestions = subQuestions;
        this.complexExplain = complexExplain;
    }

    /**
     * Returns 0 for a null list, so a question whose JSON had no sub_items key counts as having no
     * sub-questions. The sample above yields 2.
     */
    public int getSubQuestionSize() {
        return subQuestions == null ? 0 : subQuestions.size();
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getComplexBody() {
        return complexBody;
    }

    public void setComplexBody(String complexBody) {
        this.complexBody = complexBody;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public List<SubQuestion> getSubQuestions() {
        return subQuestions;
    }

    public void setSubQuestions(List<SubQuestion> subQuestions) {
        this.subQuestions = subQuestions;
    }

    public String getComplexExplain() {
        return complexExplain;
    }

    public void setComplexExplain(String complexExplain) {
        this.complexExplain = complexExplain;
    }

    /**
     * Leaves out complexExplain, so the printed text never shows the composite explanation.
     */
    @Override
    public String toString() {
        return "Question{" +
                "questionId='" + questionId + '\'' +
                ", version=" + version +
                ", complexBody='" + complexBody + '\'' +
                ", questionType=" + questionType +
                ", subQuestions=" + subQuestions +
                '}';
    }

    /**
     * One item of a composite question. In the sample, the type 1 item lists four options with
     * answer "A", while the type 4 item has an empty options list and a text answer.
     */
    public static class SubQuestion implements Serializable {
        @JsonProperty("question_type")
        private int questionType;

        @JsonProperty("body")
        private String body;

        @JsonProperty("options")
        private List<String> options;

        /**
         * Read from JSON numbers such as 2.500000, which become 2.5f.
         */
        @JsonProperty("score")
        private float score;

        @JsonProperty("answer")
        private String answer;

        @JsonProperty("explain")
        private String explain;

        /**
         * Not part of the server JSON. It stays null after parsing until the constructor or
         * setSqCode supplies it.
         */
        @JsonIgnore
        private String sqCode;

        /**
         * Like sqCode, Jackson ignores it, so it is null after parsing until it is set locally.
         */
        @JsonIgnore
        private List<CourseStandardScoreInfo> standardScoreInfoList;

        public SubQuestion() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public SubQuestion(int questionType, String body, List<String> options, float score, String answer, String explain, String sqCode, List<CourseStandardScoreInfo> standardScoreInfoList) {
            this.questionType = questionType;
            this.body = body;
            this.options = options;
            this.score = score;
            this.answer = answer;
            this.explain = explain;
            this.sqCode = sqCode;
            this.standardScoreInfoList = standardScoreInfoList;
        }

        public int getQuestionType() {
            return questionType;
        }

        public void setQuestionType(int questionType) {
            this.questionType = questionType;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public List<String> getOptions() {
            return options;
        }

        public void setOptions(List<String> options) {
            this.options = options;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getExplain() {
            return explain;
        }

        public void setExplain(String explain) {
            this.explain = explain;
        }

        public String getSqCode() {
            return sqCode;
        }

        public void setSqCode(String sqCode) {
            this.sqCode = sqCode;
        }

        public List<CourseStandardScoreInfo> getStandardScoreInfoList() {
            return standardScoreInfoList;
        }

        public void setStandardScoreInfoList(List<CourseStandardScoreInfo> standardScoreInfoList) {
            this.standardScoreInfoList = standardScoreInfoList;
        }

        /**
         * Prints only type, body, options and score. The answer, the explanation and the two local
         * fields are left out.
         */
        @Override
        public String toString() {
            return "SubQuestion{" +
                    "questionType=" + questionType +
                    ", body='" + body + '\'' +
                    ", options=" + options +
                    ", score=" + score +
                    '}';
        }
    }
}

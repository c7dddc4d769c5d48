/*
 * Holds one exercise question read from JSON by Jackson: annotated fields map snake_case keys such
 * as question_id and sort_number onto Java fields, while remark and the body, explanation, answer
 * and options of each sub-item keep their own names. A question owns a list of
 * QuestionSubItemsEntity parts, each with its own type and option strings. Both list getters
 * return a new copy and both list setters skip null, so once a list is set, the setter can replace
 * it but never clear it.
 */
package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * Class Name: VideoQuestion
 *
 * @Description: 习题对象
 */

public class VideoQuestion {


    /**
     * question_id : 4f6e7eb6bcb46875425820b0b0ed0b87
     * completion_seconds : 5
     * complex_body : <p>请选择问题</p>
     * complex_explanation :
     * is_subjective : false
     */

    @JsonProperty("question_id")
    private String questionId;
    /**
     * An int, so a missing key leaves it at 0 rather than null.
     */
    @JsonProperty("completion_seconds")
    private int completionSeconds;
    @JsonProperty("complex_body")
    private String complexBody;
    @JsonProperty("complex_explanation")
    private String complexExplanation;
    @JsonProperty("is_subjective")
    private boolean isSubjective;
    @JsonProperty("question_type")
    private String questionType;
    private String remark;           // 知识点信息

    @JsonProperty("resource_catalog_id")
    private String resourceCatalogId;

    /*分组信息*/
    @JsonProperty("sort_number")
    private int sortNumber;

    /**
     * Stays 0 when the JSON omits it, so a status of 0 cannot be told apart from a missing one.
     */
    @JsonProperty("question_answer_status")
    private int questionAnswerStatus;  /*答案回显*/


    @JsonProperty("question_sub_items")
    private List<QuestionSubItemsEntity> questionSubItems;

    /**
     * Jackson needs a no-argument constructor to create an instance before filling its fields;
     * adding constructors with parameters must not remove this one.
     */
    public VideoQuestion() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getCompletionSeconds() {
        return completionSeconds;
    }

    public void setCompletionSeconds(int completionSeconds) {
        this.completionSeconds = completionSeconds;
    }

    public String getComplexBody() {
        return complexBody;
    }

    public void setComplexBody(String complexBody) {
        this.complexBody = complexBody;
    }

    public String getComplexExplanation() {
        return complexExplanation;
    }

    public void setComplexExplanation(String complexExplanation) {
        this.complexExplanation = complexExplanation;
    }

    /**
     * The bean name derived from isIsSubjective is isSubjective, the same as the field, so the
     * is_subjective key on the field also covers this accessor and its setter.
     */
    public boolean isIsSubjective() {
        return isSubjective;
    }

    public void setIsSubjective(boolean isSubjective) {
        this.isSubjective = isSubjective;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getResourceCatalogId() {
        return resourceCatalogId;
    }

    public void setResourceCatalogId(String resourceCatalogId) {
        this.resourceCatalogId = resourceCatalogId;
    }

    public int getSortNumber() {
        return sortNumber;
    }

    public void setSortNumber(int sortNumber) {
        this.sortNumber = sortNumber;
    }

    public int getQuestionAnswerStatus() {
        return questionAnswerStatus;
    }

    public void setQuestionAnswerStatus(int questionAnswerStatus) {
        this.questionAnswerStatus = questionAnswerStatus;
    }

    public List<QuestionSubItemsEntity> getQuestionSubItems() {
        // Returns a shallow copy, so adding or removing items on the result leaves this question's
        // list unchanged, though the item objects are shared.
        return questionSubItems == null ? null : new ArrayList<>(questionSubItems);
    }

    public void setQuestionSubItems(List<QuestionSubItemsEntity> questionSubItems) {
        // A null argument is ignored and the old list kept; a non-null list is stored as passed,
        // so later changes the caller makes to that list show up here.
        if (questionSubItems != null) {
            this.questionSubItems = questionSubItems;
        }
    }


    public static class QuestionSubItemsEntity {
        private String body;
        private String explanation;
        private String answer;

        @JsonProperty("question_type")
        private String questionType;

        private List<String> options;

        public QuestionSubItemsEntity() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getExplanation() {
            return explanation;
        }

        public void setExplanation(String explanation) {
            this.explanation = explanation;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getQuestionType() {
            return questionType;
        }

        public void setQuestionType(String questionType) {
            this.questionType = questionType;
        }

        public List<String> getOptions() {
            return options == null ? null : new ArrayList<>(options);
        }

        public void setOptions(List<String> options) {
            // Same rule as setQuestionSubItems: null keeps the previous options, and a given list
            // is kept by reference.
            if (options != null) {
                this.options = options;
            }
        }
    }
}

package com.nd.ele.android.exp.data.model.wq;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * The tags of the wrong-question book: courses, subjects, question types and reasons.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QuestionTags implements Serializable {

    @JsonProperty("course_tags")
    private List<TagStat> courseTags;
    @JsonProperty("subject_tags")
    private List<SubjectTagStat> subjectTags;
    @JsonProperty("question_types")
    private List<TagStat> questionTypes;
    @JsonProperty("reason_tags")
    private List<TagStat> reasonTags;

    public List<TagStat> getCourseTags() {
        return courseTags;
    }

    public List<SubjectTagStat> getSubjectTags() {
        return subjectTags;
    }

    public List<TagStat> getQuestionTypes() {
        return questionTypes;
    }

    public List<TagStat> getReasonTags() {
        return reasonTags;
    }
}

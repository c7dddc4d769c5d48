package com.nd.ele.android.exp.data.model.wq;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.data.model.UserAnswerInfo;
import com.nd.ele.android.exp.data.model.UserQuestionMark;
import java.io.Serializable;
import java.util.List;

/**
 * A wrong question with its content, the answer, the mark, the tags, the note and where it came from.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WrongQuestionContent implements Serializable {

    @JsonProperty("wrong_question")
    private WrongQuestion wrongQuestion;
    @JsonProperty("question_content")
    private QuestionContent questionContent;
    @JsonProperty("user_answer_info")
    private UserAnswerInfo userAnswerInfo;
    @JsonProperty("user_question_mark")
    private UserQuestionMark userQuestionMark;
    @JsonProperty("user_tags")
    private List<UserTag> userTags;
    @JsonProperty("note")
    private Note note;
    @JsonProperty("source")
    private Source source;

    public WrongQuestion getWrongQuestion() {
        return wrongQuestion;
    }

    public QuestionContent getQuestionContent() {
        return questionContent;
    }

    public UserAnswerInfo getUserAnswerInfo() {
        return userAnswerInfo;
    }

    public UserQuestionMark getUserQuestionMark() {
        return userQuestionMark;
    }

    public List<UserTag> getUserTags() {
        return userTags;
    }

    public Note getNote() {
        return note;
    }

    public Source getSource() {
        return source;
    }
}

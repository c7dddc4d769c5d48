package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * A user's saved answer to one question: its sub answers, attachments and time spent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserAnswerInfo implements Serializable {

    @JsonProperty("question_id")
    private String questionId;
    @JsonProperty("cost_seconds")
    private int costSeconds;
    @JsonProperty("update_time")
    private String updateTime;
    @JsonProperty("subs")
    private List<Sub> subs;
    @JsonProperty("attachments")
    private List<Attachment> attachments;

    public String getQuestionId() {
        return questionId;
    }

    public int getCostSeconds() {
        return costSeconds;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public List<Sub> getSubs() {
        return subs;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Sub implements Serializable {

        @JsonProperty("answer")
        private String answer;

        public String getAnswer() {
            return answer;
        }
    }


    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Attachment implements Serializable {

        @JsonProperty("id")
        private String id;
        @JsonProperty("url")
        private String url;
        @JsonProperty("type")
        private String type;

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getType() {
            return type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}

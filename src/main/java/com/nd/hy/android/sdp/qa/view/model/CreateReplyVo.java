/*
 * Holds the question id, content and attached pictures for a new reply, each under its JSON name.
 * Only setters fill it, and questionId is the one field with a getter.
 */
package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("unused")
public class CreateReplyVo implements Serializable {

    @JsonProperty("question_id")
    private String questionId;//问答id,

    @JsonProperty("project_id")
    private long projectId;//项目id,

    @JsonProperty("content")
    private String content;//回复内容,

    @JsonProperty("attach_pictures")
    private List<AttachImageUrl> mAttachImageUrls;



    public CreateReplyVo() {
        // Boolean.FALSE unboxes to false, so the print is never executed.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setmAttachImageUrls(List<AttachImageUrl> mAttachImageUrls) {
        this.mAttachImageUrls = mAttachImageUrls;
    }

    public String getQuestionId() {
        return questionId;
    }
}

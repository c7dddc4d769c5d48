/*
 * Holds the answer_to_id, title and content sent as JSON for a reply, plus an index that has no
 * JSON name and lives only on the object. Constructors set the target id and optionally the index;
 * title and content come from setters.
 */
package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

@SuppressWarnings("unused")
public class CreateAnswerReplyVo implements Serializable {

    @JsonProperty("answer_to_id")
    private String answer_to_id;//传答案id或被回复id,

    @JsonProperty("title")
    private String title;//回复标题,
    @JsonProperty("content")
    private String content;//回复内容,

    /**
     * Stays -1 unless the two-argument constructor or setIndex supplies a value.
     */
    private int index = -1;

    public void setIndex(int index) {
        this.index = index;
    }

    public CreateAnswerReplyVo() {
        // Boolean.FALSE unboxes to false, so the print never runs; the block only names Hack
        // inside the constructor.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CreateAnswerReplyVo(String answer_to_id) {
        this.answer_to_id = answer_to_id;
    }

    public CreateAnswerReplyVo(String answer_to_id, int index) {
        this.answer_to_id = answer_to_id;
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public String getAnswer_to_id() {
        return answer_to_id;
    }

    public void setAnswer_to_id(String answer_to_id) {
        this.answer_to_id = answer_to_id;
    }

    public int getIndex() {
        return index;
    }
}

/*
 * Holds an order's privacy data read by Jackson: the title, which the field comment says is filled
 * only when a privacy question exists, plus the secret question and its answer. The accessors
 * store and return the strings unchanged, and any key missing from the JSON leaves its field null.
 */
package com.nd.android.storesdk.bean.order;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class OrderPrivacy implements Serializable {
    private static final long serialVersionUID = -215452964666584699L;

    @JsonProperty("title")
    private String title; // 云店名称(隐私提问时, 才会有值)

    @JsonProperty("secret_question")
    private String secretQues; // 隐私提问问题

    @JsonProperty("question_answer")
    private String quesAnswer; // 隐私提问的答案

    public OrderPrivacy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSecretQues() {
        return secretQues;
    }

    public void setSecretQues(String secretQues) {
        this.secretQues = secretQues;
    }

    public String getQuesAnswer() {
        return quesAnswer;
    }

    public void setQuesAnswer(String quesAnswer) {
        this.quesAnswer = quesAnswer;
    }
}

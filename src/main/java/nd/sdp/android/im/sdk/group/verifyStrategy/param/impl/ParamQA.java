package nd.sdp.android.im.sdk.group.verifyStrategy.param.impl;

import nd.sdp.android.im.sdk.group.verifyStrategy.param.IParam;

/**
 * A question with the answer that lets a requester in.
 */
public class ParamQA implements IParam {
    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}

package nd.sdp.android.im.sdk.group.verifyStrategy.param.impl;

import nd.sdp.android.im.sdk.group.verifyStrategy.param.IParam;

/**
 * A question the group asks; the requester answers it and a manager reads the answer.
 */
public class ParamQ implements IParam {
    private String question;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}

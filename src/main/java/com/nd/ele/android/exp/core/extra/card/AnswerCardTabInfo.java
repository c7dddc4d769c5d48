package com.nd.ele.android.exp.core.extra.card;

import java.io.Serializable;
import java.util.List;

/**
 * A tab of the answer card: its name and groups.
 */
public class AnswerCardTabInfo implements Serializable {

    private String tabName;
    private List<AnswerCardInfo> answerCardInfoList;

    public AnswerCardTabInfo(String tabName, List<AnswerCardInfo> answerCardInfoList) {
        this.tabName = tabName;
        this.answerCardInfoList = answerCardInfoList;
    }

    public String getTabName() {
        return tabName;
    }

    public List<AnswerCardInfo> getAnswerCardInfoList() {
        return answerCardInfoList;
    }
}

package com.nd.ele.android.exp.wq.detail;

import com.nd.ele.android.exp.data.model.wq.WrongQuestion;
import com.nd.ele.android.exp.wq.model.WrongQuestionConfig;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The wrong questions a detail page pages through, where it starts, and the list query they came from.
 */
public class WqDetailContainerConfig implements Serializable {

    private ArrayList<WrongQuestion> wrongQuestions;
    private int currentIndex;
    private String component;
    private int total;
    private WrongQuestionConfig wrongQuestionConfig;

    public WqDetailContainerConfig(ArrayList<WrongQuestion> wrongQuestions, int currentIndex, String component, int total, WrongQuestionConfig wrongQuestionConfig) {
        this.wrongQuestions = wrongQuestions;
        this.currentIndex = currentIndex;
        this.component = component;
        this.total = total;
        this.wrongQuestionConfig = wrongQuestionConfig;
    }

    public ArrayList<WrongQuestion> getWrongQuestions() {
        return wrongQuestions;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public String getComponent() {
        return component;
    }

    public int getTotal() {
        return total;
    }

    public WrongQuestionConfig getWrongQuestionConfig() {
        return wrongQuestionConfig;
    }
}

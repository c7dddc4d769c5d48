package com.nd.ele.android.exp.core.extra.card;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of the answer card: its title and the positions of its questions.
 */
public class AnswerCardInfo implements Serializable {

    private String title;
    private List<Integer> quizIndexes;

    public AnswerCardInfo() {
    }

    public String getTitle() {
        return title;
    }

    public List<Integer> getQuizIndexes() {
        return quizIndexes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setQuizIndexes(List<Integer> quizIndexes) {
        this.quizIndexes = quizIndexes;
    }

    public void addQuizIndexes(int quizIndex) {
        if (quizIndexes == null) {
            quizIndexes = new ArrayList<>();
        }
        quizIndexes.add(quizIndex);
    }
}

package com.nd.hy.android.problem.extras.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One section of the answer card: its title and the indexes of its quizzes.
 */
public class AnswerCardInfo implements Serializable {

    private String mTitle;
    private List<Integer> mQuizIndexes = new ArrayList<>();

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public List<Integer> getQuizIndexes() {
        return mQuizIndexes;
    }

    public void setQuizIndexes(List<Integer> quizIndexes) {
        mQuizIndexes = quizIndexes;
    }

    public void addQuizIndexes(int quizIndex) {
        mQuizIndexes.add(quizIndex);
    }
}

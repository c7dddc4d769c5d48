package com.nd.hy.android.problem.core.model.quiz;

import com.nd.hy.android.problem.core.model.answer.Answer;

import java.io.Serializable;

/**
 * A question type: its name and key, and how an answer of it is made and judged.
 */
public interface QuizType extends Serializable {

    String getTypeName();

    QuizTypeKey getTypeKey();

    Answer createUserAnswer(Quiz quiz);

    boolean isRight(Answer standardAnswer, Answer userAnswer);

    boolean isDone(Answer userAnswer);
}

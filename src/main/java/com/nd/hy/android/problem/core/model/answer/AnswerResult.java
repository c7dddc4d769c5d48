package com.nd.hy.android.problem.core.model.answer;

import java.io.Serializable;

/**
 * Judges an answer that has no question type.
 */
public interface AnswerResult extends Serializable {

    boolean isRight(Answer answer);

    boolean isDone(Answer answer);
}

/*
 * Lets a quiz-type adapter report which QuizPlayerType should play it.
 */
package com.nd.ele.android.exp.core.data.quiztype;

import com.nd.ele.android.exp.core.player.quiz.adapter.base.QuizPlayerType;

public interface QuizPlayerAdapterType {

    QuizPlayerType getQuizPlayerType();
}

package com.nd.ele.android.measure.problem.common.helper;

import com.nd.ele.android.exp.core.data.manager.ExpCodeTableManager;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

/**
 * What the views of a measure's quiz ask of it.
 */
public class ExamQuizViewHelper {

    /** Whether the quiz at a position, or one of its sub-quizzes, is subjective (not chosen). */
    public static boolean isContainSubject(ProblemContext problemContext, int quizPosition) {
        Quiz quiz = problemContext.getQuiz(quizPosition);
        if (quiz == null) {
            return false;
        }
        if (quiz.getSubQuestionCount() == 0) {
            return !ExpCodeTableManager.isObject(quiz.getQuizType());
        }
        for (Quiz subQuiz : quiz.getSubQuizzes()) {
            if (!ExpCodeTableManager.isObject(subQuiz.getQuizType())) {
                return true;
            }
        }
        return false;
    }
}

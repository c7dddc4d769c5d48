/*
 * Classifies the quiz at a given index of a ProblemContext by its type key. A quiz counts as
 * containing subject when it, or for a group any non-null sub-quiz, has key BRIEF, BLANK,
 * MATRIXSCALE or SURVEY. It counts as containing object when it, or any non-null sub-quiz, has
 * another key or no type. isNeedAttachment combines the group check with these results and with
 * the top-level quiz type.
 */
package com.nd.ele.android.exp.core.data.quiztype;

import com.nd.ele.android.exp.core.data.quiztype.qti.object.QtiMatrixscaleQuizType;
import com.nd.ele.android.exp.core.data.quiztype.qti.object.QtiSurveyQuizType;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizType;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

public class ExpQuizTypeHelper {

    public static boolean isContainSubject(ProblemContext context, int index) {
        Quiz quiz = context.getQuiz(index);
        if (quiz != null) {
            if (quiz.isGroup()) {
                for (Quiz subQuiz : quiz.getSubQuizzes()) {
                    if (subQuiz != null && isContainSubjectInSub(subQuiz)) {
                        return true;
                    }
                }
            } else {
                return isContainSubjectInSub(quiz);
            }
        }

        return false;
    }

    /**
     * A group can make both isContainSubject and isContainObject true. A non-group quiz makes
     * exactly one of them true, and a missing quiz makes both false.
     */
    public static boolean isContainObject(ProblemContext context, int index) {
        Quiz quiz = context.getQuiz(index);
        if (quiz != null) {
            if (quiz.isGroup()) {
                for (Quiz subQuiz : quiz.getSubQuizzes()) {
                    if (subQuiz != null && !isContainSubjectInSub(subQuiz)) {
                        return true;
                    }
                }
            } else {
                return !isContainSubjectInSub(quiz);
            }
        }

        return false;
    }

    private static boolean isContainSubjectInSub(Quiz subQuiz) {
        if (subQuiz != null && subQuiz.getQuizType() != null) {
            QuizTypeKey quizTypeKey = subQuiz.getQuizType().getTypeKey();
            if (quizTypeKey == QuizTypeKey.BRIEF
                    || quizTypeKey == QuizTypeKey.BLANK
                    || quizTypeKey == QuizTypeKey.MATRIXSCALE
                    || quizTypeKey == QuizTypeKey.SURVEY) {
                return true;
            }
        }

        return false;
    }

    private static boolean isGroup(ProblemContext context, int index) {
        Quiz quiz = context.getQuiz(index);
        return quiz != null && quiz.isGroup();
    }

    /**
     * Any group needs an attachment. A single quiz needs one when its key is in the four-key set
     * and its type object is neither QtiSurveyQuizType nor QtiMatrixscaleQuizType. So a single
     * BRIEF quiz returns true, while a SURVEY quiz typed as QtiSurveyQuizType returns false.
     */
    public static boolean isNeedAttachment(ProblemContext context, int index) {
        boolean isSurveyOrMatrixScale = false;
        Quiz quiz = context.getQuiz(index);
        if (quiz != null) {
            QuizType quizType = quiz.getQuizType();
            if (quizType instanceof QtiSurveyQuizType || quizType instanceof QtiMatrixscaleQuizType) {
                isSurveyOrMatrixScale = true;
            }
        }
        return isGroup(context, index) || (isContainSubject(context, index) && !isSurveyOrMatrixScale);
    }
}

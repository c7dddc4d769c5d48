package com.nd.ele.android.measure.problem.manager;

import com.nd.ele.android.exp.core.data.manager.ExpCodeTableManager;
import com.nd.hy.android.ele.exam.data.model.Question;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

/**
 * Puts an e-learning paper's questions into the problem page's context as its quizzes.
 */
public class ExamQuizManager {

    /** The quiz at an index becomes the question: its type, its content and its options. */
    public static void updateQuiz(ProblemContext problemContext, int quizIndex, Question question) {
        Quiz quiz = new Quiz(ExpCodeTableManager.transferQuizType(question.getType()));
        quiz.setContent(question.getContent());
        quiz.setOptions(question.getOptions());
        problemContext.updateQuizByIndex(quizIndex, quiz);
    }
}

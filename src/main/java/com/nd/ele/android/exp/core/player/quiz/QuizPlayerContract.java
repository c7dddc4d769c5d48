/*
 * Declares the two-way calls for one quiz page: the view side renders the quiz player, loading and
 * submit spinners, errors, results and toasts, and the presenter side takes submit clicks and
 * answers state queries the view reads.
 */
package com.nd.ele.android.exp.core.player.quiz;

import android.content.Context;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.QuizPlayerType;

public interface QuizPlayerContract {

    interface View extends BaseView<Presenter> {
        void loadQuizPlayer(QuizPlayerType quizPlayerType);

        void showUndoDialog();

        void setLoadingIndicator(boolean active);

        void showResponseResult();

        void showErrorIndicator(Throwable throwable);

        void showToast(String msg);

        void setSubmitAnswerLoadingIndicator(boolean active);

        Context getContext();

    }

    interface Presenter extends BasePresenter {
        void handleSubmitClick();

        boolean isDone();

        /**
         * The fragment uses this to pick the submit button label, next or submit.
         */
        boolean isLastQuiz();

        boolean isSupportQuizType();

        boolean isRight();

    }
}

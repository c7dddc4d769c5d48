package com.nd.ele.android.measure.problem.qti.vp.body.base;

/**
 * A QTI quiz's body on the problem page and its presenter.
 */
public interface BodyContract {

    interface View {

        void setLoadingIndicator(boolean active);

        void showErrorIndicator(String errorMessage);

        void showQuiz();

        void showBottomView();

        void showToast(String message);

        void setSubmitAnswerLoadingIndicator(boolean active);

        void showResponseResult();

        void showUndoDialog();

        void nextQuiz();
    }

    interface Presenter {

        void start();

        void unSubscribe();

        void handleSubmitClick();

        boolean isDone();

        boolean isLastQuiz();

        void addWrongQuiz();
    }
}

package com.nd.ele.android.measure.problem.qti.vp.container.submit;

import com.nd.hy.android.ele.exam.data.model.UserExam;

/**
 * The hand-in dialog of a QTI problem page (the answers and then the paper handed in) and its
 * presenter.
 */
public interface SubmitContract {

    interface View {

        boolean isViewAdd();

        void setLoadingIndicator(boolean active);

        void setLoadingContent(int resId);

        void disableBack(boolean disableBack);

        void onSubmitSuccess(UserExam userExam);

        void onSubmitError(String msg);

        void handleRepeatSubmit();
    }

    interface Presenter {

        void start();

        void submitAnswerAndPaper(boolean isAutoSubmit);

        void unSubscribe();
    }
}

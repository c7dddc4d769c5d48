package com.nd.ele.android.measure.problem.qti.vp.container.base;

import android.os.Bundle;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

/**
 * The QTI problem page's container (its quizzes' pager, title bar and timer) and its presenter.
 */
public interface ContainerContract {

    interface View {

        void setLoadingIndicator(boolean active);

        void showErrorIndicator(String tip);

        void showQuizBody(int count, int position);

        void setProblemContext(ProblemContext problemContext);

        void showDisableDialog();

        void updateMeasureProblemConfig(MeasureProblemConfig measureProblemConfig);

        void showAutoSubmitDialog();

        void showAnswerConflictDialog();

        void setTimerVisible(boolean visible);

        void setTimerValue(long time, String timeStr);
    }

    interface Presenter {

        void start();

        void unSubscribe();

        void onResume();

        void onDetach();

        void onSaveInstanceState(Bundle outState);

        void onQuizPositionChange(int newPosition);

        int getCurrentPosition();

        void postEvent(String eventName, int position);

        void onHandleAnswerConflict(boolean isUseRemote);

        void handleMarkClick(boolean isMark);
    }
}

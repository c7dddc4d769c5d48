package com.nd.ele.android.measure.problem.qti.data.director;

import android.os.Bundle;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiAnswerResponseManager;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiAnswerRestoreManager;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiQuizResponseManager;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.util.Arguments;

import rx.Observable;
import rx.functions.Func1;

/**
 * The director of a QTI paper answered: on its start restores the user's answers (the server's or
 * the device's, as the user picked, ANSWER_OBTAIN_TYPE) and marks, then prepares the quizzes from
 * where the user was; keeps each quiz done on the device and saves the answers on the timer.
 */
public class QtiDramaResponseDirector extends BaseQtiDramaDirector {

    public QtiDramaResponseDirector(MeasureProblemConfig measureProblemConfig, Bundle savedInstanceState) {
        super(measureProblemConfig, savedInstanceState);
    }

    @Override
    protected Observable<IEvent> onProblemEvent(final ProblemContext context, IEvent event) {
        int position = event.getData().getInt("problem.core.QUIZ_POSITION");
        switch (event.getName()) {
            case "problem.core.ON_START":
                return QtiAnswerResponseManager.getResponseUserAnswer(context, mMeasureProblemConfig,
                        event.getData().getInt("ANSWER_OBTAIN_TYPE"))
                        .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                            @Override
                            public Observable<Boolean> call(Boolean restored) {
                                return QtiAnswerResponseManager.getResponseAnswerMarkInfo(context, mMeasureProblemConfig);
                            }
                        })
                        .map(new Func1<Boolean, IEvent>() {
                            @Override
                            public IEvent call(Boolean restored) {
                                return FlowEvent.create("problem.core.ON_PREPARE_QUIZ", Arguments.create()
                                        .putInt("problem.core.QUIZ_POSITION",
                                                QtiAnswerResponseManager.getQuizStartPosition(context, mMeasureProblemConfig)).get());
                            }
                        });
            case "problem.core.ON_PREPARE_QUIZ":
                return QtiQuizResponseManager.getResponseQuizzes(context).map(quizReady(position));
            case "problem.core.ON_QUIZ_DONE":
                return QtiAnswerRestoreManager.saveSingleAnswerToDb(context, mMeasureProblemConfig, position)
                        .flatMap(new Func1<Boolean, Observable<IEvent>>() {
                            @Override
                            public Observable<IEvent> call(Boolean saved) {
                                return Observable.empty();
                            }
                        });
            case "qti.problem.ON_SAVE_ANSWER_BY_TIME":
                return QtiAnswerRestoreManager.saveAnswerToRemote(context, mMeasureProblemConfig, false)
                        .flatMap(new Func1<Boolean, Observable<IEvent>>() {
                            @Override
                            public Observable<IEvent> call(Boolean saved) {
                                return Observable.empty();
                            }
                        });
            default:
                return Observable.empty();
        }
    }
}

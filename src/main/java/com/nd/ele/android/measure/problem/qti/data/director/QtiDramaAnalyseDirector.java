package com.nd.ele.android.measure.problem.qti.data.director;

import android.os.Bundle;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiPaperManager;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiQuizAnalyseManager;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.util.Arguments;

import rx.Observable;
import rx.functions.Func1;

/**
 * The director of a QTI paper analysed: on its start loads the quizzes with the user's answers and
 * their results, and lays out the quizzes answered wrong beside them (the error analyse).
 */
public class QtiDramaAnalyseDirector extends BaseQtiDramaDirector {

    public QtiDramaAnalyseDirector(MeasureProblemConfig measureProblemConfig, Bundle savedInstanceState) {
        super(measureProblemConfig, savedInstanceState);
    }

    @Override
    protected Observable<IEvent> onProblemEvent(final ProblemContext context, IEvent event) {
        if ("problem.core.ON_START".equals(event.getName())) {
            return QtiQuizAnalyseManager.getAnalyseQuizzes(context, mMeasureProblemConfig, 0)
                    .map(new Func1<Boolean, IEvent>() {
                        @Override
                        public IEvent call(Boolean loaded) {
                            QtiPaperManager.initErrorAnalysePaper(context);
                            return FlowEvent.create("problem.core.ON_PREPARE_QUIZ_READY", Arguments.create()
                                    .putSerializable("MEASURE_PROBLEM_CONFIG", mMeasureProblemConfig).get());
                        }
                    });
        }
        return Observable.empty();
    }
}

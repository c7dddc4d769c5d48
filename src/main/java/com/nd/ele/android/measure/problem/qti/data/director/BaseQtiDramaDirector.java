package com.nd.ele.android.measure.problem.qti.data.director;

import android.os.Bundle;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.provider.MeasureProblemConfigHelper;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiCacheManager;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiPaperManager;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.theatre.director.DramaDirector;
import com.nd.hy.android.problem.core.util.Arguments;

import rx.Observable;
import rx.functions.Func1;

/**
 * The director of a QTI paper's problem page: on its creation prepares and starts the user's
 * session when the page was opened with the exam alone, lays out the paper's quizzes and answer
 * card (and the upload settings of its photos) and starts; the page's other events are its
 * response's or analyse's.
 */
public abstract class BaseQtiDramaDirector extends DramaDirector {

    protected final MeasureProblemConfig mMeasureProblemConfig;

    /** savedInstanceState: the page's saved state, null on a page's first start. */
    public BaseQtiDramaDirector(MeasureProblemConfig measureProblemConfig, Bundle savedInstanceState) {
        mMeasureProblemConfig = measureProblemConfig;
    }

    @Override
    public Observable<IEvent> onEvent(final ProblemContext context, IEvent event) {
        if ("problem.core.ON_CREATE".equals(event.getName())) {
            QtiCacheManager.clearCache();
            QtiCacheManager.getInstance().setMeasureProblemConfig(mMeasureProblemConfig);
            return MeasureProblemConfigHelper.getPrepareInfo(mMeasureProblemConfig)
                    .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(Boolean prepared) {
                            return QtiPaperManager.getUploadInfo(mMeasureProblemConfig);
                        }
                    })
                    .map(new Func1<Boolean, IEvent>() {
                        @Override
                        public IEvent call(Boolean ready) {
                            QtiPaperManager.initQuizIdAndAnswerCardInfo(context, mMeasureProblemConfig);
                            return FlowEvent.create("problem.core.ON_START", Arguments.create()
                                    .putSerializable("MEASURE_PROBLEM_CONFIG", mMeasureProblemConfig).get());
                        }
                    });
        }
        return onProblemEvent(context, event);
    }

    protected abstract Observable<IEvent> onProblemEvent(ProblemContext context, IEvent event);

    /** The event that the quizzes are ready, the page to show the one at a position. */
    protected static Func1<Boolean, IEvent> quizReady(final int position) {
        return new Func1<Boolean, IEvent>() {
            @Override
            public IEvent call(Boolean ready) {
                return FlowEvent.create("problem.core.ON_PREPARE_QUIZ_READY",
                        Arguments.create().putInt("problem.core.QUIZ_POSITION", position).get());
            }
        };
    }
}

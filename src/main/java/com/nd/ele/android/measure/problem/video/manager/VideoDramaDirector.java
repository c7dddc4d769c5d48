package com.nd.ele.android.measure.problem.video.manager;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.manager.ExamCacheManager;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.theatre.director.DramaDirector;

import rx.Observable;
import rx.functions.Func1;

/**
 * The director of a video's quiz: prepares its quizzes from the video's question file; on the
 * user's exit hands the answers to the video (ON_SAVE_VIDEO_EXERCISE_ANSWER), clears the marks
 * and closes the page.
 */
public class VideoDramaDirector extends DramaDirector {

    private MeasureProblemConfig mMeasureProblemConfig;

    @Override
    public Observable<IEvent> onEvent(final ProblemContext context, IEvent event) {
        switch (event.getName()) {
            case "problem.core.ON_PREPARE_QUIZ":
                mMeasureProblemConfig = (MeasureProblemConfig) event.getData().getSerializable("MEASURE_PROBLEM_CONFIG");
                ExamCacheManager.clearCache();
                ExamCacheManager.getInstance().setMeasureProblemConfig(mMeasureProblemConfig);
                return VideoQuizManager.getVideoQuizList(context, mMeasureProblemConfig)
                        .map(new Func1<Boolean, IEvent>() {
                            @Override
                            public IEvent call(Boolean ready) {
                                return FlowEvent.create("problem.core.ON_PREPARE_QUIZ_READY");
                            }
                        });
            case "ele.exam.ON_VIDEO_SURE_EXIT":
                return VideoAnswerRestoreManager.saveAnswerToRemote(context, mMeasureProblemConfig)
                        .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                            @Override
                            public Observable<Boolean> call(Boolean saved) {
                                return VideoAnswerRestoreManager.clearLocalUserMark(context, mMeasureProblemConfig);
                            }
                        })
                        .map(new Func1<Boolean, IEvent>() {
                            @Override
                            public IEvent call(Boolean cleared) {
                                return FlowEvent.create("problem.ON_EXIT");
                            }
                        });
            default:
                return Observable.empty();
        }
    }
}

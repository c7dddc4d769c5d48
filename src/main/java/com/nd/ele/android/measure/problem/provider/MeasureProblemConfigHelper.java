package com.nd.ele.android.measure.problem.provider;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.inject.ExamDataLayerHelper;
import com.nd.ele.android.measure.problem.video.config.VideoProblemConfig;
import com.nd.hy.android.e.exam.center.main.common.type.MeasureModuleType;
import com.nd.hy.android.e.exam.center.main.common.type.MeasureResponseType;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.body.PrepareExamBody;
import com.nd.hy.android.ele.exam.data.service.DataLayer;
import com.nd.hy.android.ele.exam.data.utils.DateUtil;

import rx.Observable;
import rx.functions.Func1;

/**
 * Makes the problem configuration of a measure that no exam holds, and fills in an exam's
 * session for a response opened with the exam alone.
 */
public class MeasureProblemConfigHelper {

    /** A video's quiz: an exercise answered as usual, its questions read from the video's file. */
    public static MeasureProblemConfig createByVideo(VideoProblemConfig videoProblemConfig) {
        return new MeasureProblemConfig.Builder()
                .setMeasureModuleType(MeasureModuleType.EXERCISE)
                .setMeasureResponseType(MeasureResponseType.NORMAL_RESPONSE)
                .setCustomData(videoProblemConfig.getCustomData())
                .setVideoProblemConfig(videoProblemConfig)
                .build();
    }

    /**
     * For a response opened with the exam alone (needGetPrepareInfo): the exam's duration, and the
     * user's session prepared and started at the exam server, its id and finish time.
     */
    public static Observable<Boolean> getPrepareInfo(final MeasureProblemConfig measureProblemConfig) {
        if (!measureProblemConfig.isNeedGetPrepareInfo()
                || measureProblemConfig.getMeasureResponseType() == MeasureResponseType.ALL_ANALYSE) {
            return Observable.just(true);
        }
        final DataLayer.ProblemService service = ExamDataLayerHelper.INSTANCE.getProblemService();
        final String examId = measureProblemConfig.getExamId();
        return service.getExamDetail(examId)
                .flatMap(new Func1<ExamDetail, Observable<UserExam>>() {
                    @Override
                    public Observable<UserExam> call(ExamDetail examDetail) {
                        measureProblemConfig.setExamDurationSecond(examDetail.getDuration());
                        return service.prepareExam(examId, new PrepareExamBody());
                    }
                })
                .flatMap(new Func1<UserExam, Observable<UserExam>>() {
                    @Override
                    public Observable<UserExam> call(UserExam userExam) {
                        return service.starExam(examId, userExam.getSessionId());
                    }
                })
                .map(new Func1<UserExam, Boolean>() {
                    @Override
                    public Boolean call(UserExam userExam) {
                        measureProblemConfig.setSessionId(userExam.getSessionId());
                        if (userExam.getUserExamData() != null) {
                            measureProblemConfig.setUserFinishTime(DateUtil.formatLong(userExam.getUserExamData().getFinishTime()));
                        }
                        return true;
                    }
                });
    }
}

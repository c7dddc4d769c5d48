package com.nd.ele.android.measure.problem.manager;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.inject.ExamDataLayerHelper;
import com.nd.ele.android.measure.problem.provider.MeasureProblemConfigHelper;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.model.Question;
import com.nd.hy.android.ele.exam.data.model.QuestionIdInfo;
import com.nd.hy.android.ele.exam.data.model.UploadInfo;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.service.DataLayer;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.theatre.director.DramaDirector;
import com.nd.hy.android.problem.core.util.Arguments;
import com.nd.hy.android.problem.extras.model.AnswerCardInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * The director of an e-learning paper answered on the problem page (its title bar
 * ExamResponseTitleBarExtra): on its creation prepares and starts the user's session and keeps
 * its upload target; on its start lays out the session's questions as the quizzes and the answer
 * card, with the answers the session saved earlier; saves the answers on the timer, on the exit
 * and before the hand-in, hands the paper in (by hand or at the time's end) and tells the bar the
 * session handed in.
 */
public class ExamDramaDirector extends DramaDirector {

    private MeasureProblemConfig mMeasureProblemConfig;

    @Override
    public Observable<IEvent> onEvent(final ProblemContext context, IEvent event) {
        final DataLayer.ProblemService service = ExamDataLayerHelper.INSTANCE.getProblemService();
        switch (event.getName()) {
            case "problem.core.ON_CREATE":
                mMeasureProblemConfig = (MeasureProblemConfig) event.getData().getSerializable("MEASURE_PROBLEM_CONFIG");
                ExamCacheManager.clearCache();
                ExamCacheManager.getInstance().setMeasureProblemConfig(mMeasureProblemConfig);
                return MeasureProblemConfigHelper.getPrepareInfo(mMeasureProblemConfig)
                        .flatMap(new Func1<Boolean, Observable<UploadInfo>>() {
                            @Override
                            public Observable<UploadInfo> call(Boolean prepared) {
                                return service.getUploadInfo(mMeasureProblemConfig.getExamId(), mMeasureProblemConfig.getSessionId());
                            }
                        })
                        .map(new Func1<UploadInfo, IEvent>() {
                            @Override
                            public IEvent call(UploadInfo uploadInfo) {
                                uploadInfo.setExamId(mMeasureProblemConfig.getExamId());
                                ExamCacheManager.getInstance().setUploadInfo(uploadInfo);
                                return FlowEvent.create("problem.core.ON_START");
                            }
                        });
            case "problem.core.ON_START":
                return service.getQuestions(mMeasureProblemConfig.getExamId(), mMeasureProblemConfig.getSessionId())
                        .flatMap(new Func1<List<Question>, Observable<List<AnswerInfo>>>() {
                            @Override
                            public Observable<List<AnswerInfo>> call(List<Question> questions) {
                                AnswerCardInfo answerCardInfo = new AnswerCardInfo();
                                List<QuestionIdInfo> questionIds = new ArrayList<>();
                                for (int i = 0; i < questions.size(); i++) {
                                    ExamQuizManager.updateQuiz(context, i, questions.get(i));
                                    ExamCacheManager.getInstance().putQuizId(i, questions.get(i).getQuestionId());
                                    answerCardInfo.addQuizIndexes(i);
                                    questionIds.add(new QuestionIdInfo(questions.get(i).getQuestionId()));
                                }
                                ExamCacheManager.getInstance().addAnswerCardInfo(answerCardInfo);
                                context.setTotalQuizCount(questions.size());
                                return service.getRemoteAnswerInfoList(mMeasureProblemConfig.getExamId(), mMeasureProblemConfig.getSessionId(), questionIds);
                            }
                        })
                        .map(new Func1<List<AnswerInfo>, IEvent>() {
                            @Override
                            public IEvent call(List<AnswerInfo> answerInfos) {
                                // the answers saved earlier (a session continued), as handed in: the quiz done while an option is taken
                                for (AnswerInfo answerInfo : answerInfos) {
                                    Answer userAnswer = context.getUserAnswerIfNullCreate(ExamPaperManager.getQuizIndexById(answerInfo.getQuestionId()));
                                    String content = answerInfo.getAnswer() == null || answerInfo.getAnswer().isEmpty() ? "" : answerInfo.getAnswer().get(0);
                                    userAnswer.setContent(content);
                                    userAnswer.setResult(content.isEmpty() ? Answer.UNDO : Answer.DONE);
                                    userAnswer.setCostSecond(answerInfo.getCostSecond());
                                    userAnswer.setSubmitted(true);
                                }
                                return FlowEvent.create("problem.core.ON_PREPARE_QUIZ_READY", Arguments.create()
                                        .putInt("problem.core.QUIZ_POSITION", 0)
                                        .putSerializable("MEASURE_PROBLEM_CONFIG", mMeasureProblemConfig).get());
                            }
                        });
            case "ele.exam.ON_SAVE_ANSWER_BY_SUBMIT":
                final boolean isAutoSubmit = event.getData().getBoolean("IS_AUTO_SUBMIT");
                return ExamAnswerRestoreManager.saveAnswerToRemote(context, mMeasureProblemConfig, true)
                        .map(new Func1<Boolean, IEvent>() {
                            @Override
                            public IEvent call(Boolean saved) {
                                return FlowEvent.create(isAutoSubmit ? "ele.exam.ON_AUTO_SUBMIT" : "ele.exam.ON_SUBMIT");
                            }
                        });
            case "ele.exam.ON_SUBMIT":
            case "ele.exam.ON_AUTO_SUBMIT":
                return service.submitExam(mMeasureProblemConfig.getExamId(), mMeasureProblemConfig.getSessionId(),
                        "ele.exam.ON_AUTO_SUBMIT".equals(event.getName()))
                        .flatMap(new Func1<UserExam, Observable<IEvent>>() {
                            @Override
                            public Observable<IEvent> call(final UserExam userExam) {
                                return service.clearLocalUserMark(mMeasureProblemConfig.getExamId())
                                        .map(new Func1<Boolean, IEvent>() {
                                            @Override
                                            public IEvent call(Boolean cleared) {
                                                return FlowEvent.create("ele.exam.ON_SUBMIT_READY",
                                                        Arguments.create().putSerializable("USER_EXAM", userExam).get());
                                            }
                                        });
                            }
                        });
            case "ele.exam.ON_SAVE_ANSWER_BY_EXIT":
                return ExamAnswerRestoreManager.saveAnswerToRemote(context, mMeasureProblemConfig, false)
                        .map(new Func1<Boolean, IEvent>() {
                            @Override
                            public IEvent call(Boolean saved) {
                                return FlowEvent.create("problem.ON_EXIT");
                            }
                        });
            case "ele.exam.ON_SAVE_ANSWER_BY_TIME":
                return ExamAnswerRestoreManager.saveAnswerToRemote(context, mMeasureProblemConfig, false)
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

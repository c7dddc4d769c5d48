/*
 * Serves the exam data layer in two ways: it forwards exam, question, answer, analysis and
 * settings requests to the remote API obtained from BaseManager, and it keeps the current user's
 * answers and question marks in a local DBFlow SQLite table. Remote methods return the API's
 * Observable as is, and several wrap it with doOnNext so LaunchTimeUtils can log start and finish
 * timing. Local methods are built with Observable.defer, so database work happens only when a
 * subscriber subscribes, on that subscriber's thread. Each local query is filtered by the user id
 * from UcManager. Saves delete the matching row before writing the new one, so saving the same
 * question again replaces its earlier entry.
 */
package com.nd.hy.android.ele.exam.data.service.manager;

import com.nd.hy.android.ele.exam.data.exception.EleExamException;
import com.nd.hy.android.ele.exam.data.model.AnalyseDetail;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo_Table;
import com.nd.hy.android.ele.exam.data.model.AnswerMarkInfo;
import com.nd.hy.android.ele.exam.data.model.AnswerMarkInfo_Table;
import com.nd.hy.android.ele.exam.data.model.AnswerResultInfo;
import com.nd.hy.android.ele.exam.data.model.CorrectQuestion;
import com.nd.hy.android.ele.exam.data.model.EnOralConfig;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.ModuleSettings;
import com.nd.hy.android.ele.exam.data.model.ProjectInfo;
import com.nd.hy.android.ele.exam.data.model.QtiAnalyseDetail;
import com.nd.hy.android.ele.exam.data.model.Question;
import com.nd.hy.android.ele.exam.data.model.QuestionIdInfo;
import com.nd.hy.android.ele.exam.data.model.ServerDate;
import com.nd.hy.android.ele.exam.data.model.UploadInfo;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.body.PrepareExamBody;
import com.nd.hy.android.ele.exam.data.service.DataLayer;
import com.nd.hy.android.ele.exam.data.service.uc.UcManager;
import com.nd.hy.android.ele.exam.data.utils.DateUtil;
import com.nd.hy.android.ele.exam.data.utils.LaunchTimeUtils;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class ProblemManager extends BaseManager implements DataLayer.ProblemService {

    public ProblemManager() {

    }

    /**
     * Calls the API synchronously, with no Observable, and converts the returned date with
     * DateUtil.formatLong. A null response is turned into an EleExamException carrying the
     * localized server-time error text, so a caller either gets a converted value or an exception.
     */
    @Override
    public long getServerDate() {
        ServerDate dateStr = getApi().getServerDate();
        if (dateStr == null) {
            throw new EleExamException(AppContextUtil.getString(com.nd.app.factory.tbdx.R.string.hyee_server_time_error));
        } else {
            return DateUtil.formatLong(dateStr.getDate());
        }
    }

    @Override
    public Observable<ExamDetail> getExamDetail(String examId) {
        // The start mark is logged when this method builds the Observable, not when it is
        // subscribed, so any wait before subscription counts toward the logged cost. The finish
        // mark sits in doOnNext, so it is logged once per emitted item and never if the request
        // ends in an error. The timed methods below follow the same pattern.
        LaunchTimeUtils.printStartCostTime("getExamDetail");
        return getApi().getExamDetail(examId).doOnNext(new Action1<ExamDetail>() {
            @Override
            public void call(ExamDetail examDetail) {
                LaunchTimeUtils.printFinishCostTime("getExamDetail");
            }
        });
    }

    /**
     * Unlike prepareExam and starExam, this passes the API Observable through with no timing
     * hooks.
     */
    @Override
    public Observable<UserExam> getUserExam(String examId, String sessionId) {
        return getApi().getUserExam(examId, sessionId);
    }

    @Override
    public Observable<UserExam> prepareExam(String examId, PrepareExamBody prepareExamBody) {
        LaunchTimeUtils.printStartCostTime("prepareExam");
        return getApi().prepareExam(examId, prepareExamBody).doOnNext(new Action1<UserExam>() {
            @Override
            public void call(UserExam userExam) {
                LaunchTimeUtils.printFinishCostTime("prepareExam");
            }
        });
    }

    @Override
    public Observable<UserExam> starExam(String examId, String sessionId) {
        LaunchTimeUtils.printStartCostTime("starExam");
        return getApi().starExam(examId, sessionId).doOnNext(new Action1<UserExam>() {
            @Override
            public void call(UserExam userExam) {
                LaunchTimeUtils.printFinishCostTime("starExam");
            }
        });
    }

    @Override
    public Observable<UploadInfo> getUploadInfo(String examId, String sessionId) {
        LaunchTimeUtils.printStartCostTime("getUploadInfo");
        return getApi().getUploadInfo(examId, sessionId).doOnNext(new Action1<UploadInfo>() {
            @Override
            public void call(UploadInfo uploadInfo) {
                LaunchTimeUtils.printFinishCostTime("getUploadInfo");
            }
        });

    }

    @Override
    public Observable<List<Question>> getQuestions(String examId, String sessionId) {
        return getApi().getQuestions(examId, sessionId);
    }

    @Override
    public Observable<List<Question>> getPaperQuestions(String examId, String paperId, List<QuestionIdInfo> questionIdInfoList) {
        LaunchTimeUtils.printStartCostTime("getPaperQuestions");
        return getApi().getPaperQuestions(examId, paperId, questionIdInfoList).doOnNext(new Action1<List<Question>>() {
            @Override
            public void call(List<Question> questions) {
                LaunchTimeUtils.printFinishCostTime("getPaperQuestions");
            }
        });
    }

    @Override
    public Observable<String> saveAnswerInfoListToRemote(String examId, String sessionId, List<AnswerInfo> answerInfoList) {
        return getApi().submitUserResult(examId, sessionId, answerInfoList);
    }

    @Override
    public Observable<String> saveAnswerInfoListToRemoteV2(String examId, String sessionId, String resourceType, List<AnswerInfo> answerInfoList) {
        return getApi().submitUserResultV2(examId, sessionId, resourceType, answerInfoList);
    }

    /**
     * The V1 lookups here and below take QuestionIdInfo objects, while the V2 variants take plain
     * question id strings; the V2 analysis calls return QtiAnalyseDetail instead of AnalyseDetail.
     */
    @Override
    public Observable<List<AnswerInfo>> getRemoteAnswerInfoList(String examId, String sessionId, List<QuestionIdInfo> questionIdInfoList) {
        return getApi().getRemoteUserAnswer(examId, sessionId, questionIdInfoList);
    }

    @Override
    public Observable<List<AnswerInfo>> getRemoteAnswerInfoListV2(String examId, String sessionId, List<String> questionIdList) {
        return getApi().getRemoteUserAnswerV2(examId, sessionId, questionIdList);
    }

    @Override
    public Observable<UserExam> submitExam(String examId, String sessionId, boolean isAutoSubmit) {
        // initStartTime is called before the start mark. submitExam is the only method in this
        // class that calls it.
        LaunchTimeUtils.initStartTime();
        LaunchTimeUtils.printStartCostTime("submitExam");
        return getApi().submitExam(examId, sessionId, isAutoSubmit).doOnNext(new Action1<UserExam>() {
            @Override
            public void call(UserExam userExam) {
                LaunchTimeUtils.printFinishCostTime("submitExam");
            }
        });
    }

    @Override
    public Observable<List<AnswerResultInfo>> getAnswerResultList(String examId, String sessionId, List<QuestionIdInfo> questionIdInfoList) {
        return getApi().getAnswerResultList(examId, sessionId, questionIdInfoList);
    }

    @Override
    public Observable<List<AnswerResultInfo>> getAnswerResultListV2(String examId, String sessionId, List<String> questionIdList) {
        return getApi().getAnswerResultListV2(examId, sessionId, questionIdList);
    }

    @Override
    public Observable<List<AnalyseDetail>> getAnalyseDetailList(String examId, String sessionId, List<QuestionIdInfo> questionIdInfoList) {
        return getApi().getAnalyseDetailList(examId, sessionId, questionIdInfoList);
    }

    @Override
    public Observable<List<QtiAnalyseDetail>> getAnalyseDetailListV2(String examId, String sessionId, String resourceType, List<String> questionIdList) {
        return getApi().getAnalyseDetailListV2(examId, sessionId, resourceType, questionIdList);
    }

    @Override
    public Observable<List<AnalyseDetail>> getQuestionAndAnswers(String examId, String sessionId, List<QuestionIdInfo> questionIdInfoList) {
        return getApi().getQuestionAndAnswers(examId, sessionId, questionIdInfoList);
    }

    @Override
    public Observable<List<QtiAnalyseDetail>> getQuestionAndAnswersV2(String examId, String sessionId, List<String> questionIdList) {
        return getApi().getQuestionAndAnswersV2(examId, sessionId, questionIdList);
    }

    @Override
    public Observable<String> correctQuestion(String examId, List<CorrectQuestion> correctQuestionList) {
        return getApi().correctQuestion(examId, correctQuestionList);
    }

    @Override
    public Observable<ProjectInfo> getProjectId(String projectId) {
        return getApi().getProjectId(projectId);
    }

    @Override
    public Observable<ModuleSettings> getModuleSettings(int projectId) {
        return getApi().getModuleSettings(projectId);
    }

    @Override
    public Observable<EnOralConfig> getEnOralConfig(String examId) {
        return getApi().getEnOralConfig(examId);
    }

    /**
     * Replaces the stored answer for one question. For example, saving an answer for question q1
     * in exam e1 and session s1, then saving again, deletes the first row before the second is
     * written. A null answer does nothing and still emits true.
     */
    @Override
    public Observable<Boolean> saveAnswerInfoToDb(final AnswerInfo answerInfo) {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                if (answerInfo == null) {
                    return Observable.just(true);
                }
                // This must run before the delete, because the delete filters on
                // answerInfo.getUserId(). The saved row then carries the same id that later reads
                // use.
                answerInfo.setUserId(UcManager.getUserId());
                try {
                    SQLite.delete(AnswerInfo.class)
                            .where(AnswerInfo_Table.userId.is(answerInfo.getUserId()))
                            .and(AnswerInfo_Table.examId.is(answerInfo.getExamId()))
                            .and(AnswerInfo_Table.sessionId.is(answerInfo.getSessionId()))
                            .and(AnswerInfo_Table.questionId.is(answerInfo.getQuestionId())).query();
                } catch (Exception e) {
                    // A failed delete is only printed. The save still runs and the caller still
                    // receives true.
                    e.printStackTrace();
                }
                answerInfo.save();
                return Observable.just(true);
            }
        });
    }

    @Override
    public Observable<List<AnswerInfo>> getDbAnswerInfoList(final String examId, final String sessionId) {
        // The query runs at each subscription, so it reflects answers saved after this method was
        // called. It returns every question's answer for the current user in this exam and
        // session.
        return Observable.defer(new Func0<Observable<List<AnswerInfo>>>() {

            @Override
            public Observable<List<AnswerInfo>> call() {
                List<AnswerInfo> answerInfoList = SQLite.select().from(AnswerInfo.class)
                        .where(AnswerInfo_Table.userId.is(UcManager.getUserId()))
                        .and(AnswerInfo_Table.examId.is(examId))
                        .and(AnswerInfo_Table.sessionId.is(sessionId))
                        .queryList();
                return Observable.just(answerInfoList);

            }
        });


    }

    @Override
    public Observable<Boolean> deleteDbAnswerInfo(final String examId, final String sessionId, final List<String> questionIdList) {
        return Observable.defer(new Func0<Observable<Boolean>>() {

            @Override
            public Observable<Boolean> call() {
                // A null or empty id list ends the call early and emits true, so the delete never
                // runs with an empty IN clause.
                if (questionIdList == null || questionIdList.isEmpty()) {
                    return Observable.just(true);
                }
                try {
                    SQLite.delete(AnswerInfo.class)
                            .where(AnswerInfo_Table.userId.is(UcManager.getUserId()))
                            .and(AnswerInfo_Table.examId.is(examId))
                            .and(AnswerInfo_Table.sessionId.is(sessionId))
                            .and(AnswerInfo_Table.questionId.in(questionIdList)).query();
                } catch (Exception e) {
                    // Errors are printed and swallowed, so subscribers receive true whether or not
                    // any rows were removed.
                    e.printStackTrace();
                }
                return Observable.just(true);

            }
        });


    }

    @Override
    public Observable<Boolean> saveLocalUserMark(final AnswerMarkInfo answerMarkInfo) {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                if (answerMarkInfo == null) {
                    return Observable.just(true);
                }
                // Marks are matched by question index, not by question id, and only for the
                // current user's id from UcManager. This delete has no try/catch. If it throws,
                // the save is skipped, and because the exception is thrown inside defer it reaches
                // subscribers as onError.
                SQLite.delete(AnswerMarkInfo.class)
                        .where(AnswerMarkInfo_Table.examId.is(answerMarkInfo.getExamId()))
                        .and(AnswerMarkInfo_Table.sessionId.is(answerMarkInfo.getSessionId()))
                        .and(AnswerMarkInfo_Table.userId.is(UcManager.getUserId()))
                        .and(AnswerMarkInfo_Table.questionIndex.is(answerMarkInfo.getQuestionIndex())).query();
                answerMarkInfo.save();
                return Observable.just(true);
            }
        });
    }

    @Override
    public Observable<Boolean> clearLocalUserMark(final String examId) {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                // Removes this user's marks for every session of the exam, while getLocalUserMark
                // reads only one session.
                SQLite.delete(AnswerMarkInfo.class)
                        .where(AnswerMarkInfo_Table.examId.is(examId))
                        .and(AnswerMarkInfo_Table.userId.is(UcManager.getUserId())).query();
                return Observable.just(true);
            }
        });

    }

    @Override
    public Observable<List<AnswerMarkInfo>> getLocalUserMark(final String examId, final String sessionId) {
        return Observable.defer(new Func0<Observable<List<AnswerMarkInfo>>>() {
            @Override
            public Observable<List<AnswerMarkInfo>> call() {
                // The query runs at each subscription, so marks saved through saveLocalUserMark
                // before the subscription are included.
                List<AnswerMarkInfo> markInfoList = SQLite.select().from(AnswerMarkInfo.class)
                        .where(AnswerMarkInfo_Table.examId.is(examId))
                        .and(AnswerMarkInfo_Table.userId.is(UcManager.getUserId()))
                        .and(AnswerMarkInfo_Table.sessionId.is(sessionId)).queryList();
                return Observable.just(markInfoList);
            }
        });

    }
}

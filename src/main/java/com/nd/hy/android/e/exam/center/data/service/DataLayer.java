package com.nd.hy.android.e.exam.center.data.service;

import com.nd.hy.android.e.exam.center.data.model.ExamCenterInfo;
import com.nd.hy.android.e.exam.center.data.model.ExamDetail;
import com.nd.hy.android.e.exam.center.data.model.ExamList;
import com.nd.hy.android.e.exam.center.data.model.ModuleSettings;
import com.nd.hy.android.e.exam.center.data.model.MyExamList;
import com.nd.hy.android.e.exam.center.data.model.UserExam;
import com.nd.hy.android.e.exam.center.data.model.UserRanking;
import com.nd.hy.android.e.exam.center.data.model.UserRewardInfo;
import com.nd.hy.android.e.exam.center.data.model.body.PrepareExamBody;

import java.util.List;

import rx.Observable;

/**
 * The exam center's services the pages use: the exam center gateway's and the exam service's.
 */
public class DataLayer {

    private final ExamCenterService mExamCenterService;
    private final ExamService mExamService;

    public DataLayer(ExamCenterService examCenterService, ExamService examService) {
        mExamCenterService = examCenterService;
        mExamService = examService;
    }

    public ExamCenterService getExamCenterService() {
        return mExamCenterService;
    }

    public ExamService getExamService() {
        return mExamService;
    }

    /**
     * The exam center gateway (eassessment_host): its exams and competitions, the user's exams and
     * sessions, rankings and rewards.
     */
    public interface ExamCenterService {

        Observable<ExamDetail> getExamDetail(String examId);

        Observable<UserExam> prepareExam(String examId, PrepareExamBody body);

        Observable<UserExam> getExamSession(String examId, String sessionId);

        Observable<ExamCenterInfo> getExamCenterInfo(String examId);

        Observable<ExamList> getExamListByTagIds(int pageNo, int pageSize, List<String> tagIds, int orderBy, String statusType);

        Observable<ExamList> getExamList(String name, List<String> tagIds, int timeStatus, int subType, int pageNo,
                                         int pageSize, int offline, String orderField, String orderDirection);

        Observable<MyExamList> getMyExamList(int pageNo, int pageSize);

        Observable<UserRanking> getChallengeUserRanking(String examId, String sessionId);

        Observable<UserRanking> getUserMaxScoreRanking(String examId, String userId);

        Observable<UserRewardInfo> getUserReward(String examId, String sessionId);

        Observable<ModuleSettings> getModuleSettings(int projectId);

        /** The server's time in milliseconds, read at once. */
        long getServerDate();
    }

    /**
     * The exam service (eexam_host): the project's exams and exercises.
     */
    public interface ExamService {

        Observable<ExamList> getExamList();

        Observable<ExamList> getExerciseList(int pageNo, int pageSize);
    }
}

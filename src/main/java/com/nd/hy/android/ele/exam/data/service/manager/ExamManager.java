package com.nd.hy.android.ele.exam.data.service.manager;

import com.nd.hy.android.ele.exam.data.model.ExamCandidate;
import com.nd.hy.android.ele.exam.data.model.ExamCandidateCreate;
import com.nd.hy.android.ele.exam.data.model.ExamList;
import com.nd.hy.android.ele.exam.data.model.ExamRankingPageResult;
import com.nd.hy.android.ele.exam.data.model.ExercisePageResult;
import com.nd.hy.android.ele.exam.data.model.HistoryPageResult;
import com.nd.hy.android.ele.exam.data.model.UserExamRanking;
import com.nd.hy.android.ele.exam.data.service.DataLayer;

import rx.Observable;

/**
 * The exam server's lists: the exams and exercises, an exam's history and ranking, an enrolment.
 */
public class ExamManager extends BaseManager implements DataLayer.ExamService {

    @Override
    public Observable<ExamList> getExamList() {
        return getApi().getExamList();
    }

    @Override
    public Observable<ExercisePageResult> getExerciseList(int page, int pageSize) {
        return getApi().getExerciseList(page, pageSize);
    }

    @Override
    public Observable<HistoryPageResult> getHistoryResultList(String examId, String knowledgeId, int page, int pageSize) {
        return getApi().getHistoryResultList(examId, knowledgeId, page, pageSize);
    }

    @Override
    public Observable<UserExamRanking> getUserMaxScoreRanking(String examId, String knowledgeId) {
        return getApi().getUserMaxScoreRanking(examId, knowledgeId);
    }

    @Override
    public Observable<UserExamRanking> getChallengeUserRanking(String examId, String knowledgeId) {
        return getApi().getChallengeUserRanking(examId, knowledgeId);
    }

    @Override
    public Observable<ExamRankingPageResult> getExamRankingList(String examId, int page, int pageSize, int limit) {
        return getApi().getExamRankingList(examId, page, pageSize, limit);
    }

    @Override
    public Observable<ExamCandidate> enrollExam(String examId, ExamCandidateCreate body) {
        return getApi().enrollExam(examId, body);
    }
}

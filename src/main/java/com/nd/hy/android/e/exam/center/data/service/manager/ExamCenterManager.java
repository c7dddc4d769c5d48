package com.nd.hy.android.e.exam.center.data.service.manager;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.e.exam.center.data.exception.SysException;
import com.nd.hy.android.e.exam.center.data.model.ExamCenterInfo;
import com.nd.hy.android.e.exam.center.data.model.ExamDetail;
import com.nd.hy.android.e.exam.center.data.model.ExamList;
import com.nd.hy.android.e.exam.center.data.model.ModuleSettings;
import com.nd.hy.android.e.exam.center.data.model.MyExamList;
import com.nd.hy.android.e.exam.center.data.model.ServerTime;
import com.nd.hy.android.e.exam.center.data.model.UserExam;
import com.nd.hy.android.e.exam.center.data.model.UserRanking;
import com.nd.hy.android.e.exam.center.data.model.UserRewardInfo;
import com.nd.hy.android.e.exam.center.data.model.body.PrepareExamBody;
import com.nd.hy.android.e.exam.center.data.service.DataLayer;
import com.nd.hy.android.e.exam.center.data.service.api.ExamCenterApi;
import com.nd.hy.android.e.exam.center.main.utils.DateUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.List;

import rx.Observable;

/**
 * The exam center gateway's services, on its api.
 */
public class ExamCenterManager implements DataLayer.ExamCenterService {

    private final ExamCenterApi mApi;

    public ExamCenterManager(ExamCenterApi api) {
        mApi = api;
    }

    @Override
    public Observable<ExamDetail> getExamDetail(String examId) {
        return mApi.getExamDetail(examId);
    }

    @Override
    public Observable<UserExam> prepareExam(String examId, PrepareExamBody body) {
        return mApi.prepareExam(examId, body);
    }

    @Override
    public Observable<UserExam> getExamSession(String examId, String sessionId) {
        return mApi.getExamSession(examId, sessionId);
    }

    @Override
    public Observable<ExamCenterInfo> getExamCenterInfo(String examId) {
        return mApi.getExamCenterInfo(examId);
    }

    @Override
    public Observable<ExamList> getExamListByTagIds(int pageNo, int pageSize, List<String> tagIds, int orderBy, String statusType) {
        return mApi.getExamListByTagIds(pageNo, pageSize, tagIds, orderBy, statusType);
    }

    @Override
    public Observable<ExamList> getExamList(String name, List<String> tagIds, int timeStatus, int subType, int pageNo,
                                            int pageSize, int offline, String orderField, String orderDirection) {
        return mApi.getExamList(name, tagIds, timeStatus, subType, pageNo, pageSize, offline, orderField, orderDirection);
    }

    @Override
    public Observable<MyExamList> getMyExamList(int pageNo, int pageSize) {
        return mApi.getMyExamList(pageNo, pageSize);
    }

    @Override
    public Observable<UserRanking> getChallengeUserRanking(String examId, String sessionId) {
        return mApi.getChallengeUserRanking(examId, sessionId);
    }

    @Override
    public Observable<UserRanking> getUserMaxScoreRanking(String examId, String userId) {
        return mApi.getUserMaxScoreRanking(examId, userId);
    }

    @Override
    public Observable<UserRewardInfo> getUserReward(String examId, String sessionId) {
        return mApi.getUserReward(examId, sessionId);
    }

    @Override
    public Observable<ModuleSettings> getModuleSettings(int projectId) {
        return mApi.getModuleSettings(projectId);
    }

    @Override
    public long getServerDate() {
        ServerTime serverTime = mApi.getServerTime();
        if (serverTime == null) {
            throw new SysException(AppContextUtil.getString(R.string.hyeec_data_error));
        }
        return DateUtil.formatLong(serverTime.getServerTime());
    }
}

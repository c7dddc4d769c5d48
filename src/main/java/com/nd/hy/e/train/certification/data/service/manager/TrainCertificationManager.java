/*
 * Implements the training data service by handing each call to the shared ClientApi from
 * BaseManager, so construction first runs BaseManager's injection. Most methods return the
 * client's Observable untouched, leaving threading and error handling to subscribers.
 * getServerTime is the one synchronous method: it calls the client directly, rejects a missing
 * response and converts the reported time to a long.
 */
package com.nd.hy.e.train.certification.data.service.manager;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.e.train.certification.data.exception.ETrainCertificationException;
import com.nd.hy.e.train.certification.data.model.ModuleSettings;
import com.nd.hy.e.train.certification.data.model.ServerTime;
import com.nd.hy.e.train.certification.data.model.TrainCourse;
import com.nd.hy.e.train.certification.data.model.TrainInfoList;
import com.nd.hy.e.train.certification.data.model.TrainIntroExam;
import com.nd.hy.e.train.certification.data.model.TrainIntroExamList;
import com.nd.hy.e.train.certification.data.model.TraineeInfoList;
import com.nd.hy.e.train.certification.data.service.DataLayer;
import com.nd.hy.e.train.certification.data.utils.DateUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import rx.Observable;

/**
 * 培训模块数据管理层
 */
public class TrainCertificationManager extends BaseManager implements DataLayer.TrainCertificationService {

    public TrainCertificationManager() {
        // 永不执行，仅引用 Hack 类
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<TrainInfoList> getTrainInfoListByTagIds(int pageNO, int size, List<String> tagIds
            , int ownerType, int processStatus) {
        // Paging, tag ids, owner type and process status are passed through as given; nothing is
        // checked here, so an empty or null tag list reaches the client unchanged.
        return getApi().getTrainInfoListByTagIds(pageNO, size, tagIds, ownerType, processStatus);
    }

    @Override
    public Observable<List<TrainCourse>> getTrainInfoCourses(String trainInfoId) {
        return getApi().getTrainInfoCourses(trainInfoId);
    }

    @Override
    public Observable<List<TrainIntroExam>> getTrainIntroExamList(String trainInfoId) {
        return getApi().getTrainIntroExamList(trainInfoId);
    }

    @Override
    public Observable<TrainIntroExamList> getTrainIntroExamList(String trainInfoId, int pageNo, int pageSize) {
        // Paged form of the previous method, returning a list wrapper instead of a bare list.
        return getApi().getTrainIntroExamList(trainInfoId, pageNo, pageSize);
    }

    @Override
    public Observable<TraineeInfoList> getTraineesPages(String trainInfoId, int pageNO, int size) {
        // The client method takes a fourth argument that this service never fills; it is always
        // null here.
        return getApi().getTraineesPages(trainInfoId, pageNO, size, null);
    }

    @Override
    public Observable<String> trainInfoEnroll(String id) {
        return getApi().trainInfoEnroll(id);
    }

    @Override
    public Observable<ModuleSettings> getModuleSettings(int projectId) {
        return getApi().getModuleSettings(projectId);
    }

    @Override
    public Observable<List<TrainCourse>> getTrainUserCourses(String id) {
        return getApi().getTrainUserCourses(id);
    }

    @Override
    public Observable<List<TrainCourse>> getTrainSelectedCourses(String id) {
        return getApi().getTrainSelectedCourses(id);
    }

    @Override
    public Observable<String> setTrainSelectedCourses(String id, List<String> courseIds) {
        return getApi().setTrainSelectedCourses(id, courseIds);
    }

    @Override
    public long getServerTime() {
        // Runs on the caller's thread; a null result means no server time was obtained.
        ServerTime serverTime = getApi().getServerTime();
        if (serverTime == null) {
            // The error text comes from the app's string resources through the application
            // context.
            throw new ETrainCertificationException(AppContextUtil.getString(R.string.ele_etc_server_time_error));
        }
        // DateUtil.formatLong turns the time value from the server model into the long this method
        // returns.
        return DateUtil.formatLong(serverTime.getServerTime());
    }
}

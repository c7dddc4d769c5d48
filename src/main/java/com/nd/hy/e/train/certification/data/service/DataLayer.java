package com.nd.hy.e.train.certification.data.service;

import com.nd.hy.e.train.certification.data.model.ModuleSettings;
import com.nd.hy.e.train.certification.data.model.TrainCourse;
import com.nd.hy.e.train.certification.data.model.TrainInfoList;
import com.nd.hy.e.train.certification.data.model.TrainIntroExam;
import com.nd.hy.e.train.certification.data.model.TrainIntroExamList;
import com.nd.hy.e.train.certification.data.model.TraineeInfoList;

import java.util.List;

import rx.Observable;

/**
 * The training's services the pages use, behind an interface (TrainCertificationManager).
 */
public class DataLayer {

    private final TrainCertificationService mTrainCertificationService;

    public DataLayer(TrainCertificationService trainCertificationService) {
        mTrainCertificationService = trainCertificationService;
    }

    public TrainCertificationService getmTrainCertificationService() {
        return mTrainCertificationService;
    }

    public interface TrainCertificationService {

        Observable<TrainInfoList> getTrainInfoListByTagIds(int pageNO, int size, List<String> tagIds, int ownerType, int processStatus);

        Observable<List<TrainCourse>> getTrainInfoCourses(String trainInfoId);

        Observable<List<TrainIntroExam>> getTrainIntroExamList(String trainInfoId);

        Observable<TrainIntroExamList> getTrainIntroExamList(String trainInfoId, int pageNo, int pageSize);

        Observable<TraineeInfoList> getTraineesPages(String trainInfoId, int pageNO, int size);

        Observable<String> trainInfoEnroll(String id);

        Observable<ModuleSettings> getModuleSettings(int projectId);

        Observable<List<TrainCourse>> getTrainUserCourses(String id);

        Observable<List<TrainCourse>> getTrainSelectedCourses(String id);

        Observable<String> setTrainSelectedCourses(String id, List<String> courseIds);

        long getServerTime();
    }
}

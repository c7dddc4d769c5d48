package com.nd.hy.e.train.certification.data.service.api;

import com.nd.hy.e.train.certification.data.model.ModuleSettings;
import com.nd.hy.e.train.certification.data.model.ServerTime;
import com.nd.hy.e.train.certification.data.model.TrainActionRule;
import com.nd.hy.e.train.certification.data.model.TrainCourse;
import com.nd.hy.e.train.certification.data.model.TrainInfoIntro;
import com.nd.hy.e.train.certification.data.model.TrainInfoList;
import com.nd.hy.e.train.certification.data.model.TrainIntroExam;
import com.nd.hy.e.train.certification.data.model.TrainIntroExamList;
import com.nd.hy.e.train.certification.data.model.TrainProgress;
import com.nd.hy.e.train.certification.data.model.TrainUnlockInfo;
import com.nd.hy.e.train.certification.data.model.TraineeInfoList;
import com.nd.hy.e.train.certification.data.model.UserPreTrainInfo;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The training gateway (train2_host): trainings, their courses, exams and trainees, and the
 * signed-in user's standing in a training.
 */
public interface ClientApi {

    String TRAIN_ID = "train_id";

    @GET("/v1/trains/search")
    Observable<TrainInfoList> getTrainInfoListByTagIds(@Query("page_no") int pageNo, @Query("page_size") int size,
                                                       @Query("tag_ids") List<String> tagIds, @Query("owner_type") int ownerType,
                                                       @Query("process_status") int processStatus);

    @GET("/v1/trains/{" + TRAIN_ID + "}/action_rules")
    Observable<TrainActionRule> getTrainActionRule(@Path(TRAIN_ID) String trainId, @Query("action") String action);

    @GET("/v1/trains/{" + TRAIN_ID + "}")
    Observable<TrainInfoIntro> getTrainInfoIntro(@Path(TRAIN_ID) String trainId);

    @GET("/v1/trains/{" + TRAIN_ID + "}/progress")
    Observable<TrainProgress> getTrainProgress(@Path(TRAIN_ID) String trainId);

    @GET("/v1/trains/{" + TRAIN_ID + "}/unlock_info")
    Observable<TrainUnlockInfo> getTrainUnlockInfo(@Path(TRAIN_ID) String trainId);

    @GET("/v1/trains/{" + TRAIN_ID + "}/pre_trains")
    Observable<List<UserPreTrainInfo>> getPreTrains(@Path(TRAIN_ID) String trainId);

    @GET("/v1/trains/{" + TRAIN_ID + "}/courses")
    Observable<List<TrainCourse>> getTrainInfoCourses(@Path(TRAIN_ID) String trainId);

    @GET("/v1/trains/{" + TRAIN_ID + "}/user_courses")
    Observable<List<TrainCourse>> getTrainUserCourses(@Path(TRAIN_ID) String trainId);

    @GET("/v1/trains/{" + TRAIN_ID + "}/selected_courses")
    Observable<List<TrainCourse>> getTrainSelectedCourses(@Path(TRAIN_ID) String trainId);

    @PUT("/v1/trains/{" + TRAIN_ID + "}/selected_courses")
    Observable<String> setTrainSelectedCourses(@Path(TRAIN_ID) String trainId, @Body List<String> courseIds);

    @GET("/v1/trains/{" + TRAIN_ID + "}/exams")
    Observable<List<TrainIntroExam>> getTrainIntroExamList(@Path(TRAIN_ID) String trainId);

    @GET("/v1/trains/{" + TRAIN_ID + "}/exams/pages")
    Observable<TrainIntroExamList> getTrainIntroExamList(@Path(TRAIN_ID) String trainId, @Query("page_no") int pageNo,
                                                         @Query("page_size") int pageSize);

    @GET("/v1/trains/{" + TRAIN_ID + "}/trainees/pages")
    Observable<TraineeInfoList> getTraineesPages(@Path(TRAIN_ID) String trainId, @Query("page_no") int pageNo,
                                                 @Query("page_size") int size, @Query("user_name") String userName);

    @POST("/v1/trains/{" + TRAIN_ID + "}/enroll")
    Observable<String> trainInfoEnroll(@Path(TRAIN_ID) String trainId);

    @GET("/v1/projects/{project_id}/module_settings")
    Observable<ModuleSettings> getModuleSettings(@Path("project_id") int projectId);

    @GET("/v1/server_time")
    ServerTime getServerTime();
}

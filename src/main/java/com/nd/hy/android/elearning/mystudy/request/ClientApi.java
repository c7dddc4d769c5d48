/*
 * Describes the learner's study REST endpoints as a Retrofit interface. Each method's annotation
 * gives the HTTP verb and path, and its parameters become query or path values. Most methods
 * return an RxJava Observable that performs the request when subscribed and delivers the parsed
 * body. getCourseInfo returns its body directly instead, so it blocks the calling thread. The
 * instance is supplied by dependency injection through EleMyStudyServiceManager.
 */
package com.nd.hy.android.elearning.mystudy.request;

import com.nd.hy.android.elearning.mystudy.module.EleChannelSetting;
import com.nd.hy.android.elearning.mystudy.module.EleContinueStudyInfo;
import com.nd.hy.android.elearning.mystudy.module.EleExamListInfo;
import com.nd.hy.android.elearning.mystudy.module.EleModuleSettings;
import com.nd.hy.android.elearning.mystudy.module.EleMyQaCourseInfo;
import com.nd.hy.android.elearning.mystudy.module.EleMyStudyData;
import com.nd.hy.android.elearning.mystudy.module.EleSearchResult;
import com.nd.hy.android.elearning.mystudy.module.EleStudyListInfo;
import com.nd.hy.android.elearning.mystudy.module.PagerResultRegistrations;
import com.nd.hy.android.elearning.mystudy.module.PagerResultUserStudyUnitVo;

import java.util.List;

import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

/**
 * Parameters typed Integer may be passed as null, in which case Retrofit leaves that query key out
 * of the URL; int parameters are always sent. The two cancleRegister overloads call the same
 * DELETE path, and the shorter one simply sends no status key. getUserStudyList is a POST but
 * carries all of its inputs in the path and query string.
 */
public interface ClientApi {

    /**
     * These key names are shared with getUserStudyList's annotations, so renaming a constant
     * changes the request that method sends.
     */
    String STATUS = "status";
    String BUSINESS_TYPE = "business_type";
    String UNIT_TYPE = "unit_type";
    /**
     * getUserStudyList pages with size and page, while the v1 endpoints use page_size and page_no.
     */
    String SIZE = "size";
    String PAGE = "page";
    /**
     * Must equal the {user_id} placeholder in the getUserStudyList path, or the user id will not
     * be substituted into the URL.
     */
    String USER_ID = "user_id";
    String GROUP_NAME = "group_name";

    /**
     * 获取我的学习信息
     */
    @GET("/v1/mine/studies/statistic")
    Observable<EleMyStudyData> getStudyData();

    /**
     * 获取学习列表
     */
    @GET("/v1/mine/studies")
    Observable<EleStudyListInfo> getStudyList(@Query("page_size") Integer pageSize,
                                              @Query("page_no") Integer pageNo,
                                              @Query("query_status") Integer queryStatus);

    /**
     * 获取我的考试列表
     */
    @GET("/v1/mine/exams")
    Observable<EleExamListInfo> getMyExamList(@Query("page_size") Integer pageSize,
                                              @Query("page_no") Integer pageNo,
                                              @Query("exam_status") Integer examStatus);

    /**
     * 获取继续学习信息
     */
    @GET("/v1/mine/continue_studies")
    Observable<EleContinueStudyInfo> getContinueStudyInfo(@Query("query_status") int queryStatus);

    /**
     * 获取用户已报名的列表
     */
    @GET("/v1/mine/registrations")
    Observable<PagerResultRegistrations> getRegistrations(@Query("page_size") int pageSize,
                                                          @Query("page_no") int pageNo,
                                                          @Query("status") int status);


    /**
     * 取消报名
     */
    @DELETE("/v1/mine/registrations/{unit_id}")
    Observable<String> cancelRegister(@Path("unit_id") String unitId);

    /**
     * 取消报名，按状态移除
     */
    @DELETE("/v1/mine/studies/cancel_register")
    Observable<String> cancleRegister(@Query("object_id") String courseId,
                                      @Query("type") Integer type,
                                      @Query("status") Integer status);


    /**
     * 取消报名
     */
    @DELETE("/v1/mine/studies/cancel_register")
    Observable<String> cancleRegister(@Query("object_id") String courseId,
                                      @Query("type") Integer type);

    /**
     * 获取自定义分类设置
     */
    @GET("/v1/types")
    Observable<EleChannelSetting> getChannelSetting(@Query("type") String type);

    /**
     * 获取问答微课
     */
    @GET("/v1/mine/studies/business_courses")
    EleMyQaCourseInfo getCourseInfo(@Query("page_size") Integer pageSize,
                                    @Query("page_no") Integer pageNo);

    /**
     * 获取项目配置
     */
    @GET("/v1/project")
    Observable<EleModuleSettings> getProjectSetting();

    /**
     * 获取用户的学习列表
     */
    @POST("/v2/users/{user_id}/studies")
    Observable<PagerResultUserStudyUnitVo> getUserStudyList(@Path(USER_ID) String userID,
                                                            @Query(STATUS) int status,
                                                            @Query(UNIT_TYPE) String unitType,
                                                            @Query(BUSINESS_TYPE) String businessType,
                                                            @Query(SIZE) int size,
                                                            @Query(PAGE) int page);

    /**
     * Returns a plain list of results, paged by page_no and page_size. encodeValue = false sends
     * key exactly as passed, so the caller must URL-encode it first; otherwise a space or & in a
     * search term would break the query string.
     */
    @GET("/v1/mine/resources/search")
    Observable<List<EleSearchResult>> getSearchResult(@Query(value = "key", encodeValue = false) String key,
                                                      @Query("custom_types") String customTypes,
                                                      @Query("page_no") int pageNo,
                                                      @Query("page_size") int pageSize);
}

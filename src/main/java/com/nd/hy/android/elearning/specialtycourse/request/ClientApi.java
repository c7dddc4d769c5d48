/*
 * Declares the Retrofit endpoints of the specialty-course service; Retrofit builds the
 * implementation, and each method returns an RxJava Observable that emits the decoded response
 * body. The string constants name the path placeholders and query parameters, so the path
 * templates and the annotations spell them the same way. The courses and learning_units paths each
 * have two methods: one scoped by term_id, and one "all" method that leaves term_id out. Two
 * methods read /v1/specialty_plan, one with node, start year and plan id and one with the plan id
 * only.
 */
package com.nd.hy.android.elearning.specialtycourse.request;

import com.nd.hy.android.elearning.specialtycourse.module.CollegeInfo;
import com.nd.hy.android.elearning.specialtycourse.module.HtmlAddressVo;
import com.nd.hy.android.elearning.specialtycourse.module.MapAddressVo;
import com.nd.hy.android.elearning.specialtycourse.module.PagerResultSpecialtyPlanCourseDetailVo;
import com.nd.hy.android.elearning.specialtycourse.module.UserPlanEnrollInfo;
import com.nd.hy.android.elearning.specialtycourse.module.UserSpecialtyPlanProgressVo;
import com.nd.hy.android.elearning.specialtycourse.module.UserSpecialtyPlanVo;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

/**
 * An instance is injected into ElSpecialtyCourseServiceManager by Dagger, and callers reach the
 * endpoints through that manager.
 */
public interface ClientApi {
    String SPECIALTY_PLAN_ID = "specialty_plan_id";
    /**
     * Used in two ways: as the {node_id} path placeholder for the enroll-info call, and as a query
     * parameter for getUserSpecialtyPlanVo.
     */
    String NODE_ID = "node_id";
    /**
     * Sent as an int query, so a value is always present in the URL.
     */
    String START_YEAR = "start_year";
    /**
     * page and size are int parameters, so they are always sent; the String queries such as
     * term_id or is_required are left out of the URL by Retrofit when passed as null.
     */
    String PAGE = "page";
    String SIZE = "size";
    /**
     * Holds either a term id or a chapter id; the term-scoped catalog methods send it, and the
     * "all" variants do not.
     */
    String TERM_ID = "term_id";
    String IS_REQUIRED = "is_required";
    /**
     * The constant name reads SCORER but the wire name is score_range; its value is a comparison
     * string such as ">0".
     */
    String SCORER_RANGE = "score_range";

    /**
     * 获取树节点学院信息列表
     */
    @GET("/v1/nodetree/colleges")
    Observable<List<CollegeInfo>> getCollegesInfo();

    /**
     *  参数说明，specialty_plan_id 课程模板ID；
     *  term_id（代表学期id或章id）是的话，代表查询某章或某学期的课程数据；
     *  is_required（是否必修）true表示查询必修，false表示查询选修， 空表示全部数据。
     *  score_range 学分的范围（固定格式，示例：>0，解析的时候会把>,<,>=,<=,=解析出来，作为条件）
     *  page（页数）;
     *  size（每页条数）。
     */
    @GET("/v1/specialty_plans/{specialty_plan_id}/courses")
    Observable<PagerResultSpecialtyPlanCourseDetailVo> getCourseCatalog(
            @Path(SPECIALTY_PLAN_ID) String specialtyPlanId,
            @Query(TERM_ID) String termId,
            @Query(IS_REQUIRED) String isRequired,
            @Query(SCORER_RANGE) String scorerRange,
            @Query(PAGE) int page,
            @Query(SIZE) int size
    );

    /**
     * 参数说明，specialty_plan_id 课程模板ID；
     * is_required（是否必修）true表示查询必修，false表示查询选修， 空表示全部数据。
     * score_range 学分的范围（固定格式，示例：>0，解析的时候会把>,<,>=,<=,=解析出来，作为条件）
     * page（页数）;
     * size（每页条数）。
     */
    @GET("/v1/specialty_plans/{specialty_plan_id}/courses")
    Observable<PagerResultSpecialtyPlanCourseDetailVo> getAllTermCourseCatalog(
            @Path(SPECIALTY_PLAN_ID) String specialtyPlanId,
            @Query(IS_REQUIRED) String isRequired,
            @Query(SCORER_RANGE) String scorerRange,
            @Query(PAGE) int page,
            @Query(SIZE) int size
    );

    /**
     * 参数说明，specialty_plan_id 课程模板ID；
     * term_id（代表学期id或章id）是的话，代表查询某章或某学期的课程数据；
     * is_required（是否必修）true表示查询必修，false表示查询选修， 空表示全部数据。
     * score_range 学分的范围（固定格式，示例：>0，解析的时候会把>,<,>=,<=,=解析出来，作为条件）
     * page（页数）;
     * size（每页条数）。
     */
    @GET("/v1/specialty_plans/{specialty_plan_id}/learning_units")
    Observable<PagerResultSpecialtyPlanCourseDetailVo> getUnitsCatalog(
            @Path(SPECIALTY_PLAN_ID) String specialtyPlanId,
            @Query(TERM_ID) String termId,
            @Query(IS_REQUIRED) String isRequired,
            @Query(SCORER_RANGE) String scorerRange,
            @Query(PAGE) int page,
            @Query(SIZE) int size
    );

    /**
     * 参数说明，specialty_plan_id 课程模板ID；
     * is_required（是否必修）true表示查询必修，false表示查询选修， 空表示全部数据。
     * score_range 学分的范围（固定格式，示例：>0，解析的时候会把>,<,>=,<=,=解析出来，作为条件）
     * page（页数）;
     * size（每页条数）。
     */
    @GET("/v1/specialty_plans/{specialty_plan_id}/learning_units")
    Observable<PagerResultSpecialtyPlanCourseDetailVo> getAllLearningUnitsCatalog(
            @Path(SPECIALTY_PLAN_ID) String specialtyPlanId,
            @Query(IS_REQUIRED) String isRequired,
            @Query(SCORER_RANGE) String scorerRange,
            @Query(PAGE) int page,
            @Query(SIZE) int size
    );

    /**
     * 获取map地图链接
     */
    @GET("/v1/map_url")
    Observable<MapAddressVo> getMapUrl();

    /**
     * 获取map2地图链接
     */
    @GET("/v2/map_url")
    Observable<MapAddressVo> getMap2Url();

    /**
     * 获取h5地址
     */
    @GET("/v1/h5_addresses")
    Observable<HtmlAddressVo> getHtmlUrl();

    /**
     * 获取用户选课状态
     */
    @GET("/v1/specialty_plan/{node_id}/plans_user_enroll_info")
    Observable<List<UserPlanEnrollInfo>> getUserPlanEnrollInfo(
            @Path(NODE_ID) String nodeId
    );

    /**
     * 获取用户选课信息
     */
    @GET("/v1/specialty_plan")
    Observable<UserSpecialtyPlanVo> getUserSpecialtyPlanVo(
            @Query(NODE_ID) String nodeId,
            @Query(START_YEAR) int startYear,
            @Query(SPECIALTY_PLAN_ID) String specialtyPlanId
    );

    /**
     * 获取用户选课信息
     */
    @GET("/v1/specialty_plan")
    Observable<UserSpecialtyPlanVo> getUserPlanVo(
            @Query(SPECIALTY_PLAN_ID) String specialtyPlanId
    );

    /**
     * 获取用户选课进度
     */
    @GET("/v1/specialty_plan/{specialty_plan_id}/progress")
    Observable<UserSpecialtyPlanProgressVo> getSpecialtyPlanProgress(
            @Path(SPECIALTY_PLAN_ID) String specialtyPlanId
    );

    /**
     * 自动选课
     */
    @POST("/v1/specialty_plan/{specialty_plan_id}/auto_enroll")
    Observable<String> autoEnroll(
            @Path(SPECIALTY_PLAN_ID) String specialtyPlanId
    );

}

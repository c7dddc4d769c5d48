/*
 * Describes, as a Retrofit interface, the course service's REST endpoints for business courses,
 * plain courses, offline courses, lives and the current user. Each method only declares a request;
 * Retrofit builds the URL by putting the @Path values into the braces of the template and
 * appending the @Query values. The returned RxJava Observable performs the call when subscribed
 * and emits the converted response. The string constants at the top supply both the placeholder
 * names inside the templates and the names given to @Path and @Query, so one constant ties the two
 * together. Methods with Ndr in their names are the /v2 twins of same-named /v1 calls and take the
 * same arguments.
 */
package com.nd.hy.android.lesson.data.client;

import com.nd.hy.android.lesson.data.model.BusinessCourseExam;
import com.nd.hy.android.lesson.data.model.BusinessCourseKnowledgeProgress;
import com.nd.hy.android.lesson.data.model.BusinessCourseLessonProgress;
import com.nd.hy.android.lesson.data.model.BusinessCourseStudyActivityVo;
import com.nd.hy.android.lesson.data.model.CourseActionRule;
import com.nd.hy.android.lesson.data.model.CourseCatalog;
import com.nd.hy.android.lesson.data.model.CourseCatalogVo;
import com.nd.hy.android.lesson.data.model.CourseDoc;
import com.nd.hy.android.lesson.data.model.CourseDocTwoScreen;
import com.nd.hy.android.lesson.data.model.CourseExam;
import com.nd.hy.android.lesson.data.model.CourseInfo;
import com.nd.hy.android.lesson.data.model.CourseKnowledgeResourceVo;
import com.nd.hy.android.lesson.data.model.CourseKnowledgeVo;
import com.nd.hy.android.lesson.data.model.CourseQuery;
import com.nd.hy.android.lesson.data.model.CourseQueryByIdItem;
import com.nd.hy.android.lesson.data.model.CourseResourceVo;
import com.nd.hy.android.lesson.data.model.CourseUrl;
import com.nd.hy.android.lesson.data.model.CourseUserDisplayItem;
import com.nd.hy.android.lesson.data.model.CourseVR;
import com.nd.hy.android.lesson.data.model.CourseVideo;
import com.nd.hy.android.lesson.data.model.CourseVo;
import com.nd.hy.android.lesson.data.model.DocumentInfoVo;
import com.nd.hy.android.lesson.data.model.Evaluation;
import com.nd.hy.android.lesson.data.model.LiveInfoVo;
import com.nd.hy.android.lesson.data.model.OfflineCourseInfo;
import com.nd.hy.android.lesson.data.model.OfflineCourseScreens;
import com.nd.hy.android.lesson.data.model.PagerResultCourseUserVo;
import com.nd.hy.android.lesson.data.model.PanoramaResource;
import com.nd.hy.android.lesson.data.model.ProgressData;
import com.nd.hy.android.lesson.data.model.UsableCoinCertificateStatus;
import com.nd.hy.android.lesson.data.model.VideoExerciseInfo;
import com.nd.hy.android.lesson.data.model.VideoInfoVo;
import com.nd.hy.android.lesson.data.model.VideoQuestion;
import com.nd.hy.android.lesson.data.model.VideoQuestionAnswer;
import com.nd.hy.android.lesson.data.model.VideoQuestionAnswerStatus;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

/**
 * The interface holds no state. Callers choose between /v1/business_courses paths, keyed by a
 * business course id, and /v1 or /v2 /courses paths, keyed by a course id.
 */
public interface ClientApi {
    String COURSE_ID = "course_id";
    String VIDEO_ID = "video_id";
    /**
     * Sent as document_id, so the Java name and the wire name differ; ProgressApi declares its own
     * constant with the same wire name.
     */
    String DOC_ID = "document_id";
    String URL_ID = "url_id";
    String VR_ID = "vr_id";
    String PANORAMA_ID = "panorama_id";
    /**
     * Fills the business course segment of each /v1/business_courses template here except
     * actionRules, which uses COURSE_ID for that segment.
     */
    String BUSINESS_COURSE_ID = "business_course_id";
    String RESOURCE_ID = "resource_id";
    String LESSON_ID = "lesson_id";
    String CHAPTER_ID = "chapter_id";
    String WORD_ID = "word_id";
    String EXERCISE_ID = "exercise_id";
    /**
     * Used only as a query key, passing a knowledge id to the resources overload, the
     * four-argument getLiveInfo and getEvaluation.
     */
    String KNOWLEDGE_ID = "knowledge_id";

    /**
     * These names are used only as query keys. Retrofit drops a query parameter whose object value
     * is null, so passing null omits the parameter instead of sending an empty value.
     */
    String RESOURCE_TYPE = "resource_type";
    /**
     * Bound to a boxed Long in activities, so unlike the int offset and limit it can be null, and
     * then it is not sent.
     */
    String TIMESTAMP = "timestamp";
    String OFFSET = "offset";
    String LIMIT = "limit";
    String COURSE_IDS = "course_ids";
    String ACTION = "action";
    /**
     * Because every method that declares it takes a primitive boolean, it is always sent as true
     * or false.
     */
    String NEED_PROGRESS = "need_progress";
    String NEED_EXTRA_DATA = "need_extra_data";

    /**
     * Lists a lesson's resources. It shares its URL with the next overload, which adds
     * knowledge_id and parses the response as CourseKnowledgeResourceVo instead of
     * CourseResourceVo.
     */
    @GET("/v1/business_courses/{" + BUSINESS_COURSE_ID + "}/lessons/{" + LESSON_ID + "}/resources")
    Observable<List<CourseResourceVo>> resources(@Path(BUSINESS_COURSE_ID) String businessCourseId, @Path(LESSON_ID) String lessonId);

    /**
     * Makes the same GET as the two-argument overload. A null knowledgeId drops the query
     * parameter, which makes the request identical to that overload's, while the response is still
     * mapped to CourseKnowledgeResourceVo.
     */
    @GET("/v1/business_courses/{" + BUSINESS_COURSE_ID + "}/lessons/{" + LESSON_ID + "}/resources")
    Observable<List<CourseKnowledgeResourceVo>> resources(@Path(BUSINESS_COURSE_ID) String businessCourseId, @Path(LESSON_ID) String lessonId, @Query(KNOWLEDGE_ID) String knowledgeId);

    /**
     * Fetches video details of a business course. The lesson id goes in the query string rather
     * than the path, and it is left out when null.
     */
    @GET("/v1/business_courses/{" + BUSINESS_COURSE_ID + "}/videos/{" + RESOURCE_ID + "}")
    Observable<VideoInfoVo> videos(@Path(BUSINESS_COURSE_ID) String businessCourseId, @Path(RESOURCE_ID) String resourceId, @Query(LESSON_ID) String lessonId);

    /**
     * Fetches document details. Unlike videos, it takes no lesson id, so the URL carries only the
     * two path values.
     */
    @GET("/v1/business_courses/{" + BUSINESS_COURSE_ID + "}/documents/{" + RESOURCE_ID + "}")
    Observable<DocumentInfoVo> documents(@Path(BUSINESS_COURSE_ID) String businessCourseId, @Path(RESOURCE_ID) String resourceId);

    /**
     * Reads study activity for one resource. resourceType and needExtraData are primitives and
     * always sent, while lessonId and timestamp disappear from the query when null. Example: ids
     * b1 and r1, type 2, null lesson, null timestamp and false give
     * /v1/business_courses/b1/resources/r1/activities?resource_type=2&need_extra_data=false.
     */
    @GET("/v1/business_courses/{" + BUSINESS_COURSE_ID + "}/resources/{" + RESOURCE_ID + "}/activities")
    Observable<BusinessCourseStudyActivityVo> activities(@Path(BUSINESS_COURSE_ID) String businessCourseId, @Path(RESOURCE_ID) String resourceId, @Query(RESOURCE_TYPE) int resourceType, @Query(LESSON_ID) String lessonId, @Query(TIMESTAMP) Long timestamp, @Query(NEED_EXTRA_DATA) boolean needExtraData);

    /**
     * Fetches business course detail. enroll_status_change is a primitive, so it is always sent as
     * true or false.
     */
    @GET("/v1/business_courses/{" + BUSINESS_COURSE_ID + "}")
    Observable<CourseVo> businessCourses(@Path(BUSINESS_COURSE_ID) String businessCourseId, @Query("enroll_status_change") boolean isChange);

    /**
     * Posts to the /v2 course access path with only the course id in the URL and no request body;
     * the response comes back as a String.
     */
    @POST("/v2/courses/{" + COURSE_ID + "}/access")
    Observable<String> accessCourse(@Path(COURSE_ID) String courseId);

    /**
     * Reads the catalog of a business course. It is separate from getCourseCatalog, which reads
     * /v1/courses/{course_id}/catalog and returns CourseCatalog.
     */
    @GET("/v1/business_courses/{" + BUSINESS_COURSE_ID + "}/catalogs")
    Observable<CourseCatalogVo> catalogs(@Path(BUSINESS_COURSE_ID) String businessCourseId);

    /**
     * Returns the knowledge list of a business course as CourseKnowledgeVo items.
     */
    @GET("/v1/business_courses/{" + BUSINESS_COURSE_ID + "}/knowledges")
    Observable<List<CourseKnowledgeVo>> knowledges(@Path(BUSINESS_COURSE_ID) String businessCourseId);

    @GET("/v1/business_courses/{" + COURSE_ID + "}/action_rules")
    Observable<CourseActionRule> actionRules(@Path(COURSE_ID) String businessCourseId, @Query(ACTION) String action);

    /**
     * Returns a paged exam list; offset and limit are primitives and always sent. ServiceApi reads
     * the same path without paging and expects a list of BusinessCourseExamVo.
     */
    @GET("/v1/business_courses/{" + BUSINESS_COURSE_ID + "}/exams")
    Observable<BusinessCourseExam> getBusinessCourseExam(@Path(BUSINESS_COURSE_ID) String businessCourseId, @Query(OFFSET) int offset, @Query(LIMIT) int limit);

    /**
     * 进度 begin
     */
    /**
     * 上传视频学习进度
     */
    @POST("/v1/courses/{" + COURSE_ID + "}/videos/{" + VIDEO_ID + "}/progress")
    Observable<String> uploadVideoProgress(@Path(COURSE_ID) String courseId,
                                           @Path(VIDEO_ID) String videoId,
                                           @Body
                                           ProgressData progressData);

    /**
     * 上传视频学习进度（v2）
     */
    @POST("/v2/courses/{" + COURSE_ID + "}/videos/{" + VIDEO_ID + "}/progress")
    Observable<String> uploadNdrVideoProgress(@Path(COURSE_ID) String courseId,
                                              @Path(VIDEO_ID) String videoId,
                                              @Body
                                              ProgressData progressData);

    /**
     * 上传文档学习进度
     */
    @POST("/v1/courses/{" + COURSE_ID + "}/documents/{" + DOC_ID + "}/progress")
    Observable<String> uploadDocProgress(@Path(COURSE_ID) String courseId,
                                         @Path(DOC_ID) String docId,
                                         @Body
                                         ProgressData progressData);

    /**
     * 上传文档学习进度（v2）
     */
    @POST("/v2/courses/{" + COURSE_ID + "}/documents/{" + DOC_ID + "}/progress")
    Observable<String> uploadNdrDocProgress(@Path(COURSE_ID) String courseId,
                                            @Path(DOC_ID) String docId,
                                            @Body
                                            ProgressData progressData);

    /**
     * Posts VR progress with a ProgressData body. Unlike the video, document and exercise uploads,
     * it has no /v2 variant here.
     */
    @POST("/v1/courses/{" + COURSE_ID + "}/vrs/{" + VR_ID + "}/progress")
    Observable<String> uploadVrProgress(@Path(COURSE_ID) String courseId,
                                        @Path(VR_ID) String id,
                                        @Body
                                        ProgressData progressData);

    /**
     * 上传Url学习进度
     */
    @POST("/v1/courses/{" + COURSE_ID + "}/urls/{" + URL_ID + "}/progress")
    Observable<String> uploadUrlProgress(@Path(COURSE_ID) String courseId,
                                         @Path(URL_ID) String urlId);

    /**
     * 上传练习题学习进度
     */
    @POST("/v1/courses/{" + COURSE_ID + "}/exercises/{" + EXERCISE_ID + "}/progress")
    Observable<String> uploadExerciseProgress(@Path(COURSE_ID) String courseId,
                                              @Path(EXERCISE_ID) String exerciseId);

    /**
     * 上传练习题学习进度（v2）
     */
    @POST("/v2/courses/{" + COURSE_ID + "}/exercises/{" + EXERCISE_ID + "}/progress")
    Observable<String> uploadNdrExerciseProgress(@Path(COURSE_ID) String courseId,
                                                 @Path(EXERCISE_ID) String exerciseId);

    /**
     * 获取视频练习题一览
     */
    @GET("/v1/courses/{" + COURSE_ID + "}/videos/{" + VIDEO_ID + "}/video_exercise")
    Observable<VideoExerciseInfo> getVideoExercise(@Path(COURSE_ID) String courseId,
                                                   @Path(VIDEO_ID) String videoId);

    /**
     * 获取视频问题
     */
    @GET("/v1/courses/{" + COURSE_ID + "}/videos/{" + VIDEO_ID + "}/words/{" + WORD_ID + "}/questions")
    Observable<List<VideoQuestion>> getVideoQuestion(@Path(COURSE_ID) String courseId,
                                                     @Path(VIDEO_ID) String videoId,
                                                     @Path(WORD_ID) String wordId);

    /**
     * 用户提交视频答案
     */
    @POST("/v1/courses/{" + COURSE_ID + "}/videos/{" + VIDEO_ID + "}/words/{" + WORD_ID +"}/question_answer")
    Observable<List<VideoQuestionAnswerStatus>> uploadVideoQuestionAnswer(@Path(COURSE_ID) String courseId,
                                                                          @Path(VIDEO_ID) String videoId,
                                                               @Path(WORD_ID) String wordId,
                                                               @Body
                                                               List<VideoQuestionAnswer> videoQuestionAnswers);

    /**
     * 进度 end
     */

    /**
     * 课程中心 begin
     */
    @GET("/v1/courses")
    Observable<List<CourseQueryByIdItem>> queryCourseById(@Query(COURSE_IDS) List<String> courseIds);

    /**
     * Searches courses with only paging arguments; offset and limit go into the query string as
     * given.
     */
    @GET("/v1/courses/search")
    Observable<CourseQuery> queryCourse(@Query(OFFSET) int offset, @Query(LIMIT) int limit);

    /**
     * Fetches course detail. Every request in the /v1/courses family is keyed by a course id
     * rather than a business course id.
     */
    @GET("/v1/courses/{" + COURSE_ID + "}")
    Observable<CourseInfo> getCourseInfo(@Path(COURSE_ID) String courseId);

    /**
     * 获取课程目录
     */
    @GET("/v1/courses/{" + COURSE_ID + "}/catalog")
    Observable<CourseCatalog> getCourseCatalog(@Path(COURSE_ID) String courseId);

    /**
     * 获取视频资源
     */
    @GET("/v1/courses/{" + COURSE_ID + "}/videos/{" + VIDEO_ID + "}")
    Observable<CourseVideo> getCourseVideo(@Path(COURSE_ID) String courseId, @Path(VIDEO_ID) String videoId, @Query(NEED_PROGRESS) boolean needProgress);

    /**
     * 获取视频资源（v2）
     */
    @GET("/v2/courses/{" + COURSE_ID + "}/videos/{" + VIDEO_ID + "}")
    Observable<CourseVideo> getCourseNdrVideo(@Path(COURSE_ID) String courseId, @Path(VIDEO_ID) String videoId, @Query(NEED_PROGRESS) boolean needProgress);

    /**
     * Two-screen data hangs off the video path and returns CourseDocTwoScreen. Unlike
     * getCourseVideo, it takes no need_progress flag.
     */
    @GET("/v1/courses/{" + COURSE_ID + "}/videos/{" + VIDEO_ID + "}/two_screen")
    Observable<CourseDocTwoScreen> getCourseDocTwoScreen(@Path(COURSE_ID) String courseId, @Path(VIDEO_ID) String videoId);

    /**
     * 获取文档资源
     */
    @GET("/v1/courses/{" + COURSE_ID + "}/documents/{" + DOC_ID + "}")
    Observable<CourseDoc> getCourseDoc(@Path(COURSE_ID) String courseId, @Path(DOC_ID) String docId, @Query(NEED_PROGRESS) boolean needProgress);

    /**
     * 获取文档资源（v2）
     */
    @GET("/v2/courses/{" + COURSE_ID + "}/documents/{" + DOC_ID + "}")
    Observable<CourseDoc> getCourseNdrDoc(@Path(COURSE_ID) String courseId, @Path(DOC_ID) String docId, @Query(NEED_PROGRESS) boolean needProgress);

    /*
    * Url资源
    * */
    @GET("/v1/courses/{" + COURSE_ID + "}/urls/{" + URL_ID + "}")
    Observable<CourseUrl> getCourseUrl(@Path(COURSE_ID) String courseId, @Path(URL_ID) String docId);

    /*
    * Url资源（v2）
    * */
    @GET("/v2/courses/{" + COURSE_ID + "}/urls/{" + URL_ID + "}")
    Observable<CourseUrl> getCourseNdrUrl(@Path(COURSE_ID) String courseId, @Path(URL_ID) String urlId);

    /*
    * 课程考试
    * */
    @GET("/v1/courses/{" + COURSE_ID + "}/exams")
    Observable<CourseExam> getCourseExam(@Path(COURSE_ID) String courseId, @Query(OFFSET) int offset, @Query(LIMIT) int limit);

    /**
     * 线下课程
     */
    @GET("/v1/offline_courses/{offline_course_id}")
    Observable<OfflineCourseInfo> getOfflineCourse(@Path("offline_course_id") String offlineCourseId);

    /**
     * 线下课程教室
     */
    @GET("/v1/offline_courses/{offline_course_id}/rooms")
    Observable<OfflineCourseScreens> getOfflineRooms(@Path("offline_course_id") String offlineCourseId, @Query("enable") boolean enable, @Query(OFFSET) int offset, @Query(LIMIT) int limit);

    /**
     * 直播
     */
    @GET("/v1/business_courses/{" + BUSINESS_COURSE_ID + "}/lives/{" + RESOURCE_ID + "}")
    Observable<LiveInfoVo> getLiveInfo(@Path(BUSINESS_COURSE_ID) String businessCourseId, @Path(RESOURCE_ID) String resourceId, @Query(LESSON_ID) String lessonId);

    /**
     * 直播
     */
    @GET("/v1/business_courses/{" + BUSINESS_COURSE_ID + "}/lives/{" + RESOURCE_ID + "}")
    Observable<LiveInfoVo> getLiveInfo(@Path(BUSINESS_COURSE_ID) String businessCourseId, @Path(RESOURCE_ID) String resourceId, @Query(LESSON_ID) String lessonId, @Query(KNOWLEDGE_ID) String knowledgeId);

    /**
     * VR课
     */
    @GET("/v1/courses/{" + COURSE_ID + "}/vrs/{" + VR_ID + "}")
    Observable<CourseVR> getCourseVR(@Path(COURSE_ID) String courseId, @Path(VR_ID) String vrId);

    /**
     * VR课（v2）
     */
    @GET("/v2/courses/{" + COURSE_ID + "}/vrs/{" + VR_ID + "}")
    Observable<CourseVR> getCourseNdrVR(@Path(COURSE_ID) String courseId, @Path(VR_ID) String vrId);

    /**
     * 全景资源
     */
    @GET("/v1/courses/{" + COURSE_ID + "}/panoramas/{" + PANORAMA_ID + "}")
    Observable<PanoramaResource> getPanoramaResource(@Path(COURSE_ID) String courseId, @Path(PANORAMA_ID) String panoramaId);

    /**
     * Starts at the root of the configured endpoint, outside the /v1 and /v2 trees, and takes no
     * arguments. The response maps to the nested UcUserDisplayEntity type of
     * CourseUserDisplayItem.
     */
    @GET("/current_users")
    Observable<CourseUserDisplayItem.UcUserDisplayEntity> getUcInfo();

    /**
     * 获取课程用户
     */
    @GET("/v1/business_courses/{" + BUSINESS_COURSE_ID + "}/users")
    Observable<PagerResultCourseUserVo> getCourseUsers(@Path(BUSINESS_COURSE_ID) String businessCourseId, @Query(NEED_PROGRESS) boolean needProgress, @Query(OFFSET) int offset, @Query(LIMIT) int limit);

    /**
     * 获取课程评价
     */
    @GET("/v1/business_courses/{" + BUSINESS_COURSE_ID + "}/evaluates/{" + RESOURCE_ID + "}")
    Observable<Evaluation> getEvaluation(@Path(BUSINESS_COURSE_ID) String businessCourseId, @Path(RESOURCE_ID) String resourceId, @Query(LESSON_ID) String lessonId, @Query(KNOWLEDGE_ID) String knowledgeId);

    /**
     * 优惠券
     */
    @GET("/v1/courses/{" + ClientApi.COURSE_ID + "}/chapters/{" + ClientApi.CHAPTER_ID + "}/has_usable_coin")
    Observable<UsableCoinCertificateStatus> hasUsableCoin(@Path(ClientApi.COURSE_ID) String courseId, @Path(ClientApi.CHAPTER_ID) String chapterId);

    /**
     * 课时进度
     */
    @GET("/v1/business_courses/{" + ClientApi.BUSINESS_COURSE_ID + "}/lesson/progresses")
    Observable<List<BusinessCourseLessonProgress>> getLessonProgresses(@Path(ClientApi.BUSINESS_COURSE_ID) String businessCourseId);

    /**
     * 知识点进度
     */
    @GET("/v1/business_courses/{" + ClientApi.BUSINESS_COURSE_ID + "}/knowledge/progresses")
    Observable<List<BusinessCourseKnowledgeProgress>> getKnowledgeProgresses(@Path(ClientApi.BUSINESS_COURSE_ID) String businessCourseId);
}

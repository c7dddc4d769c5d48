/*
 * Serves ClientApi calls from fixed mock JSON files or constant values instead of the network.
 * Every method ignores all of its arguments. Content lookups pass a path under mock/ and a model
 * class to getMockData or getMockDataList, both inherited from BaseMockData along with mContext,
 * and wrap the result with buildResult. Progress uploads and accessCourse emit one empty string,
 * and most business-course, live, offline and user-info lookups emit a single null item. Several
 * endpoint pairs read the same file, so they return identical data.
 */
package com.nd.hy.android.lesson.data.mock;

import nd.sdp.elearning.studytasks.request.mock.BaseMockData;
import android.content.Context;

import com.nd.hy.android.lesson.data.client.ClientApi;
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
import retrofit.http.Field;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public class MockClientApi extends BaseMockData implements ClientApi {

    public MockClientApi(Context context) {
        super(context);
    }

    /**
     * Ignores courseIds and returns every item in the list file, so a request for one id, several
     * ids, duplicate ids or an empty list gets the same list.
     */
    @Override
    public Observable<List<CourseQueryByIdItem>> queryCourseById(@Field("course_id") List<String> courseIds) {
        return buildResult(getMockDataList(mContext, "mock/e_lesson_list_by_id.json", CourseQueryByIdItem.class));
    }

    /**
     * offset and limit are ignored: a request for offset 0, limit 20 and one for offset 20, limit
     * 20 both emit the same CourseQuery from the file, so paging never advances.
     */
    @Override
    public Observable<CourseQuery> queryCourse(@Field("offset") int offset, @Field("limit") int limit) {
        return buildResult(getMockData(mContext, "mock/e_lesson_list_all.json", CourseQuery.class));
    }

    /**
     * Every course id maps to the single course stored in the file.
     */
    @Override
    public Observable<CourseInfo> getCourseInfo(@Path("course_id") String courseId) {
        return buildResult(getMockData(mContext, "mock/e_lesson_info.json", CourseInfo.class));
    }

    /**
     * The catalog is likewise fixed, so all courses get the same catalog.
     */
    @Override
    public Observable<CourseCatalog> getCourseCatalog(@Path("course_id") String courseId) {
        return buildResult(getMockData(mContext, "mock/e_lesson_catalog.json", CourseCatalog.class));
    }

    /**
     * needProgress has no effect on which file is read; the same file also backs
     * getCourseNdrVideo, so both paths return identical video data.
     */
    @Override
    public Observable<CourseVideo> getCourseVideo(@Path("course_id") String courseId, @Path("video_id") String videoId,
            @Query("need_progress") boolean needProgress) {
        return buildResult(getMockData(mContext, "mock/e_lesson_video.json", CourseVideo.class));
    }

    /**
     * Same pattern as the video lookup: needProgress is unused and the file is shared with
     * getCourseNdrDoc.
     */
    @Override
    public Observable<CourseDoc> getCourseDoc(@Path("course_id") String courseId, @Path("document_id") String docId,
            @Query("need_progress") boolean needProgress) {
        return buildResult(getMockData(mContext, "mock/e_lesson_doc.json", CourseDoc.class));
    }

    /**
     * Nothing is done with progressData; the call emits one empty string and completes, so the
     * caller's onNext and onCompleted run without any progress being stored.
     */
    @Override
    public Observable<String> uploadVideoProgress(@Path("course_id") String courseId, @Path("video_id") String videoId,
            @Body ProgressData progressData) {
        return Observable.just("");
    }

    /**
     * Document progress is dropped in the same way as video progress.
     */
    @Override
    public Observable<String> uploadDocProgress(@Path("course_id") String courseId, @Path("document_id") String docId,
            @Body ProgressData progressData) {
        return Observable.just("");
    }

    /**
     * Takes no body, only ids, and none of them is used.
     */
    @Override
    public Observable<String> uploadExerciseProgress(@Path("course_id") String courseId,
            @Path("exercise_id") String exerciseId) {
        return Observable.just("");
    }

    /**
     * The vr_id value arrives in the parameter named exerciseId; both it and the progress body are
     * discarded.
     */
    @Override
    public Observable<String> uploadVrProgress(@Path("course_id") String courseId, @Path("vr_id") String exerciseId,
            @Body ProgressData progressData) {
        return Observable.just("");
    }

    /**
     * Any course and resource id gets the one two-screen document from the file.
     */
    @Override
    public Observable<CourseDocTwoScreen> getCourseDocTwoScreen(@Path("course_id") String courseId,
            @Path("resource_id") String resourceId) {
        return buildResult(getMockData(mContext,"mock/e_lesson_doc_two_screen.json", CourseDocTwoScreen.class));
    }

    /**
     * The file name has no e_lesson_ prefix, unlike the others, and the file is shared with
     * getCourseNdrVR.
     */
    @Override
    public Observable<CourseVR> getCourseVR(@Path("course_id") String courseId, @Path("vr_id") String vrId) {
        return buildResult(getMockData(mContext,"mock/course_vr.json", CourseVR.class));

    }

    /**
     * Recording a course visit does nothing here and emits one empty string.
     */
    @Override
    public Observable<String> accessCourse(@Path("course_id") String courseId) {
        return Observable.just("");
    }
    /**
     * Paging arguments are ignored, as in queryCourse; the whole exam file is the single emission.
     */
    @Override
    public Observable<CourseExam> getCourseExam(@Path("course_id") String courseId, @Query("offset") int offset,
            @Query("limit") int limit) {
        return buildResult(getMockData(mContext,"mock/e_lesson_exam.json", CourseExam.class));
    }

    /**
     * Returns the same exercise info for every video.
     */
    @Override
    public Observable<VideoExerciseInfo> getVideoExercise(@Path("course_id") String courseId,
            @Path("video_id") String videoId) {
        return buildResult(getMockData(mContext,"mock/e_lesson_video_exercise_info.json", VideoExerciseInfo.class));
    }

    /**
     * Submitted answers are not checked: the statuses come from the file, so their number and
     * content do not depend on wordId or on the size of videoQuestionAnswers.
     */
    @Override
    public Observable<List<VideoQuestionAnswerStatus>> uploadVideoQuestionAnswer(
            @Path("course_id") String courseId, @Path("video_id") String videoId, @Path("word_id") String wordId,
            @Body List<VideoQuestionAnswer> videoQuestionAnswers) {
        return buildResult(getMockDataList(mContext,"mock/e_lesson_question_answer.json", VideoQuestionAnswerStatus.class));
    }

    /**
     * Every video id and word id gets the same question list.
     */
    @Override
    public Observable<List<VideoQuestion>> getVideoQuestion(@Path("course_id") String courseId,
            @Path("video_id") String videoId, @Path("word_id") String wordId) {
        return buildResult(getMockDataList(mContext,"mock/e_lesson_video_questions.json", VideoQuestion.class));
    }

    /**
     * Shares its file with getCourseNdrUrl.
     */
    @Override
    public Observable<CourseUrl> getCourseUrl(@Path("course_id") String courseId, @Path("url_id") String urlId) {
        return buildResult(getMockData(mContext, "mock/e_lesson_url.json", CourseUrl.class));
    }

    /**
     * URL progress has no body; the ids are discarded and an empty string is emitted.
     */
    @Override
    public Observable<String> uploadUrlProgress(@Path("course_id") String courseId, @Path("url_id") String urlId) {
        return Observable.just("");
    }

    /**
     * Emits a single null UsableCoinCertificateStatus, so onNext receives null rather than a
     * status object.
     */
    @Override
    public Observable<UsableCoinCertificateStatus> hasUsableCoin(@Path("course_id") String courseId,
            @Path("chapter_id") String chapterId) {
        return Observable.just(null);
    }

    /**
     * Reads the same file as getCourseVideo, so both paths return the same video in this mock.
     */
    @Override
    public Observable<CourseVideo> getCourseNdrVideo(@Path("course_id") String courseId,
            @Path("video_id") String videoId, @Query("need_progress") boolean needProgress) {
        return buildResult(getMockData(mContext, "mock/e_lesson_video.json", CourseVideo.class));
    }

    /**
     * Mirrors getCourseDoc, file included.
     */
    @Override
    public Observable<CourseDoc> getCourseNdrDoc(@Path("course_id") String courseId, @Path("document_id") String docId,
            @Query("need_progress") boolean needProgress) {
        return buildResult(getMockData(mContext, "mock/e_lesson_doc.json", CourseDoc.class));
    }

    /**
     * Mirrors getCourseUrl, file included.
     */
    @Override
    public Observable<CourseUrl> getCourseNdrUrl(@Path("course_id") String courseId, @Path("url_id") String urlId) {
        return buildResult(getMockData(mContext, "mock/e_lesson_url.json", CourseUrl.class));
    }

    /**
     * Mirrors getCourseVR, file included.
     */
    @Override
    public Observable<CourseVR> getCourseNdrVR(@Path("course_id") String courseId, @Path("vr_id") String vrId) {
        return buildResult(getMockData(mContext, "mock/course_vr.json", CourseVR.class));
    }

    /**
     * These uploads behave like their counterparts without Ndr: arguments are dropped and one
     * empty string is emitted.
     */
    @Override
    public Observable<String> uploadNdrDocProgress(@Path("course_id") String courseId,
            @Path("document_id") String docId, @Body ProgressData progressData) {
        return Observable.just("");
    }

    @Override
    public Observable<String> uploadNdrVideoProgress(@Path("course_id") String courseId,
            @Path("video_id") String videoId, @Body ProgressData progressData) {
        return Observable.just("");
    }

    @Override
    public Observable<String> uploadNdrExerciseProgress(@Path("course_id") String courseId,
            @Path("exercise_id") String exerciseId) {
        return Observable.just("");
    }

    /**
     * No rule is produced for any action; subscribers get a null CourseActionRule.
     */
    @Override
    public Observable<CourseActionRule> actionRules(@Path("course_id") String courseId, @Query("action") String action) {
        return Observable.just(null);
    }

    /**
     * Panorama lookups emit null for every id.
     */
    @Override
    public Observable<PanoramaResource> getPanoramaResource(@Path("course_id") String courseId,
            @Path("panorama_id") String panoramaId) {
        return Observable.just(null);
    }

    /**
     * The only method taking a business course id that reads a file; both the id and
     * enrollStatusChange are ignored.
     */
    @Override
    public Observable<CourseVo> businessCourses(String businessCourseId, boolean enrollStatusChange) {
        return buildResult(getMockData(mContext, "mock/e_lesson_course_vo.json", CourseVo.class));
    }

    /**
     * This and every method after it emit a single null item, so code that iterates a list result
     * receives null, not an empty list.
     */
    @Override
    public Observable<CourseCatalogVo> catalogs(@Path("business_course_id") String businessCourseId) {
        return Observable.just(null);
    }

    /**
     * Overloaded with the three-argument resources below; this form, without knowledge_id, is
     * typed for CourseResourceVo items and still emits null.
     */
    @Override
    public Observable<List<CourseResourceVo>> resources(@Path("business_course_id") String businessCourseId,
            @Path("lesson_id") String lessonId) {
        return Observable.just(null);
    }

    @Override
    public Observable<List<CourseKnowledgeVo>> knowledges(@Path("business_course_id") String businessCourseId) {
        return Observable.just(null);
    }

    /**
     * The knowledge_id form, chosen by the extra String argument, also emits null.
     */
    @Override
    public Observable<List<CourseKnowledgeResourceVo>> resources(@Path("business_course_id") String businessCourseId,
            @Path("lesson_id") String lessonId, @Query("knowledge_id") String knowledgeId) {
        return Observable.just(null);
    }

    /**
     * videos and documents return null whatever resource or lesson id is given.
     */
    @Override
    public Observable<VideoInfoVo> videos(@Path("business_course_id") String businessCourseId,
            @Path("resource_id") String resourceId, @Query("lesson_id") String lessonId) {
        return Observable.just(null);
    }

    @Override
    public Observable<DocumentInfoVo> documents(@Path("business_course_id") String businessCourseId,
            @Path("resource_id") String resourceId) {
        return Observable.just(null);
    }

    /**
     * isNeedProgress, offset and limit are ignored; no page of users is produced.
     */
    @Override
    public Observable<PagerResultCourseUserVo> getCourseUsers(@Path("business_course_id") String businessCourseId,
            @Query("need_progress") boolean isNeedProgress, @Query("offset") int offset, @Query("limit") int limit) {
        return Observable.just(null);
    }

    @Override
    public Observable<BusinessCourseExam> getBusinessCourseExam(@Path("business_course_id") String courseId,
            @Query("offset") int offset, @Query("limit") int limit) {
        return Observable.just(null);
    }

    /**
     * None of the six arguments is read, so a null timestamp gives the same result as any other
     * value.
     */
    @Override
    public Observable<BusinessCourseStudyActivityVo> activities(@Path("business_course_id") String businessCourseId,
                                                                @Path("resource_id") String resourceId,
                                                                @Path("resource_type") int resourceType,
                                                                @Query("lesson_id") String lessonId,
                                                                @Query("timestamp") Long timestamp,
                                                                @Query("need_extra_data") boolean needExtraData) {
        return Observable.just(null);
    }

    @Override
    public Observable<Evaluation> getEvaluation(@Path("business_course_id") String businessCourseId,
            @Path("resource_id") String resourceId, @Query("lesson_id") String lessonId,
            @Query("knowledge_id") String knowledgeId) {
        return Observable.just(null);
    }

    @Override
    public Observable<List<BusinessCourseLessonProgress>> getLessonProgresses(@Path("business_course_id") String businessCourseId) {
        return Observable.just(null);
    }

    @Override
    public Observable<List<BusinessCourseKnowledgeProgress>> getKnowledgeProgresses(@Path("business_course_id") String businessCourseId) {
        return Observable.just(null);
    }

    /**
     * Both getLiveInfo overloads, with or without knowledgeId, emit null.
     */
    @Override
    public Observable<LiveInfoVo> getLiveInfo(String businessCourseId, String resourceId, String lessonId) {
        return Observable.just(null);
    }

    @Override
    public Observable<LiveInfoVo> getLiveInfo(String businessCourseId, String resourceId, String lessonId, String knowledgeId) {
        return Observable.just(null);
    }


    /**
     * Takes no arguments and emits null in place of user display info.
     */
    @Override
    public Observable<CourseUserDisplayItem.UcUserDisplayEntity> getUcInfo() {
        return Observable.just(null);
    }

    @Override
    public Observable<OfflineCourseInfo> getOfflineCourse(String offlineCourseId) {
        return Observable.just(null);
    }

    /**
     * Offline rooms ignore enable and the paging pair, and emit null like getOfflineCourse.
     */
    @Override
    public Observable<OfflineCourseScreens> getOfflineRooms(String offlineCourseId, boolean enable, int offset, int limit) {
        return Observable.just(null);
    }
}

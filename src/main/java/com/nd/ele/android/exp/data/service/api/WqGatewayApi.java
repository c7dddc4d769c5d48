package com.nd.ele.android.exp.data.service.api;

import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.wq.Chapter;
import com.nd.ele.android.exp.data.model.wq.Knowledge;
import com.nd.ele.android.exp.data.model.wq.PagerResultWrongQuestion;
import com.nd.ele.android.exp.data.model.wq.QuestionQueryParam;
import com.nd.ele.android.exp.data.model.wq.QuestionTags;
import com.nd.ele.android.exp.data.model.wq.UserExamSessionForSimilarParam;
import com.nd.ele.android.exp.data.model.wq.UserExamSessionForWrongRedoParam;
import com.nd.ele.android.exp.data.model.wq.WrongQuestionContent;
import com.nd.ele.android.exp.data.model.wq.WrongQuestionInfo;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

/**
 * wrong question gateway api
 */
public interface WqGatewayApi {

    /**
     * 获取指定过滤条件的错题列表
     *
     * @param questionQueryParam filter, offset, limit, order, result
     * @return 试题
     */
    @POST("/v1/wrong_questions/search")
    Observable<PagerResultWrongQuestion> getWrongQuestions(@Body QuestionQueryParam questionQueryParam);

    /**
     * 基础练习：获取错题目标统计结果
     *
     * @param component 动态表名
     * @param filter    过滤条件
     * @return 标签统计结果数组
     */
    @POST("/v1/wrong_questions/stat")
    Observable<QuestionTags> getWrongQuestionsStat(@Query("component") String component, @Query("tag_types") String... filter);

    /**
     * 根据错题内容获取错题物理信息
     *
     * @param userId         用户 id
     * @param wrongQuestions 错题详细内容
     * @return 当前错题已经练习的次数(含之前的做错的和做对的人数)
     */
    @POST("/v1/wrong_questions/users/{user_id}")
    Observable<List<WrongQuestionInfo>> getWrongQuestionInfo(@Path("user_id") long userId, @Body List<String> wrongQuestions);

    /**
     * 获取指定错题
     *
     * @param wrongQuestionId 错题 id
     * @return 试题
     */
    @GET("/v1/wrong_questions/{wrong_question_id}")
    Observable<WrongQuestionContent> getWrongQuestionContent(@Path("wrong_question_id") String wrongQuestionId,
                                                            @Query("component") String component);

    /**
     * 获取指定单元目录
     * @param courseId   课件 id
     * @param component  多映射表返回值
     * @return 单元目录
     */
    @GET("/v1/courses/{course_id}/chapters")
    Observable<Chapter> getCourseChapters(@Path("course_id") String courseId,
                                          @Query("component") String component);

    /**
     * 获取指定单元目录
     * @param teachingMaterialId   课件 id
     * @param component   多映射表返回值
     * @return 单元目录
     */
    @GET("/v1/teaching_materials/{teaching_material_id}/chapters")
    Observable<Chapter> getMaterialChapters(@Path("teaching_material_id") String teachingMaterialId,
                                            @Query("component") String component);
    /**
     * 获取指定课程的知识点
     * @param courseId   课件 id
     * @return 知识点
     */
    @GET("/v1/courses/{course_id}/knowledges")
    Observable<Knowledge> getKnowledge(@Path("course_id") String courseId,
                                       @Query("component") String component);

    /**
     * 创建相似题考试
     * @param userExamSessionForSimilarParam 相似题session
     * @return 作业会话
     */
    @POST("/v1/user_exam_sessions/actions/similar")
    Observable<UserExamSession> getSimilarExamSession(@Body UserExamSessionForSimilarParam userExamSessionForSimilarParam);

    /**
     * 创建错题考试
     * @param userExamSessionForWrongRedoParam 错题session
     * @return 作业会话
     */
    @POST("/v1/user_exam_sessions/actions/wrong_redo")
    Observable<UserExamSession> getWronRedoExamSession(@Body UserExamSessionForWrongRedoParam userExamSessionForWrongRedoParam);
}

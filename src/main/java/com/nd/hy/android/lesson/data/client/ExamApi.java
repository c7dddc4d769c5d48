/*
 * Declares Retrofit calls of the exam service that search, create and read user exam sessions,
 * each returned as an RxJava Observable. Both create overloads post to the same URL with exam_id
 * in the query and differ only in the body they serialize.
 */
package com.nd.hy.android.lesson.data.client;

import com.nd.hy.android.lesson.data.model.ExamPaperStrategy;
import com.nd.hy.android.lesson.data.model.PagerContainer;
import com.nd.hy.android.lesson.data.model.UserExamSession;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

/**
 * <p>考试服务</p>
 */
public interface ExamApi {
    String EXAM_ID = "exam_id";

    /**
     * The query keys carry a leading dollar sign. The filter value uses encodeValue false, so
     * Retrofit appends it unescaped, and the caller must pass a string that is already encoded.
     */
    String FILTER = "$filter";
    String OFFSET = "$offset";
    String LIMIT = "$limit";
    String ORDER = "$order";
    String RESULT = "$result";

    /**
     * Searches sessions page by page. Offset and limit are primitives and always sent, while a
     * null order or result string is left out of the query.
     */
    @GET("/v1/user_exam_sessions/search")
    Observable<PagerContainer<UserExamSession>> getUserExamSessionList(@Query(value = FILTER, encodeValue = false) String filter,
                                                                       @Query(value = OFFSET) int offset,
                                                                       @Query(value = LIMIT) int limit,
                                                                       @Query(value = ORDER) String order,
                                                                       @Query(value = RESULT) String result);

    /**
     * <p>创建考试session</p>
     *
     * @param examId            考试Id
     * @param examPaperStrategy 考试策略
     * @return {@link UserExamSession} 考试Session
     */
    @POST("/v1/user_exam_sessions")
    Observable<UserExamSession> createUserExamSession(@Query(EXAM_ID) String examId,
                                                      @Body ExamPaperStrategy examPaperStrategy);

    /**
     * <p>创建考试session</p>
     *
     * @param examId    考试Id
     * @param interrupt
     * @return {@link UserExamSession} 考试Session
     */
    @POST("/v1/user_exam_sessions")
    Observable<UserExamSession> createUserExamSession(@Query(EXAM_ID) String examId,
                                                      @Body Map interrupt);

    /**
     * <p>获取考试session</p>
     *
     * @param userExamSessionId 考试sessionId
     * @param userLatestAnswerTime
     * @return {@link UserExamSession} 考试
     */
    @GET("/v1/user_exam_sessions/{user_exam_session_id}")
    Observable<UserExamSession> getUserExamSession(@Path("user_exam_session_id") String userExamSessionId,
                                                   @Query("user_latest_answer_time") long userLatestAnswerTime);

}

/*
 * Declares Retrofit endpoints, returned as RxJava Observables, for user exam sessions: creating
 * one for an exam, fetching one by id, and searching a paged list. All three URLs are built from
 * one base path, and query and path keys are shared constants, so renaming a constant changes the
 * wire name everywhere it is used.
 */
package com.nd.ele.android.exp.data.service.api;

import com.nd.ele.android.exp.data.model.ExamPaperStrategy;
import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.UserExamSession;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface ExamApi {
    /**
     * query format
     */
    String FILTER = "$filter";
    /**
     * Dollar-prefixed keys are sent as literal query names and are used only by the paged search
     * method below.
     */
    String OFFSET = "$offset";
    String LIMIT = "$limit";
    String ORDER = "$order";
    String RESULT = "$result";

    String EXAM_ID = "exam_id";
    String USER_EXAM_SESSION_ID = "user_exam_session_id";
    String USER_LATEST_ANSWER_TIME = "user_latest_answer_time";

    String URL_CREATE_USER_EXAM_SESSION = "/v1/user_exam_sessions";
    String URL_USER_EXAM_SESSION = URL_CREATE_USER_EXAM_SESSION + "/{user_exam_session_id}";
    /**
     * Expands to "/v1/user_exam_sessions/search".
     */
    String URL_USER_EXAM_SESSION_SEARCH = URL_CREATE_USER_EXAM_SESSION + "/search";

    /**
     * 生成考卷
     * @param examId 试卷id
     * @param examPaperStrategy 试卷策略
     * @return 答题会话
     */
    @POST(URL_CREATE_USER_EXAM_SESSION)
    Observable<UserExamSession> createUserExamSession(@Query(EXAM_ID) String examId, @Body ExamPaperStrategy examPaperStrategy);


    /**
     * Overload that posts to the same URL with the same exam_id query, but sends a raw Map as the
     * body instead of an ExamPaperStrategy.
     */
    @POST(URL_CREATE_USER_EXAM_SESSION)
    Observable<UserExamSession> createUserExamSession(@Query(EXAM_ID) String examId, @Body Map option);

    /**
     * 获取答题会话
     * @param userExamSessionId 答题会话id
     * @return 答题会话
     */
    @GET(URL_USER_EXAM_SESSION)
    Observable<UserExamSession> getUserExamSession(@Path(USER_EXAM_SESSION_ID) String userExamSessionId,
                                                   @Query(USER_LATEST_ANSWER_TIME) long userLatestAnswerTime);

    /**
     * 获取答题列表数据
     * @param filter  (optional)检索条件
     * @param offset  (optional)分页条件-当前页开始数量， 默认值为页大小
     * @param limit   (optional)分页条件-返回最大值
     * @param order   (optional)排序
     * @param result  (optional)返回属性
     * @return 答题会话列表
     */
    @GET(URL_USER_EXAM_SESSION_SEARCH)
    Observable<PagerContainer<UserExamSession>> getUserExamSessionList(@Query(value = FILTER, encodeValue = false) String filter, @Query(OFFSET) int offset, @Query(LIMIT) int limit,
                                                                       @Query(ORDER) String order,
                                                                       @Query(RESULT) String result);
}

/*
 * Declares the exam service's HTTP endpoints for Retrofit. Each method's annotation names the verb
 * and a path template; @Path arguments fill the {name} placeholders, @Query arguments become query
 * parameters and @Body values are serialized as the request body. All methods return RxJava
 * Observables except getServerDate, which Retrofit runs as a blocking call. Several reads use POST
 * so that the list of question ids can travel in the body. The V2 variants send plain string ids
 * instead of QuestionIdInfo objects, and some of them add a resource_type query.
 */
package com.nd.hy.android.ele.exam.data.service.api;

import com.nd.hy.android.ele.exam.data.model.AnalyseDetail;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.model.AnswerResultInfo;
import com.nd.hy.android.ele.exam.data.model.CorrectQuestion;
import com.nd.hy.android.ele.exam.data.model.EnOralConfig;
import com.nd.hy.android.ele.exam.data.model.ExamCandidate;
import com.nd.hy.android.ele.exam.data.model.ExamCandidateCreate;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.ExamList;
import com.nd.hy.android.ele.exam.data.model.ExamRankingPageResult;
import com.nd.hy.android.ele.exam.data.model.ExercisePageResult;
import com.nd.hy.android.ele.exam.data.model.HistoryPageResult;
import com.nd.hy.android.ele.exam.data.model.ModuleSettings;
import com.nd.hy.android.ele.exam.data.model.ProjectInfo;
import com.nd.hy.android.ele.exam.data.model.QtiAnalyseDetail;
import com.nd.hy.android.ele.exam.data.model.Question;
import com.nd.hy.android.ele.exam.data.model.QuestionIdInfo;
import com.nd.hy.android.ele.exam.data.model.ServerDate;
import com.nd.hy.android.ele.exam.data.model.UploadInfo;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.UserExamRanking;
import com.nd.hy.android.ele.exam.data.model.body.PrepareExamBody;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

/**
 * 描述：业务服务API
 */
public interface ClientApi {

    String FIELD_PROJECT_ID = "project_id";
    String FIELD_EXAM_ID = "exam_id";
    String FIELD_SESSION_ID = "session_id";
    String FIELD_QUESTION_ID = "qid";
    String FIELD_PAPER_ID = "paper_id";

    /**
     * Query parameter of submitExam; the boolean is sent as text, for example auto_submit=true.
     */
    String AUTO_SUBMIT = "auto_submit";

    /**
     * getModuleSettings fills this template with an int project id sent as decimal text, so 12
     * gives /v1/12/modulsettings.
     */
    String URL_EXAM_MODULE_SETTING = "/v1/{project_id}/modulsettings";

    String URL_EXAM_DETAIL = "/v1/m/exams/{exam_id}/mine";

    String URL_EXAM_PREPARE = "/v1/m/exams/{exam_id}/sessions/prepare";

    /**
     * starExam fills both placeholders, the exam id and the session id, and posts with no body.
     */
    String URL_EXAM_START = "/v1/m/exams/{exam_id}/sessions/{session_id}/start";

    String URL_CREATE_SESSION = "/v1/m/exams/{exam_id}/sessions";

    String URL_EXAM_START_OR_CONTINUE = "/v1/m/exams/{exam_id}/sessions/start_or_continue";

    /**
     * Used by submitExam with POST; the auto_submit flag goes as a query parameter, not in the
     * body.
     */
    String URL_SUBMIT_EXAM = "/v1/m/exams/{exam_id}/sessions/{session_id}/submit";

    /**
     * One path, two verbs: POST reads answers for the question ids in the body
     * (getRemoteUserAnswer) and PUT saves answers (submitUserResult). The V2 path repeats this
     * with string ids, and its save adds resource_type.
     */
    String URL_USER_RESULT = "/v1/m/exams/{exam_id}/sessions/{session_id}/answers";
    String URL_USER_RESULT_V2 = "/v2/m/exams/{exam_id}/sessions/{session_id}/answers";

    /**
     * Read with GET by getQuestions, which sends no question ids.
     */
    String URL_QUESTIONS = "/v1/m/exams/{exam_id}/sessions/{session_id}/questions";

    /**
     * Posts a list of question ids and gets back each question with its answer; the V2 path
     * returns QtiAnalyseDetail instead of AnalyseDetail.
     */
    String URL_QUESTION_AND_ANSWER = "/v1/m/exams/{exam_id}/sessions/{session_id}/single_qa";
    String URL_QUESTION_AND_ANSWER_V2 = "/v2/m/exams/{exam_id}/sessions/{session_id}/single_qa";

    /**
     * Follows the same POST-with-id-list pattern as single_qa; the V2 path also takes a
     * resource_type query.
     */
    String URL_ANALYSE_DETAIL_LIST = "/v1/m/exams/{exam_id}/sessions/{session_id}/analysis";
    String URL_ANALYSE_DETAIL_LIST_V2 = "/v2/m/exams/{exam_id}/sessions/{session_id}/analysis";

    String URL_UPLOAD_INFO = "/v1/m/exams/{exam_id}/sessions/{session_id}/upload";

    /**
     * Mark paths have no /m/ segment, unlike the session paths; both versions post question ids
     * and return AnswerResultInfo lists.
     */
    String URL_ANSWER_RESULT_LIST = "/v1/exams/{exam_id}/sessions/{session_id}/mark";

    String URL_ANSWER_RESULT_LIST_V2 = "/v2/exams/{exam_id}/sessions/{session_id}/mark";

    /**
     * Only {exam_id} appears here; correctQuestion's first argument fills it, and the corrections
     * go as a PUT body.
     */
    String URL_CORRECT_QUESTION = "/v1/exams/{exam_id}/mark";

    /**
     * Read by getServerDate, which returns ServerDate directly rather than an Observable, so the
     * HTTP call blocks the calling thread until the response arrives.
     */
    String URL_SERVER_DATE = "/v1/m/other/date";

    /**
     * getPaperQuestions posts QuestionIdInfo ids and fills both {exam_id} and {paper_id}.
     */
    String URL_PAPER_QUESTIONS = "/v1/m/exams/{exam_id}/paper/{paper_id}/questions";

    String URL_GET_PROJECT_ID = "/v1/projects/{project_id}";

    /**
     * getUserExam reads one session's UserExam with GET.
     */
    String URL_GET_USER_EXAM = "/v1/m/exams/{exam_id}/sessions/{session_id}";

    /**
     * Looks up a project by id; unlike getModuleSettings, the id is a String here.
     */
    @GET(URL_GET_PROJECT_ID)
    Observable<ProjectInfo> getProjectId(@Path(FIELD_PROJECT_ID) String projectId);

    /**
     * 获取考试包信息 (课程组件Id和产品级Id)
     *
     * @param projectId 产品级id
     */
    @GET(URL_EXAM_MODULE_SETTING)
    Observable<ModuleSettings> getModuleSettings(@Path(FIELD_PROJECT_ID) int projectId);


    /**
     * 获取考试详情(无准备流程)
     *
     * @param examId 考试id
     */
    @GET(URL_EXAM_DETAIL)
    Observable<ExamDetail> getExamDetail(@Path(FIELD_EXAM_ID) String examId);


    /**
     * 准备考试
     */
    @POST(URL_EXAM_PREPARE)
    Observable<UserExam> prepareExam(@Path(FIELD_EXAM_ID) String examId, @Body PrepareExamBody body);


    /**
     * 开始考试
     */
    @POST(URL_EXAM_START)
    Observable<UserExam> starExam(@Path(FIELD_EXAM_ID) String examId, @Path(FIELD_SESSION_ID) String sessionId);


    /**
     * 提交考试
     */
    @POST(URL_SUBMIT_EXAM)
    Observable<UserExam> submitExam(@Path(FIELD_EXAM_ID) String examId,
                                    @Path(FIELD_SESSION_ID) String sessionId,
                                    @Query(AUTO_SUBMIT) boolean autoSubmit);


    /**
     * 获取用户当前session考试结果
     */
    @GET(URL_GET_USER_EXAM)
    Observable<UserExam> getUserExam(@Path(FIELD_EXAM_ID) String examId, @Path(FIELD_SESSION_ID) String sessionId);


    /**
     * 获取用户远端答卷结果
     */
    @POST(URL_USER_RESULT)
    Observable<List<AnswerInfo>> getRemoteUserAnswer(@Path(FIELD_EXAM_ID) String examId, @Path(FIELD_SESSION_ID) String sessionId,
                                                     @Body List<QuestionIdInfo> questionIds);

    /**
     * V2 counterpart of getRemoteUserAnswer: it also uses POST to read, but the body is a list of
     * plain question id strings.
     */
    @POST(URL_USER_RESULT_V2)
    Observable<List<AnswerInfo>> getRemoteUserAnswerV2(@Path(FIELD_EXAM_ID) String examId, @Path(FIELD_SESSION_ID) String sessionId,
                                                    @Body List<String> questionIds);
    /**
     * 保存答案
     */
    @PUT(URL_USER_RESULT)
    Observable<String> submitUserResult(@Path(FIELD_EXAM_ID) String examId,
                                        @Path(FIELD_SESSION_ID) String sessionId,
                                        @Body List<AnswerInfo> answerInfos);


    /**
     * V2 save: resource_type goes in the query string and the answers go in the body; the response
     * is a String, as in V1.
     */
    @PUT(URL_USER_RESULT_V2)
    Observable<String> submitUserResultV2(@Path(FIELD_EXAM_ID) String examId,
                                        @Path(FIELD_SESSION_ID) String sessionId,
                                        @Query("resource_type") String ResourceType,
                                        @Body List<AnswerInfo> answerInfos);

    /**
     * 获取考试session的试题
     */
    @GET(URL_QUESTIONS)
    Observable<List<Question>> getQuestions(@Path(FIELD_EXAM_ID) String examId, @Path(FIELD_SESSION_ID) String sessionId);

    /**
     * 新试卷试题获取接口
     */
    @POST(URL_PAPER_QUESTIONS)
    Observable<List<Question>> getPaperQuestions(@Path(FIELD_EXAM_ID) String examId,@Path(FIELD_PAPER_ID) String paperId,
                                                 @Body List<QuestionIdInfo> questionIds);

    /**
     * 服务器时间
     */
    @GET(URL_SERVER_DATE)
    ServerDate getServerDate();

    /**
     * 获取问题和答案
     */
    @POST(URL_QUESTION_AND_ANSWER)
    Observable<List<AnalyseDetail>> getQuestionAndAnswers(@Path(FIELD_EXAM_ID) String examId,
                                                          @Path(FIELD_SESSION_ID) String sessionId,
                                                          @Body List<QuestionIdInfo> questionIds);

    /**
     * Same request shape as getRemoteUserAnswerV2, but it returns QtiAnalyseDetail entries.
     */
    @POST(URL_QUESTION_AND_ANSWER_V2)
    Observable<List<QtiAnalyseDetail>> getQuestionAndAnswersV2(@Path(FIELD_EXAM_ID) String examId,
                                                          @Path(FIELD_SESSION_ID) String sessionId,
                                                          @Body List<String> qids);


    /**
     * 获取答卷分析
     */
    @POST(URL_ANALYSE_DETAIL_LIST)
    Observable<List<AnalyseDetail>> getAnalyseDetailList(@Path(FIELD_EXAM_ID) String examId,
                                                         @Path(FIELD_SESSION_ID) String sessionId,
                                                         @Body List<QuestionIdInfo> questionIds);

    /**
     * Needs resource_type as well as the string id list, unlike getQuestionAndAnswersV2 on the
     * same session.
     */
    @POST(URL_ANALYSE_DETAIL_LIST_V2)
    Observable<List<QtiAnalyseDetail>> getAnalyseDetailListV2(@Path(FIELD_EXAM_ID) String examId,
                                                         @Path(FIELD_SESSION_ID) String sessionId,
                                                         @Query("resource_type") String ResourceType,
                                                         @Body List<String> qids);


    /**
     * 获取上传信息
     */
    @GET(URL_UPLOAD_INFO)
    Observable<UploadInfo> getUploadInfo(@Path(FIELD_EXAM_ID) String examId, @Path(FIELD_SESSION_ID) String sessionId);


    /**
     * 从远端批量获取阅卷结果
     */
    @POST(URL_ANSWER_RESULT_LIST)
    Observable<List<AnswerResultInfo>> getAnswerResultList(@Path(FIELD_EXAM_ID) String examId,
                                                           @Path(FIELD_SESSION_ID) String sessionId,
                                                           @Body List<QuestionIdInfo> questionIds);


    /**
     * V2 mark read with string ids; the result type stays AnswerResultInfo, as in V1.
     */
    @POST(URL_ANSWER_RESULT_LIST_V2)
    Observable<List<AnswerResultInfo>> getAnswerResultListV2(@Path(FIELD_EXAM_ID) String examId,
                                                           @Path(FIELD_SESSION_ID) String sessionId,
                                                           @Body List<String> qids);

    /**
     * 修改阅卷信息
     */
    @PUT(URL_CORRECT_QUESTION)
    Observable<String> correctQuestion(@Path(FIELD_EXAM_ID) String sessionId,
                                       @Body List<CorrectQuestion> CorrectQuestion);


    /**
     * 获取调分配置
     */
    @GET("/v1/exams/{exam_id}/oral_config")
    Observable<EnOralConfig> getEnOralConfig(@Path(FIELD_EXAM_ID) String examId);

    /**
     * The exams and exercises, the user's sessions of an exam (its history), the exam's ranking
     * and the user's place in it, and an enrolment (DataLayer.ExamService).
     */
    @GET("/v1/exams")
    Observable<ExamList> getExamList();

    /**
     * Paging names differ by endpoint: exercises use page_no and page_size, while history and
     * rankings use page and size.
     */
    @GET("/v1/exercises")
    Observable<ExercisePageResult> getExerciseList(@Query("page_no") int page, @Query("page_size") int pageSize);

    /**
     * examId fills the path; the knowledge id, page and size go into the query string.
     */
    @GET("/v1/m/exams/{exam_id}/sessions/history")
    Observable<HistoryPageResult> getHistoryResultList(@Path(FIELD_EXAM_ID) String examId, @Query("knowledge_id") String knowledgeId,
                                                       @Query("page") int page, @Query("size") int pageSize);

    /**
     * The second argument fills {user_id}, so this asks for one user's ranking within the exam.
     */
    @GET("/v1/m/exams/{exam_id}/users/{user_id}/ranking")
    Observable<UserExamRanking> getUserMaxScoreRanking(@Path(FIELD_EXAM_ID) String examId, @Path("user_id") String userId);

    /**
     * The second argument fills {session_id}, so this asks for the ranking of one session rather
     * than of a user.
     */
    @GET("/v1/m/exams/{exam_id}/sessions/{session_id}/ranking")
    Observable<UserExamRanking> getChallengeUserRanking(@Path(FIELD_EXAM_ID) String examId, @Path(FIELD_SESSION_ID) String sessionId);

    /**
     * Sends three query values, page, size and limit, all as decimal text.
     */
    @GET("/v1/m/exams/{exam_id}/rankings")
    Observable<ExamRankingPageResult> getExamRankingList(@Path(FIELD_EXAM_ID) String examId, @Query("page") int page,
                                                         @Query("size") int pageSize, @Query("limit") int limit);

    /**
     * Posts the ExamCandidateCreate body to enrol in the exam and returns an ExamCandidate.
     */
    @POST("/v1/m/exams/{exam_id}/candidates")
    Observable<ExamCandidate> enrollExam(@Path(FIELD_EXAM_ID) String examId, @Body ExamCandidateCreate body);
}

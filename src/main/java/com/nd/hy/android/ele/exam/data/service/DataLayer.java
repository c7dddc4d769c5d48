package com.nd.hy.android.ele.exam.data.service;

import com.nd.hy.android.ele.exam.data.model.AnalyseDetail;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.model.AnswerMarkInfo;
import com.nd.hy.android.ele.exam.data.model.AnswerResultInfo;
import com.nd.hy.android.ele.exam.data.model.CorrectQuestion;
import com.nd.hy.android.ele.exam.data.model.CourseWareObject;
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
import com.nd.hy.android.ele.exam.data.model.QtiRefPath;
import com.nd.hy.android.ele.exam.data.model.Question;
import com.nd.hy.android.ele.exam.data.model.QuestionIdInfo;
import com.nd.hy.android.ele.exam.data.model.UploadInfo;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.UserExamRanking;
import com.nd.hy.android.ele.exam.data.model.body.PrepareExamBody;
import com.nd.hy.android.ele.exam.data.model.body.WrongQuestionBody;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import rx.Observable;

/**
 * 描述：数据服务
 */
public class DataLayer {

    /**
     * Holders for the service implementations passed in at construction; they are never reassigned
     * afterwards.
     */
    ProblemService mProblemService;
    ExamService mExamService;
    ResGatewayService mResGatewayService;
    WrongQuizService mWrongQuizService;

    /**
     * This constructor leaves mWrongQuizService null, so getWrongQuizService returns null for
     * objects built this way. Boolean.FALSE unboxes to false, so the print never runs.
     */
    public DataLayer(ProblemService problemService, ExamService examService, ResGatewayService resGatewayService) {
        mProblemService = problemService;
        mExamService = examService;
        mResGatewayService = resGatewayService;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @param problemService    问题service
     * @param examService       考试service
     * @param resGatewayService 资源网关service
     * @param wrongQuizService  提交错题service
     */
    public DataLayer(ProblemService problemService, ExamService examService, ResGatewayService resGatewayService, WrongQuizService wrongQuizService) {
        mProblemService = problemService;
        mExamService = examService;
        mResGatewayService = resGatewayService;
        mWrongQuizService = wrongQuizService;
    }

    public ProblemService getProblemService() {
        return mProblemService;
    }

    public ExamService getExamService() {
        return mExamService;
    }

    public ResGatewayService getResGatewayService() {
        return mResGatewayService;
    }

    /**
     * Null when the three-argument constructor was used; callers must check before posting wrong
     * questions.
     */
    public WrongQuizService getWrongQuizService() {
        return mWrongQuizService;
    }

    /**
     * 提交错题Service
     */
    public interface WrongQuizService {
        //提交错题
        Observable<Object> postWrongQuestions(WrongQuestionBody wrongQuestionBody);
    }

    /**
     * 资源网关Service
     */
    public interface ResGatewayService {

        //获取RefPath
        Observable<QtiRefPath> getRefPath();

        //获取Remote题目
        Observable<List<Object>> getQuestions(List<String> questionIds);

        // 获取阅卷内容
        Observable<List<CourseWareObject>> getCourseWareObject(List<String> resourceIds);

    }

    /**
     * 考试Service
     */
    public interface ExamService {
        /**
         * 获取考试列表（试炼场）
         *
         * @return
         */
        Observable<ExamList> getExamList();

        /**
         * 获取练习列表(试炼场)
         *
         * @param page     分页表示
         * @param pageSize 页的容量
         * @return
         */
        Observable<ExercisePageResult> getExerciseList(int page, int pageSize);

        /**
         * 获取历史成绩列表
         *
         * @param examId     考试ID
         * @param knowledgeId 知识点id
         * @param page       分页表示
         * @param pageSize   页的容量
         * @return
         */
        Observable<HistoryPageResult> getHistoryResultList(String examId, String knowledgeId, final int page, final int pageSize);

        /**
         * 获取知识点的用户成绩排行
         *
         * @param examId     考试id
         * @param knowledgeId 知识点id
         * @return
         */
        Observable<UserExamRanking> getUserMaxScoreRanking(String examId, String knowledgeId);


        /**
         * 获取挑战者排行榜
         *
         * @param examId     考试id
         * @param knowledgeId 知识点id
         * @return
         */
        Observable<UserExamRanking> getChallengeUserRanking(String examId, String knowledgeId);


        /**
         * 挑战排行榜
         *
         * @param examId     考试id
         * @param page       分页表示
         * @param pageSize   页的容量
         * @param limit
         * @return
         */
        Observable<ExamRankingPageResult> getExamRankingList(String examId, int page, int pageSize, int limit);

        /**
         * 报名
         * @param examId
         * @param body
         * @return
         */
        Observable<ExamCandidate> enrollExam(String examId, ExamCandidateCreate body);
    }

    /**
     * 问题Service
     */
    public interface ProblemService {

        /**
         * 获取考试信息
         *
         * @param projectId
         * @return
         */
        Observable<ProjectInfo> getProjectId(String projectId);

        /**
         * 获取考试包信息 (课程组件Id和产品级Id)
         *
         * @param projectId 产品级id
         * @return
         */
        Observable<ModuleSettings> getModuleSettings(int projectId);

        /**
         * 获取考试详情(来源于网络)
         *
         * @param examId 考试ID
         * @return
         */
        Observable<ExamDetail> getExamDetail(String examId);

        /**
         * 准备考试
         *
         * @param examId 考试ID
         * @param body   PrepareExamBody
         * @return
         */
        Observable<UserExam> prepareExam(String examId, PrepareExamBody body);

        /**
         * 开始或继续考试
         *
         * @param examId    考试ID
         * @param sessionId 考试session ID
         * @return
         */
        Observable<UserExam> starExam(String examId, String sessionId);

        /**
         * 提交考试
         *
         * @param examId     考试ID
         * @param sessionId  session id
         * @param autoSubmit 是否自动提交考试
         * @return
         */
        Observable<UserExam> submitExam(String examId, String sessionId, boolean autoSubmit);

        /**
         * 获取用户session的考试信息
         *
         * @param examId    考试ID
         * @param sessionId session ID
         * @return
         */
        Observable<UserExam> getUserExam(String examId, String sessionId);

        /**
         * 从数据库获取答案
         *
         * @param examId    考试ID
         * @param sessionId 考试session ID
         * @return
         */
        Observable<List<AnswerInfo>> getDbAnswerInfoList(String examId, String sessionId);


        /**
         * 保存答题信息到数据库
         *
         * @param answerInfo 答案对象
         * @return
         */
        Observable<Boolean> saveAnswerInfoToDb(AnswerInfo answerInfo);


        /**
         * 从远端获取答案
         *
         * @param examId     考试ID
         * @param sessionId  考试session ID
         * @param questionIds 问题ID列表
         * @return
         */
        Observable<List<AnswerInfo>> getRemoteAnswerInfoList(String examId, String sessionId, List<QuestionIdInfo> questionIds);


        /**
         * 保存答案
         *
         * @param examId     考试ID
         * @param sessionId  考试session ID
         * @param answerInfo 答案model
         * @return
         */
        Observable<String> saveAnswerInfoListToRemote(String examId, String sessionId, List<AnswerInfo> answerInfo);


        /**
         * The questions of the user's session (an e-learning paper's, in its order).
         */
        Observable<List<Question>> getQuestions(String examId, String sessionId);

        /**
         * 获取问题
         *
         * @param examId     考试ID
         * @param paperId    试卷ID
         * @param questionIds 问题id集合
         * @return
         */
        Observable<List<Question>> getPaperQuestions(String examId, String paperId, List<QuestionIdInfo> questionIds);

        /**
         * 获取服务器时间
         */

        long getServerDate();

        /**
         * 获取问题和答案
         *
         * @param examId     考试ID
         * @param sessionId  考试session ID
         * @param questionIds 问题ID列表
         * @return
         */
        Observable<List<AnalyseDetail>> getQuestionAndAnswers(String examId, String sessionId, List<QuestionIdInfo> questionIds);

        /**
         * 批量获取分析详情
         *
         * @param examId     考试ID
         * @param sessionId  考试session ID
         * @param questionIds 问题ID列表
         * @return
         */
        Observable<List<AnalyseDetail>> getAnalyseDetailList(String examId, String sessionId, List<QuestionIdInfo> questionIds);


        /**
         * 获取上传信息
         *
         * @param examId    考试ID
         * @param sessionId 考试session ID
         * @return
         */
        Observable<UploadInfo> getUploadInfo(String examId, String sessionId);


        /**
         * 批量获取阅卷信息
         *
         * @param examId     考试id
         * @param sessionId  考试session ID
         * @param questionIds 问题集合
         * @return
         */
        Observable<List<AnswerResultInfo>> getAnswerResultList(String examId, String sessionId, List<QuestionIdInfo> questionIds);


        /**
         * 保存阅卷信息
         *
         * @param answerMarkInfo 答题结果model
         * @return
         */
        Observable<Boolean> saveLocalUserMark(AnswerMarkInfo answerMarkInfo);


        /**
         * 从数据库中获取阅卷信息
         *
         * @param courseId 考试ID
         * @param chapterId 章节ID
         * @return
         */
        Observable<List<AnswerMarkInfo>> getLocalUserMark(String courseId, String chapterId);


        /**
         * 删除阅卷信息
         *
         * @param courseId          考试ID
         * @param chapterId        章节ID
         * @param questionInfoIds 问题ID集合
         * @return
         */
        Observable<Boolean> deleteDbAnswerInfo(String courseId, String chapterId, List<String> questionInfoIds);

        /**
         * 清除数据库中阅卷信息
         *
         * @param sessionId session ID
         * @return
         */
        Observable<Boolean> clearLocalUserMark(String sessionId);

        /**
         * 上传阅卷信息
         *
         * @param examId           考试ID
         * @param correctQuestionList 问题集合
         * @return
         */
        Observable<String> correctQuestion(String examId, List<CorrectQuestion> correctQuestionList);


        /**
         * 获取调分配置
         *
         * @param examId
         * @return
         */
        Observable<EnOralConfig> getEnOralConfig(String examId);


        //V2 QTI支持

        /**
         * @param examId     考试ID
         * @param sessionId  考试session ID
         * @param questionIds 问题ID列表
         * @return
         */
        Observable<List<AnswerInfo>> getRemoteAnswerInfoListV2(String examId, String sessionId, List<String> questionIds);


        /**
         * @param examId     考试ID
         * @param sessionId  考试session ID
         * @param questionIds 问题ID列表
         * @return
         */
        Observable<List<AnswerResultInfo>> getAnswerResultListV2(String examId, String sessionId, List<String> questionIds);

        /**
         * @param examId     考试ID
         * @param sessionId  考试session ID
         * @param qids 问题ID列表
         * @return
         */
        Observable<List<QtiAnalyseDetail>> getQuestionAndAnswersV2(String examId, String sessionId, List<String> qids);

        /**
         * @param examId     考试ID
         * @param sessionId  考试session ID
         * @param resourceType  QTI ID
         * @param qids 问题ID列表
         * @return
         */
        Observable<List<QtiAnalyseDetail>> getAnalyseDetailListV2(String examId, String sessionId, String resourceType, List<String> qids);

        /**
         * @param examId     考试ID
         * @param sessionId  考试session ID
         * @param resourceType  QTI ID
         * @param rusult
         * @return
         */
        Observable<String> saveAnswerInfoListToRemoteV2(String examId, String sessionId, String resourceType, List<AnswerInfo> rusult);
    }
}

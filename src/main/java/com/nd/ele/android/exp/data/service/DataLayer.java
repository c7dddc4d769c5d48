/*
 * Collects the exam module's service interfaces into one holder that callers reach through
 * getters. Every data call is declared on a nested interface and, except
 * AnswerService.getServerTime, returns an RxJava Observable, so results arrive by subscription.
 * Each constructor fills only the fields for one feature area, and every field it skips stays
 * null. A caller must therefore only use getters for services that the chosen constructor was
 * given. ExamService, AnswerService and ResourceGatewayService recur across many constructors, so
 * different areas share the same session, answer and paper calls.
 */
package com.nd.ele.android.exp.data.service;

import com.nd.ele.android.exp.data.exception.ExpBizException;
import com.nd.ele.android.exp.data.model.ActionRuleBody;
import com.nd.ele.android.exp.data.model.ActionRules;
import com.nd.ele.android.exp.data.model.AnswerMarkInfo;
import com.nd.ele.android.exp.data.model.ContinuePrepare;
import com.nd.ele.android.exp.data.model.ExamPaperStrategy;
import com.nd.ele.android.exp.data.model.ModuleSettings;
import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.Paper;
import com.nd.ele.android.exp.data.model.Prepare;
import com.nd.ele.android.exp.data.model.ProjectInfo;
import com.nd.ele.android.exp.data.model.Question;
import com.nd.ele.android.exp.data.model.RefPath;
import com.nd.ele.android.exp.data.model.UserAnswerBody;
import com.nd.ele.android.exp.data.model.UserAnswerInfo;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.ele.android.exp.data.model.UserQuestionMark;
import com.nd.ele.android.exp.data.model.ability.AbilityExam;
import com.nd.ele.android.exp.data.model.ability.AbilityExamDetail;
import com.nd.ele.android.exp.data.model.ability.AbilityResult;
import com.nd.ele.android.exp.data.model.ability.Overview;
import com.nd.ele.android.exp.data.model.ability.PagerResultUserAbilityExam;
import com.nd.ele.android.exp.data.model.exercise.WrongQuestion;
import com.nd.ele.android.exp.data.model.exercise.WrongQuestionBody;
import com.nd.ele.android.exp.data.model.period.OnlineAnalysisStrategy;
import com.nd.ele.android.exp.data.model.period.OnlineExamDetail;
import com.nd.ele.android.exp.data.model.period.OnlineResultAndQuestionMark;
import com.nd.ele.android.exp.data.model.period.PeriodicExam;
import com.nd.ele.android.exp.data.model.period.PeriodicExamDetail;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSessionInfo;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndExam;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndQuestionMark;
import com.nd.ele.android.exp.data.model.period.UserExamSessionAnswerKey;
import com.nd.ele.android.exp.data.model.period.UserQuestionAnswerKeyItem;
import com.nd.ele.android.exp.data.model.pk.PkAnswer;
import com.nd.ele.android.exp.data.model.pk.PkAnswerResult;
import com.nd.ele.android.exp.data.model.pk.PkDetailV2;
import com.nd.ele.android.exp.data.model.pk.PkInfo;
import com.nd.ele.android.exp.data.model.pk.PkPrediction;
import com.nd.ele.android.exp.data.model.pk.PkRandomUser;
import com.nd.ele.android.exp.data.model.pk.PkRecord;
import com.nd.ele.android.exp.data.model.pk.PkShareLink;
import com.nd.ele.android.exp.data.model.pk.PkUser;
import com.nd.ele.android.exp.data.model.pk.PkUserInfo;
import com.nd.ele.android.exp.data.model.questionnaire.QuestionnaireDetailVo;
import com.nd.ele.android.exp.data.model.questionnaire.QuestionnaireResultVo;
import com.nd.ele.android.exp.data.model.wq.Chapter;
import com.nd.ele.android.exp.data.model.wq.Knowledge;
import com.nd.ele.android.exp.data.model.wq.PagerResultWrongQuestion;
import com.nd.ele.android.exp.data.model.wq.QuestionQueryParam;
import com.nd.ele.android.exp.data.model.wq.QuestionTags;
import com.nd.ele.android.exp.data.model.wq.TagCount;
import com.nd.ele.android.exp.data.model.wq.UserExamSessionForSimilarParam;
import com.nd.ele.android.exp.data.model.wq.UserExamSessionForWrongRedoParam;
import com.nd.ele.android.exp.data.model.wq.UserTag;
import com.nd.ele.android.exp.data.model.wq.UserTagForCreate;
import com.nd.ele.android.exp.data.model.wq.UserTagForUpdate;
import com.nd.ele.android.exp.data.model.wq.WrongQuestionContent;
import com.nd.ele.android.exp.data.model.wq.WrongQuestionInfo;
import com.nd.ele.android.exp.data.model.wq.WrongQuestionStatParam;

import java.util.List;

import rx.Observable;

/**
 * 数据层
 */
public class DataLayer {
    /**
     * These fields are package-private and non-final, so code in this package can replace a
     * service after construction. All of them start null until a constructor sets them.
     */
    PeriodService mPeriodService;
    PeriodGatewayService mPeriodGatewayService;
    OnlineExamGatewayService mOnlineExamGatewayService;
    ExamService mExamService;
    AnswerService mAnswerService;
    ResourceGatewayService mResourceGatewayService;
    AnswerDbService mAnswerDbService;
    MarkService mMarkService;
    WqService mWqService;
    WqGatewayService mWqGatewayService;
    ExerciseCourseService mExerciseCourseService;
    AbilityGatewayService mAbilityGatewayService;
    AbilityService mAbilityService;
    PkGatewayService mPkGatewayService;
    QuestionnaireGatewayService mQuestionnaireGatewayService;
    ElearningGatewayService mElearningGatewayService;
    PkService mPkService;

    /**
     * Each getter returns its field as the chosen constructor left it, which is null for any
     * service that constructor does not take.
     */
    public PkService getPkService() {
        return mPkService;
    }

    public PkGatewayService getPkGatewayService() {
        return mPkGatewayService;
    }

    /**
     * Sets only the PK, PK gateway and answer services. Every other getter returns null on an
     * instance built here.
     */
    public DataLayer(PkService pkService, PkGatewayService pkGatewayService, AnswerService answerService){
        this.mPkService = pkService;
        this.mPkGatewayService = pkGatewayService;
        this.mAnswerService = answerService;
    }

    public PeriodService getPeriodService() {
        return mPeriodService;
    }

    public PeriodGatewayService getPeriodGatewayService() {
        return mPeriodGatewayService;
    }

    public OnlineExamGatewayService getOnlineExamGatewayService() {
        return mOnlineExamGatewayService;
    }

    public ExamService getExamService() {
        return mExamService;
    }

    public ResourceGatewayService getResourceGatewayService() {
        return mResourceGatewayService;
    }

    public AnswerService getAnswerService() {
        return mAnswerService;
    }

    public AnswerDbService getAnswerDbService() {
        return mAnswerDbService;
    }


    public MarkService getMarkService(){
        return mMarkService;
    }

    public WqService getWqService() {
        return mWqService;
    }

    public WqGatewayService getWqGatewayService() {
        return mWqGatewayService;
    }

    public ExerciseCourseService getExerciseCourseService(){
        return mExerciseCourseService;
    }

    public AbilityGatewayService getAbilityGatewayService() {
        return mAbilityGatewayService;
    }

    public AbilityService getAbilityService() {
        return mAbilityService;
    }

    public ElearningGatewayService getElearningGatewayService() {
        return mElearningGatewayService;
    }

    public QuestionnaireGatewayService getQuestionnaireGatewayService() {
        return mQuestionnaireGatewayService;
    }

    /**
     * Covers the periodic, online-exam and ability services along with the exam, answer, resource
     * and mark services. The wrong-question, exercise-course, answer-database, PK, questionnaire
     * and e-learning services stay null.
     */
    public DataLayer(PeriodService periodService,
                     PeriodGatewayService periodGatewayService,
                     OnlineExamGatewayService onlineExamGatewayService,
                     AbilityGatewayService abilityGatewayService,
                     AbilityService abilityService,
                     ExamService examService,
                     AnswerService answerService,
                     ResourceGatewayService resourceGatewayService,
                     MarkService markService) {
        this.mPeriodService = periodService;
        this.mPeriodGatewayService = periodGatewayService;
        this.mOnlineExamGatewayService = onlineExamGatewayService;
        this.mAbilityGatewayService = abilityGatewayService;
        this.mAbilityService = abilityService;
        this.mExamService = examService;
        this.mAnswerService = answerService;
        this.mResourceGatewayService = resourceGatewayService;
        this.mMarkService = markService;
    }

    //错题服务中心接口
    public DataLayer(WqService wqService,
                     WqGatewayService wqGatewayService,
                     ExamService examService,
                     AnswerService answerService,
                     ResourceGatewayService resourceGatewayService) {

        // Only these five fields are set. The period, online-exam, ability, mark, answer-database,
        // PK, exercise-course, questionnaire and e-learning getters return null.
        this.mWqService = wqService;
        this.mWqGatewayService = wqGatewayService;
        this.mExamService = examService;
        this.mAnswerService = answerService;
        this.mResourceGatewayService = resourceGatewayService;
    }

    /**
     * Pairs the PK gateway with local answer storage, marks, e-learning and the wrong-question
     * gateway. mPkService stays null, so getPkService returns null here even though the PK gateway
     * calls are available.
     */
    public DataLayer(PkGatewayService pkGatewayService,
                     ResourceGatewayService resourceGatewayService,
                     AnswerService answerService,
                     AnswerDbService answerDbService,
                     MarkService markService,
                     ElearningGatewayService elearningGatewayService,
                     WqGatewayService wqGatewayService) {
        this.mPkGatewayService = pkGatewayService;
        this.mResourceGatewayService = resourceGatewayService;
        this.mAnswerService = answerService;
        this.mAnswerDbService = answerDbService;
        this.mMarkService = markService;
        this.mElearningGatewayService = elearningGatewayService;
        this.mWqGatewayService = wqGatewayService;
    }

    /**
     * The smallest form: only the exam and answer services are set, and every gateway stays null.
     */
    public DataLayer(ExamService examService, AnswerService answerService) {
        this.mExamService = examService;
        this.mAnswerService = answerService;
    }

    /**
     * Adds the exercise-course and wrong-question services to the exam and answer pair. No gateway
     * service is set, so getWqGatewayService returns null.
     */
    public DataLayer(ExamService examService, AnswerService answerService, ExerciseCourseService exerciseCourseService, WqService wqService) {
        this.mExamService = examService;
        this.mAnswerService = answerService;
        this.mExerciseCourseService = exerciseCourseService;
        this.mWqService = wqService;
    }

    /**
     * Leaves mAnswerService null, as the questionnaire constructor also does, so getAnswerService
     * returns null on this instance.
     */
    public DataLayer(ExamService examService, ExerciseCourseService exerciseCourseService){
        this.mExamService = examService;
        this.mExerciseCourseService = exerciseCourseService;
    }

    /**
     * Sets AbilityService but not ResourceGatewayService, so paper and question lookups are
     * unavailable on this instance.
     */
    public DataLayer(AbilityGatewayService abilityGatewayService, AbilityService abilityService, ExamService examService, AnswerService answerService) {
        this.mAbilityGatewayService = abilityGatewayService;
        this.mAbilityService = abilityService;
        this.mExamService = examService;
        this.mAnswerService = answerService;
    }

    /**
     * Differs from the previous constructor by setting ResourceGatewayService instead of
     * AbilityService, so getAbilityService returns null here.
     */
    public DataLayer(AbilityGatewayService abilityGatewayService, ExamService examService, AnswerService answerService, ResourceGatewayService resourceGatewayService) {
        this.mAbilityGatewayService = abilityGatewayService;
        this.mExamService = examService;
        this.mAnswerService = answerService;
        this.mResourceGatewayService = resourceGatewayService;
    }

    /**
     * Only the questionnaire gateway and the exam service are set.
     */
    public DataLayer(QuestionnaireGatewayService questionnaireGatewayService, ExamService examService) {
        this.mQuestionnaireGatewayService = questionnaireGatewayService;
        this.mExamService = examService;
    }

    public interface PeriodService {

        Observable<PagerContainer<PeriodicExam>> getPeriodicExam(String courseId, int pageIndex, int pageSize, String category);
    }

    /**
     * Declares the same prepare, continue, action-rule, result and session-list calls as
     * OnlineExamGatewayService, with identical return types. Code that consumes those results can
     * therefore take either source; only this gateway adds the answer-key lookups.
     */
    public interface PeriodGatewayService {

        Observable<ContinuePrepare> getContinuePrepare(String id);

        Observable<PagerContainer<UserExamSession>> getPeriodicExamSessionList(String id, int pageIndex, int pageSize);

        Observable<PeriodicExamDetail> getPeriodicExamDetail(String id);

        Observable<Prepare> getPrepare(String id);

        Observable<ActionRules> actionRules(String id, String type);

        /**
         * resultId is a boxed Long, so a caller can pass null. The interface does not say how null
         * is handled.
         */
        Observable<PeriodicResultAndExam> getResultAndExam(String id, Long resultId);

        Observable<PeriodicResultAndQuestionMark> getResultAndQuestionMark(String id, Long resultId, int page);

        Observable<UserExamSessionAnswerKey> getUserExamSessionAnswerKeys(String key);


        Observable<List<UserQuestionAnswerKeyItem>> getUserExamSessionAnswerKeyItems(String key, List<String> keys);

    }

    /**
     * Only this gateway offers getPeriodicExamSessionInfos, getAnalysisStrategy and
     * getQuestionMarkAndAnalysisStrategy.
     */
    public interface OnlineExamGatewayService {

        Observable<OnlineExamDetail> getOnlineExamDetail(String id);

        Observable<Prepare> getPrepare(String id);

        Observable<PeriodicResultAndExam> getResultAndExam(String id, Long resultId);

        Observable<ContinuePrepare> getContinuePrepare(String id);

        Observable<ActionRules> actionRules(String id, String type);

        Observable<PeriodicResultAndQuestionMark> getResultAndQuestionMark(String id, Long resultId, int page);

        Observable<List<PeriodicExamSessionInfo>> getPeriodicExamSessionInfos(String id);

        Observable<PagerContainer<UserExamSession>> getPeriodicExamSessionList(String id, int pageIndex, int pageSize);

        Observable<OnlineAnalysisStrategy> getAnalysisStrategy(String id);


        /**
         * Unlike getResultAndQuestionMark, this takes no result id, only the exam id and a page.
         */
        Observable<OnlineResultAndQuestionMark> getQuestionMarkAndAnalysisStrategy(String id, int page);
    }

    public interface ExamService {

        Observable<UserExamSession> createUserExamSession(String id);

        Observable<UserExamSession> createUserExamSession(String id, ExamPaperStrategy strategy);

        Observable<UserExamSession> getUserExamSession(String id, long timeout);


        Observable<PagerContainer<UserExamSession>> getUserExamSessionList(String id, int pageIndex, int pageSize, String category);
    }

    /**
     * getPapers, getQuestionActionList and getQuestionStemList each take a list of ids or query
     * strings and return a list. getRefPath takes no argument.
     */
    public interface ResourceGatewayService {
        Observable<List<Paper>> getPapers(List<String> ids);

        Observable<RefPath> getRefPath();

        Observable<List<Question>> getQuestionActionList(List<String> actionParams);

        Observable<List<Question>> getQuestionStemList(List<String> stemQueries);
    }

    /**
     * startPaper, getUserPaperAnswer, putUserAnswers and submitPaper all key on the answer session
     * id. putUserAnswers also needs the user id and answers with a list of UserAnswerInfo.
     */
    public interface AnswerService {

        Observable<UserPaperAnswer> startPaper(String sessionId);

        Observable<UserPaperAnswer> getUserPaperAnswer(String sessionId);

        /**
         * This is the only synchronous call: it returns the time directly and reports failure with
         * the checked ExpBizException rather than through an Observable.
         */
        long getServerTime() throws ExpBizException;

        Observable<List<UserAnswerInfo>> putUserAnswers(String sessionId,String userId, List<UserAnswerBody> answers);

        Observable<UserPaperAnswer> submitPaper(String sessionId);


        Observable<PagerContainer<UserAnswerInfo>> getUserAnswerInfoList(String paperSessionId, int pageIndex, int pageSize);
    }

    /**
     * Local answer storage whose save and delete calls report an Observable<Boolean> instead of
     * the stored object. Answer bodies are keyed by paper session id and user id, and marks by
     * user answer id.
     */
    public interface AnswerDbService{

        Observable<List<AnswerMarkInfo>> getUserMarkList(String userAnswerId);

        Observable<Boolean> deleteUserMark(String userAnswerId);

        Observable<Boolean> saveUserMark(AnswerMarkInfo userQuestionMark);

        Observable<Boolean> saveUserAnswerBody(UserAnswerBody userQuestionAnswer);

        Observable<List<UserAnswerBody>> getUserAnswerBodyList(String paperSessionId, String userId);

        Observable<Boolean> deleteUserAnswerBody(String paperSessionId, String userId, List<String> questionIds);
    }

    public interface MarkService {
        /**
         * Takes the user id as a long, while getUserQuestionMarkSearch pages marks by exam id
         * without any user id.
         */
        Observable<UserQuestionMark> getUserQuestionMark(String examId, String questionId, long userId);

        Observable<PagerContainer<UserQuestionMark>> getUserQuestionMarkSearch(String examId, int pageIndex, int pageSize);
    }

    /**
     * userId is a long in getUserTags but a String in updateWrongQuestionTag and getWqUserTags, so
     * callers must convert between the two forms. updateIsMarkKey and updateIsMastered name
     * wq.WrongQuestion in full because the imported WrongQuestion is the exercise class.
     */
    public interface WqService {

        /**
         * 获取用户、学科、地区下的错题标签列表
         */
        Observable<List<UserTag>> getUserTags(long userId, String district);


        /**
         * 创建用户自定义标签
         */
        Observable<UserTag> addUserTag(UserTagForCreate userTagModel);


        /**
         * 删除用户自定义标签
         */
        Observable<Void> deleteUserTag(String tagId);


        /**
         * 修改用户自定义标签
         */
        Observable<UserTag> updateUserTag(String tagId, UserTagForUpdate userTagForUpdate);


        /**
         * 根据题目id修改 错题本地标签
         */
        Observable<Void>  updateWrongQuestionTag(String wrongQuestionId,String userId,List<String>tags);

        /**
         * 根据用户id及统计参数获取错题标签统计
         */
        Observable<List<TagCount>>getWqUserTags(String userId, WrongQuestionStatParam stat);

        /**
         * 删除错题
         */
        Observable<Void> deleteWrongQuestion(String id);

        /**
         * 标记重点题
         */
        Observable<com.nd.ele.android.exp.data.model.wq.WrongQuestion> updateIsMarkKey(String wrongQuestionId,boolean isMarkKey);
        /**
         * 标记掌握
         */
        Observable<com.nd.ele.android.exp.data.model.wq.WrongQuestion> updateIsMastered(String wrongQuestionId,boolean isMastered);
    }

    /**
     * getWrongQuestionsStat takes question ids as an array, while getWrongQuestionInfo takes a
     * List plus a long user id. The other user-scoped calls here take the user id as a String.
     */
    public interface WqGatewayService {

        Observable<PagerResultWrongQuestion> getWrongQuestions(QuestionQueryParam param);

        Observable<WrongQuestionContent> getWrongQuestionContent(String wrongQuestionId, String userId);

        Observable<QuestionTags> getWrongQuestionsStat(String userId, String [] questionIds);

        Observable<Chapter> getCourseChapters(String courseId, String userId);

        /**
         * Returns one Knowledge directory whose Item list carries a wrong count for each knowledge
         * point.
         */
        Observable<Knowledge> getKnowledge(String courseId, String userId);

        Observable<Chapter> getMaterialChapters(String materialId, String userId);

        /**
         * Both session calls return a UserExamSession, each built from its own parameter object
         * rather than from plain ids.
         */
        Observable<UserExamSession> getWronRedoExamSession(UserExamSessionForWrongRedoParam param);
        Observable<UserExamSession> getSimilarExamSession(UserExamSessionForSimilarParam param);
        Observable<List<WrongQuestionInfo>> getWrongQuestionInfo(long userId, List<String> ids);

    }

    /**
     * 以下是习题课接口
     */

    public interface ExerciseCourseService{
        /**
         * Returns the exercise-package WrongQuestion, which is a different class from the
         * wq.WrongQuestion used by WqService and WrongQuestionInfo.
         */
        Observable<WrongQuestion> addWrongQuestion(WrongQuestionBody wrongQuestion);

    }

    public interface AbilityService {
        Observable<PagerContainer<AbilityExam>> getAbilityExam(String id, int pageIndex, int pageSize, String category);

        Observable<PagerResultUserAbilityExam> getUserAbilityExams(long userId,String abilityId,long startTime,long endTime);

    }

    /**
     * getPrepare, actionRules and getResult take a prepare URI here, whereas the period and online
     * gateways take an exam id. getResult also takes a boxed Long courseId.
     */
    public interface AbilityGatewayService {
        Observable<AbilityExamDetail> getAbilityExamDetail(String id);
        Observable<ContinuePrepare> getContinuePrepare(String id);
        Observable<Prepare> getPrepare(String prepareUri);
        Observable<ActionRules> actionRules(String prepareUri, String type);
        Observable<AbilityResult> getResult(String prepareUri, Long courseId);
        Observable<Overview> getOverviewInfo();
    }

    /**
     * actionRules takes a single ActionRuleBody rather than an id and type, and getPkPrediction
     * takes a URL plus two long ids.
     */
    public interface PkService{
        Observable<PagerContainer<PkInfo>> getPks(String category, int pageIndex, int pageSize, String title);
        Observable<ActionRules> actionRules(ActionRuleBody actionRuleBody);
        Observable<PkShareLink> getPkShareLink(String pkId);
        Observable<PkPrediction> getPkPrediction (String url,long userId, long targetId);
    }

    /**
     * Several calls take a ready URL rather than an id. getPkRecords and getPkAnswerResult also
     * take a boxed Long seed, while postPkChallenge and pkRandomMatch take ids.
     */
    public interface PkGatewayService {
        Observable<PkUser> getPkUser(String url, long userId);
        Observable<PagerContainer<PkRecord>> getPkSearch(String title, String category, int pageIndex, int pageSize, String action, String role);
        Observable<PkDetailV2> getPkDetailsV2(String url);
        Observable<PkRecord> postPkChallenge(String id, long userId);
        Observable<PkRecord> getPkRecords (String url,Long seed);
        Observable<PkAnswer> postPkAnswer(String url);
        Observable<PkAnswerResult> getPkAnswerResult(String url, Long seed);
        Observable<PkUser> pkRandomMatch(String subjectId);
        /**
         * Takes a pairCount and returns a list of PkRandomUser, unlike pkRandomMatch, which
         * returns a single PkUser.
         */
        Observable<List<PkRandomUser>> pkRandomMatchV2(String subjectId, int pairCount);
        Observable<PkUserInfo> getCurrentUserPkInfos();
        Observable<ModuleSettings> getModuleSettings(int moduleId);
    }

    public interface ElearningGatewayService{
        Observable<ProjectInfo> getProjectInfo(String entry);
    }

    /**
     * Detail and result are fetched by URL. getActionRules takes an action and a payload string
     * instead of the ActionRuleBody that PkService uses.
     */
    public interface QuestionnaireGatewayService{
        Observable<QuestionnaireDetailVo> getQuestionnaireDetail(String url);
        Observable<QuestionnaireResultVo> getQuestionnaireResult(String url);
        Observable<ActionRules> getActionRules(String action, String payload);
    }
}

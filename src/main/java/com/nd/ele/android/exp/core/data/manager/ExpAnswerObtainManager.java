/*
 * Rebuilds the answer player's state from the remote answer service for the current session.
 * getUserPaperAnswer fetches the session's paper answer and logs it, and startPaper either starts
 * the paper on the server or only records a quiz position; both keep the paper answer and a start
 * info object in ExpCacheManager through updateUserPaperAnswer. getUserAnswerInfoList fetches
 * answers page by page and passes each one to updateUserAnswer, which picks a per-type updater by
 * quiz player type. Those updaters write content, result and submit state into the ProblemContext,
 * using the format methods to turn stored JSON into UNDO, DONE, RIGHT or ERROR. startPaper reads
 * its unstarted flag and paper answer id from the same ExpCacheManager.
 */
package com.nd.ele.android.exp.core.data.manager;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.data.model.StartAnswerInfo;
import com.nd.ele.android.exp.core.data.model.UserAnswerAttachment;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.QuizPlayerType;
import com.nd.ele.android.exp.core.player.quiz.adapter.pr.data.PrTrainingSaveAnswer;
import com.nd.ele.android.exp.core.utils.ExamPlayerAnalyticsUtil;
import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.UserAnswerInfo;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.answer.AnswerSubmitState;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizType;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;
import com.nd.hy.android.problem.core.model.quiz.UnknownQuizType;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 远程获取答案数据的管理
 */
public class ExpAnswerObtainManager {

    /**
     * Tag used for both the local log lines and the debug logs of this class.
     */
    public static final String TAG = "ExpObtainAnswerManager";

    /**
     * Items requested per answer page; also the step used to compute the next page's start offset.
     */
    private static final int PAGE_SIZE = 100;

    /**
     * 获取试卷信息（归属于某次答题）。根据「sessionId」
     *
     * @param expCoreConfig 核心配置
     */
    public static Observable<Boolean> getUserPaperAnswer(final ExpCoreConfig expCoreConfig) {
        return ExpDataLayerHelper.INSTANCE.getAnswerService()
                .getUserPaperAnswer(expCoreConfig.getSessionId())
                .map(new Func1<UserPaperAnswer, Boolean>() {
                    @Override
                    public Boolean call(UserPaperAnswer userPaperAnswer) {
                        // The paper answer is cached with a start quiz position of 0; startPaper
                        // later replaces the position, either with a new start info from the
                        // server reply or by setting it on the cached one.
                        updateUserPaperAnswer(userPaperAnswer, 0);
                        int problemType = expCoreConfig.getProblemType();
                        // Only NORMAL_RESPONSE, SINGLE_RESPONSE_ANALYSE, BARRIER and
                        // DRAG_RULE_RESPONSE write the paper answer to the local log.
                        if (problemType == ProblemType.NORMAL_RESPONSE
                                || problemType == ProblemType.SINGLE_RESPONSE_ANALYSE
                                || problemType == ProblemType.BARRIER
                                || problemType == ProblemType.DRAG_RULE_RESPONSE) {
                            ExpLog.iLocal(TAG, ExpLocalLogManager.formatUserPaperAnswer("getUserPaperAnswer", userPaperAnswer));
                        }
                        // The analytics event depends on the cached continue flag: resuming an
                        // assessment sends a continue event, and anything else sends a start
                        // event.
                        if(ExpCacheManager.getInstance().isContinue()){
                            ExamPlayerAnalyticsUtil.continueAssessment(expCoreConfig.getSessionId());
                        }else{
                            ExamPlayerAnalyticsUtil.startAssessment(expCoreConfig.getSessionId());
                        }
                        return true;
                    }
                });
    }


    /**
     * 启动试卷
     *
     * @param expCoreConfig 核心配置
     */
    public static Observable<Boolean> startPaper(final ExpCoreConfig expCoreConfig, final int quizPosition) {
        Observable<Boolean> returnObs;
        // The server is only asked to start the paper when the cache says the paper has not
        // started and the config asks for a remote timer. For example, a paper that is already
        // started, or a config without a remote timer, makes no request and only stores
        // quizPosition in the cached start info.
        if (ExpCacheManager.getInstance().isUnStart() && expCoreConfig.isStartRemoteTimer()) {
            returnObs = ExpDataLayerHelper.INSTANCE.getAnswerService()
                    .startPaper(ExpCacheManager.getInstance().getUserPaperAnswerId())
                    .map(new Func1<UserPaperAnswer, Boolean>() {
                        @Override
                        public Boolean call(UserPaperAnswer userPaperAnswer) {
                            ExpLog.iLocal(TAG, ExpLocalLogManager.formatUserPaperAnswer("startPaper", userPaperAnswer));
                            // The paper answer returned by the start request replaces the cached
                            // one, and quizPosition becomes the start position of the new start
                            // info.
                            updateUserPaperAnswer(userPaperAnswer, quizPosition);
                            return true;
                        }
                    });
        } else {
            // No network call on this path, so the returned observable emits true at once.
            ExpCacheManager.getInstance().setStartAnswerInfoQuizPosition(quizPosition);
            returnObs = Observable.just(true);
        }
        return returnObs;
    }

    /**
     * 获取用户的所有答案
     *
     * @param problemContext 答题器上下文
     * @param expCoreConfig  核心配置
     */
    public static Observable<Boolean> getUserAnswerInfoList(final ProblemContext problemContext, final ExpCoreConfig expCoreConfig) {
        // Paging begins at offset 0 with page number 0; the returned observable emits one true
        // after the last page has been applied.
        return getPageUserAnswerInfoList(problemContext, expCoreConfig, 0, 0);
    }

    /**
     * 分页获取用户的所有答案
     *
     * @param problemContext 答题器上下文
     * @param expCoreConfig  核心配置
     * @param startPosition  开始位置
     * @param pageNo         当前页码
     */
    private static Observable<Boolean> getPageUserAnswerInfoList(final ProblemContext problemContext,
                                                                 final ExpCoreConfig expCoreConfig,
                                                                 final int startPosition,
                                                                 final int pageNo) {
        // The filter is an expression on the session id, URL-encoded with Uri.encode so that its
        // spaces and other reserved characters can be sent as a query value.
        String filter = "session_id eq " + expCoreConfig.getSessionId();
        filter = Uri.encode(filter);
        return ExpDataLayerHelper.INSTANCE.getAnswerService()
                .getUserAnswerInfoList(filter, startPosition, ExpAnswerObtainManager.PAGE_SIZE)
                .doOnNext(new Action1<PagerContainer<UserAnswerInfo>>() {
                    @Override
                    public void call(PagerContainer<UserAnswerInfo> userAnswerInfoPagerContainer) {
                        if (userAnswerInfoPagerContainer != null) {
                            List<UserAnswerInfo> userAnswerInfoList = userAnswerInfoPagerContainer.getItems();
                            if (userAnswerInfoList != null && !userAnswerInfoList.isEmpty()) {
                                for (UserAnswerInfo userAnswerInfo : userAnswerInfoList) {
                                    updateUserAnswer(problemContext, userAnswerInfo);
                                }
                            }
                        }
                    }
                })
                .flatMap(new Func1<PagerContainer<UserAnswerInfo>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(PagerContainer<UserAnswerInfo> userAnswerInfoPagerContainer) {
                        // The start offset always equals pageNo * PAGE_SIZE. For example, with a
                        // total of 250: page 0 gives 100 < 250, so offset 100 is requested; page 1
                        // gives 200 < 250, so offset 200 is requested; page 2 gives 300, which is
                        // not below 250, so paging stops with true. A total of exactly 200 stops
                        // after page 1, and a null container stops at once.
                        int nextStartPosition = (pageNo + 1) * PAGE_SIZE;
                        if (userAnswerInfoPagerContainer != null
                                && userAnswerInfoPagerContainer.getTotal() > nextStartPosition) {
                            return getPageUserAnswerInfoList(problemContext, expCoreConfig, nextStartPosition, pageNo + 1);
                        }
                        return Observable.just(true);
                    }
                });
    }


    /**
     * 更新试卷信息
     *
     * @param userPaperAnswer 试卷信息
     */
    private static void updateUserPaperAnswer(UserPaperAnswer userPaperAnswer, int startQuizPosition) {
        // A null paper answer leaves both cached values untouched.
        if (userPaperAnswer != null) {
            // The start info's first timestamp is parsed from the paper answer's end time string,
            // and its second comes from the answer time.
            long startTimestamp = TimeUtils.formatLong(userPaperAnswer.getEndTime());
            long endTimestamp = userPaperAnswer.getAnswerTime();
            // A positive answer time is multiplied by 1000, so 1800 becomes 1800000; zero or
            // negative values are kept as they are.
            if (endTimestamp > 0) {
                endTimestamp *= 1000;
            }

            StartAnswerInfo startAnswerInfo = new StartAnswerInfo(startTimestamp, endTimestamp, startQuizPosition);
            // The paper answer and its start info are always replaced together, so the cache never
            // holds a start info built from a different paper answer.
            ExpCacheManager.getInstance().setUserPaperAnswer(userPaperAnswer);
            ExpCacheManager.getInstance().setStartAnswerInfo(startAnswerInfo);
        }
    }


    /**
     * 获取第一次服务的位置。
     *
     * @param problemContext 答题器上下文
     */
    public static int getFirstResponsePosition(ProblemContext problemContext) {
        // Drag rule problems always return position 0 without looking at the answers.
        boolean isDragRuleResponseType = problemContext.isDragRuleResponseType();
        int position = 0;
        if (!isDragRuleResponseType) {
            // The scan stops at the first answer that is missing or not done, so the position is
            // the index just after the leading run of done answers. For example, with questions 0
            // and 1 done and question 2 not done, the result is 2.
            for (int i = 0; i < problemContext.getQuizTotalCount(); i++) {
                Answer userAnswer = problemContext.getUserAnswer(i);
                if (userAnswer != null && userAnswer.isDone()) {
                    position = i + 1;
                } else {
                    break;
                }
            }
            // If every question is done, the position equals the count and is clamped to the last
            // index: 5 done out of 5 gives 4. With zero quizzes the clamp gives -1.
            if(position >= problemContext.getQuizTotalCount()){
                position = problemContext.getQuizTotalCount() -1;
            }
        }
        return position;
    }


    /**
     * 答案对象更新
     *
     * @param problemContext 答题器上下文
     * @param userAnswerInfo 用户答案信息对象
     */
    public static void updateUserAnswer(ProblemContext problemContext, UserAnswerInfo userAnswerInfo) {
        if (userAnswerInfo != null) {
            // The question id is mapped to a quiz index, and the player type at that index chooses
            // the updater. UNKNOWN uses the QTI path, and a type outside the listed cases changes
            // nothing.
            int position = ExpPaperManager.findQuizIndexById(userAnswerInfo.getQuestionId());
            QuizPlayerType quizPlayerType = ExpResourceManager.getQuizPlayerType(problemContext, position);
            switch (quizPlayerType) {
                case QTI: {
                    updateQtiUserAnswer(problemContext, position, userAnswerInfo);
                    break;
                }
                case ORAL: {
                    updateOralUserAnswer(problemContext, position, userAnswerInfo);
                    break;
                }
                case IC: {
                    updateIcUserAnswer(problemContext, position);
                    break;
                }
                case PARTICLE: {
                    updateParticleUserAnswer(problemContext, position, userAnswerInfo);
                    break;
                }
                case PR: {
                    updatePrTrainingUserAnswer(problemContext, position, userAnswerInfo);
                    break;
                }
                case UNKNOWN: {
                    updateQtiUserAnswer(problemContext, position, userAnswerInfo);
                    break;
                }
            }
        }
    }


    /**
     * 更新QTI题型的用户答案
     *
     * @param problemContext 答题器上下文
     * @param position       题目索引
     * @param userAnswerInfo 用户答案信息对象
     */
    private static void updateQtiUserAnswer(ProblemContext problemContext, int position, UserAnswerInfo userAnswerInfo) {
        if (userAnswerInfo != null) {
            // Reuses the answer already at this position or creates one, so earlier local state
            // such as sub answers is kept and only overwritten where set below.
            Answer userAnswer = problemContext.getUserAnswerIfNullCreate(position);

            // Attachments must be stored before updateQtiUserAnswerResult runs, because that
            // method reads them back to turn an otherwise unanswered result into DONE.
            String content = ExpAnswerSubmitManager.restoreUserAnswerJson(userAnswerInfo.getSubs());
            userAnswer.setContent(content);
            userAnswer.putSerialExpand("attachments", coverAttachments(userAnswerInfo.getAttachments()));

            Map<String, Object> answerResult = null;
            // Empty content skips parsing. A parse failure only prints the stack trace and leaves
            // the map null, so the result is decided by attachments alone.
            if (!TextUtils.isEmpty(content)) {
                try {
                    answerResult = ObjectMapperUtils.getMapperInstance().readValue(content, Map.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            updateQtiUserAnswerResult(problemContext, userAnswer, answerResult, position);
            // Any answer restored from the server is marked as successfully submitted, and its
            // cost in seconds is copied before the answer is written back at its index.
            userAnswer.setSubmitState(AnswerSubmitState.SUCCESS_SUBMIT);
            userAnswer.setCostSecond(userAnswerInfo.getCostSeconds());
            problemContext.updateAnswerByIndex(position, userAnswer);
        }
    }

    /**
     * 更新IC题型的用户答案
     *
     * @param problemContext 答题器上下文
     * @param position       题目索引
     */
    private static void updateIcUserAnswer(ProblemContext problemContext, int position) {
        Answer userAnswer = problemContext.getUserAnswerIfNullCreate(position);
        // An IC answer is always marked as DONE and submitted, whatever the server returned.
        // The payload is not read.
        userAnswer.setResult(Answer.DONE);
        userAnswer.setSubmitState(AnswerSubmitState.SUCCESS_SUBMIT);
        problemContext.updateAnswerByIndex(position, userAnswer);
    }

    /**
     * 更新口语题型的用户答案
     *
     * @param problemContext 答题器上下文
     * @param position       题目索引
     * @param userAnswerInfo 用户答案信息对象
     */
    private static void updateOralUserAnswer(ProblemContext problemContext, int position, UserAnswerInfo userAnswerInfo) {
        if (userAnswerInfo != null) {
            // Only the first sub answer is read. Null info, a null or empty sub list, or a null
            // first sub returns without creating or changing an answer.
            List<UserAnswerInfo.Sub> sub = userAnswerInfo.getSubs();
            if (sub != null && !sub.isEmpty()) {
                UserAnswerInfo.Sub ori = sub.get(0);
                if (ori != null) {
                    Answer userAnswer = problemContext.getUserAnswerIfNullCreate(position);
                    int result = formatEnOralUserAnswerResult(ori.getAnswer());
                    userAnswer.setResult(result);
                    userAnswer.setSubmitState(AnswerSubmitState.SUCCESS_SUBMIT);
                    problemContext.updateAnswerByIndex(position, userAnswer);
                }
            }
        }
    }

    /**
     * 更新PR训练题型的用户答案
     *
     * @param problemContext 答题器上下文
     * @param position       题目索引
     * @param userAnswerInfo 用户答案信息对象
     */
    private static void updatePrTrainingUserAnswer(ProblemContext problemContext, int position, UserAnswerInfo userAnswerInfo) {
        if (userAnswerInfo != null) {
            // Same guard as the oral path: only the first sub's answer string is used, and nothing
            // is created if there is no first sub.
            List<UserAnswerInfo.Sub> sub = userAnswerInfo.getSubs();
            if (sub != null && !sub.isEmpty()) {
                UserAnswerInfo.Sub ori = sub.get(0);
                if (ori != null) {
                    PrTrainingSaveAnswer prTrainingSaveAnswer = null;
                    try {
                        // On a parse failure the object stays null, so the result becomes UNDO but
                        // the raw content is still stored.
                        prTrainingSaveAnswer = ObjectMapperUtils.getMapperInstance().readValue(ori.getAnswer(), PrTrainingSaveAnswer.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Answer userAnswer = problemContext.getUserAnswerIfNullCreate(position);
                    userAnswer.setContent(ori.getAnswer());
                    int result = formatPrTrainingUserAnswerResult(prTrainingSaveAnswer);
                    userAnswer.setResult(result);
                    userAnswer.setSubmitState(AnswerSubmitState.SUCCESS_SUBMIT);
                    problemContext.updateAnswerByIndex(position, userAnswer);
                }
            }
        }
    }

    /**
     * 更新PR粒子模型题型的用户答案
     *
     * @param problemContext 答题器上下文
     * @param position       题目索引
     * @param userAnswerInfo 用户答案信息对象
     */
    private static void updateParticleUserAnswer(ProblemContext problemContext, int position, UserAnswerInfo userAnswerInfo) {
        // The first sub's answer is parsed as a generic map. If parsing fails, the map stays null,
        // formatParticleUserAnswerResult returns UNDO, and the raw content is still stored.
        if (userAnswerInfo != null) {
            List<UserAnswerInfo.Sub> sub = userAnswerInfo.getSubs();
            if (sub != null && !sub.isEmpty()) {
                UserAnswerInfo.Sub ori = sub.get(0);
                if (ori != null) {
                    Map<String, Object> particleResult = null;
                    try {
                        particleResult = ObjectMapperUtils.getMapperInstance().readValue(ori.getAnswer(), Map.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Answer userAnswer = problemContext.getUserAnswerIfNullCreate(position);
                    userAnswer.setContent(ori.getAnswer());
                    int result = formatParticleUserAnswerResult(particleResult);
                    userAnswer.setResult(result);
                    userAnswer.setSubmitState(AnswerSubmitState.SUCCESS_SUBMIT);
                    problemContext.updateAnswerByIndex(position, userAnswer);
                }
            }
        }
    }


    /**
     * 更新QTI用户答案结果。
     * </br>
     * 主要涉及正确、错误、已答三种结果
     *
     * @param problemContext 答题器上下文
     * @param userAnswer     用户答案
     * @param answerMaps     答案数据对象
     */
    public static void updateQtiUserAnswerResult(ProblemContext problemContext, Answer userAnswer,
                                                 Map<String, Object> answerMaps, int position) {
        if (userAnswer != null) {
            // Result codes used here: UNDO means none, RIGHT means right, DONE means answered, and
            // ERROR is set only by the analyse formatting.
            int parentResult = Answer.UNDO;
            // A null or empty map leaves the parent result at UNDO, which only attachments can
            // raise.
            if (answerMaps != null && !answerMaps.isEmpty()) {
                int rightCount = 0;
                int doneCount = 0;
                int subIndex = 0;
                int subResult;
                // Sub answers are matched to map entries by iteration order. subIndex only
                // advances for entries whose value is a Map, so non-map entries do not use up a
                // sub answer slot.
                for (Object key : answerMaps.keySet()) {
                    subResult = Answer.UNDO;
                    Object subObj = answerMaps.get(key);
                    if (subObj != null && subObj instanceof Map) {
                        // A missing sub answer is created with the sub question's quiz type when
                        // the quiz and sub question exist, otherwise with an unknown type, and is
                        // added at subIndex so that later lookups find it.
                        Answer subUserAnswer = userAnswer.getSubAnswer(subIndex);
                        if (subUserAnswer == null) {
                            ExpLog.d(TAG, "subUserAnswer is null.");
                            Quiz quiz = problemContext.getQuiz(position);
                            if (quiz != null) {
                                Quiz subQuiz = quiz.getSubQuestion(subIndex);
                                if (subQuiz != null) {
                                    subUserAnswer = new Answer(subQuiz.getQuizType());
                                }
                            }
                            if (subUserAnswer == null) {
                                subUserAnswer = new Answer(new UnknownQuizType());
                            }
                            userAnswer.addSubAnswer(subIndex, subUserAnswer);
                        }
                        Map<String, Object> answerMap = (Map<String, Object>) subObj;
                        Object stateValue = answerMap.get("state");
                        // A sub whose state is the string PASSED counts as both right and done,
                        // and its value list is not examined.
                        if (stateValue != null && stateValue instanceof String &&
                                "PASSED".equals(stateValue)) {
                            rightCount++;
                            doneCount++;
                            subResult = Answer.RIGHT;
                        } else {
                            Object value = answerMap.get("value");
                            // Only the first meaningful element decides the sub's result: null
                            // elements are skipped, the first blank string ends the scan with
                            // UNDO, and any other element makes it DONE. For example, ["", "a"]
                            // stays UNDO, [null, "a"] becomes DONE, and a non-string such as a
                            // number also counts as DONE.
                            if (value != null && value instanceof ArrayList) {
                                ArrayList<Object> values = (ArrayList<Object>) value;
                                for (Object object : values) {
                                    // 若值为空，则不算作答题
                                    if (object == null) {
                                        continue;
                                    }
                                    if (object instanceof String) {
                                        String content = ((String) object).trim();
                                        if (TextUtils.isEmpty(content)) {
                                            break;
                                        }
                                    }
                                    doneCount++;
                                    subResult = Answer.DONE;
                                    // For SINGLE_RESPONSE_ANALYSE, answered sub answers of certain
                                    // types are promoted to right.
                                    if (problemContext.getProblemType() == ProblemType.SINGLE_RESPONSE_ANALYSE) {
                                        // In analyse mode an answered sub of a type such as BLANK
                                        // turns into RIGHT and adds to rightCount, while other
                                        // known types become ERROR.
                                        subResult = formatQtiAnalyseAnswerResult(subUserAnswer.getQuizType(), subResult);
                                        if(subResult == Answer.RIGHT){
                                            rightCount++;
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        subUserAnswer.setResult(subResult);
                        subIndex++;
                    }
                }
                // Right is compared with the size of the whole map, so any entry that is not a map
                // prevents a parent result of RIGHT.
                if (rightCount == answerMaps.size()) {
                    // For example, two sub maps that both have state PASSED give rightCount 2,
                    // which equals the map size 2, so the parent is RIGHT; one passed sub and one
                    // answered sub give DONE instead.
                    parentResult = Answer.RIGHT;
                } else {
                    if (doneCount > 0) {
                        parentResult = Answer.DONE;
                    }
                    // In analyse mode the parent result is reformatted by the parent's own quiz
                    // type, which only changes it when it is DONE.
                    if (problemContext.getProblemType() == ProblemType.SINGLE_RESPONSE_ANALYSE) {
                        parentResult = formatQtiAnalyseAnswerResult(userAnswer.getQuizType(), parentResult);
                    }
                }
            }
            List<UserAnswerAttachment> attachmentList = getUserAnswerAttachmentList(userAnswer);
            // Attachments only lift an UNDO parent to DONE; a RIGHT or DONE result computed from
            // the map is never lowered.
            if (attachmentList != null && !attachmentList.isEmpty() && parentResult == Answer.UNDO) {
                parentResult = Answer.DONE;
            }
            userAnswer.setResult(parentResult);
        }

    }

    /**
     * QTI格式化自主分析时大题答案结果
     *
     * @param quizType         题型
     * @param parentUserResult 当前大题结果
     */
    private static int formatQtiAnalyseAnswerResult(QuizType quizType, int parentUserResult) {
        int finalResult = parentUserResult;
        // A null quiz type, an UNKNOWN type key, or any result other than DONE is returned
        // unchanged.
        if (quizType != null) {
            QuizTypeKey quizTypeKey = quizType.getTypeKey();
            // Only result DONE on a known type is rewritten. BLANK, MATRIXSCALE, BRIEF and SURVEY
            // become RIGHT, and every other type becomes ERROR.
            if (quizTypeKey != QuizTypeKey.UNKNOWN && finalResult == Answer.DONE) {
                switch (quizTypeKey) {
                    case BLANK:
                    case MATRIXSCALE:
                    case BRIEF:
                    case SURVEY:
                        finalResult = Answer.RIGHT;
                        break;
                    default:
                        finalResult = Answer.ERROR;
                        break;
                }
            }
        }
        return finalResult;
    }


    /**
     * 口语格式化用户答案结果
     *
     * @param userAnswerStr 用户答案json
     */
    public static int formatEnOralUserAnswerResult(String userAnswerStr) {
        // A null string or unparseable JSON yields UNDO. Only the answerState value "COMPLETE"
        // yields DONE.
        if (userAnswerStr == null) {
            return Answer.UNDO;
        }
        Map<String, Object> userAnswerMap = null;
        try {
            userAnswerMap = ObjectMapperUtils.getMapperInstance().readValue(userAnswerStr, Map.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (userAnswerMap == null) {
            return Answer.UNDO;
        }
        int actualResult = Answer.UNDO;
        Object answerStateObj = userAnswerMap.get("answerState");
        // A non-string answerState, or any string other than COMPLETE (case-sensitive), keeps
        // UNDO. For example, {"answerState":"COMPLETE"} gives DONE, and a missing key gives UNDO.
        if (answerStateObj != null && answerStateObj instanceof String) {
            String answerState = (String) answerStateObj;
            if ("COMPLETE".equals(answerState)) {
                actualResult = Answer.DONE;
            }
        }
        return actualResult;
    }

    /**
     * PR训练题型格式化用户答案结果
     *
     * @param prTrainingSaveAnswer PR训练题型答案保存对象
     */
    public static int formatPrTrainingUserAnswerResult(PrTrainingSaveAnswer prTrainingSaveAnswer) {
        if (prTrainingSaveAnswer == null) {
            return Answer.UNDO;
        }
        int actualResult = Answer.UNDO;
        String answerState = prTrainingSaveAnswer.getAnswerState();
        // Calling equals on the literal makes a null answer state give UNDO instead of failing.
        if ("COMPLETE".equals(answerState)) {
            actualResult = Answer.DONE;
        }
        return actualResult;
    }


    /**
     * 粒子题型格式化用户答案结果
     *
     * @param particleResult 粒子结果Map数据
     */
    public static int formatParticleUserAnswerResult(Object particleResult) {
        // The parameter is typed Object, so anything that is not a Map, including null, gives
        // UNDO.
        if (particleResult == null || !(particleResult instanceof Map)) {
            return Answer.UNDO;
        }
        int actualResult = Answer.UNDO;
        Object answerStateObj = ((Map) particleResult).get("answerState");
        // Calling equals on the literal handles a missing or non-string answerState, which both
        // give UNDO.
        if ("COMPLETE".equals(answerStateObj)) {
            actualResult = Answer.DONE;
        }
        return actualResult;
    }


    /**
     * 转化附件到UserAnswerAttachment
     *
     * @param attachments 附件
     */
    private static ArrayList<UserAnswerAttachment> coverAttachments(List<UserAnswerInfo.Attachment> attachments) {
        ArrayList<UserAnswerAttachment> userAnswerAttachments = null;
        // Null or empty input returns null, not an empty list. Otherwise each source attachment is
        // copied in order into a new UserAnswerAttachment holding its id, url and type.
        if (attachments != null && !attachments.isEmpty()) {
            userAnswerAttachments = new ArrayList<>(attachments.size());
            UserAnswerAttachment userAnswerAttachment;
            for (UserAnswerInfo.Attachment attachment : attachments) {
                userAnswerAttachment = new UserAnswerAttachment(attachment.getId(),
                        attachment.getUrl(), attachment.getType());
                userAnswerAttachments.add(userAnswerAttachment);
            }
        }
        return userAnswerAttachments;
    }


    /**
     * 获得用户答案附件
     *
     * @param userAnswer 用户答案对象
     */
    public static ArrayList<UserAnswerAttachment> getUserAnswerAttachmentList(Answer userAnswer) {
        ArrayList<UserAnswerAttachment> attachments = null;
        if (userAnswer != null) {
            // Returns null unless the stored "attachments" value is an ArrayList. The unchecked
            // cast relies on the list holding UserAnswerAttachment items, as written by
            // updateQtiUserAnswer.
            Serializable serializable = userAnswer.getSerialExpand("attachments");
            if (serializable instanceof ArrayList) {
                attachments = (ArrayList<UserAnswerAttachment>) serializable;
            }
        }
        return attachments;
    }

}

/*
 * Loads a user's saved answers and question marks for a QTI paper into a ProblemContext, and works
 * out a result for each question from its QTI answer payload. getResponseUserAnswer either fetches
 * the remote list and then the local list (obtain type 0), keeping both in static fields, or
 * merges the lists left by the last type-0 load. In both cases the chosen list goes through
 * transformResponseUserAnswer, which builds Answer objects and scores them with
 * updateUserAnswerResult or formatEnOralUserAnswerResult. getResponseAnswerMarkInfo then adds mark
 * flags to existing answers, and getQuizStartPosition picks the question to open first.
 */
package com.nd.ele.android.measure.problem.qti.data.manager;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.hy.android.e.exam.center.main.common.type.MeasureResponseType;
import com.nd.ele.android.measure.problem.exception.AnswerConflictException;
import com.nd.ele.android.measure.problem.inject.ExamDataLayerHelper;
import com.nd.ele.android.measure.problem.qti.data.quiztype.QtiUnknownQuizType;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.model.AnswerMarkInfo;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizType;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * @description 管理QTI试卷的用户答题数据
 */
public class QtiAnswerResponseManager {

    /**
     * Remote answers from the last type-0 load. It starts as an empty list and is then replaced by
     * the service's list, with every entry flagged as submitted.
     */
    private static List<AnswerInfo> mRemoteAnswerInfoList = new ArrayList<>();
    /**
     * Local database answers from the last type-0 load. It stays null until the first local fetch
     * emits.
     */
    private static List<AnswerInfo> mLocalAnswerInfoList;


    //获取用户的答题信息
    public static Observable<Boolean> getResponseUserAnswer(final ProblemContext context,
                                                            final MeasureProblemConfig config,
                                                            final int answerObtainType) {

        Observable<Boolean> observable;
        //类型0时重新拉取远端和本地数据，否则合并内存中已有的数据
        if (0 == answerObtainType) {

            // Both caches are cleared as soon as this method is called, not when the Observable is
            // subscribed. A type-0 call that is never subscribed, or whose fetch fails, still
            // leaves them empty.
            mRemoteAnswerInfoList.clear();
            if (mLocalAnswerInfoList != null) {
                mLocalAnswerInfoList.clear();
            }

            // The remote fetch runs first, then the local fetch, then a single true is emitted.
            // The answers reach the context only through the doOnNext side effects, and only once
            // something subscribes.
            observable = ExamDataLayerHelper.INSTANCE
                    .getProblemService()
                    .getRemoteAnswerInfoListV2(config.getExamId(), config.getSessionId(), QtiPaperManager.getQuizIds())
                    .doOnNext(new Action1<List<AnswerInfo>>() {
                        @Override
                        public void call(List<AnswerInfo> remoteAnswerInfoList) {
                            // The service's list reference is stored as it is, not copied. Each
                            // entry is marked submitted, so every Answer built from the remote
                            // list carries setSubmitted(true).
                            mRemoteAnswerInfoList = remoteAnswerInfoList;

                            for (AnswerInfo answerInfo : mRemoteAnswerInfoList) {
                                answerInfo.setSubmitted(true);
                            }
                        }
                    })
                    .flatMap(new Func1<List<AnswerInfo>, Observable<List<AnswerInfo>>>() {
                        @Override
                        public Observable<List<AnswerInfo>> call(List<AnswerInfo> result) {
                            // The remote result is not used here. The local fetch starts only
                            // after the remote list has been emitted, so mRemoteAnswerInfoList is
                            // already set when the check below reads it.
                            return ExamDataLayerHelper.INSTANCE
                                    .getProblemService()
                                    .getDbAnswerInfoList(config.getExamId(), config.getSessionId())
                                    .doOnNext(new Action1<List<AnswerInfo>>() {
                                        @Override
                                        public void call(List<AnswerInfo> localAnswerInfoList) {

                                            mLocalAnswerInfoList = localAnswerInfoList;
                                            // There are three outcomes. If both lists are
                                            // non-empty, AnswerConflictException is thrown inside
                                            // doOnNext, so RxJava delivers it to onError and no
                                            // true is emitted. If only the local list has entries,
                                            // the local list is applied. Otherwise the remote list
                                            // is applied, and an empty remote list changes
                                            // nothing.
                                            if (null != localAnswerInfoList && !localAnswerInfoList.isEmpty()) {

                                                if (null != mRemoteAnswerInfoList && !mRemoteAnswerInfoList.isEmpty()) {

                                                    String errorMessage = "ANSWER_CONFLICT";
                                                    throw new AnswerConflictException(errorMessage);
                                                } else {

                                                    transformResponseUserAnswer(context, localAnswerInfoList);
                                                }
                                            } else {

                                                transformResponseUserAnswer(context, mRemoteAnswerInfoList);
                                            }
                                        }
                                    });
                        }
                    })
                    .map(new Func1<List<AnswerInfo>, Boolean>() {
                        @Override
                        public Boolean call(List<AnswerInfo> answerInfoList) {

                            // This value reports only that the local list arrived without a
                            // conflict; the answers were already written into the context by the
                            // side effect above.
                            return true;
                        }
                    });
        } else {

            // defer postpones the merge until subscription, so it reads the static lists as they
            // are at that moment rather than when this method was called.
            observable = Observable.defer(new Func0<Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call() {
                    List<AnswerInfo> mergeAnswerInfos = mergeUserAnswerInfo(answerObtainType, mLocalAnswerInfoList,
                            mRemoteAnswerInfoList);
                    transformResponseUserAnswer(context, mergeAnswerInfos);
                    return Observable.just(true);
                }
            });
        }
        return observable;
    }

    /**
     * Type 2 makes the remote list the main one and the local list the helper; any other non-zero
     * type makes the local list the main one. Both lists must be non-null, because the loops below
     * dereference them directly.
     */
    private static List<AnswerInfo> mergeUserAnswerInfo(int answerObtainType, List<AnswerInfo> localAnswerInfoList,
                                                        List<AnswerInfo> remoteAnswerInfoList) {

        // 以那份数据为主
        List<AnswerInfo> mainAnswerInfoList;
        if (2 == answerObtainType) {

            mainAnswerInfoList = remoteAnswerInfoList;
        } else {
            mainAnswerInfoList = localAnswerInfoList;
        }
        //辅助数据
        List<AnswerInfo> minorAnswerInfoList;
        if (2 == answerObtainType) {

            minorAnswerInfoList = localAnswerInfoList;
        } else {
            minorAnswerInfoList = remoteAnswerInfoList;
        }
        // 合并集合
        List<AnswerInfo> mergeAnswerInfoList = new ArrayList<>();
        // A helper entry is kept only if its question ID is non-empty and does not appear in the
        // main list. The kept helper entries come first, followed by all main entries. For
        // example, main local [A, B] and helper remote [B, C] give [C, A, B], so main answers are
        // applied after helper answers.
        for (AnswerInfo minorAnswerInfo : minorAnswerInfoList) {

            String minorQuestionId = minorAnswerInfo.getQuestionId();
            if (!TextUtils.isEmpty(minorQuestionId)) {

                boolean isExit = false;
                // This is a linear scan for every helper entry, so the cost grows with the product
                // of the two list sizes. Duplicates within the main list are kept as they are.
                for (AnswerInfo mainAnswerInfo : mainAnswerInfoList) {

                    if (minorQuestionId.equals(mainAnswerInfo.getQuestionId())) {

                        isExit = true;
                        break;
                    }
                }

                if (!isExit) {

                    mergeAnswerInfoList.add(minorAnswerInfo);
                }
            }
        }
        // 加入主数据
        mergeAnswerInfoList.addAll(mainAnswerInfoList);

        return mergeAnswerInfoList;
    }

    /**
     * 用户对题型的标记
     */
    public static Observable<Boolean> getResponseAnswerMarkInfo(final ProblemContext context, final MeasureProblemConfig config) {

        // Marks come only from the local store. An entry is applied only when its mark is true, so
        // a false mark never clears a flag already on an answer.
        return ExamDataLayerHelper
                .INSTANCE
                .getProblemService()
                .getLocalUserMark(config.getExamId(), config.getSessionId())
                .doOnNext(new Action1<List<AnswerMarkInfo>>() {
                    @Override
                    public void call(List<AnswerMarkInfo> answerMarkInfoList) {

                        if (null != answerMarkInfoList && !answerMarkInfoList.isEmpty()) {

                            for (AnswerMarkInfo answerMarkInfo : answerMarkInfoList) {

                                if (answerMarkInfo.getMark()) {

                                    int questionIndex = answerMarkInfo.getQuestionIndex();
                                    Answer userAnswer = context.getUserAnswer(questionIndex);
                                    // A marked question with no answer yet gets a placeholder
                                    // Answer of the common unknown type, marked not submitted, so
                                    // the flag has somewhere to live.
                                    if (null == userAnswer) {

                                        userAnswer = createAnswerByCommonQuizType();
                                        userAnswer.setSubmitted(false);
                                    }
                                    // If answers are loaded after this, the new Answer objects
                                    // that transformResponseUserAnswer passes to
                                    // updateAnswerByIndex carry no USER_ANSWER_MARK entry.
                                    userAnswer.putSerialExpand("USER_ANSWER_MARK", answerMarkInfo.getMark());
                                    context.updateAnswerByIndex(questionIndex, userAnswer);
                                }
                            }
                        }
                    }
                })
                .map(new Func1<List<AnswerMarkInfo>, Boolean>() {
                    @Override
                    public Boolean call(List<AnswerMarkInfo> answerMarkInfos) {
                        // This emits true whenever the mark list arrives, including when it is
                        // null or empty.
                        return true;
                    }
                });
    }

    public static int getQuizStartPosition(ProblemContext context, MeasureProblemConfig config) {

        // A null response type, or a type other than START, CONTINUE or COMPLETE, keeps the start
        // position at 0.
        int position = 0;
        MeasureResponseType responseType = config.getMeasureResponseType();
        if (null != responseType) {

            // The switch reads the response type a second time instead of using the checked local
            // variable.
            switch (config.getMeasureResponseType()) {

                case START:
                case CONTINUE: {

                    // 定位到第一道未完成的题
                    for (; position < context.getQuizTotalCount(); position++) {

                        Answer qAnswer = context.getUserAnswer(position);
                        if (null == qAnswer || !qAnswer.isDone()) {
                            break;
                        }
                    }
                    break;
                }
                case COMPLETE: {

                    // For COMPLETE, the context's quiz index for display position 0 is used.
                    position = context.getQuizIndexByPosition(0);
                    break;
                }
                default:
                    break;
            }
        }
        // The result is clamped to the last index. For example, with 5 quizzes all done the loop
        // reaches 5 and the method returns 4. With 0 quizzes it returns -1.
        if (position >= context.getQuizTotalCount()) {
            position = context.getQuizTotalCount() - 1;
        }
        return position;
    }

    /**
     * Each entry replaces the context's answer at the quiz index found by question ID, using a
     * brand-new Answer of the common unknown type. The QTI answer is stored as JSON content.
     */
    private static void transformResponseUserAnswer(ProblemContext context, List<AnswerInfo> answerInfoList) {

        if (null != answerInfoList && !answerInfoList.isEmpty()) {

            for (AnswerInfo answerInfo : answerInfoList) {

                Answer userAnswer = createAnswerByCommonQuizType();
                Object qtiAnswer = answerInfo.getQtiAnswer();
                // The index is looked up before the null check, so entries with no QTI answer
                // still write their timing, submission state and attachment into the context.
                int quizIndex = QtiPaperManager.getQuizIndexById(answerInfo.getQuestionId());
                if (null != qtiAnswer) {
                    String qtiAnswerJson = null;
                    try {
                        // If serialization fails, the error is only printed. The content stays
                        // unset and qtiAnswerJson stays null, which makes a courseware answer
                        // UNDO.
                        qtiAnswerJson = ObjectMapperUtils.getMapperInstance().writeValueAsString(qtiAnswer);
                        userAnswer.setContent(qtiAnswerJson);
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }

                    //课件学英语
                    if (QtiPaperManager.isCourseWareObject(quizIndex)) {
                        // Courseware spoken English answers are judged only by their
                        // "answerState": COMPLETE gives DONE, anything else UNDO.
                        int result = formatEnOralUserAnswerResult(qtiAnswerJson);
                        userAnswer.setResult(result);
                    } else {
                        // A QTI answer that is not a Map, on a question that is not courseware,
                        // keeps the new Answer's default result.
                        if (qtiAnswer instanceof Map) {
                            Map qtiAnswerMap = (Map) qtiAnswer;
                            updateUserAnswerResult(context, userAnswer, qtiAnswerMap, quizIndex);
                        }
                    }
                }

                // Remaining time is filled from the same cost-seconds value as cost time. The raw
                // answer object is kept under the USER_ANSWER_ATTACHMENT key.
                userAnswer.setSaveLocal(true);
                userAnswer.setCostSecond(answerInfo.getCostSecond());
                userAnswer.setRemainTime(answerInfo.getCostSecond());
                userAnswer.setSubmitted(answerInfo.getSubmitted());
                userAnswer.putSerialExpand("USER_ANSWER_ATTACHMENT", answerInfo.getAnswer());
                context.updateAnswerByIndex(quizIndex, userAnswer);
            }
        }
    }

    /**
     * 根据公用的题型来创建
     */
    public static Answer createAnswerByCommonQuizType() {

        return new Answer(new QtiUnknownQuizType());
    }

    /**
     * 根据用户的qtiAnswer解析来更新Result(个数)
     */
    public static void updateUserAnswerResult(ProblemContext problemContext, Answer userAnswer, Map qtiAnswerMap, final int position) {

        // Every entry whose value is a Map counts as a sub-question, and entries are paired with
        // sub-answer positions 0, 1, 2 in the map's key order. For example, three entries with
        // state PASSED, value ["x"] and value [] give right 1 and done 2, so the result is UNDO.
        // Nothing changes if the map is null or empty, or the answer is null.
        if (null != qtiAnswerMap && !qtiAnswerMap.isEmpty() && null != userAnswer) {

            Object qtiAnswerObj;
            Object stateObj;
            Object valueObjs;
            ArrayList values;
            int result = Answer.UNDO;
            int rightIndex = 0;
            int doneIndex = 0;
            int subPosition = 0;
            for (Object key : qtiAnswerMap.keySet()) {

                //处理子单选和填空
                qtiAnswerObj = qtiAnswerMap.get(key);
                if (null != qtiAnswerObj && qtiAnswerObj instanceof Map) {

                    // A missing sub-answer is created from the parent quiz's sub-question type. If
                    // the parent quiz or sub-quiz is missing, the counts still grow but no
                    // sub-result is stored.
                    Answer subUserAnswer = userAnswer.getSubAnswer(subPosition);
                    if (null == subUserAnswer) {
                        Ln.d("subUserAnswer is null.");
                        Quiz parent = problemContext.getQuiz(position);
                        if (null != parent) {
                            Quiz tQuiz = parent.getSubQuestion(subPosition);
                            if (null != tQuiz) {
                                subUserAnswer = new Answer(tQuiz.getQuizType());
                                userAnswer.addSubAnswer(subPosition, subUserAnswer);
                            }
                        }
                    }

                    Map subQtiAnswerMap = (Map) qtiAnswerObj;
                    int subUserAnswerResult = Answer.UNDO;

                    stateObj = subQtiAnswerMap.get("state");
                    // A PASSED state settles the entry as right and done without looking at its
                    // values.
                    if ((null != stateObj) && (stateObj instanceof String) && "PASSED".equals(stateObj)) {

                        rightIndex++;
                        doneIndex++;
                        subUserAnswerResult = Answer.RIGHT;
                    } else {

                        valueObjs = subQtiAnswerMap.get("value");
                        // Only an ArrayList counts as a value list; other shapes leave the entry
                        // UNDO.
                        if ((null != valueObjs) && (valueObjs instanceof ArrayList)) {

                            values = (ArrayList) valueObjs;
                            for (Object value : values) {

                                if (null != value && value instanceof String) {

                                    String said = (String) value;
                                    if (said.length() > 0) {

                                        doneIndex++;
                                        // DONE marks "answered but not judged"; any one non-empty
                                        // string in "value" is enough, and the break stops
                                        // counting the same entry twice.
                                        subUserAnswerResult = Answer.DONE;

                                        // For SINGLE_RESPONSE_ANALYSE an answered blank or brief
                                        // sub-question is counted as RIGHT and any other known
                                        // type becomes ERROR, so rightIndex can reach the map size
                                        // without a "PASSED" state.
                                        if (ProblemType.SINGLE_RESPONSE_ANALYSE == problemContext.getProblemType() && null != subUserAnswer) {

                                            subUserAnswerResult = transferSingleAnalyseAnswerResult(subUserAnswer.getQuizType(), subUserAnswerResult);
                                            if (Answer.RIGHT == subUserAnswerResult) {

                                                rightIndex++;
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    if (null != subUserAnswer) {
                        subUserAnswer.setResult(subUserAnswerResult);
                    }
                    // The position advances only for map entries, so a key that is not a map does
                    // not shift later sub-answers.
                    subPosition++;
                }
            }

            // The whole question counts as right only when every entry was counted right, and as
            // DONE only when every entry was counted done; the totals are compared with the map
            // size, so any entry that is not itself a map keeps the result at UNDO.
            if (rightIndex == qtiAnswerMap.size()) {

                result = Answer.RIGHT;
            } else if (doneIndex == qtiAnswerMap.size()) {

                result = Answer.DONE;
                //这里兼容一下，把综合的整题作为独立题型来做修改
                if (ProblemType.SINGLE_RESPONSE_ANALYSE == problemContext.getProblemType()) {

                    result = transferSingleAnalyseAnswerResult(userAnswer.getQuizType(), result);
                }
            }
            // The result is always written, so a previously set result is replaced even when the
            // new one is UNDO.
            userAnswer.setResult(result);
        }
    }

    public static int formatEnOralUserAnswerResult(String userAnswerJson) {

        // A null or unparsable JSON counts as not done (UNDO).
        if (null == userAnswerJson) {
            return Answer.UNDO;
        }

        Map answerMap = null;
        try {
            // Content whose top-level JSON is not an object fails to read as a Map and ends as
            // UNDO.
            answerMap = ObjectMapperUtils.getMapperInstance().readValue(userAnswerJson, Map.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (null == answerMap) {
            return Answer.UNDO;
        }

        Object answerStateObj = answerMap.get("answerState");
        if ((null != answerStateObj) && (answerStateObj instanceof String)) {

            String answerState = (String) answerStateObj;
            // The comparison is exact and case-sensitive, and only a String value qualifies.
            if ("COMPLETE".equals(answerState)) {
                return Answer.DONE;
            }
        }
        return Answer.UNDO;
    }

    /**
     * Only a DONE result with a known, non-UNKNOWN type key is changed: BLANK or BRIEF becomes
     * RIGHT, and any other type becomes ERROR. For example, an answered choice sub-question goes
     * from DONE to ERROR. A null type, or any other result, is returned unchanged.
     */
    private static int transferSingleAnalyseAnswerResult(QuizType quizType, int userAnswerResult) {

        if (null != quizType) {

            QuizTypeKey key = quizType.getTypeKey();
            //兼容简答和填空题
            if (key != QuizTypeKey.UNKNOWN && userAnswerResult == Answer.DONE) {

                if (QuizTypeKey.BLANK == key || QuizTypeKey.BRIEF == key) {

                    userAnswerResult = Answer.RIGHT;
                } else {

                    userAnswerResult = Answer.ERROR;
                }
            }
        }
        return userAnswerResult;
    }


    /**
     * 答案中存在非空的作答值时允许确认输入
     */
    public static boolean isEnableQuizInputConfirm(Answer userAnswer) {

        // This uses the same value test as updateUserAnswerResult but ignores "state", and returns
        // on the first non-empty string. For example, {"a":{"value":[""]},"b":{"value":["x"]}}
        // gives true because of b.
        if (null == userAnswer) {
            return false;
        }

        // The content is the JSON string that transformResponseUserAnswer stored; an Answer
        // without content cannot be confirmed.
        String qtiAnswerJson = userAnswer.getContentStr();
        if (null == qtiAnswerJson) {
            return false;
        }
        Map qtiAnswerMap = null;
        try {
            // Unparsable content is logged and treated like an empty answer.
            qtiAnswerMap = ObjectMapperUtils.getMapperInstance().readValue(qtiAnswerJson, Map.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (null == qtiAnswerMap || qtiAnswerMap.isEmpty()) {
            return false;
        }

        Object qtiAnswerObj;
        Object valueObjs;
        ArrayList values;
        for (Object key : qtiAnswerMap.keySet()) {

            qtiAnswerObj = qtiAnswerMap.get(key);
            if (null != qtiAnswerObj && qtiAnswerObj instanceof Map) {

                Map subQtiAnswerMap = (Map) qtiAnswerObj;
                valueObjs = subQtiAnswerMap.get("value");
                if ((null != valueObjs) && (valueObjs instanceof ArrayList)) {

                    values = (ArrayList) valueObjs;
                    for (Object value : values) {

                        if (null != value && value instanceof String) {

                            String said = (String) value;
                            if (said.length() > 0) {

                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }
}

/*
 * Turns the answers held in a ProblemContext into UserAnswerBody payloads, sends them through the
 * answer service, and marks the matching answers as submitted. The per-position and all-positions
 * entry points collect answers that are waiting to submit or already submitting. They choose the
 * interactive or Qti conversion by quiz player type and pass the list to submitAnswer. Each
 * conversion calls syncGetContentAndSetSubmittingState, so collecting bodies already changes
 * answer state before any network call. submitAnswer reads the paper answer id from the
 * ExpCacheManager singleton, attaches a MAC of the serialized bodies, and calls finishSubmit once
 * the service emits or fails. restoreUserAnswerJson goes the other way and merges per-sub JSON
 * objects into one object.
 */
package com.nd.ele.android.exp.core.data.manager;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.common.utils.MacUtils;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.data.model.UserAnswerAttachment;
import com.nd.ele.android.exp.core.data.state.ExpStateController;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.QuizPlayerType;
import com.nd.ele.android.exp.data.model.UserAnswerBody;
import com.nd.ele.android.exp.data.model.UserAnswerInfo;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.language.SerialSparseArray;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ExpAnswerSubmitManager {

    public static final String TAG = "ExpSubmitAnswerManager";

    /**
     * 提交指定位置题目的答案
     *
     * @param problemContext
     * @param config
     * @param position       题目索引
     */
    public static Observable<UserAnswerInfo> submitAnswerInPosition(final ProblemContext problemContext, final ExpCoreConfig config, int position) {
        // The list holds at most one body, because getSubmitAnswerBodyInPosition adds no more than
        // one.
        List<UserAnswerBody> userUserAnswerBodys = getSubmitAnswerBodyInPosition(problemContext, position);
        if (userUserAnswerBodys != null && !userUserAnswerBodys.isEmpty()) {
            return submitAnswer(problemContext, config, userUserAnswerBodys).map(new Func1<List<UserAnswerInfo>, UserAnswerInfo>() {
                @Override
                public UserAnswerInfo call(List<UserAnswerInfo> userAnswerInfos) {
                    // Only the first returned record is passed on, since a single question was
                    // sent; a null or empty service result becomes a null item.
                    return userAnswerInfos != null && !userAnswerInfos.isEmpty() ? userAnswerInfos.get(0) : null;
                }
            });
        }
        // Emits one null item without calling the service or finishSubmit, so subscribers must
        // accept null.
        return Observable.just(null);
    }

    /**
     * 获取指定位置题目用户提交的答案
     *
     * @param problemContext
     * @param position       题目索引
     */
    private static List<UserAnswerBody> getSubmitAnswerBodyInPosition(final ProblemContext problemContext, int position) {
        UserAnswerBody userAnswerBody;
        List<UserAnswerBody> userAnswerBodyList = new ArrayList<>();
        // An unanswered position gives a null answer, which isUserAnswerNeedSubmit rejects, so the
        // method returns an empty list rather than null.
        Answer userAnswer = problemContext.getUserAnswerByIndex(position);
        if (isUserAnswerNeedSubmit(userAnswer)) {
            // Interactive player types use the interactive conversion; all others use the Qti one.
            QuizPlayerType quizPlayerType = ExpResourceManager.getQuizPlayerType(problemContext, position);
            if (quizPlayerType == QuizPlayerType.ORAL || quizPlayerType == QuizPlayerType.PR
                    || quizPlayerType == QuizPlayerType.IC || quizPlayerType == QuizPlayerType.PARTICLE) {
                userAnswerBody = restoreInteractAnswerBody(userAnswer, position);
            } else {
                // Unlike the switch in getNeedSubmittedAnswerInfoList, every type outside the four
                // interactive ones lands here, not only QTI and UNKNOWN.
                userAnswerBody = restoreQtiAnswerBody(userAnswer, position);
            }
            if (userAnswerBody != null) {
                userAnswerBodyList.add(userAnswerBody);
            }
        }
        return userAnswerBodyList;
    }

    /**
     * 提交所有等待提交的题目的答案
     *
     * @param problemContext
     * @param config
     */
    public static Observable<List<UserAnswerInfo>> submitAnswerInAll(final ProblemContext problemContext,
                                                                     final ExpCoreConfig config) {
        // May be null when the context has no answer array; both null and empty end in
        // Observable.just(null).
        List<UserAnswerBody> userAnswerInfoList = getNeedSubmittedAnswerInfoList(problemContext);
        if (userAnswerInfoList != null && !userAnswerInfoList.isEmpty()) {
            return submitAnswer(problemContext, config, userAnswerInfoList);
        }
        return Observable.just(null);
    }

    /**
     * 获取所有等待提交的题目的用户答案
     *
     * @param problemContext
     */
    public static List<UserAnswerBody> getNeedSubmittedAnswerInfoList(final ProblemContext problemContext) {
        List<UserAnswerBody> userAnswerBodies = new ArrayList<>();
        UserAnswerBody userAnswerBody;
        Answer userAnswer;
        QuizPlayerType quizPlayerType;
        SerialSparseArray<Answer> userAnswers = problemContext.getUserAnswers();
        // Returns null here but an empty list when nothing qualifies, so callers have to check for
        // both.
        if (userAnswers == null) {
            return null;
        }
        for (int i = 0; i < userAnswers.size(); i++) {
            // keyAt gives the quiz position stored in the i-th slot in key order, so sparse
            // positions are visited without scanning gaps.
            int position = userAnswers.keyAt(i);
            userAnswer = problemContext.getUserAnswerByIndex(position);
            if (userAnswer == null) {
                continue;
            }
            if (!isUserAnswerNeedSubmit(userAnswer)) {
                continue;
            }
            userAnswerBody = null;
            quizPlayerType = ExpResourceManager.getQuizPlayerType(problemContext, position);
            switch (quizPlayerType) {
                case QTI:
                case UNKNOWN:
                    userAnswerBody = restoreQtiAnswerBody(userAnswer, position);
                    break;
                case ORAL:
                case PR:
                case IC:
                case PARTICLE:
                    userAnswerBody = restoreInteractAnswerBody(userAnswer, position);
                    break;
                // Player types not listed above produce no body and their answers are left
                // untouched, because the content read that sets the submitting state never runs.
                default:
                    break;
            }
            if (userAnswerBody != null) {
                userAnswerBodies.add(userAnswerBody);
            }
        }
        return userAnswerBodies;
    }

    /**
     * 将Qti答题器返回的答案转为服务端需要的提交格式
     *
     * @param userAnswer 用户答案
     * @return 转换后的答案提交体
     */
    private static UserAnswerBody restoreQtiAnswerBody(@NonNull Answer userAnswer, int quizIndex) {
        UserAnswerBody userAnswerBody = new UserAnswerBody();
        // The index is mapped to a question id here, and submitAnswer maps the server's ids back
        // to indexes with findQuizIndexById.
        String quizId = ExpPaperManager.findQuizIdByIndex(quizIndex);
        userAnswerBody.setQuestionId(quizId);
        // The cast truncates any fractional seconds.
        userAnswerBody.setCostSeconds((int) userAnswer.getCostSecond());
        // Attachments travel in the answer's serial expand data under the key "attachments"; the
        // cast is unchecked.
        List<UserAnswerAttachment> userAnswerAttachments = (List<UserAnswerAttachment>) userAnswer.getSerialExpand("attachments");
        List<UserAnswerBody.Attachment> attachments = null;
        if (userAnswerAttachments != null && !userAnswerAttachments.isEmpty()) {
            attachments = new ArrayList<>();
            for (UserAnswerAttachment answerAttachment : userAnswerAttachments) {
                String id = answerAttachment.getAttachmentId();
                String type = answerAttachment.getAttachmentType();
                // An attachment missing its id or type is dropped, and if none remain the
                // attachments field is left unset rather than set to an empty list.
                if (TextUtils.isEmpty(id) || TextUtils.isEmpty(type)) {
                    continue;
                }
                UserAnswerBody.Attachment attachment = new UserAnswerBody.Attachment();
                attachment.setId(id);
                attachment.setType(type);
                attachments.add(attachment);
            }
        }
        if (attachments != null && !attachments.isEmpty()) {
            userAnswerBody.setAttachments(attachments);
        }
        // Reading the content also marks the answer as submitting. An answer whose submit never
        // completes is therefore collected again later, because isUserAnswerNeedSubmit also
        // accepts the submitting state.
        String answerJson = userAnswer.syncGetContentAndSetSubmittingState();
        // subs is null when the content cannot be parsed as a JSON object.
        List<UserAnswerBody.Sub> subs = restoreUserAnswerBodySubs(answerJson);
        userAnswerBody.setSubs(subs);
        return userAnswerBody;
    }

    /**
     * 将Interact答题器返回的答案转为服务端需要的提交格式
     *
     * @param userAnswer 用户答案
     * @return 转换后的答案提交体
     */
    private static UserAnswerBody restoreInteractAnswerBody(@NonNull Answer userAnswer, int quizIndex) {
        UserAnswerBody userAnswerBody = new UserAnswerBody();
        String quizId = ExpPaperManager.findQuizIdByIndex(quizIndex);
        userAnswerBody.setQuestionId(quizId);
        List<UserAnswerBody.Sub> subs = new ArrayList<>();
        // Interactive answers are sent whole as one sub, with no cost seconds or attachments.
        subs.add(new UserAnswerBody.Sub(userAnswer.syncGetContentAndSetSubmittingState()));
        userAnswerBody.setSubs(subs);
        return userAnswerBody;
    }

    /**
     * 是否是需要重新提交的答案
     */
    private static boolean isUserAnswerNeedSubmit(Answer userAnswer) {
        return userAnswer != null && (userAnswer.isWaitSubmit() || userAnswer.isSubmitting());
    }

    /**
     * @param userAnswerJson 每道题的答案 json串，简易情况下是{小题ID:答案}，复杂情况下会有很多小题，每道小题的答案逐个建立
     */
    private static List<UserAnswerBody.Sub> restoreUserAnswerBodySubs(String userAnswerJson) {
        Map userAnswerMap = null;
        try {
            // A parse failure only prints the stack trace, leaving the map null, so the method
            // returns null.
            userAnswerMap = ObjectMapperUtils.getMapperInstance().readValue(userAnswerJson, Map.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        List<UserAnswerBody.Sub> subs;
        if (userAnswerMap == null) {
            subs = null;
        } else {
            subs = new ArrayList<>();
            // With zero or one key the JSON is kept whole as one sub, for example {"q1":"A"} gives
            // the single sub {"q1":"A"}, and {} gives {}.
            if (userAnswerMap.size() <= 1) {
                UserAnswerBody.Sub sub = new UserAnswerBody.Sub(userAnswerJson);
                subs.add(sub);
            } else {
                Object key;
                Object subAnswerObj;
                String subAnswerValueJson;
                String subAnswerJson;
                // With several keys each entry becomes its own one-key object, for example
                // {"a":"x","b":["y"]} gives {"a":"x"} and {"b":["y"]}, in the map's key iteration
                // order.
                for (Object aUserAnswerMap : userAnswerMap.keySet()) {
                    key = aUserAnswerMap;
                    subAnswerObj = userAnswerMap.get(key);
                    subAnswerValueJson = null;
                    try {
                        subAnswerValueJson = ObjectMapperUtils.getMapperInstance().writeValueAsString(subAnswerObj);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // An entry whose value cannot be serialized is dropped and the others are
                    // still sent.
                    if (subAnswerValueJson == null) {
                        continue;
                    }
                    subAnswerJson = "{\"" + key + "\":" + subAnswerValueJson + "}";
                    UserAnswerBody.Sub sub = new UserAnswerBody.Sub(subAnswerJson);
                    subs.add(sub);
                }
            }
        }
        return subs;
    }

    /**
     * @param problemContext
     * @param config
     * @param userUserAnswerBodys 用户答案
     */
    public static Observable<List<UserAnswerInfo>> submitAnswer(final ProblemContext problemContext, final ExpCoreConfig config,
                                                                final List<UserAnswerBody> userUserAnswerBodys) {
        // With nothing to send, no service call is made and finishSubmit is not called.
        if (userUserAnswerBodys == null || userUserAnswerBodys.isEmpty()) {
            return Observable.just(null);
        }
        String userPaperAnswerId = ExpCacheManager.getInstance().getUserPaperAnswerId();
        // Without an answer record in ExpCacheManager there is no id to submit under, so this also
        // returns a null item without calling the service.
        if (TextUtils.isEmpty(userPaperAnswerId)) {
            return Observable.just(null);
        }
        String userAnswerMacBody = null;
        try {
            String userAnswerMacBodyJson = ObjectMapperUtils.getMapperInstance().writeValueAsString(userUserAnswerBodys);
            ExpLog.iLocal(TAG, "action=submitAnswer userAnswerMacBodyJson=" + userAnswerMacBodyJson);
            // The MAC is computed over the same serialized list that is sent; if serialization
            // throws, the value stays null and is passed on as is.
            userAnswerMacBody = MacUtils.getUserAnswerMacBody(userAnswerMacBodyJson);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ExpDataLayerHelper.INSTANCE.getAnswerService().putUserAnswers(userPaperAnswerId, userAnswerMacBody, userUserAnswerBodys)
        .doOnNext(new Action1<List<UserAnswerInfo>>() {
            @Override
            public void call(List<UserAnswerInfo> userAnswerInfos) {
                // With a null result, no answer is marked successful, so all stay in the
                // submitting state and are picked up by the next collection.
                if (userAnswerInfos == null) {
                    ExpStateController.getInstance().getAnswerController().finishSubmit();
                    ExpLog.e("ExpSubmitAnswerManager#submitAnswer()", "userAnswerInfos is null.");
                } else {
                    for (UserAnswerInfo userAnswerInfo : userAnswerInfos) {
                        String quizId = userAnswerInfo.getQuestionId();
                        // Only questions echoed back by the server are marked successful; others
                        // stay submitting and are retried by a later collection.
                        int quizIndex = ExpPaperManager.findQuizIndexById(quizId);
                        Answer qtiAnswer = problemContext.getUserAnswerByIndex(quizIndex);
                        if (qtiAnswer != null) {
                            qtiAnswer.syncSetSubmitSuccess();
                            ExpLog.iLocal(TAG, "action=submitSuccess; userPaperAnswerId=" + ExpCacheManager.getInstance().getUserPaperAnswerId() +
                                    "; position=" + quizIndex +
                                    "; questionId=" + quizId +
                                    "; current qtiAnswer=" + qtiAnswer.getContentStr() +
                                    "; submitState=" + qtiAnswer.getSubmitState());
                        }
                    }
                    ExpStateController.getInstance().getAnswerController().finishSubmit();
                    ExpLog.d("ExpSubmitAnswerManager#submitAnswer()", "success");
                }
            }
        }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // doOnError only runs this side effect, so the error still reaches the subscriber
                // and the answers stay in the submitting state.
                ExpStateController.getInstance().getAnswerController().finishSubmit();
            }
        });
    }

    /**
     * @param subs 题目答案
     */
    public static String restoreUserAnswerJson(List<UserAnswerInfo.Sub> subs) {
        // Returns null for null or empty input, not "{}".
        if (subs == null || subs.isEmpty()) {
            return null;
        }
        StringBuilder userAnswerJson = new StringBuilder();
        userAnswerJson.append("{");
        // Reverses restoreUserAnswerBodySubs, for example subs {"a":"x"} and {"b":"y"} join into
        // {"a":"x","b":"y"}.
        for (int i = 0; i < subs.size(); i++) {
            UserAnswerInfo.Sub sub = subs.get(i);
            if (sub == null) {
                continue;
            }
            String subJson = sub.getAnswer();
            if (subJson == null) {
                continue;
            }
            // The comma is added only when something was appended before, so skipped subs leave
            // no stray comma.
            if (userAnswerJson.length() > 1) {
                userAnswerJson.append(",");
            }
            // 去掉每个小题答案外层的花括号后拼接
            userAnswerJson.append(subJson.substring(1, subJson.length() - 1));
        }
        // If every sub was skipped, the result is "{}" rather than null.
        userAnswerJson.append("}");
        return userAnswerJson.toString();
    }
}

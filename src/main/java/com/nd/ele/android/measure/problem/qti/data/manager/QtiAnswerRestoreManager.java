/*
 * Converts the user's in-memory answers held by a ProblemContext into AnswerInfo records and saves
 * them, either one at a time to the local DB or in batches to the remote service, split by
 * resource type. A full save first uploads unsent "assessment_item_ref" answers, and only after
 * that upload emits does it gather and upload "assessment_courseware_object" answers. After a
 * remote upload succeeds, each uploaded answer is flagged submitted in the context and its local
 * DB copy is deleted. The Answer flags isSubmitted and isSaveLocal are what keep an answer from
 * being uploaded or stored again. Quiz ids and types come from QtiPaperManager lookups by quiz
 * index, and question marks are saved locally through the same problem service.
 */
package com.nd.ele.android.measure.problem.qti.data.manager;

import android.support.annotation.NonNull;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.inject.ExamDataLayerHelper;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.language.SerialSparseArray;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.model.AnswerMarkInfo;
import com.nd.hy.android.ele.exam.data.service.uc.UcManager;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 试卷作答数据恢复管理类
 */
public class QtiAnswerRestoreManager {

    /**
     * 保存所有题作答内容到服务器(包括item＋resource)
     *
     * @param context           QTI环境上下文
     * @param measureProblemConfig 出题配置信息实体类
     * @param isSubmit          是否是最终交卷
     * @return Observable Boolean
     */
    public static Observable<Boolean> saveAnswerToRemote(final ProblemContext context
            , final MeasureProblemConfig measureProblemConfig, final boolean isSubmit) {
        // The item list is built right away, while the courseware list is built inside flatMap. So
        // it is gathered only after the item upload emits, and an error in the item upload skips
        // the courseware upload.
        List<AnswerInfo> userAnswerInfoList = getNeedSubmittedAnswerInfoList(context,
                "assessment_item_ref", isSubmit);
        return saveAnswerToRemote(context, measureProblemConfig,
                "assessment_item_ref", userAnswerInfoList)
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean aBoolean) {
                        List<AnswerInfo> userAnswerInfoList = getNeedSubmittedAnswerInfoList(context,
                                "assessment_courseware_object", isSubmit);
                        return saveAnswerToRemote(context, measureProblemConfig,
                                "assessment_courseware_object", userAnswerInfoList);
                    }
                });
    }

    /**
     * 保存单个答案到服务器
     *
     * @param context        QTI环境上下文
     * @param measureProblemConfig 出题配置信息实体类
     * @param position       答题位置
     * @return 数据恢复操作的Observable Boolean
     */
    public static Observable<Boolean> saveSingleAnswerToRemote(final ProblemContext context
            , final MeasureProblemConfig measureProblemConfig, int position) {
        // Unlike the batch path, no submitted or result-shown check applies here: any answer that
        // exists at this position is sent.
        List<AnswerInfo> userAnswerInfoList = getSingleNeedSubmittedAnswerInfoList(context, position);
        String resourceType;
        // The resource type must match the kind of quiz at this position, because the server call
        // takes one type per batch.
        if (QtiPaperManager.isCourseWareObject(position)) {
            resourceType = "assessment_courseware_object";
        } else {
            resourceType = "assessment_item_ref";
        }
        return saveAnswerToRemote(context, measureProblemConfig, resourceType, userAnswerInfoList);
    }

    /**
     * 保存单个答案到本地DB
     *
     * @param context        QTI环境上下文
     * @param measureProblemConfig 出题配置信息实体类
     * @param position       答题位置
     * @return 数据恢复操作的Observable Boolean
     */
    public static Observable<Boolean> saveSingleAnswerToDb(ProblemContext context, final MeasureProblemConfig measureProblemConfig, final int position) {
        // Answers already stored locally or already submitted return true at once, so repeated
        // calls cause no extra DB writes.
        final Answer userAnswer = context.getUserAnswer(position);
        if (userAnswer == null || userAnswer.isSaveLocal() || userAnswer.isSubmitted()) {
            //若答案已经保存到本地DB，或者已经保存到远程服务器了，则不再有必要再去保存
            return Observable.just(true);
        }

        // The position is turned into a quiz index because restoreAnswerInfo looks up the quiz id
        // by index.
        int quizIndex = context.getQuizIndexByPosition(position);
        AnswerInfo answerInfo = restoreAnswerInfo(userAnswer, quizIndex);
        if (answerInfo != null) {
            answerInfo.setExamId(measureProblemConfig.getExamId());
            answerInfo.setSessionId(measureProblemConfig.getSessionId());
            return ExamDataLayerHelper.INSTANCE.getProblemService().saveAnswerInfoToDb(answerInfo)
                    .doOnNext(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            // The flag follows the DB result, so a false result leaves the answer
                            // eligible for a later save.
                            userAnswer.setSaveLocal(aBoolean);
                        }
                    });
        }

        return Observable.just(true);
    }

    /**
     * 获取单个需要上传的答案信息
     *
     * @param context  QTI答案容器
     * @param position 试题序号
     */
    public static List<AnswerInfo> getSingleNeedSubmittedAnswerInfoList(ProblemContext context, int position) {
        List<AnswerInfo> answerInfoList = new ArrayList<>();
        // Here the position is used directly as the quiz index, with no position-to-index
        // conversion.
        Answer userAnswer = context.getUserAnswerByIndex(position);
        if (userAnswer != null) {
            AnswerInfo answerInfo = restoreAnswerInfo(userAnswer, position);
            if (answerInfo != null) {
                answerInfoList.add(answerInfo);
            }
        }

        return answerInfoList;
    }

    /**
     * 恢复一个答案设置
     * (QTI内部格式转换为发送服务器所需要的格式)
     *
     * @param userAnswer 用户作答信息
     * @param position   对应问题索引
     * @return AnswerInfo 用户作答信息
     */
    public static AnswerInfo restoreAnswerInfo(@NonNull Answer userAnswer, int position) {
        AnswerInfo answerInfo = new AnswerInfo();
        try {
            // The content string is parsed as JSON into a generic object, so the upload carries
            // structured JSON rather than a quoted string. On an IOException the qti answer stays
            // unset, but the record is still returned with its question id and cost.
            Object userAnswerObject = ObjectMapperUtils.getMapperInstance()
                    .readValue(userAnswer.getContentStr(), Object.class);
            answerInfo.setQtiAnswer(userAnswerObject);
        } catch (IOException e) {
            e.printStackTrace();
        }

        int quizIndex = position;
        //仍然是保存对应的quizId
        answerInfo.setQuestionId(QtiPaperManager.getQuizIdByIndex(quizIndex));
        // The cost in seconds is narrowed to int by a cast.
        answerInfo.setCostSecond((int) userAnswer.getCostSecond());

        return answerInfo;
    }

    /**
     * 上传答案设置列表到服务器
     *
     * @param context              QTI环境上下文
     * @param measureProblemConfig 出题配置信息实体类
     * @param resourceType         上传资源类型： item or resource
     * @return 数据恢复操作的Observable Boolean
     */
    private static Observable<Boolean> saveAnswerToRemote(final ProblemContext context, final MeasureProblemConfig measureProblemConfig,
                                                          String resourceType, final List<AnswerInfo> userAnswerInfoList) {
        // An empty or null list returns true without a network call, which lets the chained
        // courseware step in the full save still run.
        if (userAnswerInfoList == null || userAnswerInfoList.isEmpty()) {
            return Observable.just(true);
        }

        return ExamDataLayerHelper.INSTANCE.getProblemService()
                .saveAnswerInfoListToRemoteV2(measureProblemConfig.getExamId(), measureProblemConfig.getSessionId(), resourceType, userAnswerInfoList)
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String resultString) {
                        // Each uploaded question id is mapped back to its quiz index, and that
                        // answer is flagged submitted, so later gathering passes skip it.
                        for (AnswerInfo answerInfo : userAnswerInfoList) {
                            int quizIndex = QtiPaperManager.getQuizIndexById(answerInfo.getQuestionId());
                            Answer userAnswer = context.getUserAnswerByIndex(quizIndex);
                            if (userAnswer != null) {
                                userAnswer.setSubmitted(true);
                            }
                        }
                        Ln.d("success");
                    }
                })
                .flatMap(new Func1<String, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(String result) {
                        // Local DB copies are deleted for exactly the uploaded question ids. The
                        // Boolean this step emits comes from that delete, not from the upload.
                        List<String> questionIds = new ArrayList<>();
                        for (AnswerInfo answerInfo : userAnswerInfoList) {
                            questionIds.add(answerInfo.getQuestionId());
                        }
                        return ExamDataLayerHelper.INSTANCE.getProblemService()
                                .deleteDbAnswerInfo(measureProblemConfig.getExamId(), measureProblemConfig.getSessionId(), questionIds);
                    }
                });
    }

    /**
     * The null resource type makes this count answers of both types together.
     */
    public static int getNeedSubmittedUserAnswerSize(ProblemContext context, boolean isSubmit) {
        List<AnswerInfo> userAnswerInfoList = getNeedSubmittedAnswerInfoList(context, isSubmit);
        return userAnswerInfoList == null ? 0 : userAnswerInfoList.size();
    }

    /**
     * 获取需要上传的答案信息
     *
     * @param context  QTI答案容器
     * @param isSubmit true - 交卷时调用； false - 中间保存调用
     */
    public static List<AnswerInfo> getNeedSubmittedAnswerInfoList(ProblemContext context, boolean isSubmit) {
        // Passing a null resource type turns off the type filter, so items and courseware objects
        // are both gathered.
        return getNeedSubmittedAnswerInfoList(context, null, isSubmit);
    }

    /**
     * 获取需要上传的答案信息
     *
     * @param context      QTI答案容器
     * @param resourceType 上传资源类型： item or resource
     * @param isSubmit     true - 交卷时调用； false - 中间保存调用
     */
    public static List<AnswerInfo> getNeedSubmittedAnswerInfoList(ProblemContext context, String resourceType, boolean isSubmit) {
        List<AnswerInfo> answerInfoList = new ArrayList<>();
        SerialSparseArray<Answer> userAnswers = context.getUserAnswers();
        for (int i = 0; i < userAnswers.size(); i++) {
            // The sparse-array keys are quiz indexes, and each one is used for both the type
            // lookup and the answer lookup.
            int quizIndex = userAnswers.keyAt(i);
            //根据资源类型过滤相应的答案
            if (resourceType != null) {
                // An answer is kept only when the type string from QtiPaperManager equals the
                // requested type exactly.
                String quizIdType = QtiPaperManager.getQuizIdType(quizIndex);
                if (!resourceType.equals(quizIdType)) {
                    continue;
                }
            }

            Answer userAnswer = context.getUserAnswerByIndex(quizIndex);
            // Example: on an intermediate save of a SINGLE_RESPONSE_ANALYSE paper, an unsent
            // answer to a quiz whose result is not yet shown is skipped; on final submit the same
            // answer is gathered.
            boolean isNeedSubmit = isUserAnswerNeedSubmit(context, userAnswer, quizIndex, isSubmit);
            if (isNeedSubmit) {
                AnswerInfo answerInfo = restoreAnswerInfo(userAnswer, quizIndex);
                if (answerInfo != null) {
                    answerInfoList.add(answerInfo);
                }
            }
        }

        return answerInfoList;
    }

    /**
     * 判断单个答案，在当前是否需要提交到服务器
     *
     * @param context    QTI环境上下文
     * @param userAnswer 用户答案
     * @param quizIndex  当前试题位置
     * @param isSubmit   是否为最终提交
     */
    private static boolean isUserAnswerNeedSubmit(ProblemContext context, Answer userAnswer, int quizIndex, boolean isSubmit) {
        // For an intermediate save with SINGLE_RESPONSE_ANALYSE, an answer is sent only after its
        // quiz has shown its result; on final submit, every unsent answer goes.
        boolean isAnswerNeedSubmit = userAnswer != null && !userAnswer.isSubmitted();
        //当前为中间保存，并且题型为3时，还要再看该答案对应的试题是否已经打开过结果了
        if (!isSubmit && context.getProblemType() == ProblemType.SINGLE_RESPONSE_ANALYSE) {
            Quiz quiz = context.getQuiz(quizIndex);
            // A missing quiz also excludes the answer from an intermediate save.
            if (quiz == null || !quiz.isShowResult() || !isAnswerNeedSubmit) {
                return false;
            }
        }

        return isAnswerNeedSubmit;
    }

    /**
     * 保存用户对当前题目标记
     *
     * @param measureProblemConfig 出题配置信息实体类
     * @param isMark       标记信息
     * @param position     序号
     * @return 保存操作的Observable Boolean
     */
    public static Observable<Boolean> saveLocalMarksInfo(MeasureProblemConfig measureProblemConfig, boolean isMark, int position) {
        // The mark is stored under the raw position, with the current user id taken from
        // UcManager.
        AnswerMarkInfo answerMarkInfo = new AnswerMarkInfo();
        answerMarkInfo.setUserId(UcManager.getUserId());
        answerMarkInfo.setExamId(measureProblemConfig.getExamId());
        answerMarkInfo.setSessionId(measureProblemConfig.getSessionId());
        answerMarkInfo.setQuestionIndex(position);
        answerMarkInfo.setMark(isMark);
        return ExamDataLayerHelper.INSTANCE.getProblemService().saveLocalUserMark(answerMarkInfo);
    }
}

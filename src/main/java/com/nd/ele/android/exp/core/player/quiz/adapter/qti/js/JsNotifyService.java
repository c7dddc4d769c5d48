/*
 * Turns notifications from the QTI player page during normal play into stored state and bus
 * events. When a quiz finishes loading, its support flag, auto-page flag and extra settings go
 * into the quiz's serial expand data, and a load-finished event is posted. On each answer change,
 * the answer is logged, checked and written into the ProblemContext, then announced as a sticky
 * event. It may also trigger moving to the next quiz or an automatic submit. Page log messages are
 * forwarded to the QTI local log.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.qti.js;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.data.manager.ExpAnswerObtainManager;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.manager.ExpPaperManager;
import com.nd.ele.android.exp.core.data.quiztype.qti.object.QtiMatrixscaleQuizType;
import com.nd.ele.android.exp.core.data.quiztype.qti.object.QtiSurveyQuizType;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizType;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.io.IOException;
import java.util.Map;

/**
 * 设置通知接口
 *
 * PlayerAPI会在一些事件发生的时候通过这个接口通知native端。
 * 如答案变更（单选中选择其中一个选项，填空题中输入了若干字符等等）
 */
public class JsNotifyService implements JsNotifyApi {

    public static final String TAG = "JsNotifyService";

    private ProblemContext mProblemContext;
    private ExpCoreConfig mExpCoreConfig;

    public JsNotifyService(ProblemContext problemContext, ExpCoreConfig config) {
        ExpLog.d(TAG, "JsNotifyService create");
        mProblemContext = problemContext;
        mExpCoreConfig = config;
    }

    @Override
    @JavascriptInterface
    public void onLoadQuizFinish(int position, boolean isSupportQuizType, boolean autoChangePage, String extraSettings) {
        ExpLog.d(TAG + "#onLoadQuizFinish()",
                "position=" + position + "; isSupportQuizType=" + isSupportQuizType);

        Quiz quiz = mProblemContext.getQuiz(position);
        // Unknown positions are ignored silently, with no flags stored and no event posted.
        if (quiz != null) {
            quiz.putSerialExpand("IS_SUPPORT_QUIZ_TYPE", isSupportQuizType);
            quiz.putSerialExpand("AUTO_CHANGE_PAGE", autoChangePage);
            EventBus.postEvent("ele.exp.core.ON_QUIZ_LOAD_FINISHED", position);

            quiz.putSerialExpand("EXTRA_SETTINGS", extraSettings);
        }
    }


    @Override
    @JavascriptInterface
    public void onUserAnswerChange(int position, String qtiAnswerJsonStr, boolean autoChangePage, boolean isValid) {
        // Logging comes first, so every change is recorded even when it is dropped later.
        printAnswerChangeLocalLog(position, qtiAnswerJsonStr);

        // 检查是否需要更新答案
        if (!mProblemContext.isResponseType(position)) {
            return;
        }

        ExpLog.d(TAG + "#onUserAnswerChange()",
                "need update user answer position=" + position);

        // Out-of-range positions and empty answer strings stop here, after the response-type
        // check, so nothing is stored or posted for them.
        if (position < 0 || position >= mProblemContext.getCurrentQuizCount() || TextUtils.isEmpty(qtiAnswerJsonStr)) {
            return;
        }

        // 更新答案到ProblemContext中
        updateUserAnswer(qtiAnswerJsonStr, position, isValid);

        // 通知外界答案发生变化
        EventBus.postEventSticky("ele.exp.core.ON_ANSWER_CHANGE", position);

        // 在不同模式下的提交答案的时机也不同
        if (autoChangePage) {
            // For example, with autoChangePage true, problem type 1 or 5 posts ON_NEXT_QUIZ. Type
            // 3 or 4 posts AUTO_SUBMIT_ANSWER only when getShowSubmitAnswerBtn() is 2, and any
            // other type posts nothing further.
            int problemType = mProblemContext.getProblemType();
            switch (problemType) {
                case 1:
                case 5:
                    EventBus.postEvent("ele.exp.core.ON_NEXT_QUIZ", position);
                    break;
                case 3:
                case 4:
                    if (mExpCoreConfig.getShowSubmitAnswerBtn() == 2) {
                        EventBus.postEvent("ele.exp.core.AUTO_SUBMIT_ANSWER", position);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @JavascriptInterface
    @Override
    public void printLocalLog(String msg) {
        ExpLog.iQtiLocal(TAG, msg);
    }

    /**
     * Writes one local log line with the paper answer id, the position, the quiz id found by index
     * and the raw answer.
     */
    private void printAnswerChangeLocalLog(int position, String qtiAnswerJsonStr) {
        ExpLog.iLocal(TAG, "action=onUserAnswerChange; " +
                "userPaperAnswerId=" + ExpCacheManager.getInstance().getUserPaperAnswerId() +
                "; position=" + position +
                "; questionId=" + ExpPaperManager.findQuizIdByIndex(position) +
                "; qtiAnswer=" + qtiAnswerJsonStr);
    }

    private void updateUserAnswer(String qtiAnswerJson, int position, boolean isValid) {

        // onUserAnswerChange has already rejected empty strings before calling this method.
        if (qtiAnswerJson != null) {

            // 刷新缓存在ProblemContext中的json格式的答案
            Map<String, Object> answerMap = null;
            try {
                // A parse failure is only printed: answerMap stays null, and the update below
                // still runs with a null map.
                answerMap = ObjectMapperUtils.getMapperInstance().readValue(qtiAnswerJson, Map.class);
            } catch (IOException e) {
                e.printStackTrace();
            }

            Answer answer = mProblemContext.getUserAnswerIfNullCreate(position);
            // When submission is not allowed, the result update receives a null map and the
            // content is stored without the waiting-to-submit state. Otherwise the content is set
            // and marked as waiting to submit.
            boolean needSubmit = canSubmit(position, isValid);
            ExpAnswerObtainManager.updateQtiUserAnswerResult(mProblemContext, answer, needSubmit ? answerMap : null, position);
            if (canSubmit(position, isValid)) {
                answer.syncSetContentAndSetWaitSubmitState(qtiAnswerJson);
            } else {
                answer.setContent(qtiAnswerJson);
            }
            // The changed answer is written back by index, so the context holds the latest
            // content.
            mProblemContext.updateAnswerByIndex(position, answer);
        }
    }

    /**
     * 满意度和矩阵评估判断填充完毕方可提交
     *
     * @param position
     * @param isValid
     * @return
     */
    private boolean canSubmit(int position, boolean isValid) {
        // Matrix-scale and survey quizzes can be submitted only when the page reports the answer
        // as valid. Every other type, or a null quiz, is always submittable.
        Quiz quiz = mProblemContext.getQuiz(position);
        boolean canSubmit = true;
        if (quiz != null) {
            QuizType quizType = quiz.getQuizType();
            if (quizType instanceof QtiMatrixscaleQuizType || quizType instanceof QtiSurveyQuizType) {
                canSubmit = isValid;
            }
        }
        return canSubmit;
    }
}

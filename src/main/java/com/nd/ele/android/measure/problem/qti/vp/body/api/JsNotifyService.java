/*
 * Receives callbacks from the QTI player page's JavaScript and turns them into ProblemContext
 * updates and EventBus events keyed by quiz position. onLoadQuizFinish records two page-reported
 * flags on the quiz and then posts the load-finished event that
 * BaseBodyFragment.onJsLoadQuizFinished listens for. onUserAnswerChange filters by response type,
 * bounds and empty input, then stores the answer through updateUserAnswer. After that it posts an
 * answer-change event and, when the page asks for it, a type-specific page-turn event.
 */
package com.nd.ele.android.measure.problem.qti.vp.body.api;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiAnswerResponseManager;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.util.Map;

/**
 * Js 通知事件Java service
 *
 */
public class JsNotifyService implements JsNotifyApi {

    /**
     * The same context instance the data bridge reads, so answers written here are what
     * getUserAnswerJson returns afterwards.
     */
    private ProblemContext mProblemContext;

    public JsNotifyService(ProblemContext problemContext) {
        Ln.d("JsNotifyService create");
        this.mProblemContext = problemContext;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 通知Native QTI页面JS加载完毕事件.
     */
    @Override
    @JavascriptInterface
    public void onLoadQuizFinish(int position, boolean isSupportQuizType, boolean autoChangePage) {
        Ln.d("onLoadQuizFinish position：%1$d; isSupportQuizType: " + isSupportQuizType, position);
        // No bounds check is done here. If no quiz exists at the position, nothing is stored or
        // posted, and the fragment's own onPageFinished path is then the only source of the
        // load-finished signal.
        Quiz quiz = mProblemContext.getQuiz(position);
        if (quiz != null) {
            // The flags go into the quiz's serial expand map under these string keys, so readers
            // must use the same keys.
            quiz.putSerialExpand("IS_SUPPORT_QUIZ_TYPE", isSupportQuizType);
            quiz.putSerialExpand("AUTO_CHANGE_PAGE", autoChangePage);

            // SINGLE_RESPONSE_ANALYSE also gets the result-or-submit button event, posted before
            // the load-finished event.
            if (mProblemContext.getProblemType() == ProblemType.SINGLE_RESPONSE_ANALYSE) {
                EventBus.postEvent("ele.measure.problem.JS_SHOW_RESULT_OR_SUBMIT_BUTTON", position);
            }
            EventBus.postEvent("ele.measure.problem.JS_LOAD_QUIZ_FINISHED", position);
        }
    }

    /**
     * Java onAnswerChange callback to Native.
     *
     * @param position 题目序列
     * @param userAnswerJson 题目用户反馈
     */
    @Override
    @JavascriptInterface
    public void onUserAnswerChange(int position, String userAnswerJson, boolean autoChangePage) {
        Ln.d("position: %1$d, userAnswerJson: %2$s", position, userAnswerJson);
        // Positions that are not response types are ignored entirely: no answer is stored and no
        // event is posted.
        if (mProblemContext.isResponseType(position)) {
            Ln.d("position: %1$d, need update user answer.", position);
            // An out-of-range position or an empty answer JSON is dropped silently.
            if ((position >= 0 && position < mProblemContext.getCurrentQuizCount()) && !TextUtils.isEmpty(userAnswerJson)) {
                // 更新用户答案
                updateUserAnswer(userAnswerJson, position);
                // This is posted only after the answer has been written back to the context, so
                // listeners read the updated answer.
                EventBus.postEvent("ele.measure.problem.JS_ON_ANSWER_CHANGE", position);
                // Page turns only for NORMAL_RESPONSE (next quiz) and SINGLE_RESPONSE_ANALYSE
                // (brush result); other types only get the answer-change event.
                if (autoChangePage) {
                    switch (mProblemContext.getProblemType()) {
                        case ProblemType.NORMAL_RESPONSE:
                            EventBus.postEvent("ele.measure.problem.ON_NEXT_QUIZ", position);
                            break;
                        case ProblemType.SINGLE_RESPONSE_ANALYSE:
                            EventBus.postEvent("ele.measure.problem.JS_SHOW_BRUSH_RESULT", position);
                            break;
                        default:
                            break;
                    }
                }

            }
        }
    }

    /**
     * The order is: parse the JSON to a map, get or create the Answer, let
     * QtiAnswerResponseManager update the result from the map, store the raw JSON, mark the answer
     * changed, then write it back into the context. If parsing throws, the stack trace is printed
     * and the map is still null when passed on.
     */
    private void updateUserAnswer(String qtiAnswerJson, int position) {
        if (qtiAnswerJson != null) {
            Map<String, Object> map = null;
            try {
                map = ObjectMapperUtils.getMapperInstance().readValue(qtiAnswerJson, Map.class);
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
            // The answer is created on demand, so the first change at a position still produces an
            // Answer.
            Answer answer = mProblemContext.getUserAnswerIfNullCreate(position);
            if (answer != null) {
                // 更新UserAnswer
                QtiAnswerResponseManager.updateUserAnswerResult(mProblemContext, answer, map, position);
                // 保存用户答案
                answer.setContent(qtiAnswerJson);
                answer.updateDataChange();
                // 更新用户答案到内存
                mProblemContext.updateAnswerByIndex(position, answer);
            }
        }
    }
}

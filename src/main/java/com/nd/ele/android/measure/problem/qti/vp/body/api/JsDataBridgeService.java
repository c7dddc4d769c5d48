/*
 * Supplies read-only quiz data to the QTI player page's JavaScript through a WebView JavaScript
 * interface. Each getter reads either the ProblemContext given at construction or a cache or
 * explain manager, and returns a string. Position-based getters return null when the position is
 * outside the current quiz count or nothing is stored there, so the page must handle null results.
 */
package com.nd.ele.android.measure.problem.qti.vp.body.api;

import android.webkit.JavascriptInterface;

import com.nd.ele.android.measure.problem.qti.data.manager.QtiCacheManager;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiExplainManager;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Mobile Native -》 ExamKit Html Api 提供数据
 *
 */
public class JsDataBridgeService implements JsDataBridgeApi {

    /**
     * Shared with the fragment that registers this bridge, so every getter reflects the context's
     * state at the moment the page calls it.
     */
    private ProblemContext mProblemContext;

    public JsDataBridgeService(ProblemContext problemContext) {
        Ln.d("JsDataBridgeService create");
        this.mProblemContext = problemContext;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 提供资源相对链接位置
     */
    @Override
    @JavascriptInterface
    public String getRefPath() {
        return QtiCacheManager.getInstance().getRefPath();
    }

    @Override
    @JavascriptInterface
    public String getQtiType() {
        // The problem type is passed across the bridge as its decimal string form.
        return String.valueOf(mProblemContext.getProblemType());
    }

    @Override
    @JavascriptInterface
    public String getQuizPositionIndicator(int position) {
        String positionIndicator = null;
        // 4: problem type that shows a position indicator
        if (mProblemContext.getProblemType() == ProblemType.BARRIER) {
            // The indicator is 1-based: quiz index 0 out of 10 quizzes gives "1/10". Every other
            // problem type gets null.
            positionIndicator = (mProblemContext.getQuizIndexByPosition(position) + 1) + "/" + mProblemContext.getQuizTotalCount();
        }
        return positionIndicator;
    }

    @Override
    @JavascriptInterface
    public String getQuizJson(int position) {
        String quizJson = null;
        // The upper bound is exclusive, so with 5 quizzes a position of 5 returns null instead of
        // querying the context.
        if (position >= 0 && position < mProblemContext.getCurrentQuizCount()) {
            Quiz quiz = mProblemContext.getQuiz(position);
            if (quiz != null) {
                quizJson = quiz.getContent();
            }
        }
        return quizJson;
    }

    /**
     * @param position 题目索引位置
     * @return 用户答案
     */
    @Override
    @JavascriptInterface
    public String getUserAnswerJson(int position) {
        String userAnswerJson = null;
        // The same bounds check applies here, and the result is also null when no answer has been
        // recorded yet for a valid position.
        if (position >= 0 && position < mProblemContext.getCurrentQuizCount()) {
            Answer answer = mProblemContext.getUserAnswer(position);
            if (answer != null) {
                userAnswerJson = answer.getContentStr();
            }
        }
        return userAnswerJson;
    }

    @Override
    @JavascriptInterface
    public String getExplainJson(int position) {
        String explainJson = null;
        // No bounds check is done here; range handling is left entirely to QtiExplainManager.
        explainJson = QtiExplainManager.getExplainJson(mProblemContext, position);
        return explainJson;
    }
}

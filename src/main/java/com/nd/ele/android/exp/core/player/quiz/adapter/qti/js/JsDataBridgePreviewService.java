/*
 * Answers the QTI player page's data requests in preview mode. It reads quiz content, user answers
 * and explanations from the shared ProblemContext. The methods are callable from JavaScript
 * because of @JavascriptInterface, and the page calls them by position. Compared with the full
 * bridge, it tells the page not to split composite quizzes and supplies no score data.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.qti.js;

import android.webkit.JavascriptInterface;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.data.manager.ExpExplainManager;
import com.nd.ele.android.exp.core.data.quiztype.qti.object.QtiJudgeQuizType;
import com.nd.ele.android.exp.core.data.quiztype.qti.object.QtiSingleQuizType;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizType;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

/**
 * 暴露给js的接口
 *
 * 提供了PlayerApi所需的数据获取接口
 */
public class JsDataBridgePreviewService implements JsDataBridgeApi {

    public static final String TAG = "JsDataBridgePreviewService";

    private ProblemContext mProblemContext;
    private ExpCoreConfig mExpCoreConfig;

    public JsDataBridgePreviewService(ProblemContext problemContext, ExpCoreConfig expCoreConfig) {
        ExpLog.d(TAG, "JsDataBridgePreviewService create");
        mProblemContext = problemContext;
        mExpCoreConfig = expCoreConfig;
    }

    @Override
    @JavascriptInterface
    public String getQtiType() {
        return String.valueOf(mProblemContext.getProblemType());
    }

    @Override
    @JavascriptInterface
    public boolean showCompositeSeparate() {
        return false;
    }

    @Override
    @JavascriptInterface
    public String getQuizPositionIndicator(int position) {

        // The indicator is the 1-based quiz index over the total, so index 1 of 5 gives "2/5".
        // When the config hides the indicator, null is returned.
        if (mExpCoreConfig.isShowPositionIndicator()) {
            return (mProblemContext.getQuizIndexByPosition(position) + 1) + "/" + mProblemContext.getQuizTotalCount();
        }
        return null;
    }

    @Override
    @JavascriptInterface
    public String getQuizJson(int position) {
        String quizContent = null;
        // A position outside 0 to current quiz count minus one, or a missing quiz, yields null
        // instead of reaching getQuiz or getContent.
        if (position >= 0 && position < mProblemContext.getCurrentQuizCount()) {
            Quiz quiz = mProblemContext.getQuiz(position);
            if (quiz != null) {
                quizContent = quiz.getContent();
            }
        }
        return quizContent;
    }

    @Override
    @JavascriptInterface
    public String getQuizScoreJson(int position) {
        // Preview supplies no score JSON, so the page always receives null.
        return null;
    }

    @Override
    @JavascriptInterface
    public boolean checkAutoChangePage(int position) {
        Quiz quiz = mProblemContext.getQuiz(position);
        if (quiz != null) {
            QuizType quizType = quiz.getQuizType();
            // Only single-choice and judge QTI types advance automatically. A null quiz or any
            // other type returns false.
            if (quizType instanceof QtiSingleQuizType || quizType instanceof QtiJudgeQuizType) {
                return true;
            }
        }

        return false;
    }

    @Override
    @JavascriptInterface
    public String getUserAnswerJson(int position) {
        String userAnswer = null;
        // Uses the same range guard as getQuizJson; returns null when no answer has been recorded
        // for the position.
        if (position >= 0 && position < mProblemContext.getCurrentQuizCount()) {
            Answer answer = mProblemContext.getUserAnswer(position);
            if (answer != null) {
                userAnswer = answer.getContentStr();
            }
        }
        return userAnswer;

    }

    @Override
    @JavascriptInterface
    public String getExplainJson(int position) {
        // Explanation lookup is delegated to ExpExplainManager with the shared context.
        return ExpExplainManager.getExplainJson(mProblemContext, position);
    }
}

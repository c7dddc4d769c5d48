/*
 * Supplies the QTI player page with quiz data during normal play: type, position indicator, quiz
 * JSON, score JSON, the saved answer and explanations. Each value is looked up by position in the
 * shared ProblemContext or through the paper and explain managers. The page calls these
 * @JavascriptInterface methods through the name under which the adapter registers this object.
 * Unlike the preview bridge, it tells the page to show composite sub-quizzes separately and
 * returns real score data.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.qti.js;

import android.webkit.JavascriptInterface;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.data.manager.ExpExplainManager;
import com.nd.ele.android.exp.core.data.manager.ExpPaperManager;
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
public class JsDataBridgeService implements JsDataBridgeApi {
    public static final String TAG = "JsDataBridgeService";

    private ProblemContext mProblemContext;
    private ExpCoreConfig mExpCoreConfig;

    public JsDataBridgeService(ProblemContext problemContext, ExpCoreConfig expCoreConfig) {
        ExpLog.d(TAG, "JsDataBridgeService create");
        mProblemContext = problemContext;
        mExpCoreConfig = expCoreConfig;
    }

    @Override
    @JavascriptInterface
    public String getQtiType() {
        // The problem type number is handed over as a string, so 3 becomes "3".
        return String.valueOf(mProblemContext.getProblemType());
    }

    @Override
    @JavascriptInterface
    public boolean showCompositeSeparate() {
        return true;
    }

    @Override
    @JavascriptInterface
    public String getQuizPositionIndicator(int position) {
        // Returns the 1-based index over the total, so index 4 of 10 gives "5/10". Returns null
        // when the indicator is turned off in the config.
        if (mExpCoreConfig.isShowPositionIndicator()) {
            return (mProblemContext.getQuizIndexByPosition(position) + 1) + "/" + mProblemContext.getQuizTotalCount();
        }
        return null;
    }

    @Override
    @JavascriptInterface
    public String getQuizJson(int position) {
        String quizContent = null;

        // The guard keeps out-of-range positions from reaching getQuiz; such positions, like a
        // missing quiz, give null.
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
        // The score lookup uses only the position and goes through the paper manager, not the
        // context.
        return ExpPaperManager.getQuizScoreJson(position);
    }

    @Override
    @JavascriptInterface
    public boolean checkAutoChangePage(int position) {
        Quiz quiz = mProblemContext.getQuiz(position);
        if (quiz != null) {
            QuizType quizType = quiz.getQuizType();
            // True only for single-choice or judge QTI types. A null quiz or any other type gives
            // false.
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
        // Returns the stored answer content string, or null when the position is out of range or
        // the quiz is unanswered.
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
        return ExpExplainManager.getExplainJson(mProblemContext, position);
    }
}

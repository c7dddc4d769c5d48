/*
 * Receives answer-change calls from the player page's JavaScript and marks the answer at a fixed
 * position as done in the shared ProblemContext. The position and context are fixed at
 * construction, so one instance serves one question.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.icplayer.bridge;

import android.webkit.JavascriptInterface;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.sdp.imapp.fix.Hack;

/**
 * IC播放器回调接口
 */
public class IcNotifyBridgeService implements IcNotifyBridgeApi {

    private static final String TAG = "IcNotifyBridgeService";
    private ProblemContext mProblemContext;
    private int mPosition;

    public IcNotifyBridgeService(ProblemContext problemContext, int position) {
        mProblemContext = problemContext;
        mPosition = position;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The annotation is what lets the page's JavaScript call this method through the added
     * interface.
     */
    @Override
    @JavascriptInterface
    public void onUserAnswerChange(String userAnswerJson) {
        // Logs the raw string as received; it is not parsed anywhere here.
        ExpLog.d(TAG, "userAnswerJson=" + userAnswerJson);
        updateUserAnswer(mPosition, userAnswerJson);
    }

    /**
     * 收到答案变更时，更新该题的作答结果状态
     * @param userAnswerJson IC播放器回传的答案数据
     */
    private void updateUserAnswer(int position, String userAnswerJson) {
        // A null string changes nothing; any non-null string, even an empty one, marks the answer
        // done.
        if(userAnswerJson != null){
            // An answer object is created if the position has none yet, so the first report also
            // produces an entry.
            Answer answer = mProblemContext.getUserAnswerIfNullCreate(position);
            // The answer's content is not parsed. Only the result status is set, to DONE, before
            // the answer is written back by index.
            answer.setResult(Answer.DONE);
            // Writing the answer back by index stores the DONE status in the shared context.
            mProblemContext.updateAnswerByIndex(position, answer);
        }
    }
}

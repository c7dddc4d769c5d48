/*
 * Decides, from a ProblemContext and a pager position, whether a page is the answer card, a
 * response page, the last page or the last quiz. For the three response types accepted by
 * showAnswerCardInLastPager, one extra answer-card page follows the quizzes, so its index equals
 * the quiz count. Other types have quiz pages only. Every check returns false when the context is
 * null.
 */
package com.nd.ele.android.exp.core.player.paper;

import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.sdp.imapp.fix.Hack;

public class PaperPlayerHelper {

    public PaperPlayerHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The answer-card test runs first, so the page after the quizzes is never reported as a
     * response page, whatever isResponseType says for that index.
     */
    public static boolean isResponsePager(ProblemContext problemContext, int position) {
        return problemContext != null
               && !isAnswerCardPager(problemContext, position)
               && problemContext.isResponseType(position);
    }

    /**
     * With 5 quizzes and a card shown, positions 0–4 are quizzes and any position of 5 or more
     * counts as the card.
     */
    public static boolean isAnswerCardPager(ProblemContext problemContext, int position) {
        return problemContext != null
               && showAnswerCardInLastPager(problemContext)
               && position >= problemContext.getCurrentQuizCount();
    }

    public static boolean showAnswerCardInLastPager(ProblemContext problemContext) {
        return problemContext != null && (problemContext.getProblemType() == ProblemType.NORMAL_RESPONSE
                                          || problemContext.getProblemType() == ProblemType.SINGLE_RESPONSE_ANALYSE
                                          || problemContext.getProblemType() == ProblemType.DRAG_RULE_RESPONSE);
    }

    public static boolean isLastPager(ProblemContext problemContext, int position) {
        boolean isLastPage = false;
        if (problemContext != null) {
            if (showAnswerCardInLastPager(problemContext)) {
                //显示答案卡页
                isLastPage = !(position < problemContext.getCurrentQuizCount());
            } else {
                // Without an answer card, the last quiz is the last page. With 5 quizzes, position
                // 4 or more is last here, while the card branch above needs 5 or more.
                isLastPage = !(position < problemContext.getCurrentQuizCount() - 1);
            }
        }
        return isLastPage;
    }

    /**
     * Matches only the exact final quiz index and ignores any answer card. A quiz count of 0 makes
     * it match only position -1.
     */
    public static boolean isLastQuiz(ProblemContext problemContext, int position) {
        return problemContext != null
               && position == problemContext.getCurrentQuizCount() - 1;
    }

}

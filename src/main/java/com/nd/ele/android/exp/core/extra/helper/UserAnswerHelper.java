/*
 * Works out two progress facts for the current problem session: how many quizzes are still not
 * done, and whether any required quiz is still unanswered. Questions that the drag-rule cache
 * marks as dispensed are left out of both results. isDragRuleDispense is the shared test,
 * getDispenseCount sums it over the loaded quizzes, and the two public methods read answers and
 * counts from the ProblemContext passed in.
 */
package com.nd.ele.android.exp.core.extra.helper;

import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.manager.ExpPaperManager;
import com.nd.ele.android.exp.core.data.model.QuizDragRule;
import com.nd.ele.android.exp.data.model.PaperQuestion;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.sdp.imapp.fix.Hack;

public class UserAnswerHelper {

    public UserAnswerHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Index 0 is never treated as dispensed. Any other index asks the cached QuizDragRule, and a
     * missing rule means not dispensed.
     */
    public static boolean isDragRuleDispense(int index) {
        if (index == 0) {
            return false;
        }
        QuizDragRule quizDragRule = ExpCacheManager.getInstance().getQuizDragRule(index);
        return quizDragRule != null && quizDragRule.isDispense();
    }

    /**
     * Returns 0 unless the session uses the drag-rule response type. It counts over
     * getCurrentQuizCount, not the paper total, so only loaded quizzes can add to the result.
     */
    private static int getDispenseCount(ProblemContext problemContext) {
        int dispenseCount = 0;
        if (problemContext.isDragRuleResponseType()) {
            for (int i = 0; i < problemContext.getCurrentQuizCount(); i++) {
                if (isDragRuleDispense(i)) {
                    dispenseCount++;
                }
            }
        }
        return dispenseCount;
    }

    /**
     * 未做题数量：总题数 - 已做题数 - 派发题数
     *
     * @return 未做题数量
     */
    public static int getPaperUndoCount(ProblemContext problemContext) {
        // 总题数
        int totalCount = problemContext.getQuizTotalCount();
        // 减去 已做题数
        int undoCount = totalCount - problemContext.getDoneCount();
        // 再减去 派发题数
        if (problemContext.isDragRuleResponseType()) {
            // For example, a total of 10, 4 done and 2 dispensed gives 10 - 4 - 2 = 4 still to do.
            int dispenseCount = getDispenseCount(problemContext);
            undoCount -= dispenseCount;
        }
        return undoCount;
    }

    /**
     * 是否有必答题未做
     *
     * @return 是否有必答题未做
     */
    public static boolean isMustAnswerUndo(ProblemContext problemContext) {
        // Returns on the first required quiz found unanswered. Indexes whose PaperQuestion lookup
        // returns null are skipped and never count as undone.
        for (int i = 0; i < problemContext.getCurrentQuizCount(); i++) {
            PaperQuestion paperQuestion = ExpPaperManager.findPaperQuestionByIndex(i);
            if (paperQuestion == null) {
                continue;
            }

            // 是否必答（不可跳做）
            boolean isMustAnswer = paperQuestion.getItemSessionControl() != null
                    && !paperQuestion.getItemSessionControl().isAllowSkipping();
            // 是否有拖拽规则
            boolean isHasDragRule = paperQuestion.getBranchRules() != null && !paperQuestion.getBranchRules().isEmpty();
            // 必答题(非可跳做 或 有拖拽规则) 且 未被规则派发 且 未做
            if ((isMustAnswer || isHasDragRule) && !isDragRuleDispense(i)) {
                // A quiz with no stored answer counts as not done.
                Answer answer = problemContext.getUserAnswer(i);
                boolean isDone = answer != null && answer.isDone();
                if (!isDone) {
                    // 有必答题未做
                    return true;
                }
            }
        }

        // Also reached when there are no current quizzes.
        return false;
    }
}

package com.nd.ele.android.measure.problem.manager;

import com.nd.ele.android.exp.core.data.manager.ExpCodeTableManager;
import com.nd.ele.android.exp.core.data.quiztype.interact.InteractOralQuizType;
import com.nd.hy.android.e.exam.center.main.common.type.MeasureResponseType;
import com.nd.hy.android.problem.core.model.ProblemType;

/**
 * The measure's codes in the problem core's terms.
 */
public class ExamCodeTable {

    /**
     * The problem type a response type is shown in: a brush shows each quiz's result once it is
     * answered, a barrier level is answered quiz by quiz, an analyse shows all results; any other
     * is a normal response.
     */
    public static int transformProblemType(MeasureResponseType measureResponseType) {
        if (measureResponseType == null) {
            return ProblemType.NORMAL_RESPONSE;
        }
        switch (measureResponseType) {
            case BRUSH:
                return ProblemType.SINGLE_RESPONSE_ANALYSE;
            case PASS_BARRIER:
                return ProblemType.BARRIER;
            case ALL_ANALYSE:
                return ProblemType.ALL_ANALYSE;
            default:
                return ProblemType.NORMAL_RESPONSE;
        }
    }

    /**
     * Whether a courseware object's resource type is an English oral quiz: its number (as in
     * "$RE0459") is one of the exam player's oral item types.
     */
    public static boolean isEnOral(String resType) {
        String number = resType == null ? "" : resType.replaceAll("\\D", "");
        return !number.isEmpty() && ExpCodeTableManager.transferQuizType(Integer.parseInt(number)) instanceof InteractOralQuizType;
    }
}

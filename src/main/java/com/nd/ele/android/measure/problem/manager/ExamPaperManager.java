package com.nd.ele.android.measure.problem.manager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The paper's quiz ids by quiz index, as the page's cache holds them.
 */
public class ExamPaperManager {

    /** The id of the quiz at an index, null for an index the paper does not hold. */
    public static String getQuizIdByIndex(int quizIndex) {
        return ExamCacheManager.getInstance().getQuizIdMap().get(quizIndex);
    }

    /** The index of a quiz id, -1 for an id the paper does not hold. */
    public static int getQuizIndexById(String quizId) {
        for (Map.Entry<Integer, String> entry : ExamCacheManager.getInstance().getQuizIdMap().entrySet()) {
            if (entry.getValue().equals(quizId)) {
                return entry.getKey();
            }
        }
        return -1;
    }

    /** The ids of all the paper's quizzes, in index order. */
    public static List<String> getQuizIds() {
        List<String> quizIds = new ArrayList<>();
        for (int quizIndex = 0; quizIndex < ExamCacheManager.getInstance().getQuizIdMap().size(); quizIndex++) {
            quizIds.add(getQuizIdByIndex(quizIndex));
        }
        return quizIds;
    }
}

/*
 * Formats single-line local log messages as "key=value" pairs separated by "; ", from either a
 * user paper answer or a paper together with the IDs of its questions.
 */
package com.nd.ele.android.exp.core.data.manager;

import com.nd.ele.android.exp.data.model.Paper;
import com.nd.ele.android.exp.data.model.PaperQuestion;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class ExpLocalLogManager {
    public ExpLocalLogManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A null answer is logged as "userPaperAnswer=null".
     */
    public static String formatUserPaperAnswer(String action, UserPaperAnswer userPaperAnswer) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("action=").append(action)
                .append("; ").append("userPaperAnswer=").append(userPaperAnswer == null ? null : userPaperAnswer.toLocalLog());
        return stringBuilder.toString();
    }

    public static String formatPaper(String action, Paper paper) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("action=").append(action);
        // A null paper yields only the action, for example "action=load".
        if (paper == null) {
            return stringBuilder.toString();
        }

        stringBuilder.append("; ").append("paperId=").append(paper.getId())
                .append("; ").append("questionCount=").append(paper.getQuestionCount());

        // Question IDs are collected across all parts in order, and parts with a null question
        // list are skipped. This gives, for example, "action=x; paperId=p; questionCount=3;
        // questionIds=[a, b, c]".
        List<Paper.Part> parts = paper.getParts();
        if (parts != null) {
            List<String> questionIds = new ArrayList<>();
            for (Paper.Part part :
                    parts) {
                List<PaperQuestion> paperQuestions = part.getPaperQuestions();
                if (paperQuestions != null) {
                    for (PaperQuestion paperQuestion :
                            paperQuestions) {
                        questionIds.add(paperQuestion.getId());
                    }
                }
            }
            stringBuilder.append("; ").append("questionIds=").append(questionIds.toString());
        }

        return stringBuilder.toString();
    }
}

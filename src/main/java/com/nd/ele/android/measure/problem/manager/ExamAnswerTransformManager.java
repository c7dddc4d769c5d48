package com.nd.ele.android.measure.problem.manager;

import com.nd.hy.android.ele.exam.data.model.UserAnswerAttachment;
import com.nd.hy.android.problem.core.model.answer.Answer;

import java.util.ArrayList;

/**
 * Reads what an answer carries beside its content.
 */
public class ExamAnswerTransformManager {

    /** The photos attached to an answer (as the photo view keeps them), null for none. */
    @SuppressWarnings("unchecked")
    public static ArrayList<UserAnswerAttachment> getUserAnswerAttachmentList(Answer userAnswer) {
        return userAnswer == null ? null : (ArrayList<UserAnswerAttachment>) userAnswer.getSerialExpand("USER_ANSWER_ATTACHMENT");
    }
}

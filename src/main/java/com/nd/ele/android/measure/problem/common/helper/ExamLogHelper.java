/*
 * Formats answer changes and exam lifecycle steps as ExamLog entries. updateObjectAnswerLog reads
 * quiz and sub-quiz positions from an event, builds an AnswerInfo and passes it to answerLog,
 * which serializes it with Jackson and logs it with a one-based position. updateSubjectAnswerLog
 * forwards a caller-built AnswerInfo only for quizzes that ExamQuizViewHelper reports as
 * containing subjective parts. startExam and action write lifecycle entries directly.
 */
package com.nd.ele.android.measure.problem.common.helper;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.ele.exam.data.log.ExamLog;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.service.uc.UcManager;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

/**
 * 记录测验的全流程操作日志
 */
public class ExamLogHelper {

    /**
     * 更新答案数据
     */
    public static void updateObjectAnswerLog(ProblemContext problemContext, IEvent event, String objectiveId) {
        int quizPosi = event.getData().getInt("problem.core.QUIZ_POSITION");
        int subQuizPosi = event.getData().getInt("problem.core.SUB_QUIZ_POSITION");
        Answer userAnswer = problemContext.getUserAnswer(quizPosi);
        Answer subUserAnswer = problemContext.getUserAnswer(quizPosi, subQuizPosi);

        // Both the parent answer and the sub answer are needed; if either is missing, nothing is
        // logged.
        if (userAnswer == null || subUserAnswer == null) {
            return;
        }

        // 若是填空题或简答题型，则不需要在这边记录答案数据
        QuizTypeKey typeKey = subUserAnswer.getQuizType() == null ? null : subUserAnswer.getQuizType().getTypeKey();
        if (typeKey == QuizTypeKey.BLANK || typeKey == QuizTypeKey.BRIEF) {
            return;
        }

        AnswerInfo answerInfo = new AnswerInfo();
        // A group quiz logs one slot per sub answer, filling only the changed sub-quiz and leaving
        // the others empty; with 3 sub answers and subQuizPosi 1 the list is "", content, "".
        // Other types log the trimmed content as a single entry.
        if (userAnswer.getQuizType().getTypeKey() == QuizTypeKey.GROUP) {
            for (int i = 0; i < userAnswer.getSubAnswerCount(); i++) {
                if (i == subQuizPosi) {
                    answerInfo.addSubAnswerInfo(subUserAnswer.getContentStr());
                } else {
                    answerInfo.addSubAnswerInfo("");
                }
            }
        } else {
            answerInfo.addSubAnswerInfo(subUserAnswer.getContentTrimStr());
        }
        answerInfo.setQuestionId(objectiveId);
        answerLog(quizPosi, answerInfo);

    }

    /**
     * 记录题目答案日志
     */
    public static void updateSubjectAnswerLog(ProblemContext problemContext, int quizPosi, AnswerInfo answerInfo) {
        Answer userAnswer = problemContext.getUserAnswer(quizPosi);

        // 若为主观题
        if (userAnswer != null && ExamQuizViewHelper.isContainSubject(problemContext, quizPosi)) {
            answerLog(quizPosi, answerInfo);
        }
    }

    public static void answerLog(int position, AnswerInfo answerInfo) {
        String answerJson = null;
        try {
            answerJson = ObjectMapperUtils.getMapperInstance().writeValueAsString(answerInfo);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        StringBuffer logcat = new StringBuffer();
        // The position is logged one-based, so index 0 shows as quizPosi:1; if serialization
        // failed, answerJson is appended as the text null.
        logcat.append("quizPosi:").append(position + 1).append("; answerJson:").append(answerJson);
        ExamLog.d("response:", logcat.toString());
    }

    // --------------------------------------------------------------------------
    //      Public Method
    // --------------------------------------------------------------------------

    public static void startExam(String componentId, String examId, String sessionId) {
        StringBuffer logcat = new StringBuffer();
        logcat.append("userId:").append(UcManager.getUserId()).append("; examId:")
                .append(examId).append("; sessionId:").append(sessionId);

        // The create marker is logged before the id line that was built above it, so the two
        // entries appear in that order under componentId.
        ExamLog.d(componentId, "create");
        ExamLog.d(componentId, logcat.toString());
    }

    /**
     * Free-form steps all share the fixed tag action.
     */
    public static void action(String logcat) {
        ExamLog.d("action", logcat);
    }

}

/*
 * Turns one quiz's reference answers, user answers, explanations and grading results into an HTML
 * fragment for each sub-question, then returns the list as a JSON string. getExplainJson reads the
 * quiz and user answer from the ProblemContext and converts the quiz to a QtiQuestion. It builds
 * three maps keyed by response identifiers of the form "RESPONSE_n-m": reference answers, user
 * answers parsed from the answer's content JSON, and explanations taken from "showAnswer"
 * feedbacks. For each sub-question it picks a template by objective or subjective type and by
 * problem type. It fills the template with localized strings and collects the pairs of identifier
 * and HTML. getUserAnswerContentNotGroupQuizType reuses the same user-answer parsing for the first
 * response only.
 */
package com.nd.ele.android.exp.core.data.manager;

import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.core.common.utils.NumberUtil;
import com.nd.ele.android.exp.core.data.model.ExplainHtmlInfo;
import com.nd.ele.android.exp.core.data.model.QtiQuestion;
import com.nd.ele.android.exp.core.data.quiztype.qti.object.QtiJudgeQuizType;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizType;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 解析管理器
 */
public class ExpExplainManager {
    public ExpExplainManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 根据提供的当前题目、当前Player为每道大题(以及对应的小题)填充Explain
     * 返回可供解析展示的字符串
     *
     * @param problemContext
     * @param currentPlayerIndex
     * @return
     */
    public static String getExplainJson(ProblemContext problemContext, int currentPlayerIndex) {
        // 获取当前player在整体中的index
        Quiz quiz = problemContext.getQuiz(currentPlayerIndex);
        // A missing quiz returns null, which is the same result a JSON serialization failure gives
        // at the end.
        if (quiz == null) {
            return null;
        }
        // The user answer may be null; every later use either checks for null or goes through
        // helpers that do.
        Answer userAnswer = problemContext.getUserAnswer(currentPlayerIndex);

        // Each of the three maps may be null, so each lookup below guards against that and falls
        // back to a localized placeholder.
        QtiQuestion qtiQuestion = ExpResourceManager.transferQtiQuestion(quiz);
        Map<String, String> refAnswerMap = getRefAnswerMap(qtiQuestion);
        Map<String, String> userAnswerMap = getUserAnswerMap(userAnswer);
        Map<String, String> explainMap = getExplainMap(qtiQuestion);

        List<ExplainHtmlInfo> explainHtmlInfos = new ArrayList<>();

        // Sub-question index i is read under key "RESPONSE_{i+1}-1". Null sub-questions are
        // skipped, so the output list can hold fewer entries than getSubQuestionCount.
        for (int index = 0; index < quiz.getSubQuestionCount(); index++) {
            Quiz preQuiz = quiz.getSubQuestion(index);
            if(preQuiz == null){
                continue;
            }
            QuizType preQuizType = preQuiz.getQuizType();

            // Stays empty unless the sub-answer has a String remark; an empty value makes the %s
            // slot in the templates insert nothing.
            String answerRemark = "";

            String modeId = generateModeId(index);
            // Stays null for REFER_ANALYSE, where no user answer is rendered; every template for
            // that type leaves it out.
            String userAnswerContent;

            String refAnswerContent;
            // Blank-filling questions may have several blanks, so their reference answers are
            // gathered from the "-1", "-2", … keys instead of the single "-1" key.
            if (preQuizType.getTypeKey() == QuizTypeKey.BLANK) {
                refAnswerContent = getBlankRefAnswer(refAnswerMap, index);
            } else {
                // Judge answers arrive as "YES" or "NO" and are shown as localized words; any
                // other value passes through unchanged.
                refAnswerContent = refAnswerMap == null ? null : refAnswerMap.get(modeId);
                if (preQuizType instanceof QtiJudgeQuizType) {
                    refAnswerContent = transferJudgeAnswer(refAnswerContent);
                }
            }

            // A null reference answer, or an empty one (such as a blank question with no keys), is
            // shown as the localized "none" text.
            if (TextUtils.isEmpty(refAnswerContent)) {
                refAnswerContent = AppContextUtil.getString(R.string.ele_exp_core_none);
            }

            // REFER_ANALYSE shows only the reference answer and the explanation, so the user's
            // answer is not looked up.
            if (problemContext.getProblemType() != ProblemType.REFER_ANALYSE) {
                // 获取用户答案
                userAnswerContent = userAnswerMap == null ? null : userAnswerMap.get(modeId);
                // Judge answers are converted before the empty check, so a missing judge answer
                // still falls through to the "undone" text.
                if (preQuizType instanceof QtiJudgeQuizType) {
                    userAnswerContent = transferJudgeAnswer(userAnswerContent);
                }
                if (TextUtils.isEmpty(userAnswerContent)) {
                    userAnswerContent = AppContextUtil.getString(R.string.ele_exp_core_user_answer_undone);
                }
            }

            if(userAnswer != null){
                Answer answer = userAnswer.getSubAnswer(index);
                if(answer != null){
                    // This remark is the value ExpMarkManager.updateUserQuestionMark stores under
                    // the same "REMARK" key.
                    Serializable remark = answer.getSerialExpand("REMARK");
                    if( remark != null && remark instanceof String){
                        // The remark is HTML-escaped because it is placed directly inside the
                        // template markup.
                        String remarkStr = TextUtils.htmlEncode((String) remark);
                        String remarkTitle = AppContextUtil.getString(R.string.ele_exp_core_remark_title);
                        answerRemark = String.format("   <div class=\"im-field\">\n" +
                                "       <div class=\"im-field__title\">%1$s</div>\n" +
                                "       <div class=\"im-field__content\">%2$s</div>\n" +
                                "   </div>\n", remarkTitle, remarkStr);
                    }
                }
            }

            String explainTitle = AppContextUtil.getString(R.string.ele_exp_core_explain_title);
            // Explanations are keyed by the position of the "showAnswer" feedback, so the n-th
            // sub-question gets the n-th such feedback.
            String explainContent = explainMap == null ? null : explainMap.get(modeId);
            if (TextUtils.isEmpty(explainContent)) {
                explainContent = AppContextUtil.getString(R.string.ele_exp_core_none);
            }
            // UNDO means there is no user answer or sub-answer, and it takes the "undone" wording
            // below.
            int answerResult = getAnswerResult(userAnswer, index);
            String explainHtml;
            // Objective types show a right, wrong or undone verdict beside the standard answer.
            // The other types show a score and the reference answer instead.
            if (ExpCodeTableManager.isObject(preQuizType)) {
                String standardAnswer = AppContextUtil.getString(R.string.ele_exp_core_standard_answer);
                String answerPrompt = AppContextUtil.getString(R.string.ele_exp_core_answer_title);
                if (problemContext.getProblemType() == ProblemType.REFER_ANALYSE) {
                    // The reference-analysis template leaves out the user's verdict and the
                    // remark, and always marks the standard answer as correct.
                    explainHtml = String.format("<div class=\"im-result\">\n" +
                            "   <div class=\"im-field\">\n" +
                            "       <div class=\"im-field__title\">%1$s</div>\n" +
                            "       <div class=\"im-field__content\">\n" +
                            "            <span class=\"im-answer__result\">%2$s</span> \n" +
                            "            <span class=\"im-answer__item correct\">%3$s</span> \n" +
                            "       </div>\n" +
                            "   </div>\n" +
                            "   <div class=\"im-field\">\n" +
                            "       <div class=\"im-field__title\">%4$s</div>\n" +
                            "       <div class=\"im-field__content\">%5$s</div>\n" +
                            "   </div>\n" +
                            "</div>", answerPrompt, standardAnswer, refAnswerContent, explainTitle, explainContent);
                } else if (answerResult == Answer.RIGHT) {
                    String answerResultRight = AppContextUtil.getString(R.string.ele_exp_core_answer_correct);
                    // When the answer is right, only the verdict, the remark and the explanation
                    // are shown; the reference answer is left out.
                    explainHtml = String.format("<div class=\"im-result\">\n" +
                            "   <div class=\"im-field\">\n" +
                            "       <div class=\"im-field__title\">%1$s</div>\n" +
                            "       <div class=\"im-field__content\">\n" +
                            "            <span class=\"im-answer__result\">%2$s</span> " +
                            "      </div>\n" +
                            "   </div>\n" +
                            "   %3$s" +
                            "   <div class=\"im-field\">\n" +
                            "       <div class=\"im-field__title\">%4$s</div>\n" +
                            "       <div class=\"im-field__content\">%5$s</div>\n" +
                            "   </div>\n" +
                            "</div>", answerPrompt, answerResultRight, answerRemark, explainTitle, explainContent);
                } else {
                    // Any result other than RIGHT reaches this branch: UNDO reads as undone, and
                    // every other code reads as wrong.
                    String answerResultWrongStr = AppContextUtil.getString(answerResult == Answer.UNDO
                            ? R.string.ele_exp_core_user_answer_undone : R.string.ele_exp_core_answer_error);
                    // Slots %3$s and %4$s put the "standard answer" label and the reference answer
                    // next to the wrong or undone verdict.
                    explainHtml = String.format("<div class=\"im-result\">\n"
                            + "   <div class=\"im-field\">\n"
                            + "       <div class=\"im-field__title\">%1$s</div>\n"
                            + "       <div class=\"im-field__content\">\n"
                            + "           <div class=\"im-answer-wrap\">\n"
                            + "               <span class=\"im-answer__result wrong\">%2$s</span>%3$s "
                            + "              <span class=\"im-answer__item correct\">%4$s</span> "
                            + "           </div>\n"
                            + "       </div>\n"
                            + "   </div>\n"
                            + "   %5$s"
                            + "   <div class=\"im-field\">\n"
                            + "       <div class=\"im-field__title\">%6$s</div>\n"
                            + "       <div class=\"im-field__content\">%7$s</div>\n"
                            + "   </div>\n"
                            + "</div>", answerPrompt, answerResultWrongStr, standardAnswer, refAnswerContent, answerRemark, explainTitle, explainContent);
                }
            } else {
                String referAnswerTitle = AppContextUtil.getString(R.string.ele_exp_core_refer_answer);
                if (problemContext.getProblemType() == ProblemType.REFER_ANALYSE) {
                    // The subjective reference-analysis view shows only the reference answer and
                    // the explanation, with no score or remark.
                    explainHtml = String.format("<div class=\"im-result\">\n" +
                                    "   <div class=\"im-field\">\n" +
                                    "       <div class=\"im-field__title\">%1$s</div>\n" +
                                    "       <div class=\"im-field__content\">%2$s</div>\n" +
                                    "   </div>\n" +
                                    "   <div class=\"im-field\">\n" +
                                    "       <div class=\"im-field__title\">%3$s</div>\n" +
                                    "       <div class=\"im-field__content\">%4$s</div>\n" +
                                    "   </div>\n" +
                                    "</div>",
                            referAnswerTitle,
                            refAnswerContent,
                            explainTitle,
                            explainContent);
                } else {
                    String userScore = "";
                    // For SINGLE_RESPONSE_ANALYSE the score cell is left empty, but the score
                    // colour class is still applied.
                    if (problemContext.getProblemType() != ProblemType.SINGLE_RESPONSE_ANALYSE) {
                        userScore = getUserScore(userAnswer, answerResult, index);
                    }

                    // The colour class follows the result code and not the score text, so a DONE
                    // (ungraded) answer gets no colour.
                    String scoreColorCSS = getUserScoreColor(answerResult);
                    String userScoreTitle = AppContextUtil.getString(R.string.ele_exp_core_user_core);

                    explainHtml = String.format("<div class=\"im-result\">\n" +
                                    "   <div class=\"im-field\">\n" +
                                    "       <div class=\"im-field__title\">%1$s</div>\n" +
                                    "       <div class=\"im-field__content\">\n" +
                                    "           <span class=\"im-answer__item %2$s\">%3$s</span> \n" +
                                    "       </div>\n" +
                                    "   </div>\n" +
                                    "   <div class=\"im-field\">\n" +
                                    "       <div class=\"im-field__title\">%4$s</div>\n" +
                                    "       <div class=\"im-field__content\">\n" +
                                    "           <span class=\"im-answer__result\">%5$s</span> \n" +
                                    "       </div>\n" +
                                    "   </div>\n" +
                                    "   %6$s" +
                                    "   <div class=\"im-field\">\n" +
                                    "       <div class=\"im-field__title\">%7$s</div>\n" +
                                    "       <div class=\"im-field__content\">%8$s</div>\n" +
                                    "   </div>\n" +
                                    "</div>", userScoreTitle, scoreColorCSS,
                            userScore,
                            referAnswerTitle,
                            refAnswerContent,
                            answerRemark,
                            explainTitle,
                            explainContent);
                }
            }

            // modeId pairs each fragment with its sub-question's response identifier, using the
            // same key format as the lookups above.
            ExplainHtmlInfo explainHtmlInfo = new ExplainHtmlInfo(modeId, explainHtml);
            explainHtmlInfos.add(explainHtmlInfo);
        }

        // On a serialization failure the stack trace is printed and null is returned.
        String explainJson = null;
        try {
            explainJson = ObjectMapperUtils.getMapperInstance().writeValueAsString(explainHtmlInfos);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return explainJson;
    }

    /**
     * 获取答案结果
     *
     * @param userAnswer
     * @param subIndex
     * @return
     */
    private static int getAnswerResult(Answer userAnswer, int subIndex) {
        // Defaults to UNDO when the answer or the sub-answer is missing.
        int answerResult = Answer.UNDO;
        if (userAnswer != null) {
            Answer subUserAnswer = userAnswer.getSubAnswer(subIndex);
            if (subUserAnswer != null) {
                answerResult = subUserAnswer.getResult();
            }
        }
        return answerResult;
    }

    /**
     * 获取用户答案分数描述字符串
     *
     * @param userAnswer
     * @param answerResultCode
     * @param subQuizIndex     小题的索引
     * @return
     */
    private static String getUserScore(Answer userAnswer, int answerResultCode, int subQuizIndex) {
        // A null user answer gives the score string for 0. DONE gives the "not corrected" text.
        // Any other result shows the sub-answer's score, where a missing sub-answer counts as 0.
        String userScore;
        if (userAnswer == null) {
            userScore = AppContextUtil.getString(R.string.ele_exp_core_user_score, 0);
        } else if (answerResultCode == Answer.DONE) {
            userScore = AppContextUtil.getString(R.string.ele_exp_core_not_correct);
        } else {
            Answer preUserAnswer = userAnswer.getSubAnswer(subQuizIndex);
            float score = preUserAnswer == null ? 0 : preUserAnswer.getScore();
            // A non-zero score gets a leading "+": for example, 3 becomes "+" followed by the
            // formatted score, while 0 gets no sign.
            String plusStr = score == 0 ? "" : "+";
            userScore = plusStr +AppContextUtil.getString(R.string.ele_exp_core_user_score, NumberUtil.decimalFormatScore(score,2));
        }
        return userScore;
    }

    /**
     * 获取用户答案分数描述颜色
     *
     * @param answerResultCode
     * @return
     */
    private static String getUserScoreColor(int answerResultCode) {
        // Returns a CSS class name that the subjective template inserts into the score span's
        // class attribute.
        String contentClass;
        switch (answerResultCode) {
            // Results UNDO and ERROR are coloured as wrong and RIGHT as correct. Any other code,
            // including DONE, gets no colour class.
            case Answer.UNDO:
            case Answer.ERROR:
                contentClass = "wrong";
                break;
            case Answer.RIGHT:
                contentClass = "correct";
                break;
            default:
                contentClass = "";
                break;
        }
        return contentClass;
    }

    /**
     * 转换判断题答案
     *
     * @param preAnswer
     * @return
     */
    private static String transferJudgeAnswer(String preAnswer) {
        // Null or empty input is returned as it is, so the caller's isEmpty check can still
        // substitute its placeholder.
        if (!TextUtils.isEmpty(preAnswer)) {
            switch (preAnswer) {
                case "YES":
                    preAnswer = AppContextUtil.getString(R.string.ele_exp_core_yes);
                    break;
                case "NO":
                    preAnswer = AppContextUtil.getString(R.string.ele_exp_core_no);
                    break;
            }
        }
        return preAnswer;
    }

    /**
     * 生成小题ModeIdentifier
     *
     * @param index
     * @return
     */
    private static String generateModeId(int index) {
        // The index is converted to a 1-based number with the first response fixed: index 0 gives
        // "RESPONSE_1-1", and index 2 gives "RESPONSE_3-1".
        return String.format("RESPONSE_%1$s-1", index + 1);
    }

    /**
     * 获取多空答案
     *
     * @param refAnswerMap
     * @param index        index为物理索引
     * @return
     */
    private static String getBlankRefAnswer(Map<String, String> refAnswerMap, int index) {
        // Null only when the map is null. Otherwise the result is the joined answers, or an empty
        // string when the first blank's key is missing.
        String refAnswer;
        if (refAnswerMap == null) {
            refAnswer = null;
        } else {
            int blankPosition = 0;
            StringBuilder refAnswerBuilder = new StringBuilder();
            // Reads blanks 1, 2, … until the first missing key. For index 0 with
            // "RESPONSE_1-1"="a" and "RESPONSE_1-2"="b", it returns "a、b". A gap in the numbering
            // cuts off any later blanks.
            while (true) {
                String modeId = String.format("RESPONSE_%1$s-%2$s", index + 1, blankPosition + 1);
                String responseRefAnswer = refAnswerMap.get(modeId);
                if (responseRefAnswer == null) {
                    break;
                } else {
                    if (blankPosition > 0) {
                        refAnswerBuilder.append("、");
                    }
                    refAnswerBuilder.append(responseRefAnswer);
                    blankPosition++;
                }
            }
            refAnswer = refAnswerBuilder.toString();
        }
        return refAnswer;
    }

    /**
     * 获取参考答案
     *
     * @param qtiQuestion
     * @return
     */
    private static Map<String, String> getRefAnswerMap(QtiQuestion qtiQuestion) {
        // Maps each response identifier to its correct values joined without a separator: for
        // example, ["A","C"] gives "AC". A later response with the same identifier overwrites an
        // earlier one.
        Map<String, String> refAnswerMap;
        if (qtiQuestion == null) {
            refAnswerMap = null;
        } else {
            List<QtiQuestion.ResponsesItem> responses = qtiQuestion.getResponses();
            if (responses == null) {
                refAnswerMap = null;
            } else {
                refAnswerMap = new HashMap<>();
                for (QtiQuestion.ResponsesItem response : responses) {
                    List<String> corrects = response.getCorrects();
                    if (corrects == null) {
                        // A single response with null corrects discards the whole map, so every
                        // sub-question then shows the "none" text.
                        return null;
                    }
                    String correctTemp = "";
                    for (String correct : corrects) {
                        correctTemp += correct;
                    }
                    refAnswerMap.put(response.getIdentifier(), correctTemp);
                }
            }
        }
        return refAnswerMap;
    }

    /**
     * 非组合题型的userAnswer转字符串
     *
     * @param userAnswer
     * @return
     */
    public static String getUserAnswerContentNotGroupQuizType(Answer userAnswer) {
        // Only the first response's answer is returned, under key "RESPONSE_1-1".
        Map<String, String> userAnswerContentMap = getUserAnswerMap(userAnswer);
        return userAnswerContentMap == null ? null : userAnswerContentMap.get(generateModeId(0));
    }

    /**
     * 根据当前题型解析userAnswer，获取json字符串
     *
     * @param userAnswer
     * @return
     */
    private static Map<String, String> getUserAnswerMap(Answer userAnswer) {
        // Expects the content to be a JSON object whose values are objects holding a "value" list.
        // For example, {"RESPONSE_1-1":{"value":["A","B"]}} maps "RESPONSE_1-1" to "AB".
        if (userAnswer == null) {
            return null;
        }
        String qtiAnswerJson = userAnswer.getContentStr();
        if (TextUtils.isEmpty(qtiAnswerJson)) {
            return null;
        }

        Map qtiAnswerMap = null;
        try {
            // A parse failure prints the stack trace and leaves the map null, so null is returned
            // below.
            qtiAnswerMap = ObjectMapperUtils.getMapperInstance().readValue(qtiAnswerJson, Map.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (qtiAnswerMap == null || qtiAnswerMap.isEmpty()) {
            return null;
        }

        Map<String, String> userAnswerMap = new HashMap<>();
        for (Object key :
                qtiAnswerMap.keySet()) {
            Object qtiAnswerObj = qtiAnswerMap.get(key);
            // Entries whose value is not an object are skipped, so their keys are absent and read
            // as "undone" by the caller.
            if (qtiAnswerObj == null || !(qtiAnswerObj instanceof Map)) {
                continue;
            }
            Map qtiQuizAnswer = (Map) qtiAnswerObj;
            Object valueObjs = qtiQuizAnswer.get("value");
            String userAnswerStr = "";
            // Non-String list items are ignored. An entry without a usable "value" list maps to an
            // empty string, which the caller also shows as "undone".
            if (valueObjs != null && valueObjs instanceof ArrayList) {
                ArrayList values = (ArrayList) valueObjs;
                for (Object value :
                        values) {
                    if (value != null && value instanceof String) {
                        userAnswerStr += ((String) value);
                    }
                }
            }
            userAnswerMap.put((String) key, userAnswerStr);
        }
        return userAnswerMap;
    }

    /**
     * 获取解析
     *
     * @param qtiQuestion
     * @return
     */
    private static Map<String, String> getExplainMap(QtiQuestion qtiQuestion) {
        // Only feedbacks whose identifier is "showAnswer" count, and they are numbered by
        // position. For example, [other, showAnswer, showAnswer] gives "RESPONSE_1-1" and
        // "RESPONSE_2-1". Their own identifiers are not used to match them to responses.
        Map<String, String> explainMap;
        if (qtiQuestion == null) {
            explainMap = null;
        } else {
            List<QtiQuestion.Feedbacks> feedbacks = qtiQuestion.getFeedbacks();
            if (feedbacks == null) {
                explainMap = null;
            } else {
                explainMap = new HashMap<>();
                int index = 0;
                for (QtiQuestion.Feedbacks feedback : feedbacks) {
                    String identifier = feedback.getIdentifier();
                    if ("showAnswer".equals(identifier)) {
                        explainMap.put(generateModeId(index), feedback.getContent());
                        index++;
                    }
                }
            }
        }
        return explainMap;
    }
}

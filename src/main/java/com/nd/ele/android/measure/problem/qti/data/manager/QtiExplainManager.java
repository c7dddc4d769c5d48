/*
 * Builds a JSON array of HTML explanation fragments, one per sub-question of the quiz at a given
 * index. getExplainJson parses the quiz content into a QtiQuestion and builds three lookup maps,
 * all keyed by ids of the form "RESPONSE_n-1": reference answers from the responses' correct
 * values, user answers from the answer's JSON content, and explanations from the "showAnswer"
 * feedbacks. It then walks the sub-questions, fetches each one's entries by its generated id and
 * fills the matching placeholders. It chooses one of three HTML templates from the measure type
 * cached in QtiCacheManager and from whether the sub-question type is objective. The list is
 * serialized with the shared object mapper; the result is null when the quiz is missing or
 * serialization throws.
 */
package com.nd.ele.android.measure.problem.qti.data.manager;

import com.nd.ele.android.exp.core.data.manager.ExpCodeTableManager;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.e.exam.center.main.common.type.MeasureModuleType;
import com.nd.ele.android.exp.core.data.model.ExplainHtmlInfo;
import com.nd.ele.android.exp.core.data.quiztype.qti.object.QtiJudgeQuizType;
import com.nd.ele.android.exp.core.common.utils.NumberUtil;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.ele.exam.data.model.QtiQuestion;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizType;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QtiExplainManager {

    public QtiExplainManager() {
    }
    /**
     * 获取答案解析
     * @return 解析JSON
     */
    public static String getExplainJson(ProblemContext problemContext, int quizIndex) {
        // A missing quiz yields null rather than an empty array, so callers must handle null.
        Quiz quiz = problemContext.getQuiz(quizIndex);
        if (quiz == null) {
            return null;
        }
        Answer userAnswer = problemContext.getUserAnswer(quizIndex);
        // Each helper below may return null, for example on unparsable content, so every map
        // lookup in the loop is guarded and falls back to a localized placeholder text.
        QtiQuestion qtiQuestion = transferQtiQuestion(quiz);
        // Keys here are the response identifiers stored in the quiz content, but lookups use
        // generateModeId, so a reference answer only shows when the identifier follows the
        // "RESPONSE_n-1" form.
        Map<String, String> refAnswerMap = getRefAnswerMap(qtiQuestion);
        Map<String, String> userAnswerMap = getUserAnswerMap(userAnswer);
        Map<String, String> explainMap = getExplainMap(qtiQuestion);

        List<ExplainHtmlInfo> explainHtmlInfos = new ArrayList<>();
        for (int i = 0; i < quiz.getSubQuestionCount(); i++) {
            Quiz subQuiz = quiz.getSubQuestion(i);
            if (subQuiz == null) {
                continue;
            }
            // The id is built from the loop position, e.g. i = 0 gives "RESPONSE_1-1". A skipped
            // null sub-question still consumes its position, so later ids keep their places.
            String modId = generateModeId(i);
            //答案标题
            String refAnswerTitle = AppContextUtil.getString(R.string.hyee_standard_answer);
            //参考答案
            String refAnswer = refAnswerMap == null ? null : refAnswerMap.get(modId);
            if (TextUtils.isEmpty(refAnswer)) {
                refAnswer = AppContextUtil.getString(R.string.hyee_user_answer_none);
            }
            //用户答案
            String userAnswerText = userAnswerMap == null ? null : userAnswerMap.get(modId);
            // The title stays empty when there is no user answer text, so the objective template
            // shows a blank label beside the "undone" text.
            String userAnswerTitle = "";
            if (TextUtils.isEmpty(userAnswerText)) {
                userAnswerText = AppContextUtil.getString(R.string.hyee_user_answer_undone);
            } else {
                userAnswerTitle = AppContextUtil.getString(R.string.hyee_user_answer);
            }
            String explainTitle = AppContextUtil.getString(R.string.hy_pbm_explain_title);
            String explainItem = explainMap == null ? null : explainMap.get(modId);
            if (TextUtils.isEmpty(explainItem)) {
                explainItem = AppContextUtil.getString(R.string.hy_pbm_explain_none);
            }
            //用户答题结果
            int result = getAnswerResult(userAnswer, i);
            QuizType subQuizType = subQuiz.getQuizType();
            //答案解析最终html
            String explainHtml;
            // Custom exams show only the explanation block, with no answer comparison and no
            // score.
            if (QtiCacheManager.getInstance().getMeasureType() == MeasureModuleType.EXAM_CUSTOM) {
                explainHtml = String.format("<div class=\"answer\">\n" +
                        "    <div class=\"analysis\">\n" +
                        "        <div class=\"tit dwb\">\n" +
                        "            <div class=\"flex1 ellipsis\">%1$s</div>\n" +
                        "        </div>\n" +
                        "        <div class=\"cont\">%2$s\n" +
                        "        </div>\n" +
                        "    </div>\n" +
                        "</div>", explainTitle, explainItem);
            } else if (ExpCodeTableManager.isObject(subQuizType)) {

                // Only RIGHT marks the reference block as success; UNDO (unanswered) and any other
                // value show as error here.
                String status = result == Answer.RIGHT ? "success" : "error";
                // Unlike status, this value separates unanswered ("undo") from wrong ("error"), so
                // the user block can style them differently.
                String userStatus = getObjectJsResult(result);

                // Judge questions store "YES"/"NO"; both the reference and the user text are
                // swapped for localized words before they go into the HTML.
                if (subQuizType instanceof QtiJudgeQuizType) {
                    refAnswer = transferJudgeAnswer(refAnswer);
                    userAnswerText = transferJudgeAnswer(userAnswerText);
                }
                // Placeholders are positional: 1 is the reference block status, 2 and 3 are the
                // reference title and text, 4 to 6 are the user status, title and text, and 7 and
                // 8 are the explanation title and body.
                explainHtml = String.format("<div class=\"answer\">\n" +
                        "    <div class=\"answer-check %1$s dwb\">\n" +
                        "        <div class=\"status yes flex1\">\n" +
                        "            <span class=\"label-name vm\">%2$s</span> <i class=\"vm\">%3$s</i>\n" +
                        "        </div>\n" +
                        "        <div class=\"status %4$s flex1\">\n" +
                        "            <span class=\"label-name\">%5$s</span> <i class=\"vm\">%6$s</i>\n" +
                        "        </div>\n" +
                        "        <div class=\"icon-box\">\n" +
                        "            <i class=\"status-icon\"></i>\n" +
                        "        </div>\n" +
                        "    </div>\n" +
                        "    <div class=\"analysis\">\n" +
                        "        <div class=\"tit dwb\">\n" +
                        "            <div class=\"flex1 ellipsis\">%7$s</div>\n" +
                        "        </div>\n" +
                        "        <div class=\"cont\">%8$s\n" +
                        "        </div>\n" +
                        "    </div>\n" +
                        "</div>", status, refAnswerTitle, refAnswer, userStatus, userAnswerTitle, userAnswerText, explainTitle, explainItem);
            } else {
                // For subjective types only result DONE counts as error; every other result,
                // including UNDO, shows as success.
                String status = result == Answer.DONE ? "error" : "success";
                String userScore = "";
                // SINGLE_RESPONSE_ANALYSE leaves the score text empty.
                if (problemContext.getProblemType() != ProblemType.SINGLE_RESPONSE_ANALYSE) {
                    // Other problem types show either a signed score or the "not corrected" text,
                    // depending on the result.
                    userScore = getUserScore(userAnswer, result, i);
                }

                explainHtml = String.format("<div class=\"answer\">\n" +
                        "    <div class=\"analysis\">\n" +
                        "        <div class=\"tit dwb\">\n" +
                        "            <div class=\"flex1 ellipsis\">%1$s</div>\n" +
                        "            <span class=\"txt %2$s\">%3$s</span>\n" +
                        "        </div>\n" +
                        "        <div class=\"cont\">%4$s\n" +
                        "        </div>\n" +
                        "    </div>\n" +
                        "    <div class=\"analysis\">\n" +
                        "        <div class=\"tit dwb\">\n" +
                        "            <div class=\"flex1 ellipsis\">%5$s</div>\n" +
                        "        </div>\n" +
                        "        <div class=\"cont\">%6$s\n" +
                        "        </div>\n" +
                        "    </div>\n" +
                        "</div>", refAnswerTitle, status, userScore, refAnswer, explainTitle, explainItem);
            }

            // Only sub-questions that are not null produce an entry, so the array can be shorter
            // than getSubQuestionCount.
            ExplainHtmlInfo explainHtmlInfo = new ExplainHtmlInfo(modId, explainHtml);
            explainHtmlInfos.add(explainHtmlInfo);

        }

        String explainJson = null;

        try {
            // On IOException the trace is printed and null is returned.
            explainJson = ObjectMapperUtils.getMapperInstance().writeValueAsString(explainHtmlInfos);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return explainJson;
    }

    /**
     * Returns UNDO when there is no user answer or no sub-answer at that position, which callers
     * treat as unanswered.
     */
    private static int getAnswerResult(Answer userAnswer, int subQuizPosition) {
        int result = Answer.UNDO;
        if (userAnswer != null) {
            Answer subUserAnswer = userAnswer.getSubAnswer(subQuizPosition);
            if (subUserAnswer != null) {
                result = subUserAnswer.getResult();
            }
        }
        return result;
    }

    /**
     * Result DONE shows the "not corrected" text instead of a score. A zero score has no sign; a
     * positive one gets a leading "+", e.g. 2.5 becomes "+" followed by the formatted string for
     * 2.5 with two decimals.
     */
    private static String getUserScore(Answer userAnswer, int result, int subQuizPosition) {
        String userScore = "";
        if (result == Answer.DONE) {
            userScore = AppContextUtil.getString(R.string.hyee_not_correct);
        } else {
            if (userAnswer == null) {
                userScore = AppContextUtil.getString(R.string.hyee_user_score, 0);
            } else {
                Answer subUserAnswer = userAnswer.getSubAnswer(subQuizPosition);
                float score = subUserAnswer == null ? 0 : subUserAnswer.getScore();
                String plusSing = score == 0 ? "" : "+";
                userScore = plusSing + AppContextUtil.getString(R.string.hyee_user_score, NumberUtil.decimalFormatScore(score, 2));
            }
        }
        return userScore;
    }

    /**
     * Only the exact uppercase strings "YES" and "NO" are translated; null, empty and any other
     * value come back unchanged.
     */
    private static String transferJudgeAnswer(String answer) {
        if (TextUtils.isEmpty(answer)) {
            return answer;
        }
        switch (answer) {
            case "YES":
                answer = AppContextUtil.getString(R.string.hyee_yes);
                break;
            case "NO":
                answer = AppContextUtil.getString(R.string.hyee_no);
                break;
            default:
                break;
        }
        return answer;
    }

    /**
     * Maps UNDO to "undo", RIGHT to "success" and anything else to "error" for the page's status
     * classes.
     */
    private static String getObjectJsResult(int result) {
        switch (result) {
            case Answer.UNDO:
                return "undo";
            case Answer.RIGHT:
                return "success";
            default:
                return "error";
        }
    }

    /**
     * The position is converted to 1-based with a fixed "-1" suffix, e.g. position 2 gives
     * "RESPONSE_3-1". getExplainMap also uses this format, which ties its keys to the lookups.
     */
    private static String generateModeId(int subQuizPosition) {
        return String.format("RESPONSE_%1$s-1", subQuizPosition + 1);
    }

    /**
     * Returns null when the quiz is null or its content cannot be read as a QtiQuestion, and every
     * map built from it is then null as well.
     */
    private static QtiQuestion transferQtiQuestion(Quiz quiz) {
        QtiQuestion qtiQuestion = null;
        if (quiz != null) {
            String quizJson = quiz.getContent();
            try {
                qtiQuestion = ObjectMapperUtils.getMapperInstance().readValue(quizJson, QtiQuestion.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return qtiQuestion;
    }

    /**
     * Concatenates the correct values of each response without a separator, e.g. ["A", "C"] gives
     * "AC". A null responses list gives a null map.
     */
    private static Map<String, String> getRefAnswerMap(QtiQuestion qtiQuestion) {
        if (qtiQuestion == null) {
            return null;
        }
        Map<String, String> refAnswerMap = null;
        List<QtiQuestion.ResponsesItem> responsesItems = qtiQuestion.getResponses();
        if (responsesItems != null) {
            refAnswerMap = new HashMap<>();
            for (QtiQuestion.ResponsesItem item : responsesItems) {
                List<String> corrects = item.getCorrects();
                if (corrects == null) {
                    // A single response without corrects discards the whole map, so every
                    // sub-question falls back to the no-answer text.
                    return null;
                }
                String refAnswer = "";
                for (String cor : corrects) {
                    refAnswer += cor;
                }
                refAnswerMap.put(item.getIdentifier(), refAnswer);
            }
        }
        return refAnswerMap;
    }

    private static Map<String, String> getUserAnswerMap(Answer userAnswer) {
        if (userAnswer == null) {
            return null;
        }
        // The content is expected to be a JSON object mapping response ids to objects that hold a
        // "value" list, e.g. {"RESPONSE_1-1":{"value":["A","B"]}} gives "RESPONSE_1-1" mapped to
        // "AB".
        String qtiAnswer = userAnswer.getContentStr();
        if (TextUtils.isEmpty(qtiAnswer)) {
            return null;
        }
        Map qtiAnswerMap = null;
        try {
            qtiAnswerMap = ObjectMapperUtils.getMapperInstance().readValue(qtiAnswer, Map.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (qtiAnswerMap == null || qtiAnswerMap.isEmpty()) {
            return null;
        }
        Map<String, String> answerMap = new HashMap<>();
        Set keys = qtiAnswerMap.keySet();
        for (Object key : keys) {
            Object valueObj = qtiAnswerMap.get(key);
            // Entries whose value is not an object are skipped, so those sub-questions show as
            // undone.
            if (valueObj == null || !(valueObj instanceof Map)) {
                continue;
            }
            Object values = ((Map) valueObj).get("value");
            String value = "";
            // A missing or non-list "value" leaves an empty string, which getExplainJson treats
            // the same as no answer.
            if (values != null && values instanceof ArrayList) {
                for (Object valueItem : (ArrayList) values) {
                    if (valueItem != null && valueItem instanceof String) {
                        value += (String) valueItem;
                    }
                }
            }
            // The cast holds because JSON object keys are always read as strings.
            answerMap.put((String) key, value);
        }

        return answerMap;
    }

    private static Map<String, String> getExplainMap(QtiQuestion qtiQuestion) {
        if (qtiQuestion == null) {
            return null;
        }
        Map<String, String> explainMap = null;
        List<QtiQuestion.Feedbacks> feedbacks = qtiQuestion.getFeedbacks();
        if (feedbacks != null) {
            explainMap = new HashMap<>();
            // The position only advances on "showAnswer" feedbacks, so the nth such feedback maps
            // to "RESPONSE_n-1" whatever other feedbacks sit between them.
            int position = 0;
            for (QtiQuestion.Feedbacks feedback : feedbacks) {
                String identifier = feedback.getIdentifier();
                if ("showAnswer".equals(identifier)) {
                    explainMap.put(generateModeId(position++), feedback.getContent());
                }
            }
        }
        return explainMap;
    }

}

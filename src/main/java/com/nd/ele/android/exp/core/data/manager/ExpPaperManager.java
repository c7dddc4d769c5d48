/*
 * Maps flat quiz positions to the paper questions, scores and wrong-question records held in the
 * ExpCacheManager singleton, and builds answer-card groupings from a paper's parts.
 * initQuizIdAndAnswerCardInfo must run first, because it numbers questions from 0 across all parts
 * and fills the position-to-question map that the lookups read. The lookups read that map to turn
 * ids into positions and back, to list ids page by page, and to fetch scores.
 * initErrorAnalysePaper and initAnswerPaper walk the cached answer cards in the same order and use
 * the user's answers in ProblemContext to build filtered cards.
 */
package com.nd.ele.android.exp.core.data.manager;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.common.utils.NumberUtil;
import com.nd.ele.android.exp.core.extra.card.AnswerCardInfo;
import com.nd.ele.android.exp.data.model.Paper;
import com.nd.ele.android.exp.data.model.PaperQuestion;
import com.nd.ele.android.exp.data.model.wq.WrongQuestionInfo;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpPaperManager {
    public static final String TAG = "ExpPaperManager";

    public ExpPaperManager() {

    }

    /**
     * Reads the cached map of wrong-question info keyed by quiz position; returns null when no map
     * is cached or the position has no entry.
     */
    public static WrongQuestionInfo findWqInfoByIndex(int position) {
        HashMap<Integer, WrongQuestionInfo> wrongQuestionMap = ExpCacheManager.getInstance().getWrongQuestionInfo();
        return wrongQuestionMap != null ? wrongQuestionMap.get(position) : null;
    }

    /**
     * Scans the whole position map for a question whose id equals questionId. Returns -1 for an
     * empty id, a missing or empty map, or no match. HashMap iteration order is unspecified, so if
     * an id appears twice, either of its positions may be returned.
     */
    public static int findQuizIndexById(String questionId) {
        int index = -1;
        if (TextUtils.isEmpty(questionId)) {
            return index;
        }

        HashMap<Integer, PaperQuestion> paperQuestionMap = ExpCacheManager.getInstance().getPaperQuestionMap();

        if (paperQuestionMap == null || paperQuestionMap.isEmpty()) {
            return index;
        }

        for (Map.Entry<Integer, PaperQuestion> entry : paperQuestionMap.entrySet()) {
            PaperQuestion paperQuestion = entry.getValue();
            if (paperQuestion != null && questionId.equals(paperQuestion.getId())) {
                index = entry.getKey().intValue();
                break;
            }
        }
        return index;
    }

    /**
     * Returns null when no map is cached or quizIndex is not below the map size, but returns an
     * empty string when an in-range position holds no question. The size check relies on keys
     * running from 0 without gaps, as initQuizIdAndAnswerCardInfo assigns them. A negative index
     * passes the check and yields an empty string.
     */
    public static String findQuizIdByIndex(int quizIndex) {
        String quizId = null;
        HashMap<Integer, PaperQuestion> paperQuestionMap = ExpCacheManager.getInstance().getPaperQuestionMap();
        if (paperQuestionMap != null && quizIndex < paperQuestionMap.size()) {
            PaperQuestion paperQuestion = paperQuestionMap.get(quizIndex);
            quizId = paperQuestion == null ? "" : paperQuestion.getId();
        }
        return quizId;
    }

    /**
     * 根据题目的资源id查找对应题目位置
     * 如果找不到对应题目，默认从首题开始。
     *
     * @param position 题目的资源id。
     */
    public static int findLocationPosition(String position) {
        // An empty or unknown id gives -1, which is replaced by 0, so callers get a non-negative
        // start position.
        int index = findQuizIndexById(position);

        if (index < 0) {
            index = 0;
        }
        return index;
    }

    /**
     * Uses the same bound check as findQuizIdByIndex; returns null out of range, for a negative
     * index, or for an empty slot.
     */
    public static PaperQuestion findPaperQuestionByIndex(int quizIndex) {
        HashMap<Integer, PaperQuestion> paperQuestionMap = ExpCacheManager.getInstance().getPaperQuestionMap();
        return paperQuestionMap != null && quizIndex < paperQuestionMap.size() ? paperQuestionMap.get(quizIndex) : null;
    }

    /**
     * Returns the question's list of sub-question scores, or null when the position is out of
     * range or the slot is empty.
     */
    public static List<Float> findScoresByIndex(int quizIndex) {
        List<Float> scores = null;
        HashMap<Integer, PaperQuestion> paperQuestionMap = ExpCacheManager.getInstance().getPaperQuestionMap();
        if (paperQuestionMap != null && quizIndex < paperQuestionMap.size()) {
            PaperQuestion paperQuestion = paperQuestionMap.get(quizIndex);
            if (paperQuestion != null) {
                scores = paperQuestion.getScores();
            }
        }
        return scores;
    }

    /**
     * 根据题目位置获取各小题分值后缀的json字符串
     *
     * @param quizIndex 题目位置
     * @return json字符串
     */
    public static String getQuizScoreJson(int quizIndex) {
        List<Float> scores = findScoresByIndex(quizIndex);
        String scoreJson = null;
        if (scores == null) {
            return scoreJson;
        }


        // Each key is a sub-question response id. For example, scores [2.0, 0, 3.5] yield keys
        // RESPONSE_1-1 and RESPONSE_3-1, each mapped to a "suffix" HTML span holding the formatted
        // score. The zero entry gets no key, but the loop index still advances, so the later key
        // still matches its list position.
        Map<String, Object> scoreMap = new HashMap<String, Object>();
        for (int i = 0; i < scores.size(); i++) {

            if (scores.get(i).floatValue() <= 0) {
                continue;
            }

            // The score is formatted to one decimal place and placed into the score-unit string
            // resource.
            String scoreStr = AppContextUtil.getString(R.string.ele_exp_core_score_unit,
                    NumberUtil.decimalFormatScore(scores.get(i).floatValue(), 1));

            Map<String, String> scoreSuffixMap = new HashMap<String, String>();
            scoreSuffixMap.put("suffix", "<span class=\"_question-score\">（" + scoreStr + "）</span>");
            //小题，小题之间的顺序按照其在小题中的位置进行排列，位置是从1开始
            scoreMap.put(generateModeId(i), scoreSuffixMap);
        }


        try {
            // A list whose scores are all zero or negative returns null rather than "{}". A
            // serialization failure is only printed and also leaves null.
            if (scoreMap.size() > 0) {
                scoreJson = ObjectMapperUtils.getMapperInstance().writeValueAsString(scoreMap);
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        ExpLog.d(TAG, "quizIndex = " + quizIndex + "; scoreJson = " + scoreJson);

        return scoreJson;

    }

    /**
     * 获取小题id的定义格式
     *
     * @param position 小题所属大题的位置（从0算起）
     */
    private static String generateModeId(int position) {
        // Converts the 0-based position to 1-based, so position 0 becomes "RESPONSE_1-1"; the
        // trailing "-1" never changes.
        return String.format("RESPONSE_%1$s-1", position + 1);
    }

    /**
     * Numbering continues across parts: with parts of 3 and 2 questions, the first card holds
     * positions 0 to 2 and the second holds 3 and 4. A null question is skipped without using up a
     * position. A part whose question list is null adds no card. The total quiz count comes from
     * the cache's id map size, not from a local counter.
     */
    public static void initQuizIdAndAnswerCardInfo(ProblemContext problemContext, List<Paper.Part> parts) {
        // When parts is null, nothing is cached and the total quiz count is left unchanged.
        if (parts != null) {
            int quizIndex = 0;
            for (Paper.Part part : parts) {
                List<PaperQuestion> paperQuestions = part.getPaperQuestions();
                if (paperQuestions == null) {
                    continue;
                }
                AnswerCardInfo answerCardInfo = new AnswerCardInfo();
                answerCardInfo.setTitle(part.getTitle());
                for (PaperQuestion paperQuestion : paperQuestions) {
                    if (paperQuestion == null) {
                        continue;
                    }

                    answerCardInfo.addQuizIndexes(quizIndex);

                    ExpCacheManager.getInstance().putQuizId(quizIndex++, paperQuestion);


                }
                ExpCacheManager.getInstance().addAnswerCardInfo(answerCardInfo);
            }
            problemContext.setTotalQuizCount(ExpCacheManager.getInstance().getQuizIdMapSize());
        }

    }

    /**
     * Returns ids for pageSize positions starting at position, cut off at the map size. For
     * example, with size 45, position 40 and pageSize 20, the page shrinks to 5 and covers
     * positions 40 to 44. Returns null when position is at or past the end. Empty slots are
     * skipped, so the list can be shorter than the page.
     */
    public static List<String> getQuizIds(int position, int pageSize) {
        List<String> quizIds = null;
        HashMap<Integer, PaperQuestion> paperQuestionMap = ExpCacheManager.getInstance().getPaperQuestionMap();
        if (paperQuestionMap != null && position < paperQuestionMap.size()) {
            if (position + pageSize >= paperQuestionMap.size()) {
                pageSize = paperQuestionMap.size() - position;
            }
            quizIds = new ArrayList<String>();
            for (int i = 0; i < pageSize; i++) {
                PaperQuestion paperQuestion = paperQuestionMap.get(i + position);
                if (paperQuestion != null) {
                    quizIds.add(paperQuestion.getId());
                }

            }
        }
        return quizIds;
    }

    /**
     * Starts the window two positions before the current one so the quizzes just before it are
     * also covered; position 10 with page size 20 covers 8 to 27.
     */
    public static List<String> getIdsByUnreadyQuiz(ProblemContext problemContext, int position) {
        return getIdsByUnreadyQuiz(problemContext, position - 2, ExpResourceManager.QUIZ_PAGE_SIZE);
    }

    /**
     * Uses the same window as getQuizIds, with two differences: positions ProblemContext reports
     * as ready are skipped, so only quizzes still missing are requested, and a negative start is
     * clamped to 0. The clamp happens after the size check and before the page is cut, so a start
     * of -2 covers 0 to 19 rather than 0 to 17.
     */
    public static List<String> getIdsByUnreadyQuiz(ProblemContext problemContext, int position, int pageSize) {
        List<String> quizIds = null;
        HashMap<Integer, PaperQuestion> paperQuestionMap = ExpCacheManager.getInstance().getPaperQuestionMap();
        if (paperQuestionMap != null && position < paperQuestionMap.size()) {
            if (position < 0) {
                position = 0;
            }
            if (position + pageSize >= paperQuestionMap.size()) {
                pageSize = paperQuestionMap.size() - position;
            }
            quizIds = new ArrayList<String>();
            int quizPosition = position;
            while (quizPosition < pageSize + position) {
                if (problemContext.isQuizReady(quizPosition)) {
                    quizPosition++;
                    continue;
                }

                PaperQuestion paperQuestion = paperQuestionMap.get(quizPosition);
                if (paperQuestion != null) {
                    quizIds.add(paperQuestion.getId());
                }
                quizPosition++;
            }
        }
        return quizIds;
    }

    /**
     * Rebuilds each flat position by counting through the full answer cards in order, so card
     * order must match the numbering from initQuizIdAndAnswerCardInfo. A quiz counts as wrong when
     * it has no answer or its result is ERROR, PART_RIGHT or UNDO. Each card with at least one
     * such quiz is copied with only those positions and cached as an error card. The full list of
     * wrong positions is then set on ProblemContext.
     */
    public static void initErrorAnalysePaper(ProblemContext problemContext) {
        List<AnswerCardInfo> doneAnswerCardInfoList = ExpCacheManager.getInstance().getAnswerCardInfoList();
        List<Integer> errorQuizIndexes = new ArrayList<Integer>();
        int quizIndex = 0;
        for (int i = 0; i < doneAnswerCardInfoList.size(); i++) {
            AnswerCardInfo doneAnswerCardInfo = new AnswerCardInfo();
            List<Integer> answerQuizIndexes = new ArrayList<Integer>();
            for (int j = 0; j < doneAnswerCardInfoList.get(i).getQuizIndexes().size(); j++) {
                Answer answer = problemContext.getUserAnswer(quizIndex);
                //没有答案或答题结果为2、3、0的题目放入解析卷中
                if (answer == null || answer.getResult() == Answer.ERROR || answer.getResult() == Answer.PART_RIGHT || answer.getResult() == Answer.UNDO) {
                    errorQuizIndexes.add(quizIndex);
                    answerQuizIndexes.add(quizIndex);
                }
                quizIndex++;
            }
            if (answerQuizIndexes.size() > 0) {
                doneAnswerCardInfo.setTitle(doneAnswerCardInfoList.get(i).getTitle());
                doneAnswerCardInfo.setQuizIndexes(answerQuizIndexes);
                ExpCacheManager.getInstance().addErrorAnswerCardInfo(doneAnswerCardInfo);
            }
        }
        problemContext.setErrorQuizIndexes(errorQuizIndexes);
    }

    /**
     * Follows the same walk as initErrorAnalysePaper, but keeps quizzes that have an answer
     * reporting isDone. It caches a reduced card for each part that has any, and sets all done
     * positions on ProblemContext.
     */
    public static void initAnswerPaper(ProblemContext problemContext) {
        List<AnswerCardInfo> answerCardInfoList = ExpCacheManager.getInstance().getAnswerCardInfoList();
        List<Integer> doneQuizIndexes = new ArrayList<Integer>();
        int quizIndex = 0;
        for (int i = 0; i < answerCardInfoList.size(); i++) {
            AnswerCardInfo doneAnswerCardInfo = new AnswerCardInfo();
            List<Integer> answerQuizIndexes = new ArrayList<Integer>();
            for (int j = 0; j < answerCardInfoList.get(i).getQuizIndexes().size(); j++) {
                Answer answer = problemContext.getUserAnswer(quizIndex);
                // The index still advances for skipped quizzes, so later positions stay in line
                // with the card numbering.
                if (answer == null || !answer.isDone()) {
                    quizIndex++;
                    continue;
                }
                doneQuizIndexes.add(quizIndex);
                answerQuizIndexes.add(quizIndex);
                quizIndex++;
            }
            if (answerQuizIndexes.size() > 0) {
                doneAnswerCardInfo.setTitle(answerCardInfoList.get(i).getTitle());
                doneAnswerCardInfo.setQuizIndexes(answerQuizIndexes);
                ExpCacheManager.getInstance().addDoneAnswerCardInfoList(doneAnswerCardInfo);
            }
        }
        problemContext.setAnswerQuizIndexes(doneQuizIndexes);
    }

}

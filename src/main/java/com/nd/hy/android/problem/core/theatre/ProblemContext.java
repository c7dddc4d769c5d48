/*
 * Holds a problem session's quizzes and user answers in sparse arrays keyed by real quiz index,
 * along with the problem type, status and total quiz count. Callers mostly use a display position,
 * which getQuizIndexByPosition turns into a real index; in the two analysis modes it reads the
 * wrong-answer or answered-quiz index list. So setProblemType and the matching index list must be
 * set before position-based reads give mode-specific results. getUserAnswerIfNullCreate builds
 * missing answers from the quiz's type and stores them under the mapped index. The counting
 * methods scan every stored answer whatever the mode.
 */
package com.nd.hy.android.problem.core.theatre;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.hy.android.commons.util.language.SerialSparseArray;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizType;
import com.nd.hy.android.problem.core.model.quiz.UnknownQuizType;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

/**
 * <p/>
 * Overview:
 * 题库内容
 * <p/>
 * 保存题目内容，和题目答案等
 */
public class ProblemContext implements Serializable {
    /**
     * Keyed by real quiz index, not display position, and filled only through updateQuizByIndex.
     */
    private SerialSparseArray<Quiz> mQuizzes = new SerialSparseArray<>();
    /**
     * Keyed by the same real index as the quizzes; setUserAnswers replaces the whole array, and
     * getUserAnswers returns this same instance.
     */
    private SerialSparseArray<Answer> mUserAnswers = new SerialSparseArray<>();
    /**
     * ProblemDrama.action reads this value; 0 to 3 each pick a lifecycle event to post, and any
     * other value posts nothing.
     */
    private int mProblemStatus = 0;

    /**
     * Compared against ProblemType constants; it decides how positions map to indexes and what
     * getCurrentQuizCount returns. It is 0 until setProblemType is called.
     */
    private int mProblemType;
    /**
     * Element p is the real index shown at position p in ERROR_ANALYSE; null means positions are
     * used as indexes.
     */
    private List<Integer> mErrorQuizIndexes;
    private List<Integer> mAnswerQuizIndexes;

    /*** 原始总题数，不受答错题/没有答案题影响 ***/
    private int mTotalQuizCount;

    public ProblemContext() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 更新题目
     *
     * @param quizIndex quizIndex
     * @param quiz      quiz
     */
    public void updateQuizByIndex(int quizIndex, Quiz quiz) {
        mQuizzes.put(quizIndex, quiz);
    }

    /**
     * 通过索引获取题目
     */
    @Nullable
    public Quiz getQuiz(int quizPosition) {
        // The position is translated first, so in ERROR_ANALYSE with list [3, 7], position 0
        // returns the quiz stored at index 3.
        return mQuizzes.get(getQuizIndexByPosition(quizPosition));
    }

    /**
     * 通过索引获取题目
     */
    @Nullable
    public Quiz getQuiz(int quizPosition, int subQuizPosition) {
        Quiz quiz = getQuiz(quizPosition);
        // A non-group quiz, or a negative sub position, returns the top-level quiz itself.
        if (quiz != null && quiz.isGroup() && subQuizPosition >= 0) {
            quiz = quiz.getSubQuestion(subQuizPosition);
        }
        return quiz;
    }

    /**
     * 通过真实索引直接获取题目
     *
     * @param quizIndex 题号
     * @return Quiz
     */
    @Nullable
    public Quiz getQuizByIndex(int quizIndex) {
        return mQuizzes.get(quizIndex);
    }

    public boolean isQuizReady(int quizPosition) {
        // True only once a quiz has been stored at the index this position maps to.
        return getQuiz(quizPosition) != null;
    }

    public void updateAnswerByIndex(int quizIndex, Answer answer) {
        mUserAnswers.put(quizIndex, answer);
    }

    /**
     * 通过实际索引直接获取答案
     *
     * @param quizIndex 题号
     * @return Answer
     */
    @Nullable
    public Answer getUserAnswerByIndex(int quizIndex) {
        return mUserAnswers.get(quizIndex);
    }

    @Nullable
    public Answer getUserAnswer(int quizPosition) {
        // Uses the same position-to-index mapping as getQuiz, so answers and quizzes for a
        // position always line up.
        return mUserAnswers.get(getQuizIndexByPosition(quizPosition));
    }

    @Nullable
    public Answer getUserAnswer(int quizPosition, int subQuizPosition) {
        Answer answer = getUserAnswer(quizPosition);
        if (answer != null && subQuizPosition >= 0) {
            Quiz quiz = getQuiz(quizPosition);
            // The sub-answer is only taken when the quiz at that position is loaded and is a
            // group; otherwise the whole answer comes back.
            if (quiz != null && quiz.isGroup()) {
                answer = answer.getSubAnswer(subQuizPosition);
            }
        }
        return answer;
    }

    /**
     * 如果答案是空的则创建，否则返回原答案
     */
    @NonNull
    public Answer getUserAnswerIfNullCreate(int quizPosition) {
        Answer answer = getUserAnswer(quizPosition);
        if (answer == null) {
            /** 如果没有答案就创建一份 **/
            Quiz quiz = getQuiz(quizPosition);
            // If the quiz is not loaded yet, no type is available and the fallback below is used.
            if (quiz != null) {

                QuizType quizType = quiz.getQuizType();
                if(quizType != null){
                    answer = quizType.createUserAnswer(quiz);
                }else {
                    answer = null;
                }
            }
            /** 防止空 **/
            if (answer == null) {
                // This fallback makes sure the method never returns null, even before the quiz
                // arrives.
                answer = new Answer(new UnknownQuizType());
            }
            // Stored under the mapped index so later getUserAnswer calls for this position return
            // this same object.
            updateAnswerByIndex(getQuizIndexByPosition(quizPosition), answer);
        }
        return answer;
    }

    @Nullable
    public Answer getUserAnswerIfNullCreate(int quizPosition, int subQuizPosition) {
        Answer answer = getUserAnswer(quizPosition);
        // Unlike the one-argument version, this creates nothing and returns the stored answer, or
        // null, when the quiz is not loaded.
        Quiz quiz = getQuiz(quizPosition);
        if (quiz != null) {
            if (answer == null) {
                /** 如果没有答案就创建一份 **/
                QuizType quizType = quiz.getQuizType();
                if(quizType != null){
                    answer = quizType.createUserAnswer(quiz);
                }else {
                    answer = new Answer();
                }
                // Saved before any sub-answer is taken, so the parent answer of a group is kept in
                // the array.
                updateAnswerByIndex(getQuizIndexByPosition(quizPosition), answer);
            }

            // For a group quiz the returned object is the sub-answer, not the stored parent.
            if (quiz.isGroup() && subQuizPosition >= 0) {
                answer = answer.getSubAnswer(subQuizPosition);
            }
        }

        return answer;
    }

    /**
     * 所有答案
     */
    @NonNull
    public SerialSparseArray<Answer> getUserAnswers() {
        return mUserAnswers;
    }

    /**
     * （不含子题）已经作答的数量
     */
    public int getDoneCount() {
        int count = 0;
        // Walks every stored entry by position in the sparse array, so answers outside the current
        // mode's index list are counted too.
        for (int i = 0; i < mUserAnswers.size(); i++) {
            Answer answer = mUserAnswers.get(mUserAnswers.keyAt(i));
            if (answer != null && answer.isDone()) {
                count++;
            }
        }
        return count;
    }

    /**
     * （不含子题）已经提交的数量
     */
    public int getSubmitCount() {
        int count = 0;
        for (int i = 0; i < mUserAnswers.size(); i++) {
            Answer answer = mUserAnswers.get(mUserAnswers.keyAt(i));
            if (answer != null && answer.isSubmitted()) {
                count++;
            }
        }
        return count;
    }

    /**
     * （不含子题）已经对的数量
     */
    public int getRightCount() {
        int count = 0;
        for (int i = 0; i < mUserAnswers.size(); i++) {
            Answer answer = mUserAnswers.get(mUserAnswers.keyAt(i));
            if (answer != null && answer.isRight()) {
                count++;
            }
        }
        return count;
    }

    public boolean isQuizDone(int position) {
        // Position-based, so the mode's index mapping applies.
        Answer answer = getUserAnswer(position);
        return answer != null && answer.isDone();
    }

    /**
     * 是否测验题已经被执行过
     */
    public boolean isPaperDone() {
        // Stops at the first done answer; an empty array gives false.
        for (int i = 0; i < mUserAnswers.size(); i++) {
            Answer answer = mUserAnswers.get(mUserAnswers.keyAt(i));
            if (answer != null && answer.isDone()) {
                return true;
            }
        }
        return false;
    }

    public int getQuizIndexByPosition(int quizPosition) {
        int quizIndex = quizPosition;
        // In ERROR_ANALYSE, position p maps to the p-th wrong-answer index. For example, with the
        // list [3, 7], position 1 maps to index 7. A position past the end of the list, or a null
        // list, falls back to using the position as the index.
        if (mProblemType == ProblemType.ERROR_ANALYSE && mErrorQuizIndexes != null &&
                quizPosition < mErrorQuizIndexes.size()) {
            /** 如果是答错型通过position取得真实索引 **/
            quizIndex = mErrorQuizIndexes.get(quizPosition);
        }

        // REVIEW_ANSWER_ANALYSE does the same with the answered-quiz list. The two checks cannot
        // both match, since the type has only one value.
        if (mProblemType == ProblemType.REVIEW_ANSWER_ANALYSE && mAnswerQuizIndexes != null &&
                quizPosition < mAnswerQuizIndexes.size()) {
            /** 如果是做过型通过position取得真实索引 **/
            quizIndex = mAnswerQuizIndexes.get(quizPosition);
        }
        return quizIndex;
    }

    /**
     * 获取当前题型下的题目数量
     * 正常情况下是所有的题 含管数量
     */
    public int getCurrentQuizCount() {

        // When the mode's list is null this falls through to the total count; with error list [3,
        // 7] it returns 2.
        if (mProblemType == ProblemType.ERROR_ANALYSE) {
            if (mErrorQuizIndexes != null) {
                return mErrorQuizIndexes.size();
            }
        } else if (mProblemType == ProblemType.REVIEW_ANSWER_ANALYSE){
            if (mAnswerQuizIndexes != null) {
                return mAnswerQuizIndexes.size();
            }
        }

        return mTotalQuizCount;
    }

    /**
     * 是否是标准的作答型
     */
    public boolean isNormalResponseType() {
        return mProblemType == ProblemType.NORMAL_RESPONSE;
    }

    /**
     * 是否是作答型
     */
    public boolean isResponseType(int quizPosition) {

        // The quiz may be null here if it is not loaded yet; ProblemType decides from it and the
        // current type.
        return ProblemType.isResponseType(getQuiz(quizPosition), mProblemType);
    }

    /**
     * 是否是单题分析型
     */
    public boolean isSingleAnalyseType() {
        return mProblemType == ProblemType.SINGLE_RESPONSE_ANALYSE;
    }

    /**
     * 拖动判断型
     */
    public boolean isDragRuleResponseType() {
        return mProblemType == ProblemType.DRAG_RULE_RESPONSE;
    }

    /**
     * 是否是回顾作答型
     */
    public boolean isReviewResponseType() {
        return mProblemType == ProblemType.REVIEW_RESPONSE;
    }

    /**
     * 是否是解析型
     */
    public boolean isAnalyseType(int quizPosition) {

        // Same inputs as isResponseType, including a possibly null quiz.
        return ProblemType.isAnalyseType(getQuiz(quizPosition), mProblemType);
    }

    public int getQuizTotalCount() {
        // Ignores the problem type, unlike getCurrentQuizCount.
        return mTotalQuizCount;
    }

    public void setTotalQuizCount(int quizTotalCount) {
        this.mTotalQuizCount = quizTotalCount;
    }

    public void setUserAnswers(SerialSparseArray<Answer> userAnswers) {
        this.mUserAnswers = userAnswers;
    }

    public void setProblemStatus(int problemStatus) {
        mProblemStatus = problemStatus;
    }

    public int getProblemStatus() {
        return this.mProblemStatus;
    }

    public void setProblemType(int problemType) {
        this.mProblemType = problemType;
    }

    public int getProblemType() {
        return this.mProblemType;
    }

    public List<Integer> getErrorQuizIndexes() {
        return mErrorQuizIndexes;
    }

    public void setErrorQuizIndexes(List<Integer> errorQuizIndexes) {
        this.mErrorQuizIndexes = errorQuizIndexes;
    }

    public List<Integer> getAnswerQuizIndexes() {
        return mAnswerQuizIndexes;
    }

    public void setAnswerQuizIndexes(List<Integer> answerQuizIndexes) {
        this.mAnswerQuizIndexes = answerQuizIndexes;
    }
}

/*
 * Describes one question: its type, text, choice options, explanation, standard answer, extra
 * serializable data and, for group questions, a list of sub-questions. The type drives the group
 * and single-choice checks, and mIsShowResult tells ProblemType whether a single
 * response-and-analysis screen acts as answering or as analysis. The sub-question list, option
 * list and expand map are created on first add, so their getters return null until something is
 * added or set.
 */
package com.nd.hy.android.problem.core.model.quiz;

import android.support.annotation.NonNull;

import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 题目
 */
public class Quiz implements Serializable {

    /**
     * 组合类型题目的小题列表
     */
    private List<Quiz> mSubQuizzes;

    /**
     * 题目题型
     */
    private QuizType mQuizType;

    /**
     * 题目描述
     */
    private String mContent;

    /**
     * 题目选择题选项
     */
    private List<String> mOptions;

    /**
     * 题目解释
     */
    private String mExplain;

    /**
     * 扩展信息
     */
    private Map<String, Serializable> mSerialExpandMap;

    /**
     * 是否需要显示题目答案解析
     */
    private boolean mIsShowResult;

    /**
     * 答案信息
     */
    private Answer mStandardAnswer;

    /**
     * 构造函数
     *
     * @param quizType 练习题类型
     */
    public Quiz( @NonNull QuizType quizType ) {
        mQuizType = quizType;
    }

    /**
     * Leaves mQuizType null, so isGroup and isSingleChoice both return false for such a quiz.
     */
    public Quiz() {
        if ( Boolean.FALSE ) {
            System.out.println( Hack.class );
        }
    }

    /**
     * 是否为组合类型
     */
    public boolean isGroup() {
        return mQuizType != null && mQuizType.getTypeKey() == QuizTypeKey.GROUP;
    }

    /**
     * 获得是否为单选类型
     */
    public boolean isSingleChoice() {
        // Judge questions count as single choice along with SINGLE; a null type gives false.
        return mQuizType != null && ( mQuizType.getTypeKey() == QuizTypeKey.SINGLE || mQuizType
                .getTypeKey() == QuizTypeKey.JUDGE );
    }

    /**
     * 添加组合类型的问题
     */
    public void addSubQuiz( Quiz subQuiz ) {
        // Created on first add; until then getSubQuestionCount reports 0 and getSubQuizzes returns
        // null.
        if ( mSubQuizzes == null ) {
            mSubQuizzes = new ArrayList<Quiz>();
        }
        mSubQuizzes.add( subQuiz );
    }

    /**
     * 添加选择题的选项
     */
    public void addOption( String option ) {
        if ( mOptions == null ) {
            mOptions = new ArrayList<String>();
        }
        mOptions.add( option );
    }

    /**
     * 获取选择题的选项数量
     */
    public int getOptionSize() {
        return mOptions == null ? 0 : mOptions.size();
    }

    /**
     * 获得组合问题的小题目
     *
     * @param index 索引
     * @return 问题
     */
    public Quiz getSubQuestion( int index ) {
        // Only the upper bound is checked: an index at or past getSubQuestionCount gives null,
        // while a negative index reaches List.get.
        return mSubQuizzes != null && index < mSubQuizzes.size() ? mSubQuizzes.get( index ) : null;
    }

    public int getSubQuestionCount() {
        return mSubQuizzes != null ? mSubQuizzes.size() : 0;
    }

    /**
     * The map is created on the first put; getSerialExpand returns null both for a missing map and
     * for a missing key.
     */
    public void putSerialExpand( String key, Serializable serialValue ) {
        if ( mSerialExpandMap == null ) {
            mSerialExpandMap = new HashMap<String, Serializable>();
        }
        mSerialExpandMap.put( key, serialValue );
    }

    public Serializable getSerialExpand( String key ) {
        return mSerialExpandMap == null ? null : mSerialExpandMap.get( key );
    }

    public QuizType getQuizType() {
        return mQuizType;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent( String content ) {
        mContent = content;
    }

    public List<String> getOptions() {
        return mOptions;
    }

    public void setOptions( List<String> options ) {
        mOptions = options;
    }

    public List<Quiz> getSubQuizzes() {
        return mSubQuizzes;
    }

    /**
     * Calls with an ArrayList argument bind to this overload at compile time, others to the List
     * overload; both store the list as given.
     */
    public void setSubQuizzes( ArrayList<Quiz> subQuizzes ) {
        mSubQuizzes = subQuizzes;
    }

    public Answer getStandardAnswer() {
        return mStandardAnswer;
    }

    public void setStandardAnswer( Answer standardAnswer ) {
        mStandardAnswer = standardAnswer;
    }

    public String getExplain() {
        return mExplain;
    }

    public void setExplain( String explain ) {
        mExplain = explain;
    }

    public void setSubQuizzes( List<Quiz> subQuizzes ) {
        mSubQuizzes = subQuizzes;
    }

    /**
     * For SINGLE_RESPONSE_ANALYSE, true makes ProblemType.isAnalyseType true and isResponseType
     * false, and false does the reverse.
     */
    public boolean isShowResult() {
        return mIsShowResult;
    }

    public void setShowResult( boolean showResult ) {
        mIsShowResult = showResult;
    }

    public Map<String, Serializable> getSerialExpandMap() {
        return mSerialExpandMap;
    }

    public void setSerialExpandMap( Map<String, Serializable> serialExpandMap ) {
        mSerialExpandMap = serialExpandMap;
    }
}

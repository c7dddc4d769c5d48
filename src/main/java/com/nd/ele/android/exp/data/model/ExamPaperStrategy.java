/*
 * Describes how an exam chooses its paper: a type code, a list of candidate paper ids and an
 * optional strategy object. Jackson fills instances through the no-arg constructor and the
 * setters. The two-argument constructor builds a single-paper instance in code.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * exam下的策略。
 */
public class ExamPaperStrategy implements Serializable {
    /**
     * These are the accepted values for examPaperStrategyType. The field is a primitive int, so a
     * missing type key reads as 0, the same as FIX_PAPER.
     */
    public static final int FIX_PAPER = 0; //固定试卷
    public static final int STRATEGY_PAPER = 1; //策略试卷

    @JsonProperty(value = "exam_paper_strategy_type")
    private int examPaperStrategyType;

    @JsonProperty(value = "paper_ids")
    private List<String> paperIds;

    @JsonProperty(value = "paper_strategy")
    private PaperStrategy paperStrategy;

    public ExamPaperStrategy() {

    }

    /**
     * Wraps the single id in a new mutable list. For example, new ExamPaperStrategy(FIX_PAPER,
     * "p1") gives paperIds [p1] and leaves paperStrategy null.
     */
    public ExamPaperStrategy(int examPaperStrategyType, String paperId) {
        this.examPaperStrategyType = examPaperStrategyType;
        List<String> paperIds = new ArrayList<>();
        paperIds.add(paperId);
        this.paperIds = paperIds;
    }

    public int getExamPaperStrategyType() {
        return examPaperStrategyType;
    }

    public void setExamPaperStrategyType(int examPaperStrategyType) {
        this.examPaperStrategyType = examPaperStrategyType;
    }

    public PaperStrategy getPaperStrategy() {
        return paperStrategy;
    }

    public void setPaperStrategy(PaperStrategy paperStrategy) {
        this.paperStrategy = paperStrategy;
    }

    public List<String> getPaperIds() {
        return paperIds;
    }

    public void setPaperIds(List<String> paperIds) {
        this.paperIds = paperIds;
    }

    /**
     * The output leaves out paperStrategy, so two instances that differ only in strategy print the
     * same text.
     */
    @Override
    public String toString() {
        return "ExamPaperStrategy{" +
                "examPaperStrategyType=" + examPaperStrategyType +
                ", paperIds=" + paperIds +
                '}';
    }
}

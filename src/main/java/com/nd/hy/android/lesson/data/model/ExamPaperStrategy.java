/*
 * Holds how an exam's paper is chosen, as read from JSON: a strategy type, where the two constants
 * give 0 and 1, and a list of paper ids.
 */
package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExamPaperStrategy implements Serializable {

    /**
     * 固定试卷
     */
    public static final int FIX_PAPER = 0;
    /**
     * 组卷策略
     */
    public static final int STRATEGY_PAPER = 1;

    @JsonProperty("exam_paper_strategy_type")
    private int examPaperStrategyType;

    @JsonProperty("paper_ids")
    private List<String> paperIds;

    /**
     * Leaves the type at 0, which equals FIX_PAPER, and paperIds null until a value is set.
     */
    public ExamPaperStrategy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Wraps a single paper id in a new one-element list; a null paperId becomes a null element,
     * not an empty list.
     */
    public ExamPaperStrategy(int examPaperStrategyType, String paperId) {
        this.examPaperStrategyType = examPaperStrategyType;
        paperIds = new ArrayList<>();
        paperIds.add(paperId);
    }
}

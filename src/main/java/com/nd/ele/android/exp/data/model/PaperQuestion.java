/*
 * Models one question entry inside a paper: its id, its per-question scores, its branch rules and
 * its session control, all bound by Jackson. BranchRule pairs a logic string with a target string.
 * ItemSessionControl decides whether the question may be skipped, and treats a missing value as
 * allowed. Any list or nested object is null when its key is missing.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 试卷下的试题。
 */
public class PaperQuestion implements Serializable{
    @JsonProperty(value = "id")
    private String id;
    /**
     * Boxed Float elements, so the list can hold null entries if the JSON contains them.
     */
    @JsonProperty(value = "scores")
    private List<Float> scores;
    @JsonProperty(value = "branch_rule")
    private List<BranchRule> branchRules;
    @JsonProperty(value = "item_session_control")
    private ItemSessionControl itemSessionControl;

    public PaperQuestion() {
    }

    public String getId() {
        return id;
    }

    public List<Float> getScores() {
        return scores;
    }

    public List<BranchRule> getBranchRules() {
        return branchRules;
    }

    public ItemSessionControl getItemSessionControl() {
        return itemSessionControl;
    }

    /**
     * Prints only id and scores, leaving out branch rules and session control.
     */
    @Override
    public String toString() {
        return "PaperQuestion{" +
                "id='" + id + '\'' +
                ", scores=" + scores +
                '}';
    }

    /**
     * 分支模型。
     */
    public static class BranchRule implements Serializable{

        /**
         * String constants that callers can compare with logic or target using equals. This class
         * does not read them itself.
         */
        public static final String NOT_NULL = "NOT_NULL";
        public static final String EXIT_TEST = "EXIT_TEST";// 结束考试。

        @JsonProperty(value = "logic")
        private String logic;

        @JsonProperty(value = "target")
        private String target;

        public BranchRule() {
        }

        public String getTarget() {
            return target;
        }

        public String getLogic() {
            return logic;
        }
    }

    /**
     * Per-question session settings. For now it holds only whether the question may be skipped.
     */
    public static class ItemSessionControl implements Serializable{

        /**
         * Boxed Boolean, so a missing key stays null and can be told apart from an explicit false.
         */
        @JsonProperty(value = "allow_skipping")
        private Boolean allowSkipping;

        public ItemSessionControl() {
        }

        /**
         * 该题是否允许跳过？
         * 默认允许跳过。
         */
        public Boolean isAllowSkipping() {
            // A null value maps to true, so only an explicit false forbids skipping. The return
            // type is boxed, but the result is never null.
            return allowSkipping == null ? true : allowSkipping;
        }
    }
}

package com.nd.ele.exercise.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A node of a course's catalog (the root is the course): its chapters below it, its question
 * counts, and the list's own state (depth in the tree, expanded or not).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseCatalog implements Serializable {

    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("question_count")
    private int questionCount;

    @JsonProperty("done_question_count")
    private int doneQuestionCount;

    @JsonProperty("children")
    private List<CourseCatalog> child;

    @JsonIgnore
    private int depth;

    @JsonIgnore
    private boolean expand;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public int getDoneQuestionCount() {
        return doneQuestionCount;
    }

    public List<CourseCatalog> getChild() {
        return child;
    }

    /** A node with chapters below it opens and closes; a leaf does not. */
    public boolean isScalable() {
        return child != null && !child.isEmpty();
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}

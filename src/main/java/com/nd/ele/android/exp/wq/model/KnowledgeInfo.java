/*
 * Holds a knowledge point's wrong count, id, title and optional lesson id, all fixed at
 * construction with no setters, and builds a combined key from the lesson and knowledge ids.
 */
package com.nd.ele.android.exp.wq.model;

import com.nd.sdp.imapp.fix.Hack;

public class KnowledgeInfo {

    private int wrongCount;
    private String knowledgeId;
    private String title;
    private String lessonId;

    /**
     * Leaves lessonId null, so getId on an instance built here yields a key starting with "null_".
     */
    public KnowledgeInfo(int wrongCount, String knowledgeId, String title) {
        this.wrongCount = wrongCount;
        this.knowledgeId = knowledgeId;
        this.title = title;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public KnowledgeInfo(int wrongCount, String knowledgeId, String title, String lessonId) {
        this.wrongCount = wrongCount;
        this.knowledgeId = knowledgeId;
        this.title = title;
        this.lessonId = lessonId;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public String getTitle() {
        return title;
    }

    public String getLessonId() {
        return lessonId;
    }

    /**
     * Joins the two ids with an underscore, e.g. lessonId "L1" and knowledgeId "K2" give "L1_K2".
     */
    public String getId() {
        return lessonId + "_" + knowledgeId;
    }
}

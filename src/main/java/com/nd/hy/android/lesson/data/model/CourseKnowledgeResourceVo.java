/*
 * Course resource record that adds a knowledge id to the fields inherited from CourseResourceVo;
 * Jackson reads and writes knowledgeId under the JSON key knowledge_id.
 */
package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class CourseKnowledgeResourceVo extends CourseResourceVo {

    @JsonProperty("knowledge_id")
    private String knowledgeId;

    public CourseKnowledgeResourceVo() {
        // never true; keeps the hotfix Hack class referenced
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }
}

/*
 * Holds a knowledge-point directory that Jackson reads from JSON, together with its nested Item
 * entries. Knowledge has only getters, so Jackson fills the private fields through their
 * @JsonProperty names. isBelong is left out of JSON in both directions and changes only through
 * setBelong.
 */
package com.nd.ele.android.exp.data.model.wq;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Knowledge {
    /**
     * id 知识点目录id
     * type 目录类型
     * title 目录名称
     * wrong_count 错题数
     * items 目录包含的知识点列表
     */
    @JsonProperty("id")
    private String id;
    @JsonProperty("type")
    private String type;
    @JsonProperty("title")
    private String title;
    @JsonProperty("wrong_count")
    private int wrongCount;
    @JsonProperty("items")
    private List<Item> items;

    public String getId() {
        return id;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public List<Item> getItems() {
        return items;
    }
    /**
     * Item is a static nested class, so Jackson can create it through the public no-argument
     * constructor without needing a Knowledge instance.
     */
    public static class Item {
        /**
         * parent_knowledge_id 知识点目录id
         * knowledge_id 知识点id
         * wrong_count 知识点错题个数
         */

        @JsonProperty("parent_knowledge_id")
        private String parentKnowledgeId;
        @JsonProperty("knowledge_id")
        private String knowledgeId;
        @JsonProperty("wrong_count")
        private int wrongCount;
        @JsonProperty("title")
        private String title;
        @JsonProperty("lesson_id")
        private String lessonId;

        /**
         * This client-side flag has no JSON mapping. It starts false on every Item, whether
         * deserialized or built by hand, until setBelong changes it.
         */
        @JsonIgnore
        private boolean isBelong;

        public Item() {
        }

        /**
         * Builds an Item in code rather than from JSON. parentKnowledgeId and lessonId stay null
         * and isBelong stays false.
         */
        public Item(String knowledgeId, String title, int wrongCount) {
            this.wrongCount = wrongCount;
            this.knowledgeId = knowledgeId;
            this.title = title;
        }

        public String getParentKnowledgeId() {
            return parentKnowledgeId;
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

        public boolean isBelong() {
            return isBelong;
        }

        public void setBelong(boolean belong) {
            isBelong = belong;
        }
    }
}

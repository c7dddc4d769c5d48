/*
 * Holds a question's id, numeric type and content as read by Jackson. Because content is typed
 * Object, its runtime type follows the JSON shape, such as a Map, a List or a String. A missing
 * type reads as 0.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 题目信息。
 */
public class Question implements Serializable {

    @JsonProperty(value = "id")
    private String id;

    /**
     * 题目类型。
     */
    @JsonProperty(value = "type")
    private int type;

    @JsonProperty(value = "content")
    private Object content;

    public Question() {
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public Object getContent() {
        return content;
    }
}

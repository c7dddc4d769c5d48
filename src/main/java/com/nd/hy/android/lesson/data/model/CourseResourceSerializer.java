/*
 * Holds one course resource as decoded from JSON: Jackson annotations map each snake_case key,
 * such as resource_data or knowledge_id, onto a field. The nested converter lets DBFlow store a
 * whole object in a single String column and rebuild it later, with ConvertUtils doing the work in
 * both directions. The class implements Serializable, so any non-transient field, including the
 * nested Resource, must also be serializable for Java serialization to succeed.
 */
package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.lesson.data.model.converter.ConvertUtils;
import com.nd.hy.android.lesson.data.serializable.Resource;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.io.Serializable;
import java.util.HashMap;

public class CourseResourceSerializer implements Serializable {

    @JsonProperty("id")
    private String resourceId;
    @JsonProperty("name")
    private String name;
    /**
     * type and status are primitives, so when the JSON lacks these keys they stay 0 instead of
     * becoming null.
     */
    @JsonProperty("type")
    private int type;
    @JsonProperty("status")
    private int status;
    @JsonProperty("resource_data")
    private Resource resourceData;
    /**
     * The map is declared as a raw HashMap, so its entries carry no declared types and callers
     * must cast what they read from it.
     */
    @JsonProperty("extra_data")
    private HashMap extraData;
    @JsonProperty("lesson_id")
    private String lessonId;
    @JsonProperty("knowledge_id")
    private String knowledgeId;

    public CourseResourceSerializer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The database value is a String and the model value is this class. The stored text is
     * whatever ConvertUtils produces, and getModelValue must be able to read that same text back.
     */
    public static class CourseResourceConverter extends TypeConverter<String, CourseResourceSerializer> {

        public CourseResourceConverter() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String getDBValue(CourseResourceSerializer model) {
            return ConvertUtils.getDBValue(model);
        }

        @Override
        public CourseResourceSerializer getModelValue(String data) {
            return ConvertUtils.getModelValue(data, CourseResourceSerializer.class);
        }
    }

    /**
     * The accessors read and write the fields directly and make no copies, so getExtraData and
     * getResourceData return the held objects themselves.
     */
    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Resource getResourceData() {
        return resourceData;
    }

    public void setResourceData(Resource resourceData) {
        this.resourceData = resourceData;
    }

    public HashMap getExtraData() {
        return extraData;
    }

    public void setExtraData(HashMap extraData) {
        this.extraData = extraData;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }
}

/*
 * Models one node of a course catalogue tree: each node carries its own lessons and a list of
 * child nodes of the same type, so Jackson builds the whole subtree from nested "children" arrays
 * in one read. The parent_id field holds the parent's id as text, while the children list holds
 * the nested nodes themselves. The nested converter stores a List of these nodes as one JSON text
 * column, so the full tree, lessons included, is written and restored together.
 */
package com.nd.hy.android.lesson.data.serializable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.lesson.data.model.converter.ConvertUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.io.Serializable;
import java.util.List;

/**
 * 子目录章节项
 *
 */
public class ChildCourseCatalogVo implements Serializable {
    /**
     * The JSON key "id" is bound to this field, so the getter and setter use businessCourseId
     * while the payload says id.
     */
    @JsonProperty("id")
    private String businessCourseId;
    @JsonProperty("name")
    private String name;
    @JsonProperty("parent_id")
    private String parentId;
    /**
     * An int, so a node without "sort_num" reads as 0.
     */
    @JsonProperty("sort_num")
    private int sortNum;
    @JsonProperty("ref_chapter_id")
    private String refChapterId;
    @JsonProperty("source")
    private String source;

    @JsonProperty("lessons")
    private List<CourseLessonVo> lessons;
    /**
     * Recursive: each child is read with the same mappings, to whatever depth the JSON nests.
     */
    @JsonProperty("children")
    private List<ChildCourseCatalogVo> children;

    public ChildCourseCatalogVo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getBusinessCourseId() {
        return businessCourseId;
    }

    public void setBusinessCourseId(String businessCourseId) {
        this.businessCourseId = businessCourseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public String getRefChapterId() {
        return refChapterId;
    }

    public void setRefChapterId(String refChapterId) {
        this.refChapterId = refChapterId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public List<CourseLessonVo> getLessons() {
        return lessons;
    }

    public void setLessons(List<CourseLessonVo> lessons) {
        this.lessons = lessons;
    }

    public List<ChildCourseCatalogVo> getChildren() {
        return children;
    }

    public void setChildren(List<ChildCourseCatalogVo> children) {
        this.children = children;
    }

    /**
     * Stores a List<ChildCourseCatalogVo> as one JSON array; reading back uses a parametric
     * ArrayList type, so each element and each nested child comes back typed instead of as a map.
     */
    public static class ChildCourseCatalogVoListConverter extends TypeConverter<String, List<ChildCourseCatalogVo>> {

        public ChildCourseCatalogVoListConverter() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String getDBValue(List<ChildCourseCatalogVo> model) {
            return ConvertUtils.getDBValue(model);
        }

        @Override
        public List<ChildCourseCatalogVo> getModelValue(String data) {
            return ConvertUtils.getModelListValue(data, ChildCourseCatalogVo.class);
        }
    }
}

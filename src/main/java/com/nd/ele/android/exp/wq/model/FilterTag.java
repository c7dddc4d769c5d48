/*
 * Models one selectable tag in the wrong-question filter, with display text, an optional value, a
 * FilterTagType naming its filter group and role, an arbitrary data payload, and flags for
 * selection and all-tag. Each instance draws a numeric id from a static counter when it is built,
 * so ids are distinct within one run of the process. The nested FilterTagType pairs title entries
 * with tag entries for each filter group.
 */
package com.nd.ele.android.exp.wq.model;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 错题过滤时的 角标标签
 * <p>
 */
public class FilterTag implements Serializable {

    /**
     * Shared by all instances and advanced by the five-argument constructor; being static, it is
     * not written out when a tag is serialized, so a deserialized tag keeps the id stored with it.
     */
    private static int sAutoIncreaseId;
    private int id;

    private String tagName;
    private CharSequence tagValue;
    private FilterTagType filterTagType;
    private Object data;
    private boolean isSelected;

    /**
     * False unless setAllTag is called; no constructor sets it.
     */
    private boolean isAllTag;

    /**
     * Delegates with a null tagValue, so tags built here still receive an id from the counter.
     */
    public FilterTag(String tagName, FilterTagType filterTagType, Object data, boolean isSelected) {
        this(tagName, null, filterTagType, data, isSelected);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public FilterTag(String tagName, CharSequence tagValue, FilterTagType filterTagType, Object data, boolean isSelected) {
        this.tagName = tagName;
        this.tagValue = tagValue;
        this.filterTagType = filterTagType;
        this.data = data;
        this.isSelected = isSelected;
        // Pre-increment gives the first tag created in a process id 1, the second id 2, and so on.
        this.id = ++sAutoIncreaseId;
    }

    public int getId() {
        return id;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public FilterTagType getFilterTagType() {
        return filterTagType;
    }

    public void setFilterTagType(FilterTagType filterTagType) {
        this.filterTagType = filterTagType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isAllTag() {
        return isAllTag;
    }

    public void setAllTag(boolean allTag) {
        isAllTag = allTag;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public CharSequence getTagValue() {
        return tagValue;
    }

    public void setTagValue(CharSequence tagValue) {
        this.tagValue = tagValue;
    }

    /**
     * Filter Tag 类型
     */
    public enum FilterTagType {
        /**
         * Title
         */
        MASTER_DEGREE_TITLE,

        MASTER_DEGREE_TAG,

        /**
         * Title
         */
        QUESTION_TYPE_TITLE,

        QUESTION_TYPE_TAG,

        /**
         * Title
         */
        WRONG_REASON_TITLE,

        WRONG_REASON_TAG,

        MARK_KEY_TAG,

        TIME_TITLE,

        START_TIME_TAG,

        END_TIME_TAG;

        FilterTagType() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}

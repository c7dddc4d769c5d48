/*
 * Maps tag-type constants to the lowercase strings used as tag types, and back again.
 */
package com.nd.ele.android.exp.core.data.model;

public enum TagType {
    UNKNOW("unknow"),
    HOMEWORK("homework"),
    SUBJECT("subject"),
    TEACHING_METERIAL("teaching_material"),
    CHAPTER("chapter"),
    COURSE("course"),
    CLOUD_CHAPTER("cloud_chapter"),
    EXERCISE("exercise"),
    QUESTION_TYPE("question_type"),
    WRONG_REASON("wrong_reason");

    private String name;

    TagType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Scans the values in declaration order for an exact, case-sensitive match on the stored
     * string. Null or any unmatched name returns UNKNOW; for example, fromName("Chapter") gives
     * UNKNOW.
     */
    public static TagType fromName(String name) {
        TagType[] types = TagType.values();
        for (TagType type : types) {
            if (type.name.equals(name)) {
                return type;
            }
        }

        return TagType.UNKNOW;
    }
}

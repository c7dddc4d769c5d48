package com.nd.ele.android.exp.wq.model;

/**
 * The tag types of the wrong-question book, by their names on the server.
 */
public enum TagType {
    COURSE("course"), SUBJECT("subject"), TEACHING_METERIAL("teaching_material"), QUESTION_TYPE("question_type"), WRONG_REASON("wrong_reason"), UNKNOW("unknow");

    private final String mName;

    TagType(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public static TagType fromName(String name) {
        for (TagType type : values()) {
            if (type.mName.equals(name)) {
                return type;
            }
        }
        return UNKNOW;
    }
}

package com.nd.hy.android.ele.exam.data.model;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The columns of AnswerMarkInfo's table, as DBFlow's processor names them.
 */
public final class AnswerMarkInfo_Table {

    public static final Property<String> userId = new Property<>(AnswerMarkInfo.class, "userId");

    public static final Property<String> examId = new Property<>(AnswerMarkInfo.class, "examId");

    public static final Property<String> sessionId = new Property<>(AnswerMarkInfo.class, "sessionId");

    public static final Property<Integer> questionIndex = new Property<>(AnswerMarkInfo.class, "questionIndex");

    public static final Property<Boolean> mark = new Property<>(AnswerMarkInfo.class, "mark");

    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{userId,examId,sessionId,questionIndex,mark};
    }

    public static BaseProperty getProperty(String columnName) {
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`userId`":
                return userId;
            case "`examId`":
                return examId;
            case "`sessionId`":
                return sessionId;
            case "`questionIndex`":
                return questionIndex;
            case "`mark`":
                return mark;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}

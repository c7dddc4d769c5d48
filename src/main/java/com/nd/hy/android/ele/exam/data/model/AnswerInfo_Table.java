package com.nd.hy.android.ele.exam.data.model;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The columns of AnswerInfo's table, as DBFlow's processor names them.
 */
public final class AnswerInfo_Table {

    public static final Property<String> userId = new Property<>(AnswerInfo.class, "userId");

    public static final Property<String> examId = new Property<>(AnswerInfo.class, "examId");

    public static final Property<String> sessionId = new Property<>(AnswerInfo.class, "sessionId");

    public static final Property<String> questionId = new Property<>(AnswerInfo.class, "questionId");

    public static final Property<String> qtiAnswer = new Property<>(AnswerInfo.class, "qtiAnswer");

    public static final Property<String> answer = new Property<>(AnswerInfo.class, "answer");

    public static final Property<Integer> costSecond = new Property<>(AnswerInfo.class, "costSecond");

    public static final Property<Boolean> submitted = new Property<>(AnswerInfo.class, "submitted");

    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{userId,examId,sessionId,questionId,qtiAnswer,answer,costSecond,submitted};
    }

    public static BaseProperty getProperty(String columnName) {
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`userId`":
                return userId;
            case "`examId`":
                return examId;
            case "`sessionId`":
                return sessionId;
            case "`questionId`":
                return questionId;
            case "`qtiAnswer`":
                return qtiAnswer;
            case "`answer`":
                return answer;
            case "`costSecond`":
                return costSecond;
            case "`submitted`":
                return submitted;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}

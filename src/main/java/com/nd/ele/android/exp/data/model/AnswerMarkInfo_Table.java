package com.nd.ele.android.exp.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The columns of AnswerMarkInfo's table, as DBFlow's processor names them.
 */
public final class AnswerMarkInfo_Table {

    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String propertyName) {
            return AnswerMarkInfo_Table.getProperty(propertyName);
        }
    };

    public static final Property<String> user_id = new Property<>(AnswerMarkInfo.class, "user_id");

    public static final Property<String> session_id = new Property<>(AnswerMarkInfo.class, "session_id");

    public static final Property<String> question_id = new Property<>(AnswerMarkInfo.class, "question_id");

    public static final Property<Boolean> mark = new Property<>(AnswerMarkInfo.class, "mark");

    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{user_id,session_id,question_id,mark};
    }

    public static BaseProperty getProperty(String columnName) {
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`user_id`":
                return user_id;
            case "`session_id`":
                return session_id;
            case "`question_id`":
                return question_id;
            case "`mark`":
                return mark;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}

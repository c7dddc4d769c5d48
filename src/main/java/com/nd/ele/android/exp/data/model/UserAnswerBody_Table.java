package com.nd.ele.android.exp.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The columns of UserAnswerBody's table, as DBFlow's processor names them.
 */
public final class UserAnswerBody_Table {

    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String propertyName) {
            return UserAnswerBody_Table.getProperty(propertyName);
        }
    };

    public static final Property<String> user_id = new Property<>(UserAnswerBody.class, "user_id");

    public static final Property<String> exam_id = new Property<>(UserAnswerBody.class, "exam_id");

    public static final Property<String> session_id = new Property<>(UserAnswerBody.class, "session_id");

    public static final Property<String> question_id = new Property<>(UserAnswerBody.class, "question_id");

    public static final Property<Integer> cost_seconds = new Property<>(UserAnswerBody.class, "cost_seconds");

    public static final Property<String> subs = new Property<>(UserAnswerBody.class, "subs");

    public static final Property<String> attachments = new Property<>(UserAnswerBody.class, "attachments");

    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{user_id,exam_id,session_id,question_id,cost_seconds,subs,attachments};
    }

    public static BaseProperty getProperty(String columnName) {
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`user_id`":
                return user_id;
            case "`exam_id`":
                return exam_id;
            case "`session_id`":
                return session_id;
            case "`question_id`":
                return question_id;
            case "`cost_seconds`":
                return cost_seconds;
            case "`subs`":
                return subs;
            case "`attachments`":
                return attachments;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}

/*
 * Declares the DBFlow column properties of the CourseVideoProgress table and resolves a column
 * name back to its property. getProperty normalizes the name with QueryBuilder.quoteIfNeeded and
 * matches the backtick-quoted form. PROPERTY_CONVERTER forwards lookups by name to getProperty,
 * and getAllColumnProperties lists all five properties in declaration order.
 */
package com.nd.hy.android.lesson.data.model;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class CourseVideoProgress_Table {
    public static final Property<String> video_id = new Property<String>(CourseVideoProgress.class, "video_id");
    public static final LongProperty _id = new LongProperty(CourseVideoProgress.class, "_id");
    public static final Property<String> course_id = new Property<String>(CourseVideoProgress.class, "course_id");
    public static final Property<String> user_id = new Property<String>(CourseVideoProgress.class, "user_id");
    public static final Property<ProgressData> progress_data = new Property<ProgressData>(CourseVideoProgress.class, "progress_data");
    /**
     * Adapter for BaseContentProvider that turns a column name into its property; an unknown name
     * propagates the IllegalArgumentException thrown by getProperty.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        {
            // keeps a reference to Hack so the class is not pre-verified
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public IProperty fromName(String name) {
            return CourseVideoProgress_Table.getProperty(name);
        }
    };

    public CourseVideoProgress_Table() {
        // Boolean.FALSE unboxes to false, so the print never runs and only the class reference to
        // Hack remains.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Both video_id and `video_id` become `video_id` after quoting and return the same property;
     * any other name, including a column of another table, throws.
     */
    public static BaseProperty getProperty(String columnName) {
        String quoteIfNeeded = QueryBuilder.quoteIfNeeded(columnName);
        switch (quoteIfNeeded) {
            case "`video_id`":  return video_id;
            case "`_id`":  return _id;
            case "`course_id`":  return course_id;
            case "`user_id`":  return user_id;
            case "`progress_data`":  return progress_data;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling " + "the correct table's column");
        }
    }

    /**
     * Builds a new array on every call, so a caller that edits the returned array does not affect
     * later calls.
     */
    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{
                video_id,_id,course_id,user_id,progress_data
        };
    }
}

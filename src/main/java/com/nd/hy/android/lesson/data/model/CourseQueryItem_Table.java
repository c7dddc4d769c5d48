/*
 * Declares one typed DBFlow property for each column of course_query_list, for use in query
 * conditions such as the _id equality in the adapter. getAllColumnProperties returns these
 * properties in the table's column order. getProperty maps a column name, quoted or unquoted, to
 * its property. PROPERTY_CONVERTER exposes that same lookup to content-provider code.
 */
package com.nd.hy.android.lesson.data.model;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class CourseQueryItem_Table {

    /**
     * The converter only forwards to getProperty, so it accepts and rejects exactly the same
     * names.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public IProperty fromName(String columnName) {
            return CourseQueryItem_Table.getProperty(columnName);
        }
    };
    /**
     * Text columns use Property<String>, while total_time and total use IntProperty to match their
     * INTEGER type in the creation query.
     */
    public static final Property<String> _id = new Property<String>(CourseQueryItem.class, "_id");
    public static final Property<String> title = new Property<String>(CourseQueryItem.class, "title");
    public static final Property<String> pic_id = new Property<String>(CourseQueryItem.class, "pic_id");
    public static final Property<String> pic_url = new Property<String>(CourseQueryItem.class, "pic_url");
    public static final Property<String> video_id = new Property<String>(CourseQueryItem.class, "video_id");
    public static final Property<String> video_url = new Property<String>(CourseQueryItem.class, "video_url");
    public static final Property<String> user_suit = new Property<String>(CourseQueryItem.class, "user_suit");
    public static final Property<String> description = new Property<String>(CourseQueryItem.class, "description");
    public static final IntProperty total_time = new IntProperty(CourseQueryItem.class, "total_time");
    public static final Property<String> create_time = new Property<String>(CourseQueryItem.class, "create_time");
    public static final IntProperty total = new IntProperty(CourseQueryItem.class, "total");

    public CourseQueryItem_Table() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final IProperty[] getAllColumnProperties() {
        // A new array is built on each call, so a caller that changes it does not affect other
        // callers. Its order must match the adapter's insert column order.
        return new IProperty[]{_id, title, pic_id, pic_url, video_id, video_url, user_suit, description, total_time, create_time, total};
    }

    public static BaseProperty getProperty(String columnName) {
        // quoteIfNeeded wraps a name that is not already quoted in backticks, so both "title" and
        // "`title`" reach the case "`title`" below.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`_id`": {
                return _id;
            }
            case "`title`": {
                return title;
            }
            case "`pic_id`": {
                return pic_id;
            }
            case "`pic_url`": {
                return pic_url;
            }
            case "`video_id`": {
                return video_id;
            }
            case "`video_url`": {
                return video_url;
            }
            case "`user_suit`": {
                return user_suit;
            }
            case "`description`": {
                return description;
            }
            case "`total_time`": {
                return total_time;
            }
            case "`create_time`": {
                return create_time;
            }
            case "`total`": {
                return total;
            }
            // Matching is exact and case-sensitive after quoting; for example, "Title" becomes
            // "`Title`", matches no case and throws.
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}

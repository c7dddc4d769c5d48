/*
 * Defines one typed DBFlow property per column of `user_task_vo`, which the adapter uses for
 * column keys and for building its key conditions. getProperty resolves a column name to its
 * property after normalising the name's quoting, and PROPERTY_CONVERTER exposes that same lookup
 * to DBFlow's content-provider support. getAllColumnProperties lists the columns in the order used
 * by the adapter's insert query.
 */
package nd.sdp.elearning.studytasks.module;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class UserTaskVo_Table {
    /**
     * Text columns use Property<String>, user_id uses LongProperty, and the integer columns use
     * IntProperty, matching how the adapter binds and reads each one.
     */
    public static final Property<String> user_task_id = new Property(UserTaskVo.class, "user_task_id");
    public static final Property<String> task_id = new Property(UserTaskVo.class, "task_id");
    /**
     * user_id is typed as long to match the adapter's bindLong and getLong calls and its part in
     * the primary key.
     */
    public static final LongProperty user_id = new LongProperty(UserTaskVo.class, "user_id");
    public static final Property<String> task_name = new Property(UserTaskVo.class, "task_name");
    public static final Property<String> task_intro = new Property(UserTaskVo.class, "task_intro");
    public static final Property<String> task_cover = new Property(UserTaskVo.class, "task_cover");
    public static final IntProperty order_require = new IntProperty(UserTaskVo.class, "order_require");
    public static final IntProperty sub_task_count = new IntProperty(UserTaskVo.class, "sub_task_count");
    public static final IntProperty status = new IntProperty(UserTaskVo.class, "status");
    public static final Property<String> start_time = new Property(UserTaskVo.class, "start_time");
    public static final Property<String> end_time = new Property(UserTaskVo.class, "end_time");
    public static final Property<String> start_learn_time = new Property(UserTaskVo.class, "start_learn_time");
    public static final Property<String> last_learn_time = new Property(UserTaskVo.class, "last_learn_time");
    public static final IntProperty is_read = new IntProperty(UserTaskVo.class, "is_read");


    /**
     * Resolves provider column names by delegating to getProperty, so both lookups accept and
     * reject exactly the same names.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public IProperty fromName(String propertyName) {
            return UserTaskVo_Table.getProperty(propertyName);
        }

    };

    public UserTaskVo_Table() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A new array is built on each call, so a caller can change it without affecting others. Its
     * order matches the adapter's insert column order.
     */
    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{user_task_id, task_id, user_id, task_name, task_intro, task_cover, order_require, sub_task_count, status, start_time, end_time, start_learn_time, last_learn_time, is_read};
    }

    public static BaseProperty getProperty(String name) {
        // The name is passed through quoteIfNeeded, so both plain "status" and "`status`" reach
        // the backtick-quoted case label. The match is still case-sensitive, so "Status" does not
        // match.
        switch (QueryBuilder.quoteIfNeeded(name)) {
        case "`user_task_id`": {
            return user_task_id;
        }
        case "`task_id`": {
            return task_id;
        }
        case "`user_id`": {
            return user_id;
        }
        case "`task_name`": {
            return task_name;
        }
        case "`task_intro`": {
            return task_intro;
        }
        case "`task_cover`": {
            return task_cover;
        }
        case "`order_require`": {
            return order_require;
        }
        case "`sub_task_count`": {
            return sub_task_count;
        }
        case "`status`": {
            return status;
        }
        case "`start_time`": {
            return start_time;
        }
        case "`end_time`": {
            return end_time;
        }
        case "`start_learn_time`": {
            return start_learn_time;
        }
        case "`last_learn_time`": {
            return last_learn_time;
        }
        case "`is_read`": {
            return is_read;
        }
        default: {
            // A name outside these fourteen columns is rejected with IllegalArgumentException
            // instead of returning null.
            throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
        }
    }

}

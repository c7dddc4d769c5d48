/*
 * Holds one static DBFlow property per column of `user_sub_task_vo`. The adapter and queries use
 * these properties to name columns with a value type attached. getAllColumnProperties returns them
 * in the same order as the adapter's insert columns. getProperty resolves a column name, quoted or
 * not, back to its property, and PROPERTY_CONVERTER offers that same lookup to
 * BaseContentProvider.
 */
package nd.sdp.elearning.studytasks.module;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class UserSubTaskVo_Table {
    public static final Property<String> sub_task_id = new Property<>(UserSubTaskVo.class, "sub_task_id");

    public static final Property<String> task_id = new Property<>(UserSubTaskVo.class, "task_id");

    public static final Property<String> name = new Property<>(UserSubTaskVo.class, "name");

    public static final Property<String> cover = new Property<>(UserSubTaskVo.class, "cover");

    /**
     * Typed as SubTaskContent, although the column itself holds the string form produced by the
     * adapter's converter.
     */
    public static final Property<SubTaskContent> content = new Property<>(UserSubTaskVo.class, "content");

    public static final Property<String> type = new Property<>(UserSubTaskVo.class, "type");

    /**
     * period, sort and status use the int-specific IntProperty, while user_id is a Long property.
     */
    public static final IntProperty period = new IntProperty(UserSubTaskVo.class, "period");

    public static final IntProperty sort = new IntProperty(UserSubTaskVo.class, "sort");

    public static final Property<String> activity_id = new Property<>(UserSubTaskVo.class, "activity_id");

    public static final Property<Long> user_id = new Property<>(UserSubTaskVo.class, "user_id");

    public static final Property<String> end_time = new Property<>(UserSubTaskVo.class, "end_time");

    public static final IntProperty status = new IntProperty(UserSubTaskVo.class, "status");

    public static final Property<String> web_link = new Property<>(UserSubTaskVo.class, "web_link");

    public static final Property<String> link = new Property<>(UserSubTaskVo.class, "link");

    /**
     * Typed Boolean, but the adapter stores lock and ended as INTEGER 1 or 0.
     */
    public static final Property<Boolean> lock = new Property<>(UserSubTaskVo.class, "lock");

    public static final Property<Boolean> ended = new Property<>(UserSubTaskVo.class, "ended");

    public static final Property<String> tag = new Property<>(UserSubTaskVo.class, "tag");

    public UserSubTaskVo_Table() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final IProperty[] getAllColumnProperties() {
        // A new array is built on each call, so a caller can reorder or overwrite its copy without
        // affecting the static fields. The element order matches the adapter's bind positions 1 to
        // 17.
        return new IProperty[]{sub_task_id,task_id,name,cover,content,type,period,sort,activity_id,user_id,end_time,status,web_link,link,lock,ended,tag};
    }

    public static BaseProperty getProperty(String columnName) {
        // Quoting first lets callers pass a name with or without backticks. For example, "sort"
        // becomes "`sort`" and matches that case, and "`sort`" passes through unchanged.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`sub_task_id`": {
                return sub_task_id;
            }
            case "`task_id`": {
                return task_id;
            }
            case "`name`": {
                return name;
            }
            case "`cover`": {
                return cover;
            }
            case "`content`": {
                return content;
            }
            case "`type`": {
                return type;
            }
            case "`period`": {
                return period;
            }
            case "`sort`": {
                return sort;
            }
            case "`activity_id`": {
                return activity_id;
            }
            case "`user_id`": {
                return user_id;
            }
            case "`end_time`": {
                return end_time;
            }
            case "`status`": {
                return status;
            }
            case "`web_link`": {
                return web_link;
            }
            case "`link`": {
                return link;
            }
            case "`lock`": {
                return lock;
            }
            case "`ended`": {
                return ended;
            }
            case "`tag`": {
                return tag;
            }
            default:
                // Any name that is not one of the 17 column names ends up here.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override public IProperty fromName(String name) {
            // Delegates to getProperty, so content-provider lookups follow the same quoting rules
            // and throw the same exception for unknown names.
            return UserSubTaskVo_Table.getProperty(name);
        }
    };
}

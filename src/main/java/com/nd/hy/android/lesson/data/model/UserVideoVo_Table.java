/*
 * Declares one typed DBFlow property per column of user_video_vo and resolves column names to
 * those properties. UserVideoVo_Adapter uses the properties as ContentValues keys, in its
 * primary-key clause and as its column list. PROPERTY_CONVERTER offers the same name lookup to
 * DBFlow content-provider code.
 */
package com.nd.hy.android.lesson.data.model;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class UserVideoVo_Table {
    /**
     * Resolves names through getProperty, so an unknown column throws the same
     * IllegalArgumentException here.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
     {
         if (Boolean.FALSE) {
             System.out.println(Hack.class);
         }
     }

    /**
     * {@inheritDoc}
     *
     */
     @Override
     public IProperty fromName(String columnName) {
         return getProperty(columnName);
     }
    };

   public UserVideoVo_Table() {
     if (Boolean.FALSE) {
         System.out.println(Hack.class);
     }
  }

   /**
    * Text columns use Property<String>, the int counters use IntProperty and project_id uses
    * LongProperty, mirroring the getString, getInt and getLong reads in the adapter's
    * loadFromCursor.
    */
   public static final Property<String> _id = new Property<String>(UserVideoVo.class, "_id");

   public static final Property<String> user_id = new Property<String>(UserVideoVo.class, "user_id");

   public static final Property<String> video_id = new Property<String>(UserVideoVo.class, "video_id");

   public static final IntProperty player_pos = new IntProperty(UserVideoVo.class, "player_pos");

   public static final IntProperty cost_seconds = new IntProperty(UserVideoVo.class, "cost_seconds");

   public static final IntProperty watched_total_seconds = new IntProperty(UserVideoVo.class, "watched_total_seconds");

   public static final IntProperty watched_distinct_seconds = new IntProperty(UserVideoVo.class, "watched_distinct_seconds");

   public static final Property<String> watched_data = new Property<String>(UserVideoVo.class, "watched_data");

   public static final IntProperty watched_new_seconds = new IntProperty(UserVideoVo.class, "watched_new_seconds");

   public static final Property<String> create_time = new Property<String>(UserVideoVo.class, "create_time");

   public static final Property<String> update_time = new Property<String>(UserVideoVo.class, "update_time");

   public static final LongProperty project_id = new LongProperty(UserVideoVo.class, "project_id");

   public static final Property<String> context_id = new Property<String>(UserVideoVo.class, "context_id");

   public static final IProperty[] getAllColumnProperties() {
     // A new array is built on each call, so a caller that changes it cannot affect other callers.
     // Its order is the placeholder order of the adapter's insert query and must stay in step with
     // it.
     return new IProperty[]{_id,user_id,video_id,player_pos,cost_seconds,watched_total_seconds,watched_distinct_seconds,watched_data,watched_new_seconds,create_time,update_time,project_id,context_id};
   }

   public static BaseProperty getProperty(String columnName) {
      // The case labels are backtick-quoted, so the name is first brought to that form. For
      // example, user_id becomes `user_id` and matches the second case. Matching is exact, so a
      // name that differs in letter case falls through to the default.
      columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
        case "`_id`": {
            return _id;
        }
        case "`user_id`": {
            return user_id;
        }
        case "`video_id`": {
            return video_id;
        }
        case "`player_pos`": {
            return player_pos;
        }
        case "`cost_seconds`": {
            return cost_seconds;
        }
        case "`watched_total_seconds`": {
            return watched_total_seconds;
        }
        case "`watched_distinct_seconds`": {
            return watched_distinct_seconds;
        }
        case "`watched_data`": {
            return watched_data;
        }
        case "`watched_new_seconds`": {
            return watched_new_seconds;
        }
        case "`create_time`": {
            return create_time;
        }
        case "`update_time`": {
            return update_time;
        }
        case "`project_id`": {
            return project_id;
        }
        case "`context_id`": {
            return context_id;
        }
        default:
            // Reached for any name that is not one of the 13 columns, including a column of
            // another table.
            throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
     }
}

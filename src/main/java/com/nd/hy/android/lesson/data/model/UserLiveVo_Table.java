/*
 * Defines one typed DBFlow query property for each of the fourteen columns of `user_live_vo` and
 * resolves them by column name. UserLiveVo_Adapter uses these properties for ContentValues keys,
 * for its column list and for the primary-key clause. getProperty accepts names with or without
 * backquotes. PROPERTY_CONVERTER exposes the same lookup to DBFlow's content-provider support.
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

public final class UserLiveVo_Table {
    /**
     * Resolves column names through getProperty, so an unknown name throws here too instead of
     * returning null.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public IProperty fromName(String columnName) {
            return UserLiveVo_Table.getProperty(columnName);
        }
    };
    
    /**
     * Property<String> is used for the TEXT columns; _id and user_id together form the table's
     * primary key.
     */
    public static final Property<String> _id = new Property<>(UserLiveVo.class, "_id");
    
    public static final Property<String> user_id = new Property<>(UserLiveVo.class, "user_id");
    
    public static final Property<String> live_id = new Property<>(UserLiveVo.class, "live_id");
    
    /**
     * IntProperty columns are bound with bindLong and read with getInt by the adapter.
     */
    public static final IntProperty player_pos = new IntProperty(UserLiveVo.class, "player_pos");
    
    public static final IntProperty cost_seconds = new IntProperty(UserLiveVo.class, "cost_seconds");
    
    public static final IntProperty watched_total_seconds = new IntProperty(UserLiveVo.class, "watched_total_seconds");
    
    public static final IntProperty watched_distinct_seconds = new IntProperty(UserLiveVo.class, "watched_distinct_seconds");
    
    public static final IntProperty watched_live_seconds = new IntProperty(UserLiveVo.class, "watched_live_seconds");
    
    public static final Property<String> watched_live_data = new Property<>(UserLiveVo.class, "watched_live_data");
    
    public static final Property<String> watched_record_data = new Property<>(UserLiveVo.class, "watched_record_data");
    
    public static final Property<String> create_time = new Property<>(UserLiveVo.class, "create_time");
    
    public static final Property<String> update_time = new Property<>(UserLiveVo.class, "update_time");
    
    /**
     * project_id is the only LongProperty and is read with getLong.
     */
    public static final LongProperty project_id = new LongProperty(UserLiveVo.class, "project_id");
    
    public static final Property<String> context_id = new Property<>(UserLiveVo.class, "context_id");
    
    public UserLiveVo_Table() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    /**
     * Builds a new array on each call, so a caller changing its elements does not affect other
     * callers. The order must match the insert column list and the bind indices in the adapter.
     */
    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{_id,user_id,live_id,player_pos,cost_seconds,watched_total_seconds,watched_distinct_seconds,watched_live_seconds,watched_live_data,watched_record_data,create_time,update_time,project_id,context_id};
    }
    
    public static BaseProperty getProperty(String columnName) {
        // quoteIfNeeded adds backquotes when they are missing, so "user_id" and "`user_id`" both
        // become "`user_id`" and reach the same case. Matching is exact and case-sensitive, so
        // "USER_ID" matches nothing.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`_id`" : {
                return _id;
            }
            case "`user_id`" : {
                return user_id;
            }
            case "`live_id`" : {
                return live_id;
            }
            case "`player_pos`" : {
                return player_pos;
            }
            case "`cost_seconds`" : {
                return cost_seconds;
            }
            case "`watched_total_seconds`" : {
                return watched_total_seconds;
            }
            case "`watched_distinct_seconds`" : {
                return watched_distinct_seconds;
            }
            case "`watched_live_seconds`" : {
                return watched_live_seconds;
            }
            case "`watched_live_data`" : {
                return watched_live_data;
            }
            case "`watched_record_data`" : {
                return watched_record_data;
            }
            case "`create_time`" : {
                return create_time;
            }
            case "`update_time`" : {
                return update_time;
            }
            case "`project_id`" : {
                return project_id;
            }
            case "`context_id`" : {
                return context_id;
            }
            // Any name outside the fourteen cases, including a differently cased one, throws
            // instead of returning null.
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}

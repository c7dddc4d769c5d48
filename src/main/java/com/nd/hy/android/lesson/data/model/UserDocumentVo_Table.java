/*
 * Defines one static, typed column handle for each of the 13 columns of `user_document_vo`. String
 * columns use Property<String>, int columns use IntProperty, and project_id uses LongProperty.
 * getAllColumnProperties returns the handles in the same order as the adapter's insert column
 * list. getProperty resolves a column name to its handle, and PROPERTY_CONVERTER offers that same
 * lookup to content-provider code.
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

public final class UserDocumentVo_Table {
  public static final Property<String> _id = new Property<String>(UserDocumentVo.class, "_id");

  public static final Property<String> user_id = new Property<String>(UserDocumentVo.class, "user_id");

  public static final Property<String> document_id = new Property<String>(UserDocumentVo.class, "document_id");

  /**
   * IntProperty matches the int getters and setters of UserDocumentVo and the INTEGER column type
   * in the creation query.
   */
  public static final IntProperty player_pos = new IntProperty(UserDocumentVo.class, "player_pos");

  public static final IntProperty cost_seconds = new IntProperty(UserDocumentVo.class, "cost_seconds");

  public static final IntProperty watched_distinct_pages = new IntProperty(UserDocumentVo.class, "watched_distinct_pages");

  public static final IntProperty watched_total_pages = new IntProperty(UserDocumentVo.class, "watched_total_pages");

  public static final Property<String> watched_data = new Property<String>(UserDocumentVo.class, "watched_data");

  public static final IntProperty watched_new_pages = new IntProperty(UserDocumentVo.class, "watched_new_pages");

  public static final Property<String> create_time = new Property<String>(UserDocumentVo.class, "create_time");

  public static final Property<String> update_time = new Property<String>(UserDocumentVo.class, "update_time");

  /**
   * A LongProperty because the model keeps project_id as a long.
   */
  public static final LongProperty project_id = new LongProperty(UserDocumentVo.class, "project_id");

  public static final Property<String> context_id = new Property<String>(UserDocumentVo.class, "context_id");

  /**
   * Builds a new array on each call, so a caller that changes it does not affect anyone else. The
   * order must stay the same as the adapter's insert column order.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{_id,user_id,document_id,player_pos,cost_seconds,watched_distinct_pages,watched_total_pages,watched_data,watched_new_pages,create_time,update_time,project_id,context_id};
  }

  /**
   * Wraps getProperty so content-provider code can turn a column name into a handle. An unknown
   * name therefore throws here as well.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {


      {
          if (Boolean.FALSE) { System.out.println(Hack.class); }        }
    @Override
    public IProperty fromName(String columnName) {
      return UserDocumentVo_Table.getProperty(columnName);
    }

  };
  /**
   * quoteIfNeeded adds backticks to a name that does not have them, so "player_pos" and
   * "`player_pos`" both reach the case "`player_pos`". The match is exact and case-sensitive, as
   * Java switch on String is.
   */
  public static BaseProperty getProperty(String columnName) {
    String quotedColumnName = QueryBuilder.quoteIfNeeded(columnName);
    switch(quotedColumnName) {
      case "`_id`": {
        return _id;
      }
      case "`user_id`": {
        return user_id;
      }
      case "`document_id`": {
        return document_id;
      }
      case "`player_pos`": {
        return player_pos;
      }
      case "`cost_seconds`": {
        return cost_seconds;
      }
      case "`watched_distinct_pages`": {
        return watched_distinct_pages;
      }
      case "`watched_total_pages`": {
        return watched_total_pages;
      }
      case "`watched_data`": {
        return watched_data;
      }
      case "`watched_new_pages`": {
        return watched_new_pages;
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
      // Any name outside the 13 columns ends here, including a name written in a different case.
      default:{
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");}
    }
  }

  public UserDocumentVo_Table() {
      if (Boolean.FALSE) { System.out.println(Hack.class); }    }
}

package com.nd.hy.android.lesson.data.model;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.List;

/**
 * Column properties of `course_catalog`.
 */
public final class CourseCatalog_Table {
  public static final Property<String> _id = new Property<String>(CourseCatalog.class, "_id");

  public static final Property<String> user_id = new Property<String>(CourseCatalog.class, "user_id");

  public static final Property<String> title = new Property<String>(CourseCatalog.class, "title");

  public static final IntProperty sort_num = new IntProperty(CourseCatalog.class, "sort_num");

  public static final Property<Boolean> resource_flag = new Property<Boolean>(CourseCatalog.class, "resource_flag");

  public static final Property<List<CourseCatalog.ChildrenEntity>> children = new Property<List<CourseCatalog.ChildrenEntity>>(CourseCatalog.class, "children");

  public static final Property<List<CourseCatalog.ResourceListEntity>> resource_list = new Property<List<CourseCatalog.ResourceListEntity>>(CourseCatalog.class, "resource_list");

  public static final Property<String> last_study_resource_type = new Property<String>(CourseCatalog.class, "last_study_resource_type");

  public static final Property<String> last_study_resource = new Property<String>(CourseCatalog.class, "last_study_resource");

  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{_id,user_id,title,sort_num,resource_flag,children,resource_list,last_study_resource_type,last_study_resource};
  }

  /**
   * The property of a column name, quoted or not; another name throws IllegalArgumentException.
   */
  public static BaseProperty getProperty(String columnName) {
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`_id`": {
        return CourseCatalog_Table._id;
      }
      case "`user_id`": {
        return CourseCatalog_Table.user_id;
      }
      case "`title`": {
        return CourseCatalog_Table.title;
      }
      case "`sort_num`": {
        return CourseCatalog_Table.sort_num;
      }
      case "`resource_flag`": {
        return CourseCatalog_Table.resource_flag;
      }
      case "`children`": {
        return CourseCatalog_Table.children;
      }
      case "`resource_list`": {
        return CourseCatalog_Table.resource_list;
      }
      case "`last_study_resource_type`": {
        return CourseCatalog_Table.last_study_resource_type;
      }
      case "`last_study_resource`": {
        return CourseCatalog_Table.last_study_resource;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}

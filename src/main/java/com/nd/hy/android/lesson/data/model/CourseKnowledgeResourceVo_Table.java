/*
 * Static DBFlow column descriptors for the CourseKnowledgeResourceVo table, used to build typed
 * conditions and projections against its eleven columns. Callers reach a column either directly
 * through the public static fields or by name through getProperty, which the anonymous
 * PROPERTY_CONVERTER also calls. getAllColumnProperties hands out the full column list in
 * declaration order. All fields are static finals created once at class load, so the class shares
 * no mutable state.
 */
package com.nd.hy.android.lesson.data.model;

import com.nd.hy.android.lesson.data.serializable.Resource;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.HashMap;

public final class CourseKnowledgeResourceVo_Table {
  /**
   * Each descriptor pairs the model class with its column name; String columns use the generic
   * Property, while the three integer columns use IntProperty.
   */
  public static final Property<String> knowledge_id = new Property<String>(CourseKnowledgeResourceVo.class, "knowledge_id");

  public static final IntProperty sort_num = new IntProperty(CourseKnowledgeResourceVo.class, "sort_num");

  public static final Property<String> user_id = new Property<String>(CourseKnowledgeResourceVo.class, "user_id");

  public static final Property<String> lesson_id = new Property<String>(CourseKnowledgeResourceVo.class, "lesson_id");

  public static final Property<String> business_course_id = new Property<String>(CourseKnowledgeResourceVo.class, "business_course_id");

  public static final Property<String> _id = new Property<String>(CourseKnowledgeResourceVo.class, "_id");

  public static final Property<String> name = new Property<String>(CourseKnowledgeResourceVo.class, "name");

  public static final IntProperty type = new IntProperty(CourseKnowledgeResourceVo.class, "type");

  public static final IntProperty status = new IntProperty(CourseKnowledgeResourceVo.class, "status");

  /**
   * The stored form of this column isn't set here: this descriptor only carries the Resource type
   * for typed query building.
   */
  public static final Property<Resource> resource_data = new Property<Resource>(CourseKnowledgeResourceVo.class, "resource_data");

  public static final Property<HashMap> extra_data = new Property<HashMap>(CourseKnowledgeResourceVo.class, "extra_data");

  /**
   * Content-provider code resolves columns through this converter, which goes straight to
   * getProperty, so an unknown column name throws IllegalArgumentException instead of returning
   * null.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    {
      if (Boolean.FALSE) {
        System.out.println(Hack.class);
      }
    }

    @Override
    public IProperty fromName(String columnName) {
      return getProperty(columnName);
    }
  };

  public CourseKnowledgeResourceVo_Table() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  /**
   * A new array is built on every call, so a caller that edits the returned array does not affect
   * later calls; the order follows the field declarations.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{knowledge_id,sort_num,user_id,lesson_id,business_course_id,_id,name,type,status,resource_data,extra_data};
  }

  /**
   * The name is backtick-quoted first, so plain and quoted names both match: "sort_num" becomes
   * "`sort_num`" and returns the sort_num IntProperty, while "`sort_num`" is left as it is and
   * gives the same result.
   */
  public static BaseProperty getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch(columnName) {
      case "`knowledge_id`": {
        return knowledge_id;
      }
      case "`sort_num`": {
        return sort_num;
      }
      case "`user_id`": {
        return user_id;
      }
      case "`lesson_id`": {
        return lesson_id;
      }
      case "`business_course_id`": {
        return business_course_id;
      }
      case "`_id`": {
        return _id;
      }
      case "`name`": {
        return name;
      }
      case "`type`": {
        return type;
      }
      case "`status`": {
        return status;
      }
      case "`resource_data`": {
        return resource_data;
      }
      case "`extra_data`": {
        return extra_data;
      }
      // Any name outside these eleven columns, including a column that only exists in another
      // table, ends here.
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}

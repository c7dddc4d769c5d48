/*
 * Static DBFlow column descriptors for the `course_knowledge_vo` table. CourseKnowledgeVo_Adapter
 * uses them as ContentValues keys, in its primary-key conditions and for its column list.
 * getProperty resolves a column name after backtick quoting, and PROPERTY_CONVERTER exposes the
 * same lookup to DBFlow content-provider code. All members are static finals built once at class
 * load.
 */
package com.nd.hy.android.lesson.data.model;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class CourseKnowledgeVo_Table {
  /**
   * user_id, business_course_id and _id together form the table's composite primary key.
   */
  public static final Property<String> user_id = new Property<String>(CourseKnowledgeVo.class, "user_id");

  public static final Property<String> business_course_id = new Property<String>(CourseKnowledgeVo.class, "business_course_id");

  public static final Property<String> _id = new Property<String>(CourseKnowledgeVo.class, "_id");

  public static final Property<String> knowledge_id = new Property<String>(CourseKnowledgeVo.class, "knowledge_id");

  public static final Property<String> parent_knowledge_id = new Property<String>(CourseKnowledgeVo.class, "parent_knowledge_id");

  public static final Property<String> title = new Property<String>(CourseKnowledgeVo.class, "title");

  public static final Property<String> lesson_id = new Property<String>(CourseKnowledgeVo.class, "lesson_id");

  /**
   * Only order_number and status are integer columns; the rest hold strings.
   */
  public static final IntProperty order_number = new IntProperty(CourseKnowledgeVo.class, "order_number");

  public static final IntProperty status = new IntProperty(CourseKnowledgeVo.class, "status");

  /**
   * fromName delegates to getProperty, so an unknown column name throws rather than returning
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

  public CourseKnowledgeVo_Table() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  /**
   * The order matches the column order of the adapter's INSERT statement; each call returns a
   * fresh array.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{user_id,business_course_id,_id,knowledge_id,parent_knowledge_id,title,lesson_id,order_number,status};
  }

  /**
   * Quoting first makes "order_number" and "`order_number`" both resolve to the order_number
   * IntProperty, since the cases compare against backtick-quoted names.
   */
  public static BaseProperty getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch(columnName) {
      case "`user_id`": {
        return user_id;
      }
      case "`business_course_id`": {
        return business_course_id;
      }
      case "`_id`": {
        return _id;
      }
      case "`knowledge_id`": {
        return knowledge_id;
      }
      case "`parent_knowledge_id`": {
        return parent_knowledge_id;
      }
      case "`title`": {
        return title;
      }
      case "`lesson_id`": {
        return lesson_id;
      }
      case "`order_number`": {
        return order_number;
      }
      case "`status`": {
        return status;
      }
      // This is reached for any name that is not one of the nine columns listed above.
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}

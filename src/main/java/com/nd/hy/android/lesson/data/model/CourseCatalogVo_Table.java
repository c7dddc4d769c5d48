/*
 * Declares one static DBFlow property for each column of course_catalog_vo and resolves a column
 * name, quoted or not, to its property. The adapter uses both the property list and the lookup,
 * and PROPERTY_CONVERTER exposes the same lookup to content-provider code.
 */
package com.nd.hy.android.lesson.data.model;

import com.nd.hy.android.lesson.data.serializable.ChildCourseCatalogVo;
import com.nd.hy.android.lesson.data.serializable.CourseLessonVo;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.List;

public final class CourseCatalogVo_Table {
  public static final Property<String> user_id = new Property<String>(CourseCatalogVo.class, "user_id");

  public static final Property<String> _id = new Property<String>(CourseCatalogVo.class, "_id");

  public static final Property<String> name = new Property<String>(CourseCatalogVo.class, "name");

  public static final Property<String> parent_id = new Property<String>(CourseCatalogVo.class, "parent_id");

  public static final IntProperty sort_num = new IntProperty(CourseCatalogVo.class, "sort_num");

  public static final Property<String> ref_chapter_id = new Property<String>(CourseCatalogVo.class, "ref_chapter_id");

  public static final Property<String> source = new Property<String>(CourseCatalogVo.class, "source");

  /**
   * Typed as the list the model holds, while the adapter stores the column as the converter's TEXT
   * form.
   */
  public static final Property<List<CourseLessonVo>> lessons = new Property<List<CourseLessonVo>>(CourseCatalogVo.class, "lessons");

  public static final Property<List<ChildCourseCatalogVo>> children = new Property<List<ChildCourseCatalogVo>>(CourseCatalogVo.class, "children");

  /**
   * Lets content-provider code map a column name to its property through getProperty, with the
   * same quoting and the same error for unknown names.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    {
      // never runs; only keeps a reference to Hack
      if (Boolean.FALSE) {
        System.out.println(Hack.class);
      }
    }

    @Override
    public IProperty fromName(String path) {
      return CourseCatalogVo_Table.getProperty(path);
    }
  };

  public CourseCatalogVo_Table() {
    // never runs; only keeps a reference to Hack
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  /**
   * Builds a fresh array on each call, in the same column order as the adapter's insert query.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{user_id,_id,name,parent_id,sort_num,ref_chapter_id,source,lessons,children};
  }

  public static BaseProperty getProperty(String name) {
    // Backticks are added when missing, so "name" and "`name`" both reach the same case below.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`user_id`": {
        return user_id;
      }
      case "`_id`": {
        return _id;
      }
      case "`name`": {
        // The parameter called name hides the static field of the same name, so the field has to
        // be qualified with the class here.
        return CourseCatalogVo_Table.name;
      }
      case "`parent_id`": {
        return parent_id;
      }
      case "`sort_num`": {
        return sort_num;
      }
      case "`ref_chapter_id`": {
        return ref_chapter_id;
      }
      case "`source`": {
        return source;
      }
      case "`lessons`": {
        return lessons;
      }
      case "`children`": {
        return children;
      }
      // Any name that is not one of the nine columns, including a column of another table, ends up
      // here.
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}

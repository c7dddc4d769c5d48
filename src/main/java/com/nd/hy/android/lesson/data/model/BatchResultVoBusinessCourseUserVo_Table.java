/*
 * Declares the five column properties of batch_result_vo_business_course_user_vo that DBFlow
 * queries and the adapter build on, and resolves column names to them. getProperty backquotes a
 * name if needed and matches it against the five quoted column names. PROPERTY_CONVERTER exposes
 * the same lookup to content-provider code. getAllColumnProperties lists them in table column
 * order.
 */
package com.nd.hy.android.lesson.data.model;

import com.nd.hy.android.lesson.data.serializable.BusinessCourseUserVo;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class BatchResultVoBusinessCourseUserVo_Table {
  /**
   * fromName delegates to getProperty, so unknown names throw here too.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public IProperty fromName(String name) {
      return BatchResultVoBusinessCourseUserVo_Table.getProperty(name);
    }
  };

  public static final Property<String> user_id =new Property<String>(BatchResultVoBusinessCourseUserVo.class, "user_id");

  public static final Property<String> business_course_id =new Property<String>(BatchResultVoBusinessCourseUserVo.class, "business_course_id");

  public static final IntProperty code =new IntProperty(BatchResultVoBusinessCourseUserVo.class, "code");

  public static final Property<String> message =new Property<String>(BatchResultVoBusinessCourseUserVo.class, "message");

  /**
   * Typed as BusinessCourseUserVo, but the adapter stores this column as TEXT through its
   * converter.
   */
  public static final Property<BusinessCourseUserVo> data =new Property<BusinessCourseUserVo>(BatchResultVoBusinessCourseUserVo.class, "data");

  public BatchResultVoBusinessCourseUserVo_Table() {
    if (Boolean.FALSE) {
        System.out.println(Hack.class);
    }
  }

  public static final IProperty[] getAllColumnProperties() {
    // A fresh array is built on each call, in the same order as the table's columns.
    return new IProperty[]{user_id,business_course_id,code,message,data};
  }

  public static BaseProperty getProperty(String columnName) {
    // After quoting, both "user_id" and "`user_id`" reach the "`user_id`" case.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`user_id`": {
        return user_id;
       }
      case "`business_course_id`": {
        return business_course_id;
       }
      case "`code`": {
        return code;
       }
      case "`message`": {
        return message;
       }
      case "`data`": {
        return data;
       }
      default: {
        // Any other name, such as another table's column, is rejected.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
       }
    }
  }
}

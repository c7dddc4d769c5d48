package com.nd.hy.android.elearning.specialtycourse.module;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The columns of the table `pager_result_specialty_plan_course_detail_vo` (PagerResultSpecialtyPlanCourseDetailVo).
 */
public final class PagerResultSpecialtyPlanCourseDetailVo_Table {
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String columnName) {
      return PagerResultSpecialtyPlanCourseDetailVo_Table.getProperty(columnName);
    }
  };

  public static final Property<String> user_id = new Property<String>(PagerResultSpecialtyPlanCourseDetailVo.class, "user_id");
  public static final Property<String> specialty_plan_id = new Property<String>(PagerResultSpecialtyPlanCourseDetailVo.class, "specialty_plan_id");
  public static final Property<String> term_id = new Property<String>(PagerResultSpecialtyPlanCourseDetailVo.class, "term_id");
  public static final Property<String> is_required = new Property<String>(PagerResultSpecialtyPlanCourseDetailVo.class, "is_required");
  public static final Property<String> score_range = new Property<String>(PagerResultSpecialtyPlanCourseDetailVo.class, "score_range");
  public static final Property<Integer> total = new Property<Integer>(PagerResultSpecialtyPlanCourseDetailVo.class, "total");
  public static final Property<String> items = new Property<String>(PagerResultSpecialtyPlanCourseDetailVo.class, "items");

  public PagerResultSpecialtyPlanCourseDetailVo_Table() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{user_id,specialty_plan_id,term_id,is_required,score_range,total,items};
  }

  public static BaseProperty getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`user_id`" : {
        return user_id;
      }
      case "`specialty_plan_id`" : {
        return specialty_plan_id;
      }
      case "`term_id`" : {
        return term_id;
      }
      case "`is_required`" : {
        return is_required;
      }
      case "`score_range`" : {
        return score_range;
      }
      case "`total`" : {
        return total;
      }
      case "`items`" : {
        return items;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}

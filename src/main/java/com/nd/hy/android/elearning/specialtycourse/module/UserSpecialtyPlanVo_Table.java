package com.nd.hy.android.elearning.specialtycourse.module;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The columns of the table `user_spcialty_plan_vo` (UserSpecialtyPlanVo).
 */
public final class UserSpecialtyPlanVo_Table {
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String columnName) {
      return UserSpecialtyPlanVo_Table.getProperty(columnName);
    }
  };

  public static final Property<String> user_id = new Property<String>(UserSpecialtyPlanVo.class, "user_id");
  public static final Property<String> specialty_plan_id = new Property<String>(UserSpecialtyPlanVo.class, "specialty_plan_id");
  public static final Property<String> node_id = new Property<String>(UserSpecialtyPlanVo.class, "node_id");
  public static final Property<Integer> start_year = new Property<Integer>(UserSpecialtyPlanVo.class, "start_year");
  public static final Property<String> title = new Property<String>(UserSpecialtyPlanVo.class, "title");
  public static final Property<String> cover_url = new Property<String>(UserSpecialtyPlanVo.class, "cover_url");
  public static final Property<String> describe = new Property<String>(UserSpecialtyPlanVo.class, "describe");
  public static final Property<Integer> status = new Property<Integer>(UserSpecialtyPlanVo.class, "status");
  public static final Property<Boolean> have_enrolled = new Property<Boolean>(UserSpecialtyPlanVo.class, "have_enrolled");
  public static final Property<Boolean> map_enabled = new Property<Boolean>(UserSpecialtyPlanVo.class, "map_enabled");
  public static final Property<Integer> student_count = new Property<Integer>(UserSpecialtyPlanVo.class, "student_count");
  public static final Property<Integer> course_count = new Property<Integer>(UserSpecialtyPlanVo.class, "course_count");
  public static final Property<Integer> exam_count = new Property<Integer>(UserSpecialtyPlanVo.class, "exam_count");
  public static final Property<Integer> passed_course_count = new Property<Integer>(UserSpecialtyPlanVo.class, "passed_course_count");
  public static final Property<Integer> passed_exam_count = new Property<Integer>(UserSpecialtyPlanVo.class, "passed_exam_count");
  public static final Property<Double> total_period = new Property<Double>(UserSpecialtyPlanVo.class, "total_period");
  public static final Property<Double> pass_score = new Property<Double>(UserSpecialtyPlanVo.class, "pass_score");
  public static final Property<Double> pass_required_score = new Property<Double>(UserSpecialtyPlanVo.class, "pass_required_score");
  public static final Property<Double> pass_optional_score = new Property<Double>(UserSpecialtyPlanVo.class, "pass_optional_score");
  public static final Property<Double> user_required_score = new Property<Double>(UserSpecialtyPlanVo.class, "user_required_score");
  public static final Property<Double> user_optional_score = new Property<Double>(UserSpecialtyPlanVo.class, "user_optional_score");
  public static final Property<String> enroll = new Property<String>(UserSpecialtyPlanVo.class, "enroll");
  public static final Property<String> terms = new Property<String>(UserSpecialtyPlanVo.class, "terms");
  public static final Property<String> appraise_stat_info = new Property<String>(UserSpecialtyPlanVo.class, "appraise_stat_info");

  public UserSpecialtyPlanVo_Table() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{user_id,specialty_plan_id,node_id,start_year,title,cover_url,describe,status,have_enrolled,map_enabled,student_count,course_count,exam_count,passed_course_count,passed_exam_count,total_period,pass_score,pass_required_score,pass_optional_score,user_required_score,user_optional_score,enroll,terms,appraise_stat_info};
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
      case "`node_id`" : {
        return node_id;
      }
      case "`start_year`" : {
        return start_year;
      }
      case "`title`" : {
        return title;
      }
      case "`cover_url`" : {
        return cover_url;
      }
      case "`describe`" : {
        return describe;
      }
      case "`status`" : {
        return status;
      }
      case "`have_enrolled`" : {
        return have_enrolled;
      }
      case "`map_enabled`" : {
        return map_enabled;
      }
      case "`student_count`" : {
        return student_count;
      }
      case "`course_count`" : {
        return course_count;
      }
      case "`exam_count`" : {
        return exam_count;
      }
      case "`passed_course_count`" : {
        return passed_course_count;
      }
      case "`passed_exam_count`" : {
        return passed_exam_count;
      }
      case "`total_period`" : {
        return total_period;
      }
      case "`pass_score`" : {
        return pass_score;
      }
      case "`pass_required_score`" : {
        return pass_required_score;
      }
      case "`pass_optional_score`" : {
        return pass_optional_score;
      }
      case "`user_required_score`" : {
        return user_required_score;
      }
      case "`user_optional_score`" : {
        return user_optional_score;
      }
      case "`enroll`" : {
        return enroll;
      }
      case "`terms`" : {
        return terms;
      }
      case "`appraise_stat_info`" : {
        return appraise_stat_info;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}

/*
 * Describes the columns of the ExamVo table for DBFlow queries, with one static property per
 * column, each tied to ExamVo.class and a column name. The array method returns all of them at
 * once. getProperty maps a single column name back to its property, and PROPERTY_CONVERTER offers
 * that same lookup to a content provider. A column's name appears in three places that must agree:
 * the constructor string, the array entry and the switch case. Renaming or adding a column
 * therefore means editing all three.
 */
package com.nd.hy.android.lesson.data.model;

import com.nd.hy.android.lesson.data.serializable.RatingSettingVo;
import com.nd.hy.android.lesson.data.serializable.SingleQuestionStrategy;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.FloatProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.List;

/**
 * This is generated code. Please do not modify
 */
public final class ExamVo_Table {
  /**
   * The second constructor argument is the SQL column name, and it is also the text getProperty
   * matches once wrapped in backticks.
   */
  public static final Property<String> user_id = new Property<String>(ExamVo.class, "user_id");

  /**
   * The leading underscore is part of the column name, so a lookup of id without it matches no
   * case below.
   */
  public static final Property<String> _id = new Property<String>(ExamVo.class, "_id");

  /**
   * One of two LongProperty columns, the other being create_user, so comparisons on it take long
   * values and numbers past the int range fit here but not in the IntProperty columns.
   */
  public static final LongProperty app_id = new LongProperty(ExamVo.class, "app_id");

  public static final Property<String> custom_id = new Property<String>(ExamVo.class, "custom_id");

  public static final Property<String> custom_type = new Property<String>(ExamVo.class, "custom_type");

  public static final Property<String> title = new Property<String>(ExamVo.class, "title");

  public static final Property<String> begin_time = new Property<String>(ExamVo.class, "begin_time");

  public static final Property<String> end_time = new Property<String>(ExamVo.class, "end_time");

  /**
   * IntProperty columns such as this one take int values in comparisons, so a long must be cast
   * before it can be compared against them.
   */
  public static final IntProperty duration = new IntProperty(ExamVo.class, "duration");

  public static final IntProperty passing_score = new IntProperty(ExamVo.class, "passing_score");

  public static final IntProperty exam_chance = new IntProperty(ExamVo.class, "exam_chance");

  public static final Property<String> description = new Property<String>(ExamVo.class, "description");

  /**
   * Boolean columns are declared as the generic Property<Boolean> rather than a numeric subclass,
   * so conditions on them are given a Boolean value.
   */
  public static final Property<Boolean> enable = new Property<Boolean>(ExamVo.class, "enable");

  public static final Property<String> enabled_time = new Property<String>(ExamVo.class, "enabled_time");

  public static final Property<String> disabled_time = new Property<String>(ExamVo.class, "disabled_time");

  public static final IntProperty exam_strategy = new IntProperty(ExamVo.class, "exam_strategy");

  public static final Property<String> exam_strategy_data = new Property<String>(ExamVo.class, "exam_strategy_data");

  public static final Property<String> question_setting_data = new Property<String>(ExamVo.class, "question_setting_data");

  public static final IntProperty analysis_cond_status = new IntProperty(ExamVo.class, "analysis_cond_status");

  public static final Property<String> analysis_cond_data = new Property<String>(ExamVo.class, "analysis_cond_data");

  public static final IntProperty enroll_type = new IntProperty(ExamVo.class, "enroll_type");

  /**
   * List-valued columns are declared with the list type itself; this table class only names the
   * column and does not say how a list is written into it.
   */
  public static final Property<List<String>> exam_tags = new Property<List<String>>(ExamVo.class, "exam_tags");

  /**
   * FloatProperty, as is custom_total_score, so a score condition takes a float, for example
   * total_score compared against 59.5f.
   */
  public static final FloatProperty total_score = new FloatProperty(ExamVo.class, "total_score");

  public static final IntProperty candidate_count = new IntProperty(ExamVo.class, "candidate_count");

  public static final Property<String> type = new Property<String>(ExamVo.class, "type");

  public static final Property<Boolean> upload_allowed = new Property<Boolean>(ExamVo.class, "upload_allowed");

  public static final IntProperty sub_type = new IntProperty(ExamVo.class, "sub_type");

  public static final Property<Boolean> room_included = new Property<Boolean>(ExamVo.class, "room_included");

  public static final Property<Boolean> offline_exam = new Property<Boolean>(ExamVo.class, "offline_exam");

  public static final IntProperty offline_exam_type = new IntProperty(ExamVo.class, "offline_exam_type");

  public static final IntProperty mark_apply_end_time = new IntProperty(ExamVo.class, "mark_apply_end_time");

  public static final IntProperty room_chance = new IntProperty(ExamVo.class, "room_chance");

  public static final IntProperty room_count = new IntProperty(ExamVo.class, "room_count");

  public static final IntProperty random_strategy = new IntProperty(ExamVo.class, "random_strategy");

  public static final IntProperty cyclic_strategy = new IntProperty(ExamVo.class, "cyclic_strategy");

  public static final Property<String> begin_date = new Property<String>(ExamVo.class, "begin_date");

  public static final Property<String> end_date = new Property<String>(ExamVo.class, "end_date");

  public static final IntProperty paper_location = new IntProperty(ExamVo.class, "paper_location");

  public static final Property<String> create_time = new Property<String>(ExamVo.class, "create_time");

  public static final LongProperty create_user = new LongProperty(ExamVo.class, "create_user");

  public static final IntProperty number_limit_type = new IntProperty(ExamVo.class, "number_limit_type");

  public static final IntProperty limit_number = new IntProperty(ExamVo.class, "limit_number");

  public static final Property<Boolean> ranking_able = new Property<Boolean>(ExamVo.class, "ranking_able");

  public static final Property<Boolean> reward_ranking_able = new Property<Boolean>(ExamVo.class, "reward_ranking_able");

  /**
   * Its element type RatingSettingVo is carried only in the generic parameter, like the other list
   * columns.
   */
  public static final Property<List<RatingSettingVo>> rating_setting_list = new Property<List<RatingSettingVo>>(ExamVo.class, "rating_setting_list");

  public static final IntProperty question_count = new IntProperty(ExamVo.class, "question_count");

  public static final IntProperty custom_question_count = new IntProperty(ExamVo.class, "custom_question_count");

  public static final FloatProperty custom_total_score = new FloatProperty(ExamVo.class, "custom_total_score");

  public static final IntProperty end_answer_time = new IntProperty(ExamVo.class, "end_answer_time");

  /**
   * This column and the next share the type List<SingleQuestionStrategy> and differ only by name,
   * so swapping their strings would exchange their data in every query without any type error.
   */
  public static final Property<List<SingleQuestionStrategy>> knowledges_question_strategy = new Property<List<SingleQuestionStrategy>>(ExamVo.class, "knowledges_question_strategy");

  public static final Property<List<SingleQuestionStrategy>> objectives_question_strategy = new Property<List<SingleQuestionStrategy>>(ExamVo.class, "objectives_question_strategy");

  public static final IntProperty question_strategy_type = new IntProperty(ExamVo.class, "question_strategy_type");

  public static final Property<List<String>> ndr_categories = new Property<List<String>>(ExamVo.class, "ndr_categories");

  public static final IntProperty answer_strategy = new IntProperty(ExamVo.class, "answer_strategy");

  public static final IntProperty answer_correct_sequence = new IntProperty(ExamVo.class, "answer_correct_sequence");

  public static final Property<Boolean> enable_wont_do = new Property<Boolean>(ExamVo.class, "enable_wont_do");

  public static final IntProperty ndr_bucket = new IntProperty(ExamVo.class, "ndr_bucket");

  public static final IntProperty reminding_seconds = new IntProperty(ExamVo.class, "reminding_seconds");

  public static final Property<String> cover_url = new Property<String>(ExamVo.class, "cover_url");

  public static final Property<String> cover = new Property<String>(ExamVo.class, "cover");

  public static final Property<String> context_id = new Property<String>(ExamVo.class, "context_id");

  public static final Property<String> action_rule_link = new Property<String>(ExamVo.class, "action_rule_link");

  /**
   * The last column; it is also the last entry in the array and the last case before the default
   * in getProperty.
   */
  public static final IntProperty subjective_mark_strategy = new IntProperty(ExamVo.class, "subjective_mark_strategy");

  public ExamVo_Table() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  /**
   * Builds a new array on every call, listing every column property declared above in the same
   * order. Callers may therefore change the returned array without affecting later calls, and a
   * new column must be appended here as well.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{user_id,_id,app_id,custom_id,custom_type,title,begin_time,end_time,duration,passing_score,exam_chance,description,enable,enabled_time,disabled_time,exam_strategy,exam_strategy_data,question_setting_data,analysis_cond_status,analysis_cond_data,enroll_type,exam_tags,total_score,candidate_count,type,upload_allowed,sub_type,room_included,offline_exam,offline_exam_type,mark_apply_end_time,room_chance,room_count,random_strategy,cyclic_strategy,begin_date,end_date,paper_location,create_time,create_user,number_limit_type,limit_number,ranking_able,reward_ranking_able,rating_setting_list,question_count,custom_question_count,custom_total_score,end_answer_time,knowledges_question_strategy,objectives_question_strategy,question_strategy_type,ndr_categories,answer_strategy,answer_correct_sequence,enable_wont_do,ndr_bucket,reminding_seconds,cover_url,cover,context_id,action_rule_link,subjective_mark_strategy};
  }

  /**
   * Adapter that lets a DBFlow content provider turn a column name string into this table's
   * property; it holds no state of its own.
   */
  public final static BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    {
      if (Boolean.FALSE) {
        System.out.println(Hack.class);
      }
    }

    @Override
    public IProperty fromName(String columnName) {
      // Delegates to getProperty, so an unknown name throws IllegalArgumentException here too
      // rather than returning null.
      return getProperty(columnName);
    }
  };

  /**
   * Resolves a column name by comparing its backtick-quoted form with each case. Both title and
   * `title` resolve to the title property, since quoteIfNeeded leaves an already quoted name as it
   * is.
   */
  public static BaseProperty getProperty(String columnName) {
    // A String switch compares with equals, so matching is case-sensitive: Title becomes `Title`,
    // matches no case and falls to the default.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`user_id`":
        return user_id;
      case "`_id`":
        return _id;
      case "`app_id`":
        return app_id;
      case "`custom_id`":
        return custom_id;
      case "`custom_type`":
        return custom_type;
      case "`title`":
        return title;
      case "`begin_time`":
        return begin_time;
      case "`end_time`":
        return end_time;
      case "`duration`":
        return duration;
      case "`passing_score`":
        return passing_score;
      case "`exam_chance`":
        return exam_chance;
      case "`description`":
        return description;
      case "`enable`":
        return enable;
      case "`enabled_time`":
        return enabled_time;
      case "`disabled_time`":
        return disabled_time;
      case "`exam_strategy`":
        return exam_strategy;
      case "`exam_strategy_data`":
        return exam_strategy_data;
      case "`question_setting_data`":
        return question_setting_data;
      case "`analysis_cond_status`":
        return analysis_cond_status;
      case "`analysis_cond_data`":
        return analysis_cond_data;
      case "`enroll_type`":
        return enroll_type;
      case "`exam_tags`":
        return exam_tags;
      case "`total_score`":
        return total_score;
      case "`candidate_count`":
        return candidate_count;
      case "`type`":
        return type;
      case "`upload_allowed`":
        return upload_allowed;
      case "`sub_type`":
        return sub_type;
      case "`room_included`":
        return room_included;
      case "`offline_exam`":
        return offline_exam;
      case "`offline_exam_type`":
        return offline_exam_type;
      case "`mark_apply_end_time`":
        return mark_apply_end_time;
      case "`room_chance`":
        return room_chance;
      case "`room_count`":
        return room_count;
      case "`random_strategy`":
        return random_strategy;
      case "`cyclic_strategy`":
        return cyclic_strategy;
      case "`begin_date`":
        return begin_date;
      case "`end_date`":
        return end_date;
      case "`paper_location`":
        return paper_location;
      case "`create_time`":
        return create_time;
      case "`create_user`":
        return create_user;
      case "`number_limit_type`":
        return number_limit_type;
      case "`limit_number`":
        return limit_number;
      case "`ranking_able`":
        return ranking_able;
      case "`reward_ranking_able`":
        return reward_ranking_able;
      case "`rating_setting_list`":
        return rating_setting_list;
      case "`question_count`":
        return question_count;
      case "`custom_question_count`":
        return custom_question_count;
      case "`custom_total_score`":
        return custom_total_score;
      case "`end_answer_time`":
        return end_answer_time;
      case "`knowledges_question_strategy`":
        return knowledges_question_strategy;
      case "`objectives_question_strategy`":
        return objectives_question_strategy;
      case "`question_strategy_type`":
        return question_strategy_type;
      case "`ndr_categories`":
        return ndr_categories;
      case "`answer_strategy`":
        return answer_strategy;
      case "`answer_correct_sequence`":
        return answer_correct_sequence;
      case "`enable_wont_do`":
        return enable_wont_do;
      case "`ndr_bucket`":
        return ndr_bucket;
      case "`reminding_seconds`":
        return reminding_seconds;
      case "`cover_url`":
        return cover_url;
      case "`cover`":
        return cover;
      case "`context_id`":
        return context_id;
      case "`action_rule_link`":
        return action_rule_link;
      case "`subjective_mark_strategy`":
        return subjective_mark_strategy;
      // Any name without a case here, including a column of another table, ends in
      // IllegalArgumentException, so a caller that may pass such names has to catch it.
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}

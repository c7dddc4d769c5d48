/*
 * Maps LiveInfoVo objects to and from rows of the SQLite table live_info_vo for the DBFlow ORM.
 * Writes go through bindToInsertValues, which fills ContentValues, or through
 * bindToInsertStatement, which fills the thirteen placeholders of the INSERT query. Both walk the
 * same thirteen columns in the order that getInsertStatementQuery lists. Reads go through
 * loadFromCursor, which finds each column by name. ThirdPartyInfo and RecordInfo are stored as
 * TEXT through the two converter fields, which each adapter instance holds and reuses for every
 * read and write. A row is identified by the four-column primary key (user_id, business_course_id,
 * resource_id, lesson_id), which getPrimaryConditionClause and exists use.
 */
package com.nd.hy.android.lesson.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class LiveInfoVo_Adapter extends ModelAdapter<LiveInfoVo> {
  /**
   * Turns a ThirdPartyInfo into the string stored in third_party_info, and turns that string back
   * into an object in loadFromCursor.
   */
  private final ThirdPartyInfo.ThirdPartyInfoConverter typeConverterThirdPartyInfoConverter = new ThirdPartyInfo.ThirdPartyInfoConverter();

  /**
   * Does the same for RecordInfo and the record_info column.
   */
  private final RecordInfo.RecordInfoConverter typeConverterRecordInfoConverter = new RecordInfo.RecordInfoConverter();

  /**
   * Only databaseDefinition is passed on to the ModelAdapter superclass.
   */
  public LiveInfoVo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final Class<LiveInfoVo> getModelClass() {
    return LiveInfoVo.class;
  }

  @Override
  public final String getTableName() {
    // The backticks quote the table name the same way the SQL strings below do.
    return "`live_info_vo`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    // Returns the thirteen column handles in table order, so the order matches the INSERT column
    // list.
    return LiveInfoVo_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, LiveInfoVo model) {
    if (model.getUserId() != null) {
      values.put(LiveInfoVo_Table.user_id.getCursorKey(), model.getUserId());
    } else {
      values.putNull(LiveInfoVo_Table.user_id.getCursorKey());
    }
    if (model.getBusinessCourseId() != null) {
      values.put(LiveInfoVo_Table.business_course_id.getCursorKey(), model.getBusinessCourseId());
    } else {
      values.putNull(LiveInfoVo_Table.business_course_id.getCursorKey());
    }
    if (model.getResourceId() != null) {
      values.put(LiveInfoVo_Table.resource_id.getCursorKey(), model.getResourceId());
    } else {
      values.putNull(LiveInfoVo_Table.resource_id.getCursorKey());
    }
    if (model.getLessonId() != null) {
      values.put(LiveInfoVo_Table.lesson_id.getCursorKey(), model.getLessonId());
    } else {
      values.putNull(LiveInfoVo_Table.lesson_id.getCursorKey());
    }
    if (model.getId() != null) {
      values.put(LiveInfoVo_Table.id.getCursorKey(), model.getId());
    } else {
      values.putNull(LiveInfoVo_Table.id.getCursorKey());
    }
    if (model.getTitle() != null) {
      values.put(LiveInfoVo_Table.title.getCursorKey(), model.getTitle());
    } else {
      values.putNull(LiveInfoVo_Table.title.getCursorKey());
    }

    if (model.getLiveStartTime() != null) {
      values.put(LiveInfoVo_Table.live_start_time.getCursorKey(), model.getLiveStartTime());
    } else {
      values.putNull(LiveInfoVo_Table.live_start_time.getCursorKey());
    }
    if (model.getLiveEndTime() != null) {
      values.put(LiveInfoVo_Table.live_end_time.getCursorKey(), model.getLiveEndTime());
    } else {
      values.putNull(LiveInfoVo_Table.live_end_time.getCursorKey());
    }
    // liveStatus is read as a primitive int, so it has no null branch and is always written.
    values.put(LiveInfoVo_Table.live_status.getCursorKey(), model.getLiveStatus());
    if (model.getLiveProviderCode() != null) {
      values.put(LiveInfoVo_Table.live_provider_code.getCursorKey(), model.getLiveProviderCode());
    } else {
      values.putNull(LiveInfoVo_Table.live_provider_code.getCursorKey());
    }
    // The boolean is stored as INTEGER 1 or 0. loadFromCursor only reads 1 back as true.
    values.put(LiveInfoVo_Table.provide_record.getCursorKey(), model.getProvideRecord() ? 1 : 0);
    // The converter is only called for a non-null object. If the converter itself returns null,
    // the column still becomes SQL NULL through the check below.
    String refthirdPartyInfo = null;
    if (model.getThirdPartyInfo() != null) {
      refthirdPartyInfo = typeConverterThirdPartyInfoConverter.getDBValue(model.getThirdPartyInfo());
    }
    if (refthirdPartyInfo != null) {
      values.put(LiveInfoVo_Table.third_party_info.getCursorKey(), refthirdPartyInfo);
    } else {
      values.putNull(LiveInfoVo_Table.third_party_info.getCursorKey());
    }
    String refrecordInfo = null;
    if (model.getRecordInfo() != null) {
      refrecordInfo = typeConverterRecordInfoConverter.getDBValue(model.getRecordInfo());
    }
    if (refrecordInfo != null) {
      values.put(LiveInfoVo_Table.record_info.getCursorKey(), refrecordInfo);
    } else {
      values.putNull(LiveInfoVo_Table.record_info.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, LiveInfoVo model) {
    // Content values for updates reuse the insert binding, so they also carry the four primary-key
    // columns.
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, LiveInfoVo model,
      int start) {
    if (model.getUserId() != null) {
      statement.bindString(start + 1, model.getUserId());
    } else {
      statement.bindNull(start + 1);
    }
    if (model.getBusinessCourseId() != null) {
      statement.bindString(start + 2, model.getBusinessCourseId());
    } else {
      statement.bindNull(start + 2);
    }
    if (model.getResourceId() != null) {
      statement.bindString(start + 3, model.getResourceId());
    } else {
      statement.bindNull(start + 3);
    }
    if (model.getLessonId() != null) {
      statement.bindString(start + 4, model.getLessonId());
    } else {
      statement.bindNull(start + 4);
    }
    if (model.getId() != null) {
      statement.bindString(start + 5, model.getId());
    } else {
      statement.bindNull(start + 5);
    }
    if (model.getTitle() != null) {
      statement.bindString(start + 6, model.getTitle());
    } else {
      statement.bindNull(start + 6);
    }

    if (model.getLiveStartTime() != null) {
      statement.bindString(start + 7, model.getLiveStartTime());
    } else {
      statement.bindNull(start + 7);
    }
    if (model.getLiveEndTime() != null) {
      statement.bindString(start + 8, model.getLiveEndTime());
    } else {
      statement.bindNull(start + 8);
    }
    // The int status widens to the long that bindLong expects.
    statement.bindLong(start + 9, model.getLiveStatus());
    if (model.getLiveProviderCode() != null) {
      statement.bindString(start + 10, model.getLiveProviderCode());
    } else {
      statement.bindNull(start + 10);
    }
    // This mirrors the 1/0 encoding used in bindToInsertValues.
    statement.bindLong(start + 11, model.getProvideRecord() ? 1 : 0);
    String refthirdPartyInfo = null;
    if (model.getThirdPartyInfo() != null) {
      refthirdPartyInfo = typeConverterThirdPartyInfoConverter.getDBValue(model.getThirdPartyInfo());
    }
    if (refthirdPartyInfo != null) {
      statement.bindString(start + 12, refthirdPartyInfo);
    } else {
      statement.bindNull(start + 12);
    }
    String refrecordInfo = null;
    if (model.getRecordInfo() != null) {
      refrecordInfo = typeConverterRecordInfoConverter.getDBValue(model.getRecordInfo());
    }
    if (refrecordInfo != null) {
      statement.bindString(start + 13, refrecordInfo);
    } else {
      statement.bindNull(start + 13);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, LiveInfoVo model) {
    // Binds from index 1 with no preceding parameters.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    // It has thirteen placeholders, one per listed column, filled by bindToInsertStatement.
    return "INSERT INTO `live_info_vo`(`user_id`,`business_course_id`,`resource_id`,`lesson_id`,`id`,`title`,`live_start_time`,`live_end_time`,`live_status`,`live_provider_code`,`provide_record`,`third_party_info`,`record_info`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // This is the same text as the insert query, so the compiled statement uses the same binding
    // positions.
    return "INSERT INTO `live_info_vo`(`user_id`,`business_course_id`,`resource_id`,`lesson_id`,`id`,`title`,`live_start_time`,`live_end_time`,`live_status`,`live_provider_code`,`provide_record`,`third_party_info`,`record_info`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // The primary key spans four columns and leaves out id, so two rows with equal key columns but
    // different id values collide. IF NOT EXISTS stops the statement from failing when the table
    // is already there, but it does not change the columns of an existing table.
    return "CREATE TABLE IF NOT EXISTS `live_info_vo`(`user_id` TEXT,`business_course_id` TEXT,`resource_id` TEXT,`lesson_id` TEXT,`id` TEXT,`title` TEXT,`live_start_time` TEXT,`live_end_time` TEXT,`live_status` INTEGER,`live_provider_code` TEXT,`provide_record` INTEGER,`third_party_info` TEXT,`record_info` TEXT, PRIMARY KEY(`user_id`,`business_course_id`,`resource_id`,`lesson_id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, LiveInfoVo model) {
    int indexuser_id = cursor.getColumnIndex("user_id");
    if (indexuser_id != -1 && !cursor.isNull(indexuser_id)) {
      model.setUserId(cursor.getString(indexuser_id));
    } else {
      model.setUserId(null);
    }
    int indexbusiness_course_id = cursor.getColumnIndex("business_course_id");
    if (indexbusiness_course_id != -1 && !cursor.isNull(indexbusiness_course_id)) {
      model.setBusinessCourseId(cursor.getString(indexbusiness_course_id));
    } else {
      model.setBusinessCourseId(null);
    }
    int indexresource_id = cursor.getColumnIndex("resource_id");
    if (indexresource_id != -1 && !cursor.isNull(indexresource_id)) {
      model.setResourceId(cursor.getString(indexresource_id));
    } else {
      model.setResourceId(null);
    }
    int indexlesson_id = cursor.getColumnIndex("lesson_id");
    if (indexlesson_id != -1 && !cursor.isNull(indexlesson_id)) {
      model.setLessonId(cursor.getString(indexlesson_id));
    } else {
      model.setLessonId(null);
    }
    int indexid = cursor.getColumnIndex("id");
    if (indexid != -1 && !cursor.isNull(indexid)) {
      model.setId(cursor.getString(indexid));
    } else {
      model.setId(null);
    }
    int indextitle = cursor.getColumnIndex("title");
    if (indextitle != -1 && !cursor.isNull(indextitle)) {
      model.setTitle(cursor.getString(indextitle));
    } else {
      model.setTitle(null);
    }

    int indexlive_start_time = cursor.getColumnIndex("live_start_time");
    if (indexlive_start_time != -1 && !cursor.isNull(indexlive_start_time)) {
      model.setLiveStartTime(cursor.getString(indexlive_start_time));
    } else {
      model.setLiveStartTime(null);
    }
    int indexlive_end_time = cursor.getColumnIndex("live_end_time");
    if (indexlive_end_time != -1 && !cursor.isNull(indexlive_end_time)) {
      model.setLiveEndTime(cursor.getString(indexlive_end_time));
    } else {
      model.setLiveEndTime(null);
    }
    int indexlive_status = cursor.getColumnIndex("live_status");
    if (indexlive_status != -1 && !cursor.isNull(indexlive_status)) {
      model.setLiveStatus(cursor.getInt(indexlive_status));
    } else {
      // An absent or NULL status reads as 0.
      model.setLiveStatus(0);
    }
    int indexlive_provider_code = cursor.getColumnIndex("live_provider_code");
    if (indexlive_provider_code != -1 && !cursor.isNull(indexlive_provider_code)) {
      model.setLiveProviderCode(cursor.getString(indexlive_provider_code));
    } else {
      model.setLiveProviderCode(null);
    }
    int indexprovide_record = cursor.getColumnIndex("provide_record");
    if (indexprovide_record != -1 && !cursor.isNull(indexprovide_record)) {
      // Only a stored 1 is true. For example, 2 or -1 reads as false.
      model.setProvideRecord(cursor.getInt(indexprovide_record) == 1);
    } else {
      model.setProvideRecord(false);
    }
    int indexthird_party_info = cursor.getColumnIndex("third_party_info");
    if (indexthird_party_info != -1 && !cursor.isNull(indexthird_party_info)) {
      // The converter rebuilds the object from the stored text.
      model.setThirdPartyInfo(typeConverterThirdPartyInfoConverter.getModelValue(cursor.getString(indexthird_party_info)));
    } else {
      model.setThirdPartyInfo(null);
    }
    int indexrecord_info = cursor.getColumnIndex("record_info");
    if (indexrecord_info != -1 && !cursor.isNull(indexrecord_info)) {
      model.setRecordInfo(typeConverterRecordInfoConverter.getModelValue(cursor.getString(indexrecord_info)));
    } else {
      model.setRecordInfo(null);
    }
  }

  @Override
  public final boolean exists(LiveInfoVo model, DatabaseWrapper wrapper) {
    // Counts the rows that match the four key values and reports true when at least one exists.
    return new Select(Method.count()).from(LiveInfoVo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(LiveInfoVo model) {
    // All four key columns are joined with AND, so only a full key match selects a row.
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(LiveInfoVo_Table.user_id.eq(model.getUserId()));
    clause.and(LiveInfoVo_Table.business_course_id.eq(model.getBusinessCourseId()));
    clause.and(LiveInfoVo_Table.resource_id.eq(model.getResourceId()));
    clause.and(LiveInfoVo_Table.lesson_id.eq(model.getLessonId()));
    return clause;
  }

  @Override
  public final LiveInfoVo newInstance() {
    return new LiveInfoVo();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    // Delegates to LiveInfoVo_Table.getProperty, which throws IllegalArgumentException for a name
    // that is not a column.
    return LiveInfoVo_Table.getProperty(name);
  }

}

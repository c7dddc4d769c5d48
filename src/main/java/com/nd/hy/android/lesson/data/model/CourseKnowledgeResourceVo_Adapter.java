/*
 * Moves CourseKnowledgeResourceVo objects into and out of the SQLite table
 * course_knowledge_resource_vo for DBFlow. Writes go through bindToInsertValues for ContentValues
 * or bindToInsertStatement for the prepared INSERT. Reads go through loadFromCursor, and exists
 * together with getPrimaryConditionClause finds a row by its four-column primary key. Two
 * converter instances held by the adapter turn resourceData and extraData into TEXT on the way in
 * and back into objects on the way out. The eleven columns appear in the same order in the insert
 * query, the statement binding and the CREATE TABLE query, so any column change must touch all
 * three.
 */
package com.nd.hy.android.lesson.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.hy.android.lesson.data.model.converter.HashMapConverter;
import com.nd.hy.android.lesson.data.serializable.Resource;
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

public final class CourseKnowledgeResourceVo_Adapter extends ModelAdapter<CourseKnowledgeResourceVo> {
  /**
   * Turns the extraData map into a TEXT value and back again. This one instance serves both bind
   * paths and loadFromCursor.
   */
  private final HashMapConverter typeConverterHashMapConverter = new HashMapConverter();

  /**
   * Turns the Resource held in resourceData into a TEXT value and back again, used the same way as
   * the map converter.
   */
  private final Resource.ResourceConverter typeConverterResourceConverter = new Resource.ResourceConverter();

  public CourseKnowledgeResourceVo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // never true; keeps the hotfix Hack class referenced
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final Class<CourseKnowledgeResourceVo> getModelClass() {
    return CourseKnowledgeResourceVo.class;
  }

  @Override
  public final String getTableName() {
    // Backtick-quoted name, identical to the table name used in the INSERT and CREATE TABLE
    // strings below.
    return "`course_knowledge_resource_vo`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    // The column list comes from the companion table class rather than from this adapter's query
    // strings, so both must name the same columns.
    return CourseKnowledgeResourceVo_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, CourseKnowledgeResourceVo model) {
    if (model.getKnowledgeId() != null) {
      values.put(CourseKnowledgeResourceVo_Table.knowledge_id.getCursorKey(), model.getKnowledgeId());
    } else {
      values.putNull(CourseKnowledgeResourceVo_Table.knowledge_id.getCursorKey());
    }
    values.put(CourseKnowledgeResourceVo_Table.sort_num.getCursorKey(), model.getSortNum());
    if (model.getUserId() != null) {
      values.put(CourseKnowledgeResourceVo_Table.user_id.getCursorKey(), model.getUserId());
    } else {
      values.putNull(CourseKnowledgeResourceVo_Table.user_id.getCursorKey());
    }
    if (model.getLessonId() != null) {
      values.put(CourseKnowledgeResourceVo_Table.lesson_id.getCursorKey(), model.getLessonId());
    } else {
      values.putNull(CourseKnowledgeResourceVo_Table.lesson_id.getCursorKey());
    }
    if (model.getBusinessCourseId() != null) {
      values.put(CourseKnowledgeResourceVo_Table.business_course_id.getCursorKey(), model.getBusinessCourseId());
    } else {
      values.putNull(CourseKnowledgeResourceVo_Table.business_course_id.getCursorKey());
    }
    if (model.getResourceId() != null) {
      // The model's resourceId is stored in the `_id` column, which is part of the primary key.
      values.put(CourseKnowledgeResourceVo_Table._id.getCursorKey(), model.getResourceId());
    } else {
      values.putNull(CourseKnowledgeResourceVo_Table._id.getCursorKey());
    }
    if (model.getName() != null) {
      values.put(CourseKnowledgeResourceVo_Table.name.getCursorKey(), model.getName());
    } else {
      values.putNull(CourseKnowledgeResourceVo_Table.name.getCursorKey());
    }
    values.put(CourseKnowledgeResourceVo_Table.type.getCursorKey(), model.getType());
    values.put(CourseKnowledgeResourceVo_Table.status.getCursorKey(), model.getStatus());
    // The converter runs only for a non-null Resource. A null Resource and a null converter result
    // both leave NULL in the column.
    String refresourceData = null;
    if (model.getResourceData() != null) {
      refresourceData = typeConverterResourceConverter.getDBValue(model.getResourceData());
    }
    if (refresourceData != null) {
      values.put(CourseKnowledgeResourceVo_Table.resource_data.getCursorKey(), refresourceData);
    } else {
      values.putNull(CourseKnowledgeResourceVo_Table.resource_data.getCursorKey());
    }
    // Same null handling as resourceData, written as a single ternary.
    String refextraData = model.getExtraData()!= null ? typeConverterHashMapConverter.getDBValue(model.getExtraData()) : null;
    if (refextraData != null) {
      values.put(CourseKnowledgeResourceVo_Table.extra_data.getCursorKey(), refextraData);
    } else {
      values.putNull(CourseKnowledgeResourceVo_Table.extra_data.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, CourseKnowledgeResourceVo model) {
    // Update values are built exactly like insert values, so the primary-key columns are included
    // in updates as well.
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CourseKnowledgeResourceVo model, int start) {
    // Each placeholder index is the column's position plus start, matching the column list of
    // getInsertStatementQuery: knowledge_id is 1, sort_num is 2, and so on up to extra_data at 11.
    // With start 0 the indexes run from 1 to 11; a larger start shifts every index by the same
    // amount.
    if (model.getKnowledgeId() != null) {
      statement.bindString(1 + start, model.getKnowledgeId());
    } else {
      statement.bindNull(1 + start);
    }
    // int values are widened to long for bindLong, and NULL is never bound for the int columns.
    statement.bindLong(2 + start, (long) model.getSortNum());
    if (model.getUserId() != null) {
      statement.bindString(3 + start, model.getUserId());
    } else {
      statement.bindNull(3 + start);
    }
    if (model.getLessonId() != null) {
      statement.bindString(4 + start, model.getLessonId());
    } else {
      statement.bindNull(4 + start);
    }
    if (model.getBusinessCourseId() != null) {
      statement.bindString(5 + start, model.getBusinessCourseId());
    } else {
      statement.bindNull(5 + start);
    }
    if (model.getResourceId() != null) {
      statement.bindString(6 + start, model.getResourceId());
    } else {
      statement.bindNull(6 + start);
    }
    if (model.getName() != null) {
      statement.bindString(7 + start, model.getName());
    } else {
      statement.bindNull(7 + start);
    }
    statement.bindLong(8 + start, (long) model.getType());
    statement.bindLong(9 + start, (long) model.getStatus());
    String refresourceData = null;
    if (model.getResourceData() != null) {
      refresourceData = typeConverterResourceConverter.getDBValue(model.getResourceData());
    }
    if (refresourceData != null) {
      statement.bindString(10 + start, refresourceData);
    } else {
      statement.bindNull(10 + start);
    }
    String refextraData = model.getExtraData()!= null ? typeConverterHashMapConverter.getDBValue(model.getExtraData()) : null;
    if (refextraData != null) {
      statement.bindString(11 + start, refextraData);
    } else {
      statement.bindNull(11 + start);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, CourseKnowledgeResourceVo model) {
    // Uses offset 0, so the model's values fill placeholders 1 to 11.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    // The column order here fixes which value each bound index carries. getCompiledStatementQuery
    // returns the same text.
    return "INSERT INTO `course_knowledge_resource_vo`(`knowledge_id`,`sort_num`,`user_id`,`lesson_id`,`business_course_id`,`_id`,`name`,`type`,`status`,`resource_data`,`extra_data`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `course_knowledge_resource_vo`(`knowledge_id`,`sort_num`,`user_id`,`lesson_id`,`business_course_id`,`_id`,`name`,`type`,`status`,`resource_data`,`extra_data`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // The primary key spans user_id, lesson_id, business_course_id and _id, so the same resource
    // can have one row for each combination of user, lesson and course. knowledge_id and sort_num
    // are ordinary columns and do not distinguish rows.
    return "CREATE TABLE IF NOT EXISTS `course_knowledge_resource_vo`(`knowledge_id` TEXT,`sort_num` INTEGER,`user_id` TEXT,`lesson_id` TEXT,`business_course_id` TEXT,`_id` TEXT,`name` TEXT,`type` INTEGER,`status` INTEGER,`resource_data` TEXT,`extra_data` TEXT, PRIMARY KEY(`user_id`,`lesson_id`,`business_course_id`,`_id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, CourseKnowledgeResourceVo model) {
    // getColumnIndex returns -1 when the cursor lacks the column, and that case is handled like a
    // SQL NULL. A cursor that selects only some columns therefore resets the remaining fields to
    // null or 0 instead of leaving their old values.
    int indexknowledge_id = cursor.getColumnIndex("knowledge_id");
    if(indexknowledge_id != -1 && !cursor.isNull(indexknowledge_id)) {
      model.setKnowledgeId(cursor.getString(indexknowledge_id));
    } else {
      model.setKnowledgeId(null);
    }
    int indexsort_num = cursor.getColumnIndex("sort_num");
    if(indexsort_num != -1 && !cursor.isNull(indexsort_num)) {
      model.setSortNum(cursor.getInt(indexsort_num));
    } else {
      // A NULL sort_num reads back as 0, indistinguishable from a stored 0.
      model.setSortNum(0);
    }
    int indexuser_id = cursor.getColumnIndex("user_id");
    if(indexuser_id != -1 && !cursor.isNull(indexuser_id)) {
      model.setUserId(cursor.getString(indexuser_id));
    } else {
      model.setUserId(null);
    }
    int indexlesson_id = cursor.getColumnIndex("lesson_id");
    if(indexlesson_id != -1 && !cursor.isNull(indexlesson_id)) {
      model.setLessonId(cursor.getString(indexlesson_id));
    } else {
      model.setLessonId(null);
    }
    int indexbusiness_course_id = cursor.getColumnIndex("business_course_id");
    if(indexbusiness_course_id != -1 && !cursor.isNull(indexbusiness_course_id)) {
      model.setBusinessCourseId(cursor.getString(indexbusiness_course_id));
    } else {
      model.setBusinessCourseId(null);
    }
    int index_id = cursor.getColumnIndex("_id");
    if(index_id != -1 && !cursor.isNull(index_id)) {
      model.setResourceId(cursor.getString(index_id));
    } else {
      model.setResourceId(null);
    }
    int indexname = cursor.getColumnIndex("name");
    if(indexname != -1 && !cursor.isNull(indexname)) {
      model.setName(cursor.getString(indexname));
    } else {
      model.setName(null);
    }
    int indextype = cursor.getColumnIndex("type");
    if(indextype != -1 && !cursor.isNull(indextype)) {
      model.setType(cursor.getInt(indextype));
    } else {
      model.setType(0);
    }
    int indexstatus = cursor.getColumnIndex("status");
    if(indexstatus != -1 && !cursor.isNull(indexstatus)) {
      model.setStatus(cursor.getInt(indexstatus));
    } else {
      model.setStatus(0);
    }
    int indexresource_data = cursor.getColumnIndex("resource_data");
    if(indexresource_data != -1 && !cursor.isNull(indexresource_data)) {
      // The converter parses the stored text back into a Resource. A NULL column leaves
      // resourceData null without calling the converter.
      model.setResourceData(typeConverterResourceConverter.getModelValue(cursor.getString(indexresource_data)));
    } else {
      model.setResourceData(null);
    }
    int indexextra_data = cursor.getColumnIndex("extra_data");
    if(indexextra_data != -1 && !cursor.isNull(indexextra_data)) {
      model.setExtraData(typeConverterHashMapConverter.getModelValue(cursor.getString(indexextra_data)));
    } else {
      model.setExtraData(null);
    }
  }

  @Override
  public final boolean exists(CourseKnowledgeResourceVo model, DatabaseWrapper wrapper) {
    // Runs a COUNT query restricted by the primary-key clause and returns true when at least one
    // row matches.
    return new Select(Method.count()).from(CourseKnowledgeResourceVo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(CourseKnowledgeResourceVo model) {
    // ANDs equality tests on the four primary-key columns, the same set as the PRIMARY KEY in
    // getCreationQuery; knowledge_id plays no part in finding a row.
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(CourseKnowledgeResourceVo_Table.user_id.eq(model.getUserId()));
    clause.and(CourseKnowledgeResourceVo_Table.lesson_id.eq(model.getLessonId()));
    clause.and(CourseKnowledgeResourceVo_Table.business_course_id.eq(model.getBusinessCourseId()));
    clause.and(CourseKnowledgeResourceVo_Table._id.eq(model.getResourceId()));
    return clause;
  }

  @Override
  public final CourseKnowledgeResourceVo newInstance() {
    // Plain no-argument construction. loadFromCursor then sets every one of the eleven column
    // fields, so none of them keeps its constructor value after a load.
    return new CourseKnowledgeResourceVo();
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    // Delegates to the table class, so column-name lookup follows the rules of
    // CourseKnowledgeResourceVo_Table.getProperty.
    return CourseKnowledgeResourceVo_Table.getProperty(columnName);
  }
}

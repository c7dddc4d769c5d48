/*
 * Maps CourseKnowledgeVo objects to and from the `course_knowledge_vo` SQLite table for DBFlow.
 * Writes go either through bindToInsertValues, which fills ContentValues, or through
 * bindToInsertStatement, which fills positional parameters. Both use the fixed column order
 * user_id … status, and that order must match the INSERT strings. Reads go through loadFromCursor,
 * which copies every column back onto a model. Row identity is the composite key user_id,
 * business_course_id and _id: getPrimaryConditionClause builds it, and exists counts rows against
 * it. Column descriptors and name lookup come from CourseKnowledgeVo_Table.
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

public final class CourseKnowledgeVo_Adapter extends ModelAdapter<CourseKnowledgeVo> {
  public CourseKnowledgeVo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final Class<CourseKnowledgeVo> getModelClass() {
    return CourseKnowledgeVo.class;
  }

  @Override
  public final String getTableName() {
    // The quoted name here must match the name used in the INSERT and CREATE strings below;
    // renaming the table means changing all of them together.
    return "`course_knowledge_vo`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return CourseKnowledgeVo_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, CourseKnowledgeVo model) {
    if (model.getUserId() != null) {
       values.put(CourseKnowledgeVo_Table.user_id.getCursorKey(), model.getUserId());
    } else {
       values.putNull(CourseKnowledgeVo_Table.user_id.getCursorKey());
    }

    if (model.getBusinessCourseId() != null) {
       values.put(CourseKnowledgeVo_Table.business_course_id.getCursorKey(), model.getBusinessCourseId());
    } else {
       values.putNull(CourseKnowledgeVo_Table.business_course_id.getCursorKey());
    }

    if (model.getId() != null) {
       values.put(CourseKnowledgeVo_Table._id.getCursorKey(), model.getId());
    } else {
       values.putNull(CourseKnowledgeVo_Table._id.getCursorKey());
    }

    if (model.getKnowledgeId() != null) {
       values.put(CourseKnowledgeVo_Table.knowledge_id.getCursorKey(), model.getKnowledgeId());
    } else {
       values.putNull(CourseKnowledgeVo_Table.knowledge_id.getCursorKey());
    }

    if (model.getParentKnowledgeId() != null) {
       values.put(CourseKnowledgeVo_Table.parent_knowledge_id.getCursorKey(), model.getParentKnowledgeId());
    } else {
       values.putNull(CourseKnowledgeVo_Table.parent_knowledge_id.getCursorKey());
    }

    if (model.getTitle() != null) {
       values.put(CourseKnowledgeVo_Table.title.getCursorKey(), model.getTitle());
    } else {
       values.putNull(CourseKnowledgeVo_Table.title.getCursorKey());
    }

    if (model.getLessonId() != null) {
       values.put(CourseKnowledgeVo_Table.lesson_id.getCursorKey(), model.getLessonId());
    } else {
       values.putNull(CourseKnowledgeVo_Table.lesson_id.getCursorKey());
    }

    // The two integer columns are written without a null branch, unlike the string columns above.
    values.put(CourseKnowledgeVo_Table.order_number.getCursorKey(), model.getOrderNumber());

    values.put(CourseKnowledgeVo_Table.status.getCursorKey(), model.getStatus());
  }

  @Override
  public final void bindToContentValues(ContentValues values, CourseKnowledgeVo model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CourseKnowledgeVo model,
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

    if (model.getId() != null) {
       statement.bindString(start + 3, model.getId());
    } else {
       statement.bindNull(start + 3);
    }

    if (model.getKnowledgeId() != null) {
       statement.bindString(start + 4, model.getKnowledgeId());
    } else {
       statement.bindNull(start + 4);
    }

    if (model.getParentKnowledgeId() != null) {
       statement.bindString(start + 5, model.getParentKnowledgeId());
    } else {
       statement.bindNull(start + 5);
    }

    if (model.getTitle() != null) {
       statement.bindString(start + 6, model.getTitle());
    } else {
       statement.bindNull(start + 6);
    }

    if (model.getLessonId() != null) {
       statement.bindString(start + 7, model.getLessonId());
    } else {
       statement.bindNull(start + 7);
    }
    // The integer columns go through bindLong, which widens the value to long for SQLite.
    statement.bindLong(start + 8, model.getOrderNumber());
    statement.bindLong(start + 9, model.getStatus());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, CourseKnowledgeVo model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    // Column order here defines the meaning of each offset in bindToInsertStatement.
    return "INSERT INTO `course_knowledge_vo`(`user_id`,`business_course_id`,`_id`,`knowledge_id`,`parent_knowledge_id`,`title`,`lesson_id`,`order_number`,`status`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // This returns the same SQL as the insert query, so the compiled statement uses the same
    // bindToInsertStatement offsets.
    return "INSERT INTO `course_knowledge_vo`(`user_id`,`business_course_id`,`_id`,`knowledge_id`,`parent_knowledge_id`,`title`,`lesson_id`,`order_number`,`status`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Because of IF NOT EXISTS, running this again against an existing table leaves its schema
    // unchanged. The three-part PRIMARY KEY matches the columns used by getPrimaryConditionClause.
    return "CREATE TABLE IF NOT EXISTS `course_knowledge_vo`(`user_id` TEXT,`business_course_id` TEXT,`_id` TEXT,`knowledge_id` TEXT,`parent_knowledge_id` TEXT,`title` TEXT,`lesson_id` TEXT,`order_number` INTEGER,`status` INTEGER, PRIMARY KEY(`user_id`,`business_course_id`,`_id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, CourseKnowledgeVo model) {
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

    int index_id = cursor.getColumnIndex("_id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.setId(cursor.getString(index_id));
    } else {
      model.setId(null);
    }

    int indexknowledge_id = cursor.getColumnIndex("knowledge_id");
    if (indexknowledge_id != -1 && !cursor.isNull(indexknowledge_id)) {
      model.setKnowledgeId(cursor.getString(indexknowledge_id));
    } else {
      model.setKnowledgeId(null);
    }

    int indexparent_knowledge_id = cursor.getColumnIndex("parent_knowledge_id");
    if (indexparent_knowledge_id != -1 && !cursor.isNull(indexparent_knowledge_id)) {
      model.setParentKnowledgeId(cursor.getString(indexparent_knowledge_id));
    } else {
      model.setParentKnowledgeId(null);
    }

    int indextitle = cursor.getColumnIndex("title");
    if (indextitle != -1 && !cursor.isNull(indextitle)) {
      model.setTitle(cursor.getString(indextitle));
    } else {
      model.setTitle(null);
    }

    int indexlesson_id = cursor.getColumnIndex("lesson_id");
    if (indexlesson_id != -1 && !cursor.isNull(indexlesson_id)) {
      model.setLessonId(cursor.getString(indexlesson_id));
    } else {
      model.setLessonId(null);
    }

    int indexorder_number = cursor.getColumnIndex("order_number");
    if (indexorder_number != -1 && !cursor.isNull(indexorder_number)) {
      model.setOrderNumber(cursor.getInt(indexorder_number));
    } else {
      model.setOrderNumber(0);
    }

    int indexstatus = cursor.getColumnIndex("status");
    if (indexstatus != -1 && !cursor.isNull(indexstatus)) {
      model.setStatus(cursor.getInt(indexstatus));
    } else {
      model.setStatus(0);
    }
  }

  @Override
  public final boolean exists(CourseKnowledgeVo model, DatabaseWrapper wrapper) {
    return new Select(Method.count()).from(CourseKnowledgeVo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(CourseKnowledgeVo model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(CourseKnowledgeVo_Table.user_id.eq(model.getUserId()));
    clause.and(CourseKnowledgeVo_Table.business_course_id.eq(model.getBusinessCourseId()));
    clause.and(CourseKnowledgeVo_Table._id.eq(model.getId()));
    return clause;
  }

  @Override
  public final CourseKnowledgeVo newInstance() {
    return new CourseKnowledgeVo();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return CourseKnowledgeVo_Table.getProperty(name);
  }
}

/*
 * Maps CourseCatalogVo objects to and from rows of the course_catalog_vo table through DBFlow's
 * ModelAdapter contract. Writes go either into ContentValues or into a prepared INSERT statement,
 * and both follow the nine-column order of the insert query. Reads come back from a Cursor by
 * column name. The lessons and children lists are each stored as a single TEXT column. The two
 * converter instances built in the constructor turn them into strings on write and back into lists
 * on read, and every bind and load method shares them. Row identity is the pair of user id and
 * business course id, which both exists and the primary condition clause rely on.
 */
package com.nd.hy.android.lesson.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.hy.android.lesson.data.serializable.ChildCourseCatalogVo;
import com.nd.hy.android.lesson.data.serializable.CourseLessonVo;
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

public final class CourseCatalogVo_Adapter extends ModelAdapter<CourseCatalogVo> {
  /**
   * Converts the children list to and from the TEXT value of the children column; it is created
   * once in the constructor and reused by every write and read.
   */
  private final ChildCourseCatalogVo.ChildCourseCatalogVoListConverter typeConverterChildCourseCatalogVoListConverter;

  /**
   * Plays the same role for the lessons list and the lessons column.
   */
  private final CourseLessonVo.CourseLessonVoListConverter typeConverterCourseLessonVoListConverter;

  /**
   * The holder argument is not used here; only the database definition is passed to the
   * superclass.
   */
  public CourseCatalogVo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    typeConverterChildCourseCatalogVoListConverter = new ChildCourseCatalogVo.ChildCourseCatalogVoListConverter();
    typeConverterCourseLessonVoListConverter = new CourseLessonVo.CourseLessonVoListConverter();
    // never runs; only keeps a reference to Hack
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final Class<CourseCatalogVo> getModelClass() {
    return CourseCatalogVo.class;
  }

  @Override
  public final String getTableName() {
    return "`course_catalog_vo`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return CourseCatalogVo_Table.getAllColumnProperties();
  }

  /**
   * Each nullable field gets either its value or an explicit SQL NULL, so all nine columns are
   * always present in values; sortNum is a primitive and is written without a null check.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, CourseCatalogVo model) {
    if (model.getUserId() != null) {
      values.put(CourseCatalogVo_Table.user_id.getCursorKey(), model.getUserId());
    } else {
      values.putNull(CourseCatalogVo_Table.user_id.getCursorKey());
    }
    if (model.getBusinessCourseId() != null) {
      // The model's business course id is stored in the _id column, which is half of the primary
      // key.
      values.put(CourseCatalogVo_Table._id.getCursorKey(), model.getBusinessCourseId());
    } else {
      values.putNull(CourseCatalogVo_Table._id.getCursorKey());
    }
    if (model.getName() != null) {
      values.put(CourseCatalogVo_Table.name.getCursorKey(), model.getName());
    } else {
      values.putNull(CourseCatalogVo_Table.name.getCursorKey());
    }
    if (model.getParentId() != null) {
      values.put(CourseCatalogVo_Table.parent_id.getCursorKey(), model.getParentId());
    } else {
      values.putNull(CourseCatalogVo_Table.parent_id.getCursorKey());
    }
    values.put(CourseCatalogVo_Table.sort_num.getCursorKey(), model.getSortNum());
    if (model.getRefChapterId() != null) {
      values.put(CourseCatalogVo_Table.ref_chapter_id.getCursorKey(), model.getRefChapterId());
    } else {
      values.putNull(CourseCatalogVo_Table.ref_chapter_id.getCursorKey());
    }
    if (model.getSource() != null) {
      values.put(CourseCatalogVo_Table.source.getCursorKey(), model.getSource());
    } else {
      values.putNull(CourseCatalogVo_Table.source.getCursorKey());
    }
    // A list is stored only when the converter returns a string; a null list and a null converter
    // result both end up as NULL in the column.
    String dbValue = null;
    if (model.getLessons() != null) {
      dbValue = typeConverterCourseLessonVoListConverter.getDBValue(model.getLessons());
    }
    if (dbValue != null) {
      values.put(CourseCatalogVo_Table.lessons.getCursorKey(), dbValue);
    } else {
      values.putNull(CourseCatalogVo_Table.lessons.getCursorKey());
    }
    // Reset before the children column so the lessons value cannot carry over into it.
    dbValue = null;
    if (model.getChildren() != null) {
      dbValue = typeConverterChildCourseCatalogVoListConverter.getDBValue(model.getChildren());
    }
    if (dbValue != null) {
      values.put(CourseCatalogVo_Table.children.getCursorKey(), dbValue);
    } else {
      values.putNull(CourseCatalogVo_Table.children.getCursorKey());
    }
  }

  /**
   * Updates use the same full set of columns as inserts, primary key columns included.
   */
  @Override
  public final void bindToContentValues(ContentValues values, CourseCatalogVo model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CourseCatalogVo model, int start) {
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
    if (model.getName() != null) {
      statement.bindString(start + 3, model.getName());
    } else {
      statement.bindNull(start + 3);
    }
    if (model.getParentId() != null) {
      statement.bindString(start + 4, model.getParentId());
    } else {
      statement.bindNull(start + 4);
    }
    // sortNum is widened from int to the long that bindLong takes.
    statement.bindLong(start + 5, model.getSortNum());
    if (model.getRefChapterId() != null) {
      statement.bindString(start + 6, model.getRefChapterId());
    } else {
      statement.bindNull(start + 6);
    }
    if (model.getSource() != null) {
      statement.bindString(start + 7, model.getSource());
    } else {
      statement.bindNull(start + 7);
    }
    String dbValue = null;
    if (model.getLessons() != null) {
      dbValue = typeConverterCourseLessonVoListConverter.getDBValue(model.getLessons());
    }
    if (dbValue != null) {
      statement.bindString(start + 8, dbValue);
    } else {
      statement.bindNull(start + 8);
    }
    dbValue = null;
    if (model.getChildren() != null) {
      dbValue = typeConverterChildCourseCatalogVoListConverter.getDBValue(model.getChildren());
    }
    if (dbValue != null) {
      statement.bindString(start + 9, dbValue);
    } else {
      statement.bindNull(start + 9);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, CourseCatalogVo model) {
    // An offset of 0 binds the model to the first nine placeholders of the statement.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    // Must list the columns in the same order that bindToInsertStatement binds them.
    return "INSERT INTO `course_catalog_vo`(`user_id`,`_id`,`name`,`parent_id`,`sort_num`,`ref_chapter_id`,`source`,`lessons`,`children`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `course_catalog_vo`(`user_id`,`_id`,`name`,`parent_id`,`sort_num`,`ref_chapter_id`,`source`,`lessons`,`children`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // The primary key is the pair (user_id, _id), so the same business course id can be stored
    // once for each user id.
    return "CREATE TABLE IF NOT EXISTS `course_catalog_vo`(`user_id` TEXT,`_id` TEXT,`name` TEXT,`parent_id` TEXT,`sort_num` INTEGER,`ref_chapter_id` TEXT,`source` TEXT,`lessons` TEXT,`children` TEXT, PRIMARY KEY(`user_id`,`_id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, CourseCatalogVo model) {
    int index_user_id = cursor.getColumnIndex("user_id");
    if (index_user_id != -1 && !cursor.isNull(index_user_id)) {
      model.setUserId(cursor.getString(index_user_id));
    } else {
      model.setUserId(null);
    }
    int index_businessCourseId = cursor.getColumnIndex("_id");
    if (index_businessCourseId != -1 && !cursor.isNull(index_businessCourseId)) {
      model.setBusinessCourseId(cursor.getString(index_businessCourseId));
    } else {
      model.setBusinessCourseId(null);
    }
    int index_name = cursor.getColumnIndex("name");
    if (index_name != -1 && !cursor.isNull(index_name)) {
      model.setName(cursor.getString(index_name));
    } else {
      model.setName(null);
    }
    int index_parentId = cursor.getColumnIndex("parent_id");
    if (index_parentId != -1 && !cursor.isNull(index_parentId)) {
      model.setParentId(cursor.getString(index_parentId));
    } else {
      model.setParentId(null);
    }
    int index_sortNum = cursor.getColumnIndex("sort_num");
    if (index_sortNum != -1 && !cursor.isNull(index_sortNum)) {
      model.setSortNum(cursor.getInt(index_sortNum));
    } else {
      model.setSortNum(0);
    }
    int index_refChapterId = cursor.getColumnIndex("ref_chapter_id");
    if (index_refChapterId != -1 && !cursor.isNull(index_refChapterId)) {
      model.setRefChapterId(cursor.getString(index_refChapterId));
    } else {
      model.setRefChapterId(null);
    }
    int index_source = cursor.getColumnIndex("source");
    if (index_source != -1 && !cursor.isNull(index_source)) {
      model.setSource(cursor.getString(index_source));
    } else {
      model.setSource(null);
    }
    int index_lessons = cursor.getColumnIndex("lessons");
    if (index_lessons != -1 && !cursor.isNull(index_lessons)) {
      // The stored string is parsed back into a list by the same converter that wrote it.
      model.setLessons(typeConverterCourseLessonVoListConverter.getModelValue(cursor.getString(index_lessons)));
    } else {
      model.setLessons(null);
    }
    int index_children = cursor.getColumnIndex("children");
    if (index_children != -1 && !cursor.isNull(index_children)) {
      model.setChildren(typeConverterChildCourseCatalogVoListConverter.getModelValue(cursor.getString(index_children)));
    } else {
      model.setChildren(null);
    }
  }

  @Override
  public final boolean exists(CourseCatalogVo model, DatabaseWrapper wrapper) {
    return new Select(Method.count())
    .from(CourseCatalogVo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0L;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(CourseCatalogVo model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(CourseCatalogVo_Table.user_id.eq(model.getUserId()));
    clause.and(CourseCatalogVo_Table._id.eq(model.getBusinessCourseId()));
    return clause;
  }

  @Override
  public final CourseCatalogVo newInstance() {
    return new CourseCatalogVo();
  }

  @Override
  public final BaseProperty getProperty(String path) {
    return CourseCatalogVo_Table.getProperty(path);
  }
}

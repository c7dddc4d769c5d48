/*
 * Maps CourseCatalog objects to and from rows of the course_catalog table through DBFlow's
 * ModelAdapter contract. The bind methods write nine columns, either to ContentValues or to INSERT
 * parameters in the order of the insert query, and loadFromCursor reads them back by name. The
 * children and resource lists are kept as TEXT through two converters that the constructor builds
 * and every write and read shares. The boolean resource flag is kept as an INTEGER. The (_id,
 * user_id) pair identifies a row and drives both exists and the primary condition clause.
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

public final class CourseCatalog_Adapter extends ModelAdapter<CourseCatalog> {
  /**
   * Converts the resource list to and from the TEXT of the resource_list column.
   */
  private final CourseCatalog.ResourceListEntity.ResListConverter typeConverterResListConverter;

  /**
   * Converts the children list to and from the TEXT of the children column.
   */
  private final CourseCatalog.ChildrenEntity.ChildListConverter typeConverterChildListConverter;

  /**
   * Only the database definition reaches the superclass; the holder argument is not used.
   */
  public CourseCatalog_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    typeConverterResListConverter = new CourseCatalog.ResourceListEntity.ResListConverter();
    typeConverterChildListConverter = new CourseCatalog.ChildrenEntity.ChildListConverter();
    // never runs; only keeps a reference to Hack
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final Class<CourseCatalog> getModelClass() {
    return CourseCatalog.class;
  }

  @Override
  public final String getTableName() {
    return "`course_catalog`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return CourseCatalog_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, CourseCatalog model) {
    if (model.getId() != null) {
      values.put(CourseCatalog_Table._id.getCursorKey(), model.getId());
    } else {
      values.putNull(CourseCatalog_Table._id.getCursorKey());
    }
    if (model.getUserId() != null) {
      values.put(CourseCatalog_Table.user_id.getCursorKey(), model.getUserId());
    } else {
      values.putNull(CourseCatalog_Table.user_id.getCursorKey());
    }
    if (model.getTitle() != null) {
      values.put(CourseCatalog_Table.title.getCursorKey(), model.getTitle());
    } else {
      values.putNull(CourseCatalog_Table.title.getCursorKey());
    }
    values.put(CourseCatalog_Table.sort_num.getCursorKey(), model.getSortNum());
    // The boolean is stored as 1 for true and 0 for false, which loadFromCursor reads back by
    // comparing with 1.
    values.put(CourseCatalog_Table.resource_flag.getCursorKey(), model.getResourceFlag() ? 1 : 0);
    // A list column holds the converter's string, or NULL when the list is null or the converter
    // returns null.
    String dbValue = null;
    if (model.getChildren() != null) {
      dbValue = typeConverterChildListConverter.getDBValue(model.getChildren());
    }
    if (dbValue != null) {
      values.put(CourseCatalog_Table.children.getCursorKey(), dbValue);
    } else {
      values.putNull(CourseCatalog_Table.children.getCursorKey());
    }
    // Cleared before the resource list so the children value cannot carry over into it.
    dbValue = null;
    if (model.getResourceList() != null) {
      dbValue = typeConverterResListConverter.getDBValue(model.getResourceList());
    }
    if (dbValue != null) {
      values.put(CourseCatalog_Table.resource_list.getCursorKey(), dbValue);
    } else {
      values.putNull(CourseCatalog_Table.resource_list.getCursorKey());
    }
    if (model.getLastStudyResourceType() != null) {
      values.put(CourseCatalog_Table.last_study_resource_type.getCursorKey(), model.getLastStudyResourceType());
    } else {
      values.putNull(CourseCatalog_Table.last_study_resource_type.getCursorKey());
    }
    if (model.getLast_study_resource() != null) {
      values.put(CourseCatalog_Table.last_study_resource.getCursorKey(), model.getLast_study_resource());
    } else {
      values.putNull(CourseCatalog_Table.last_study_resource.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, CourseCatalog model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CourseCatalog model,
                                          int start) {
    if (model.getId() != null) {
      statement.bindString(start + 1, model.getId());
    } else {
      statement.bindNull(start + 1);
    }
    if (model.getUserId() != null) {
      statement.bindString(start + 2, model.getUserId());
    } else {
      statement.bindNull(start + 2);
    }
    if (model.getTitle() != null) {
      statement.bindString(start + 3, model.getTitle());
    } else {
      statement.bindNull(start + 3);
    }
    statement.bindLong(start + 4, model.getSortNum());
    // Uses the same 1/0 encoding as bindToInsertValues, widened to long.
    statement.bindLong(start + 5, model.getResourceFlag() ? 1L : 0L);
    String dbValue = null;
    if (model.getChildren() != null) {
      dbValue = typeConverterChildListConverter.getDBValue(model.getChildren());
    }
    if (dbValue != null) {
      statement.bindString(start + 6, dbValue);
    } else {
      statement.bindNull(start + 6);
    }
    dbValue = null;
    if (model.getResourceList() != null) {
      dbValue = typeConverterResListConverter.getDBValue(model.getResourceList());
    }
    if (dbValue != null) {
      statement.bindString(start + 7, dbValue);
    } else {
      statement.bindNull(start + 7);
    }
    if (model.getLastStudyResourceType() != null) {
      statement.bindString(start + 8, model.getLastStudyResourceType());
    } else {
      statement.bindNull(start + 8);
    }
    if (model.getLast_study_resource() != null) {
      statement.bindString(start + 9, model.getLast_study_resource());
    } else {
      statement.bindNull(start + 9);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, CourseCatalog model) {
    // An offset of 0 binds the model to the statement's first nine placeholders.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    // The column order here has to match the parameter indexes used by bindToInsertStatement.
    return "INSERT INTO `course_catalog`(`_id`,`user_id`,`title`,`sort_num`,`resource_flag`,`children`,`resource_list`,`last_study_resource_type`,`last_study_resource`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `course_catalog`(`_id`,`user_id`,`title`,`sort_num`,`resource_flag`,`children`,`resource_list`,`last_study_resource_type`,`last_study_resource`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // The primary key is the pair (_id, user_id), so the same catalog id can be stored once for
    // each user id.
    return "CREATE TABLE IF NOT EXISTS `course_catalog`(`_id` TEXT,`user_id` TEXT,`title` TEXT,`sort_num` INTEGER,`resource_flag` INTEGER,`children` TEXT,`resource_list` TEXT,`last_study_resource_type` TEXT,`last_study_resource` TEXT, PRIMARY KEY(`_id`,`user_id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, CourseCatalog model) {
    int index_id = cursor.getColumnIndex("_id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.setId(cursor.getString(index_id));
    } else {
      model.setId(null);
    }
    int index_userId = cursor.getColumnIndex("user_id");
    if (index_userId != -1 && !cursor.isNull(index_userId)) {
      model.setUserId(cursor.getString(index_userId));
    } else {
      model.setUserId(null);
    }
    int index_title = cursor.getColumnIndex("title");
    if (index_title != -1 && !cursor.isNull(index_title)) {
      model.setTitle(cursor.getString(index_title));
    } else {
      model.setTitle(null);
    }
    int index_sortNum = cursor.getColumnIndex("sort_num");
    if (index_sortNum != -1 && !cursor.isNull(index_sortNum)) {
      model.setSortNum(cursor.getInt(index_sortNum));
    } else {
      model.setSortNum(0);
    }
    int index_resourceFlag = cursor.getColumnIndex("resource_flag");
    if (index_resourceFlag != -1 && !cursor.isNull(index_resourceFlag)) {
      // Only the stored value 1 reads as true; 0, and any other integer such as 2, reads as false.
      model.setResourceFlag(cursor.getInt(index_resourceFlag) == 1);
    } else {
      model.setResourceFlag(false);
    }
    int index_children = cursor.getColumnIndex("children");
    if (index_children != -1 && !cursor.isNull(index_children)) {
      // The stored string is turned back into a list by the same converter that wrote it.
      model.setChildren(typeConverterChildListConverter.getModelValue(cursor.getString(index_children)));
    } else {
      model.setChildren(null);
    }
    int index_resourceList = cursor.getColumnIndex("resource_list");
    if (index_resourceList != -1 && !cursor.isNull(index_resourceList)) {
      model.setResourceList(typeConverterResListConverter.getModelValue(cursor.getString(index_resourceList)));
    } else {
      model.setResourceList(null);
    }
    int index_lastStudyResourceType = cursor.getColumnIndex("last_study_resource_type");
    if (index_lastStudyResourceType != -1 && !cursor.isNull(index_lastStudyResourceType)) {
      model.setLastStudyResourceType(cursor.getString(index_lastStudyResourceType));
    } else {
      model.setLastStudyResourceType(null);
    }
    int index_last_study_resource = cursor.getColumnIndex("last_study_resource");
    if (index_last_study_resource != -1 && !cursor.isNull(index_last_study_resource)) {
      model.setLast_study_resource(cursor.getString(index_last_study_resource));
    } else {
      model.setLast_study_resource(null);
    }
  }

  @Override
  public final boolean exists(CourseCatalog model, DatabaseWrapper wrapper) {
    return new Select(Method.count())
    .from(CourseCatalog.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0L;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(CourseCatalog model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(CourseCatalog_Table._id.eq(model.getId()));
    clause.and(CourseCatalog_Table.user_id.eq(model.getUserId()));
    return clause;
  }

  @Override
  public final CourseCatalog newInstance() {
    return new CourseCatalog();
  }

  @Override
  public final BaseProperty getProperty(String path) {
    return CourseCatalog_Table.getProperty(path);
  }
}

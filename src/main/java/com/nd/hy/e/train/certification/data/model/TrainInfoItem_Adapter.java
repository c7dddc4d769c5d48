package com.nd.hy.e.train.certification.data.model;

import android.content.ContentValues;
import android.database.Cursor;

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

/**
 * Maps TrainInfoItem to the `TrainInfoItem` table; the key is id.
 */
public final class TrainInfoItem_Adapter extends ModelAdapter<TrainInfoItem> {

  public TrainInfoItem_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TrainInfoItem> getModelClass() {
    return TrainInfoItem.class;
  }

  @Override
  public final String getTableName() {
    return "`TrainInfoItem`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return TrainInfoItem_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TrainInfoItem model) {
    if (model.getId() != null) {
      values.put(TrainInfoItem_Table.id.getCursorKey(), model.getId());
    } else {
      values.putNull(TrainInfoItem_Table.id.getCursorKey());
    }
    if (model.getTitle() != null) {
      values.put(TrainInfoItem_Table.title.getCursorKey(), model.getTitle());
    } else {
      values.putNull(TrainInfoItem_Table.title.getCursorKey());
    }
    if (model.getDescription() != null) {
      values.put(TrainInfoItem_Table.description.getCursorKey(), model.getDescription());
    } else {
      values.putNull(TrainInfoItem_Table.description.getCursorKey());
    }
    if (model.getCoverUrl() != null) {
      values.put(TrainInfoItem_Table.coverUrl.getCursorKey(), model.getCoverUrl());
    } else {
      values.putNull(TrainInfoItem_Table.coverUrl.getCursorKey());
    }
    values.put(TrainInfoItem_Table.userCount.getCursorKey(), model.getUserCount());
    values.put(TrainInfoItem_Table.periodDisplayType.getCursorKey(), model.getPeriodDisplayType());
    values.put(TrainInfoItem_Table.courseHour.getCursorKey(), model.getCourseHour());
    values.put(TrainInfoItem_Table.courseCount.getCursorKey(), model.getCourseCount());
    values.put(TrainInfoItem_Table.experienceType.getCursorKey(), model.isExperienceType() ? 1 : 0);
  }

  @Override
  public final void bindToContentValues(ContentValues values, TrainInfoItem model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TrainInfoItem model, int start) {
    if (model.getId() != null) {
      statement.bindString(start + 1, model.getId());
    } else {
      statement.bindNull(start + 1);
    }
    if (model.getTitle() != null) {
      statement.bindString(start + 2, model.getTitle());
    } else {
      statement.bindNull(start + 2);
    }
    if (model.getDescription() != null) {
      statement.bindString(start + 3, model.getDescription());
    } else {
      statement.bindNull(start + 3);
    }
    if (model.getCoverUrl() != null) {
      statement.bindString(start + 4, model.getCoverUrl());
    } else {
      statement.bindNull(start + 4);
    }
    statement.bindLong(start + 5, model.getUserCount());
    statement.bindLong(start + 6, model.getPeriodDisplayType());
    statement.bindDouble(start + 7, model.getCourseHour());
    statement.bindLong(start + 8, model.getCourseCount());
    statement.bindLong(start + 9, model.isExperienceType() ? 1 : 0);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, TrainInfoItem model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `TrainInfoItem`(`id`,`title`,`description`,`coverUrl`,`userCount`,`periodDisplayType`,`courseHour`,`courseCount`,`experienceType`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TrainInfoItem`(`id`,`title`,`description`,`coverUrl`,`userCount`,`periodDisplayType`,`courseHour`,`courseCount`,`experienceType`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `TrainInfoItem`(`id` TEXT,`title` TEXT,`description` TEXT,`coverUrl` TEXT,`userCount` INTEGER,`periodDisplayType` INTEGER,`courseHour` REAL,`courseCount` INTEGER,`experienceType` INTEGER, PRIMARY KEY(`id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, TrainInfoItem model) {
    int index_id = cursor.getColumnIndex("id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.setId(cursor.getString(index_id));
    } else {
      model.setId(null);
    }
    int index_title = cursor.getColumnIndex("title");
    if (index_title != -1 && !cursor.isNull(index_title)) {
      model.setTitle(cursor.getString(index_title));
    } else {
      model.setTitle(null);
    }
    int index_description = cursor.getColumnIndex("description");
    if (index_description != -1 && !cursor.isNull(index_description)) {
      model.setDescription(cursor.getString(index_description));
    } else {
      model.setDescription(null);
    }
    int index_coverUrl = cursor.getColumnIndex("coverUrl");
    if (index_coverUrl != -1 && !cursor.isNull(index_coverUrl)) {
      model.setCoverUrl(cursor.getString(index_coverUrl));
    } else {
      model.setCoverUrl(null);
    }
    int index_userCount = cursor.getColumnIndex("userCount");
    if (index_userCount != -1 && !cursor.isNull(index_userCount)) {
      model.setUserCount(cursor.getInt(index_userCount));
    } else {
      model.setUserCount(0);
    }
    int index_periodDisplayType = cursor.getColumnIndex("periodDisplayType");
    if (index_periodDisplayType != -1 && !cursor.isNull(index_periodDisplayType)) {
      model.setPeriodDisplayType(cursor.getInt(index_periodDisplayType));
    } else {
      model.setPeriodDisplayType(0);
    }
    int index_courseHour = cursor.getColumnIndex("courseHour");
    if (index_courseHour != -1 && !cursor.isNull(index_courseHour)) {
      model.setCourseHour(cursor.getDouble(index_courseHour));
    } else {
      model.setCourseHour(0);
    }
    int index_courseCount = cursor.getColumnIndex("courseCount");
    if (index_courseCount != -1 && !cursor.isNull(index_courseCount)) {
      model.setCourseCount(cursor.getInt(index_courseCount));
    } else {
      model.setCourseCount(0);
    }
    int index_experienceType = cursor.getColumnIndex("experienceType");
    if (index_experienceType != -1 && !cursor.isNull(index_experienceType)) {
      model.setExperienceType(cursor.getInt(index_experienceType) == 1);
    } else {
      model.setExperienceType(false);
    }
  }

  @Override
  public final boolean exists(TrainInfoItem model, DatabaseWrapper wrapper) {
    return new Select(Method.count()).from(TrainInfoItem.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(TrainInfoItem model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(TrainInfoItem_Table.id.eq(model.getId()));
    return clause;
  }

  @Override
  public final TrainInfoItem newInstance() {
    return new TrainInfoItem();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return TrainInfoItem_Table.getProperty(name);
  }
}

package com.nd.hy.android.lesson.data.model;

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
 * Maps SignPointData to `sign_point_data`; the key is user_id, sign_point_id.
 */
public final class SignPointData_Adapter extends ModelAdapter<SignPointData> {

  public SignPointData_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<SignPointData> getModelClass() {
    return SignPointData.class;
  }

  @Override
  public final String getTableName() {
    return "`sign_point_data`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return SignPointData_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, SignPointData model) {
    if (model.getId() != null) {
      values.put(SignPointData_Table.sign_point_id.getCursorKey(), model.getId());
    } else {
      values.putNull(SignPointData_Table.sign_point_id.getCursorKey());
    }
    if (model.getCourseId() != null) {
      values.put(SignPointData_Table._id.getCursorKey(), model.getCourseId());
    } else {
      values.putNull(SignPointData_Table._id.getCursorKey());
    }
    if (model.getUserId() != null) {
      values.put(SignPointData_Table.user_id.getCursorKey(), model.getUserId());
    } else {
      values.putNull(SignPointData_Table.user_id.getCursorKey());
    }
    if (model.getName() != null) {
      values.put(SignPointData_Table.name.getCursorKey(), model.getName());
    } else {
      values.putNull(SignPointData_Table.name.getCursorKey());
    }
    values.put(SignPointData_Table.type.getCursorKey(), model.getType());
    if (model.getSignStartTime() != null) {
      values.put(SignPointData_Table.sign_start_time.getCursorKey(), model.getSignStartTime());
    } else {
      values.putNull(SignPointData_Table.sign_start_time.getCursorKey());
    }
    if (model.getSignEndTime() != null) {
      values.put(SignPointData_Table.sign_end_time.getCursorKey(), model.getSignEndTime());
    } else {
      values.putNull(SignPointData_Table.sign_end_time.getCursorKey());
    }
    if (model.getLocation() != null) {
      values.put(SignPointData_Table.location.getCursorKey(), model.getLocation());
    } else {
      values.putNull(SignPointData_Table.location.getCursorKey());
    }
    if (model.getDetailLocation() != null) {
      values.put(SignPointData_Table.detail_location.getCursorKey(), model.getDetailLocation());
    } else {
      values.putNull(SignPointData_Table.detail_location.getCursorKey());
    }
    if (model.getH5Url() != null) {
      values.put(SignPointData_Table.h5_url.getCursorKey(), model.getH5Url());
    } else {
      values.putNull(SignPointData_Table.h5_url.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, SignPointData model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, SignPointData model, int start) {
    if (model.getId() != null) {
      statement.bindString(start + 1, model.getId());
    } else {
      statement.bindNull(start + 1);
    }
    if (model.getCourseId() != null) {
      statement.bindString(start + 2, model.getCourseId());
    } else {
      statement.bindNull(start + 2);
    }
    if (model.getUserId() != null) {
      statement.bindString(start + 3, model.getUserId());
    } else {
      statement.bindNull(start + 3);
    }
    if (model.getName() != null) {
      statement.bindString(start + 4, model.getName());
    } else {
      statement.bindNull(start + 4);
    }
    statement.bindLong(start + 5, model.getType());
    if (model.getSignStartTime() != null) {
      statement.bindString(start + 6, model.getSignStartTime());
    } else {
      statement.bindNull(start + 6);
    }
    if (model.getSignEndTime() != null) {
      statement.bindString(start + 7, model.getSignEndTime());
    } else {
      statement.bindNull(start + 7);
    }
    if (model.getLocation() != null) {
      statement.bindString(start + 8, model.getLocation());
    } else {
      statement.bindNull(start + 8);
    }
    if (model.getDetailLocation() != null) {
      statement.bindString(start + 9, model.getDetailLocation());
    } else {
      statement.bindNull(start + 9);
    }
    if (model.getH5Url() != null) {
      statement.bindString(start + 10, model.getH5Url());
    } else {
      statement.bindNull(start + 10);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, SignPointData model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `sign_point_data`(`sign_point_id`,`_id`,`user_id`,`name`,`type`,`sign_start_time`,`sign_end_time`,`location`,`detail_location`,`h5_url`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `sign_point_data`(`sign_point_id`,`_id`,`user_id`,`name`,`type`,`sign_start_time`,`sign_end_time`,`location`,`detail_location`,`h5_url`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `sign_point_data`(`sign_point_id` TEXT,`_id` TEXT,`user_id` TEXT,`name` TEXT,`type` INTEGER,`sign_start_time` TEXT,`sign_end_time` TEXT,`location` TEXT,`detail_location` TEXT,`h5_url` TEXT, PRIMARY KEY(`user_id`,`sign_point_id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, SignPointData model) {
    int index_sign_point_id = cursor.getColumnIndex("sign_point_id");
    if (index_sign_point_id != -1 && !cursor.isNull(index_sign_point_id)) {
      model.setId(cursor.getString(index_sign_point_id));
    } else {
      model.setId(null);
    }
    int index__id = cursor.getColumnIndex("_id");
    if (index__id != -1 && !cursor.isNull(index__id)) {
      model.setCourseId(cursor.getString(index__id));
    } else {
      model.setCourseId(null);
    }
    int index_user_id = cursor.getColumnIndex("user_id");
    if (index_user_id != -1 && !cursor.isNull(index_user_id)) {
      model.setUserId(cursor.getString(index_user_id));
    } else {
      model.setUserId(null);
    }
    int index_name = cursor.getColumnIndex("name");
    if (index_name != -1 && !cursor.isNull(index_name)) {
      model.setName(cursor.getString(index_name));
    } else {
      model.setName(null);
    }
    int index_type = cursor.getColumnIndex("type");
    if (index_type != -1 && !cursor.isNull(index_type)) {
      model.setType(cursor.getInt(index_type));
    } else {
      model.setType(0);
    }
    int index_sign_start_time = cursor.getColumnIndex("sign_start_time");
    if (index_sign_start_time != -1 && !cursor.isNull(index_sign_start_time)) {
      model.setSignStartTime(cursor.getString(index_sign_start_time));
    } else {
      model.setSignStartTime(null);
    }
    int index_sign_end_time = cursor.getColumnIndex("sign_end_time");
    if (index_sign_end_time != -1 && !cursor.isNull(index_sign_end_time)) {
      model.setSignEndTime(cursor.getString(index_sign_end_time));
    } else {
      model.setSignEndTime(null);
    }
    int index_location = cursor.getColumnIndex("location");
    if (index_location != -1 && !cursor.isNull(index_location)) {
      model.setLocation(cursor.getString(index_location));
    } else {
      model.setLocation(null);
    }
    int index_detail_location = cursor.getColumnIndex("detail_location");
    if (index_detail_location != -1 && !cursor.isNull(index_detail_location)) {
      model.setDetailLocation(cursor.getString(index_detail_location));
    } else {
      model.setDetailLocation(null);
    }
    int index_h5_url = cursor.getColumnIndex("h5_url");
    if (index_h5_url != -1 && !cursor.isNull(index_h5_url)) {
      model.setH5Url(cursor.getString(index_h5_url));
    } else {
      model.setH5Url(null);
    }
  }

  @Override
  public final boolean exists(SignPointData model, DatabaseWrapper wrapper) {
    return new Select(Method.count()).from(SignPointData.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(SignPointData model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(SignPointData_Table.user_id.eq(model.getUserId()));
    clause.and(SignPointData_Table.sign_point_id.eq(model.getId()));
    return clause;
  }

  @Override
  public final SignPointData newInstance() {
    return new SignPointData();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return SignPointData_Table.getProperty(name);
  }
}

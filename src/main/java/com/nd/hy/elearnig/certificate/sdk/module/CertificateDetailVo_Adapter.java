/*
 * Maps CertificateDetailVo to and from the certificate_detail_vo SQLite table for DBFlow. Writes
 * go either through bindToInsertValues into ContentValues keyed by column name, or through
 * bindToInsertStatement into the positional parameters of the INSERT text. Reads go through
 * loadFromCursor, which looks each column up by name. String fields turn null into SQL NULL, int
 * fields are always written, and the condition list becomes one TEXT value through a shared
 * converter. Rows are identified by user_id plus id, which both getPrimaryConditionClause and the
 * creation query use.
 */
package com.nd.hy.elearnig.certificate.sdk.module;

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

public final class CertificateDetailVo_Adapter extends ModelAdapter<CertificateDetailVo> {
  /**
   * Converts the condition list to one string for apply_condition_list and back again; the same
   * instance serves writes and reads, so both directions must agree on the format.
   */
  private final CommonVo.ListConverter typeConverterListConverter = new CommonVo.ListConverter();

  /**
   * Construct the adapter
   */
  public CertificateDetailVo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // Boolean.FALSE unboxes to false, so the print never runs; the block only refers to Hack.
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final Class<CertificateDetailVo> getModelClass() {
    return CertificateDetailVo.class;
  }

  @Override
  public final String getTableName() {
    // Backticks quote the name so it matches the CREATE and INSERT text, which quote it the same
    // way.
    return "`certificate_detail_vo`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    // Column properties come from CertificateDetailVo_Table, which also supplies the cursor keys
    // used when binding values.
    return CertificateDetailVo_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, CertificateDetailVo model) {
    // Each String field is written with put when set and with putNull otherwise, so a null field
    // becomes SQL NULL rather than being left out of the values.
    if (model.getUserId() != null) {
      values.put(CertificateDetailVo_Table.user_id.getCursorKey(), model.getUserId());
    } else {
      values.putNull(CertificateDetailVo_Table.user_id.getCursorKey());
    }

    if (model.getId() != null) {
      values.put(CertificateDetailVo_Table.id.getCursorKey(), model.getId());
    } else {
      values.putNull(CertificateDetailVo_Table.id.getCursorKey());
    }

    if (model.getName() != null) {
      values.put(CertificateDetailVo_Table.name.getCursorKey(), model.getName());
    } else {
      values.putNull(CertificateDetailVo_Table.name.getCursorKey());
    }

    if (model.getIntroduction() != null) {
      values.put(CertificateDetailVo_Table.introduction.getCursorKey(), model.getIntroduction());
    } else {
      values.putNull(CertificateDetailVo_Table.introduction.getCursorKey());
    }

    // Int fields have no null state, so they are always written; an unset flag or count is stored
    // as 0.
    values.put(CertificateDetailVo_Table.is_auto_receive.getCursorKey(), model.getIsAutoReceive());
    values.put(CertificateDetailVo_Table.is_entity.getCursorKey(), model.getIsEntity());
    values.put(CertificateDetailVo_Table.project_id.getCursorKey(), model.getProjectId());
    if (model.getPhotoUrl() != null) {
      values.put(CertificateDetailVo_Table.photo_url.getCursorKey(), model.getPhotoUrl());
    } else {
      values.putNull(CertificateDetailVo_Table.photo_url.getCursorKey());
    }

    if (model.getHtml() != null) {
      values.put(CertificateDetailVo_Table.html.getCursorKey(), model.getHtml());
    } else {
      values.putNull(CertificateDetailVo_Table.html.getCursorKey());
    }

    values.put(CertificateDetailVo_Table.status.getCursorKey(), model.getStatus());
    if (model.getRejectedReason() != null) {
      values.put(CertificateDetailVo_Table.rejected_reason.getCursorKey(), model.getRejectedReason());
    } else {
      values.putNull(CertificateDetailVo_Table.rejected_reason.getCursorKey());
    }

    if (model.getGenerateTime() != null) {
      values.put(CertificateDetailVo_Table.generate_time.getCursorKey(), model.getGenerateTime());
    } else {
      values.putNull(CertificateDetailVo_Table.generate_time.getCursorKey());
    }

    // getExpressNumber and getExpressName return an empty string for a null field, so these
    // columns receive an empty string, not NULL, when no express data is set.
    if (model.getExpressNumber() != null) {
      values.put(CertificateDetailVo_Table.express_number.getCursorKey(), model.getExpressNumber());
    } else {
      values.putNull(CertificateDetailVo_Table.express_number.getCursorKey());
    }

    if (model.getExpressName() != null) {
      values.put(CertificateDetailVo_Table.express_name.getCursorKey(), model.getExpressName());
    } else {
      values.putNull(CertificateDetailVo_Table.express_name.getCursorKey());
    }

    // The list is turned into one string by the converter; a null list, or a null result from
    // getDBValue, stores NULL in apply_condition_list.
    String refapply_condition_list = null;
    if (model.getApplyConditionList() != null) {
      refapply_condition_list = typeConverterListConverter.getDBValue(model.getApplyConditionList());
    }
    if (refapply_condition_list != null) {
      values.put(CertificateDetailVo_Table.apply_condition_list.getCursorKey(), refapply_condition_list);
    } else {
      values.putNull(CertificateDetailVo_Table.apply_condition_list.getCursorKey());
    }

    // ContentValues is keyed by column name, so the order of these puts does not matter; only the
    // statement binding below depends on position.
    values.put(CertificateDetailVo_Table.need_upload_photo.getCursorKey(), model.getNeedUploadPhoto());
    values.put(CertificateDetailVo_Table.appraise_total.getCursorKey(), model.getAppraiseTotal());
    if (model.getCustomType() != null) {
      values.put(CertificateDetailVo_Table.custom_type.getCursorKey(), model.getCustomType());
    } else {
      values.putNull(CertificateDetailVo_Table.custom_type.getCursorKey());
    }

  }

  @Override
  public final void bindToContentValues(ContentValues values, CertificateDetailVo model) {
    // Updates reuse the insert values, so every column, including user_id and id, is rewritten
    // from the model.
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CertificateDetailVo model, int start) {
    // Parameter positions are start plus the column's place in getInsertStatementQuery: with start
    // 0, user_id binds to 1, id to 2 and custom_type to 18. Adding or moving a column means
    // changing this method, both INSERT texts, getCreationQuery and loadFromCursor together.
    if (model.getUserId() != null) {
      statement.bindString(start + 1, model.getUserId());
    } else {
      statement.bindNull(start + 1);
    }

    if (model.getId() != null) {
      statement.bindString(start + 2, model.getId());
    } else {
      statement.bindNull(start + 2);
    }

    if (model.getName() != null) {
      statement.bindString(start + 3, model.getName());
    } else {
      statement.bindNull(start + 3);
    }

    if (model.getIntroduction() != null) {
      statement.bindString(start + 4, model.getIntroduction());
    } else {
      statement.bindNull(start + 4);
    }

    // Positions 5 to 7 hold is_auto_receive, is_entity and project_id as longs; the int values
    // widen without loss.
    statement.bindLong(start + 5, model.getIsAutoReceive());
    statement.bindLong(start + 6, model.getIsEntity());
    statement.bindLong(start + 7, model.getProjectId());
    if (model.getPhotoUrl() != null) {
      statement.bindString(start + 8, model.getPhotoUrl());
    } else {
      statement.bindNull(start + 8);
    }

    if (model.getHtml() != null) {
      statement.bindString(start + 9, model.getHtml());
    } else {
      statement.bindNull(start + 9);
    }

    statement.bindLong(start + 10, model.getStatus());
    if (model.getRejectedReason() != null) {
      statement.bindString(start + 11, model.getRejectedReason());
    } else {
      statement.bindNull(start + 11);
    }

    if (model.getGenerateTime() != null) {
      statement.bindString(start + 12, model.getGenerateTime());
    } else {
      statement.bindNull(start + 12);
    }

    if (model.getExpressNumber() != null) {
      statement.bindString(start + 13, model.getExpressNumber());
    } else {
      statement.bindNull(start + 13);
    }

    if (model.getExpressName() != null) {
      statement.bindString(start + 14, model.getExpressName());
    } else {
      statement.bindNull(start + 14);
    }

    // Same conversion as in bindToInsertValues, bound at position 15, which is the
    // apply_condition_list placeholder.
    String refapply_condition_list = null;
    if (model.getApplyConditionList() != null) {
      refapply_condition_list = typeConverterListConverter.getDBValue(model.getApplyConditionList());
    }
    if (refapply_condition_list != null) {
      statement.bindString(start + 15, refapply_condition_list);
    } else {
      statement.bindNull(start + 15);
    }

    // need_upload_photo and appraise_total sit at 16 and 17, after the list and not beside the
    // other flags; the index must follow the query's column order, not the model's field order.
    statement.bindLong(start + 16, model.getNeedUploadPhoto());
    statement.bindLong(start + 17, model.getAppraiseTotal());
    if (model.getCustomType() != null) {
      statement.bindString(start + 18, model.getCustomType());
    } else {
      statement.bindNull(start + 18);
    }

  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, CertificateDetailVo model) {
    // A full statement starts binding at index 1, since start 0 plus offsets 1 to 18 covers the 18
    // placeholders.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    // Eighteen columns and eighteen placeholders, in the order bindToInsertStatement uses. No
    // conflict clause is given, so in SQLite inserting a second row with the same non-NULL user_id
    // and id fails on the primary key.
    return "INSERT INTO `certificate_detail_vo`(`user_id`,`id`,`name`,`introduction`,`is_auto_receive`,`is_entity`,`project_id`,`photo_url`,`html`,`status`,`rejected_reason`,`generate_time`,`express_number`,`express_name`,`apply_condition_list`,`need_upload_photo`,`appraise_total`,`custom_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Same text as getInsertStatementQuery, so the compiled statement and the plain insert share
    // one parameter layout.
    return "INSERT INTO `certificate_detail_vo`(`user_id`,`id`,`name`,`introduction`,`is_auto_receive`,`is_entity`,`project_id`,`photo_url`,`html`,`status`,`rejected_reason`,`generate_time`,`express_number`,`express_name`,`apply_condition_list`,`need_upload_photo`,`appraise_total`,`custom_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // user_id and id form the primary key, so one row is kept per certificate of each user.
    // SQLite permits NULL in this non-INTEGER key, so rows saved without a user id are not merged.
    return "CREATE TABLE IF NOT EXISTS `certificate_detail_vo`(`user_id` TEXT,`id` TEXT,`name` TEXT,`introduction` TEXT,`is_auto_receive` INTEGER,`is_entity` INTEGER,`project_id` INTEGER,`photo_url` TEXT,`html` TEXT,`status` INTEGER,`rejected_reason` TEXT,`generate_time` TEXT,`express_number` TEXT,`express_name` TEXT,`apply_condition_list` TEXT,`need_upload_photo` INTEGER,`appraise_total` INTEGER,`custom_type` TEXT, PRIMARY KEY(`user_id`,`id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, CertificateDetailVo model) {
    // Each column is found by name, so the cursor may hold the columns in any order or only some
    // of them.
    int indexuser_id = cursor.getColumnIndex("user_id");
    // A missing column (index -1) and a SQL NULL are treated alike: the field is reset, strings to
    // null and ints to 0, overwriting what the model held. For example, a cursor holding only id
    // and name leaves status at 0 and html null.
    if(indexuser_id != -1 && !cursor.isNull(indexuser_id)) {
      model.setUserId(cursor.getString(indexuser_id));
    } else {
      model.setUserId(null);
    }

    int indexid = cursor.getColumnIndex("id");
    if(indexid != -1 && !cursor.isNull(indexid)) {
      model.setId(cursor.getString(indexid));
    } else {
      model.setId(null);
    }

    int indexname = cursor.getColumnIndex("name");
    if(indexname != -1 && !cursor.isNull(indexname)) {
      model.setName(cursor.getString(indexname));
    } else {
      model.setName(null);
    }

    int indexintroduction = cursor.getColumnIndex("introduction");
    if(indexintroduction != -1 && !cursor.isNull(indexintroduction)) {
      model.setIntroduction(cursor.getString(indexintroduction));
    } else {
      model.setIntroduction(null);
    }

    // Int columns fall back to 0, which cannot be told apart from a stored 0.
    int indexis_auto_receive = cursor.getColumnIndex("is_auto_receive");
    if(indexis_auto_receive != -1 && !cursor.isNull(indexis_auto_receive)) {
      model.setIsAutoReceive(cursor.getInt(indexis_auto_receive));
    } else {
      model.setIsAutoReceive(0);
    }

    int indexis_entity = cursor.getColumnIndex("is_entity");
    if(indexis_entity != -1 && !cursor.isNull(indexis_entity)) {
      model.setIsEntity(cursor.getInt(indexis_entity));
    } else {
      model.setIsEntity(0);
    }

    int indexproject_id = cursor.getColumnIndex("project_id");
    if(indexproject_id != -1 && !cursor.isNull(indexproject_id)) {
      model.setProjectId(cursor.getInt(indexproject_id));
    } else {
      model.setProjectId(0);
    }

    int indexphoto_url = cursor.getColumnIndex("photo_url");
    if(indexphoto_url != -1 && !cursor.isNull(indexphoto_url)) {
      model.setPhotoUrl(cursor.getString(indexphoto_url));
    } else {
      model.setPhotoUrl(null);
    }

    int indexhtml = cursor.getColumnIndex("html");
    if(indexhtml != -1 && !cursor.isNull(indexhtml)) {
      model.setHtml(cursor.getString(indexhtml));
    } else {
      model.setHtml(null);
    }

    int indexstatus = cursor.getColumnIndex("status");
    if(indexstatus != -1 && !cursor.isNull(indexstatus)) {
      model.setStatus(cursor.getInt(indexstatus));
    } else {
      model.setStatus(0);
    }

    int indexrejected_reason = cursor.getColumnIndex("rejected_reason");
    if(indexrejected_reason != -1 && !cursor.isNull(indexrejected_reason)) {
      model.setRejectedReason(cursor.getString(indexrejected_reason));
    } else {
      model.setRejectedReason(null);
    }

    int indexgenerate_time = cursor.getColumnIndex("generate_time");
    if(indexgenerate_time != -1 && !cursor.isNull(indexgenerate_time)) {
      model.setGenerateTime(cursor.getString(indexgenerate_time));
    } else {
      model.setGenerateTime(null);
    }

    int indexexpress_number = cursor.getColumnIndex("express_number");
    if(indexexpress_number != -1 && !cursor.isNull(indexexpress_number)) {
      // A stored empty string stays empty; a NULL sets null, which the getter still reports as an
      // empty string.
      model.setExpressNumber(cursor.getString(indexexpress_number));
    } else {
      model.setExpressNumber(null);
    }

    int indexexpress_name = cursor.getColumnIndex("express_name");
    if(indexexpress_name != -1 && !cursor.isNull(indexexpress_name)) {
      model.setExpressName(cursor.getString(indexexpress_name));
    } else {
      model.setExpressName(null);
    }

    int indexapply_condition_list = cursor.getColumnIndex("apply_condition_list");
    if(indexapply_condition_list != -1 && !cursor.isNull(indexapply_condition_list)) {
      // The stored text is parsed back into a list by the same converter used when writing.
      model.setApplyConditionList(typeConverterListConverter.getModelValue(cursor.getString(indexapply_condition_list)));
    } else {
      model.setApplyConditionList(null);
    }

    int indexneed_upload_photo = cursor.getColumnIndex("need_upload_photo");
    if(indexneed_upload_photo != -1 && !cursor.isNull(indexneed_upload_photo)) {
      model.setNeedUploadPhoto(cursor.getInt(indexneed_upload_photo));
    } else {
      model.setNeedUploadPhoto(0);
    }

    int indexappraise_total = cursor.getColumnIndex("appraise_total");
    if(indexappraise_total != -1 && !cursor.isNull(indexappraise_total)) {
      model.setAppraiseTotal(cursor.getInt(indexappraise_total));
    } else {
      model.setAppraiseTotal(0);
    }

    int indexcustom_type = cursor.getColumnIndex("custom_type");
    if(indexcustom_type != -1 && !cursor.isNull(indexcustom_type)) {
      model.setCustomType(cursor.getString(indexcustom_type));
    } else {
      model.setCustomType(null);
    }

  }

  /**
   * True when at least one row has this model's user_id and id. Other fields are not compared.
   */
  @Override
  public final boolean exists(CertificateDetailVo model, DatabaseWrapper wrapper) {
    // Uses a COUNT query on the given wrapper, so no row is loaded to answer.
    return new Select(Method.count()).from(CertificateDetailVo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  /**
   * Rows are matched by user_id and id, the table's primary key. Saves, updates and deletes
   * therefore act on the user's row for this certificate only.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(CertificateDetailVo model) {
    // Both columns are joined with AND; matching on id alone would reach every user's copy of the
    // certificate.
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(CertificateDetailVo_Table.user_id.eq(model.getUserId()));
    clause.and(CertificateDetailVo_Table.id.eq(model.getId()));
    return clause;
  }

  @Override
  public final CertificateDetailVo newInstance() {
    // Returns a model with ints at 0 and references null, ready to be filled from a cursor.
    return new CertificateDetailVo();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    // Lookup of a column property by name is left to CertificateDetailVo_Table.
    return CertificateDetailVo_Table.getProperty(name);
  }

}

/*
 * Maps PageResultCertificateTypeVo to the page_result_certificate_type_vo table for DBFlow, keyed
 * by user_id with no auto-increment column. When writing, a CertificateTypeVo.ListConverter
 * flattens the list of items into one TEXT value, and when reading it rebuilds the list from that
 * text. count and user_id are stored directly. Because the key comes from the model itself, the
 * insert binders and the full-row binders bind the same three columns in the same order.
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

public final class PageResultCertificateTypeVo_Adapter extends ModelAdapter<PageResultCertificateTypeVo> {
  /**
   * One converter instance per adapter, reused for every read and write of the items column.
   */
  private final CertificateTypeVo.ListConverter typeConverterListConverter = new CertificateTypeVo.ListConverter();

  public PageResultCertificateTypeVo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final Class<PageResultCertificateTypeVo> getModelClass() {
    return PageResultCertificateTypeVo.class;
  }

  @Override
  public final String getTableName() {
    return "`page_result_certificate_type_vo`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return PageResultCertificateTypeVo_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values,
      PageResultCertificateTypeVo model) {
    // A null list is never passed to the converter and is stored as NULL. A null result from the
    // converter for a non-null list is stored as NULL too.
    String refitems = null;
    if (model.getItems() != null) {
      refitems = typeConverterListConverter.getDBValue(model.getItems());
    }
    if (refitems != null) {
      values.put(PageResultCertificateTypeVo_Table.items.getCursorKey(), refitems);
    } else {
      values.putNull(PageResultCertificateTypeVo_Table.items.getCursorKey());
    }
    values.put(PageResultCertificateTypeVo_Table.count.getCursorKey(), model.getCount());
    if (model.getUserId() != null) {
      values.put(PageResultCertificateTypeVo_Table.user_id.getCursorKey(), model.getUserId());
    } else {
      values.putNull(PageResultCertificateTypeVo_Table.user_id.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, PageResultCertificateTypeVo model) {
    // There is no auto-increment column to add, so the full-row values are exactly the insert
    // values.
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      PageResultCertificateTypeVo model, int start) {
    String refitems = null;
    if (model.getItems() != null) {
      refitems = typeConverterListConverter.getDBValue(model.getItems());
    }
    if (refitems != null) {
      statement.bindString(start + 1, refitems);
    } else {
      statement.bindNull(start + 1);
    }
    statement.bindLong(start + 2, model.getCount());
    if (model.getUserId() != null) {
      statement.bindString(start + 3, model.getUserId());
    } else {
      statement.bindNull(start + 3);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement,
      PageResultCertificateTypeVo model) {
    // With start 0, items, count and user_id go to positions 1, 2 and 3. These match the
    // placeholders of both insert queries, which are identical here.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `page_result_certificate_type_vo`(`items`,`count`,`user_id`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `page_result_certificate_type_vo`(`items`,`count`,`user_id`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Rows are identified by user_id, the primary key. items is kept as converted TEXT and count
    // as INTEGER.
    return "CREATE TABLE IF NOT EXISTS `page_result_certificate_type_vo`(`items` TEXT,`count` INTEGER,`user_id` TEXT, PRIMARY KEY(`user_id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, PageResultCertificateTypeVo model) {
    // A missing or NULL column resets its field: items to null, count to 0 and user_id to null. A
    // present items string is converted back into a list.
    int index_items = cursor.getColumnIndex("items");
    if (index_items != -1 && !cursor.isNull(index_items)) {
      model.setItems(typeConverterListConverter.getModelValue(cursor.getString(index_items)));
    } else {
      model.setItems(null);
    }
    int index_count = cursor.getColumnIndex("count");
    if (index_count != -1 && !cursor.isNull(index_count)) {
      model.setCount(cursor.getInt(index_count));
    } else {
      model.setCount(0);
    }
    int index_user_id = cursor.getColumnIndex("user_id");
    if (index_user_id != -1 && !cursor.isNull(index_user_id)) {
      model.setUserId(cursor.getString(index_user_id));
    } else {
      model.setUserId(null);
    }
  }

  @Override
  public final boolean exists(PageResultCertificateTypeVo model, DatabaseWrapper wrapper) {
    // With no auto-increment id to test, every call runs a COUNT query on the user_id match.
    return new Select(Method.count()).from(PageResultCertificateTypeVo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(PageResultCertificateTypeVo model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(PageResultCertificateTypeVo_Table.user_id.eq(model.getUserId()));
    return clause;
  }

  @Override
  public final PageResultCertificateTypeVo newInstance() {
    return new PageResultCertificateTypeVo();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return PageResultCertificateTypeVo_Table.getProperty(name);
  }
}

/*
 * Maps PagerResultPromotionSKU objects to and from a SQLite table through DBFlow's ModelAdapter
 * contract. The items list of PromotionSKU is stored as one TEXT column through PromotionSKU's
 * nested converter and rebuilt on read, while total, sales_id and user_id are stored directly. The
 * bind methods fill parameters in the total, items, sales_id, user_id order of the insert query,
 * and loadFromCursor reads columns by name. Rows are identified by the sales_id and user_id pair,
 * which both exists and getPrimaryConditionClause rely on.
 */
package com.nd.hy.android.elearning.paycomponent.module;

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

@SuppressWarnings("all")
public final class PagerResultPromotionSKU_Adapter extends ModelAdapter<PagerResultPromotionSKU> {
  /**
   * One converter instance is shared by all reads and writes of the items column in this adapter.
   */
  private final PromotionSKU.PromotionSKUConverter typeConverterPromotionSKUConverter = new PromotionSKU.PromotionSKUConverter();

  public PagerResultPromotionSKU_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final Class<PagerResultPromotionSKU> getModelClass() {
    return PagerResultPromotionSKU.class;
  }

  @Override
  public final String getTableName() {
    return "`PagerResultPromotionSKU`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return PagerResultPromotionSKU_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, PagerResultPromotionSKU model) {
    // Here total comes first, unlike the OrderListVoV2 adapter where items leads; the order
    // follows this table's own insert query.
    values.put(PagerResultPromotionSKU_Table.total.getCursorKey(), model.getTotal());
    String refitems = null;
    // The converter is called only for a non-null list; a null list or a null converter result is
    // stored as SQL NULL.
    if (model.getItems() != null) {
      refitems = typeConverterPromotionSKUConverter.getDBValue(model.getItems());
    }
    if (refitems != null) {
      values.put(PagerResultPromotionSKU_Table.items.getCursorKey(), refitems);
    } else {
      values.putNull(PagerResultPromotionSKU_Table.items.getCursorKey());
    }
    // sales_id and user_id are the two key columns; a null value in either one is written as NULL
    // instead of being skipped.
    if (model.getSalesId() != null) {
      values.put(PagerResultPromotionSKU_Table.sales_id.getCursorKey(), model.getSalesId());
    } else {
      values.putNull(PagerResultPromotionSKU_Table.sales_id.getCursorKey());
    }
    if (model.getUserId() != null) {
      values.put(PagerResultPromotionSKU_Table.user_id.getCursorKey(), model.getUserId());
    } else {
      values.putNull(PagerResultPromotionSKU_Table.user_id.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, PagerResultPromotionSKU model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      PagerResultPromotionSKU model, int start) {
    // With start 0 the positions are total 1, items 2, sales_id 3 and user_id 4, matching VALUES
    // (?,?,?,?).
    statement.bindLong(start + 1, model.getTotal());
    String refitems = null;
    if (model.getItems() != null) {
      refitems = typeConverterPromotionSKUConverter.getDBValue(model.getItems());
    }
    if (refitems != null) {
      statement.bindString(start + 2, refitems);
    } else {
      statement.bindNull(start + 2);
    }
    if (model.getSalesId() != null) {
      statement.bindString(start + 3, model.getSalesId());
    } else {
      statement.bindNull(start + 3);
    }
    if (model.getUserId() != null) {
      statement.bindString(start + 4, model.getUserId());
    } else {
      statement.bindNull(start + 4);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, PagerResultPromotionSKU model) {
    // A plain statement binds from offset 0.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `PagerResultPromotionSKU`(`total`,`items`,`sales_id`,`user_id`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `PagerResultPromotionSKU`(`total`,`items`,`sales_id`,`user_id`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // The primary key is the pair, so one user can have a separate row for each sales id, and one
    // sales id a separate row for each user.
    return "CREATE TABLE IF NOT EXISTS `PagerResultPromotionSKU`(`total` INTEGER,`items` TEXT,`sales_id` TEXT,`user_id` TEXT, PRIMARY KEY(`sales_id`,`user_id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, PagerResultPromotionSKU model) {
    // Each column is looked up by name; a missing column or a NULL value resets the field, so
    // reused models carry nothing over from an earlier row.
    int index_total = cursor.getColumnIndex("total");
    if (index_total != -1 && !cursor.isNull(index_total)) {
      model.setTotal(cursor.getInt(index_total));
    } else {
      // A missing or NULL total becomes 0, the same as a stored 0.
      model.setTotal(0);
    }
    int index_items = cursor.getColumnIndex("items");
    if (index_items != -1 && !cursor.isNull(index_items)) {
      // The stored text goes back through the same converter that wrote it, so the write and read
      // formats must stay in step.
      model.setItems(typeConverterPromotionSKUConverter.getModelValue(cursor.getString(index_items)));
    } else {
      model.setItems(null);
    }
    int index_sales_id = cursor.getColumnIndex("sales_id");
    if (index_sales_id != -1 && !cursor.isNull(index_sales_id)) {
      model.setSalesId(cursor.getString(index_sales_id));
    } else {
      model.setSalesId(null);
    }
    int index_user_id = cursor.getColumnIndex("user_id");
    if (index_user_id != -1 && !cursor.isNull(index_user_id)) {
      model.setUserId(cursor.getString(index_user_id));
    } else {
      model.setUserId(null);
    }
  }

  @Override
  public final boolean exists(PagerResultPromotionSKU model, DatabaseWrapper wrapper) {
    // true when the count query finds at least one row with this model's sales_id and user_id.
    return new Select(Method.count()).from(PagerResultPromotionSKU.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(PagerResultPromotionSKU model) {
    ConditionGroup clause = ConditionGroup.clause();
    // Both key conditions are joined with AND, so a row matches only when sales_id and user_id are
    // both equal.
    clause.and(PagerResultPromotionSKU_Table.sales_id.eq(model.getSalesId()));
    clause.and(PagerResultPromotionSKU_Table.user_id.eq(model.getUserId()));
    return clause;
  }

  @Override
  public final PagerResultPromotionSKU newInstance() {
    // Returns an empty model that loadFromCursor then fills field by field.
    return new PagerResultPromotionSKU();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    // Delegates to the table class, which throws IllegalArgumentException for any name outside its
    // four columns.
    return PagerResultPromotionSKU_Table.getProperty(name);
  }
}

/*
 * Maps ShoppingCartMashUpInfo objects to and from the ShoppingCartMashUpInfo SQLite table through
 * DBFlow. The table has five columns, with (cart_id, user_id) as the composite primary key, and
 * goods and the promotion list are stored as TEXT produced by the two converter fields. Writes go
 * through bindToInsertValues or bindToInsertStatement, whose column order must match the INSERT
 * query. Reads go through loadFromCursor, while exists and getPrimaryConditionClause locate a row
 * by its key.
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

// This is generated code. Please do not modify
public final class ShoppingCartMashUpInfo_Adapter extends ModelAdapter<ShoppingCartMashUpInfo> {
  /**
   * One converter of each kind per adapter, reused for every row written or read.
   */
  private final Goods.GoodsConverter typeConverterGoodsConverter = new Goods.GoodsConverter();

  private final ShoppingCartCombinePromotions.ShoppingCartCombinePromotionsConverter typeConverterShoppingCartCombinePromotionsConverter = new ShoppingCartCombinePromotions.ShoppingCartCombinePromotionsConverter();

  public ShoppingCartMashUpInfo_Adapter(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final Class<ShoppingCartMashUpInfo> getModelClass() {
    return ShoppingCartMashUpInfo.class;
  }

  @Override
  public final String getTableName() {
    // The name is back-quoted in the same way as in the SQL strings below.
    return "`ShoppingCartMashUpInfo`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ShoppingCartMashUpInfo_Table.getAllColumnProperties();
  }

  /**
   * Fills ContentValues keyed by each column's cursor key. A null cart id, goods or promotion list
   * is written as an explicit SQL NULL rather than left out, so all five columns are always
   * present.
   */
  @Override
  public final void bindToInsertValues(ContentValues contentValues,
      ShoppingCartMashUpInfo model) {
    String refCartId;
    refCartId = model.getCartId() != null  ? model.getCartId():  null;
     if (refCartId != null) {
      contentValues.put(ShoppingCartMashUpInfo_Table.cart_id.getCursorKey(), refCartId);
    } else {
      contentValues.putNull(ShoppingCartMashUpInfo_Table.cart_id.getCursorKey());
    }
    contentValues.put(ShoppingCartMashUpInfo_Table.user_id.getCursorKey(), model.getUserId());
    contentValues.put(ShoppingCartMashUpInfo_Table.project_id.getCursorKey(), model.getProjectId());
    String refGoods;
    refGoods = model.getGoods() != null ? typeConverterGoodsConverter.getDBValue(model.getGoods()) : null;
     if (refGoods != null) {
      contentValues.put(ShoppingCartMashUpInfo_Table.goods.getCursorKey(), refGoods);
    } else {
      contentValues.putNull(ShoppingCartMashUpInfo_Table.goods.getCursorKey());
    }
    String refShoppingCartCombinePromotions;
    refShoppingCartCombinePromotions = model.getShoppingCartCombinePromotions() != null ? typeConverterShoppingCartCombinePromotionsConverter.getDBValue(model.getShoppingCartCombinePromotions()) : null;
     if (refShoppingCartCombinePromotions != null) {
      contentValues.put(ShoppingCartMashUpInfo_Table.combine_promotions.getCursorKey(), refShoppingCartCombinePromotions);
    } else {
      contentValues.putNull(ShoppingCartMashUpInfo_Table.combine_promotions.getCursorKey());
    }
  }

  /**
   * Reuses the insert binding, so both calls write the same column set, key columns included.
   */
  @Override
  public final void bindToContentValues(ContentValues contentValues,
      ShoppingCartMashUpInfo model) {
    bindToInsertValues(contentValues, model);
  }

  /**
   * Binds start+1 to start+5 in the order cart_id, user_id, project_id, goods, combine_promotions,
   * matching the INSERT column list. Statement parameters are 1-based, so start 0 fills positions
   * 1 through 5.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement,
      ShoppingCartMashUpInfo model, int start) {
    String refCartId;
    refCartId = model.getCartId() != null  ? model.getCartId():  null;
     if (refCartId != null) {
      databaseStatement.bindString(start + 1, refCartId);
    } else {
      databaseStatement.bindNull(start + 1);
    }
    // Bound as longs with no null branch, unlike the three text columns.
    databaseStatement.bindLong(start + 2, model.getUserId());
    databaseStatement.bindLong(start + 3, model.getProjectId());
    String refGoods;
    refGoods = model.getGoods() != null ? typeConverterGoodsConverter.getDBValue(model.getGoods()) : null;
     if (refGoods != null) {
      databaseStatement.bindString(start + 4, refGoods);
    } else {
      databaseStatement.bindNull(start + 4);
    }
    String refShoppingCartCombinePromotions;
    refShoppingCartCombinePromotions = model.getShoppingCartCombinePromotions() != null ? typeConverterShoppingCartCombinePromotionsConverter.getDBValue(model.getShoppingCartCombinePromotions()) : null;
     if (refShoppingCartCombinePromotions != null) {
      databaseStatement.bindString(start + 5, refShoppingCartCombinePromotions);
    } else {
      databaseStatement.bindNull(start + 5);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement databaseStatement,
      ShoppingCartMashUpInfo model) {
    bindToInsertStatement(databaseStatement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `ShoppingCartMashUpInfo`(`cart_id`,`user_id`,`project_id`,`goods`,`combine_promotions`) VALUES (?,?,?,?,?)";
  }

  /**
   * Same text as getInsertStatementQuery; its five placeholders are filled by
   * bindToInsertStatement.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ShoppingCartMashUpInfo`(`cart_id`,`user_id`,`project_id`,`goods`,`combine_promotions`) VALUES (?,?,?,?,?)";
  }

  /**
   * Because of the composite key, a plain INSERT repeating an existing cart_id and user_id pair
   * fails the primary key constraint. Rows that differ in either column coexist, for example one
   * cart id stored for two users.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `ShoppingCartMashUpInfo`(`cart_id` TEXT,`user_id` INTEGER,`project_id` INTEGER,`goods` TEXT,`combine_promotions` TEXT, PRIMARY KEY(`cart_id`,`user_id`));";
  }

  /**
   * Looks up each column by name, so a cursor that omits some columns still loads. A missing
   * column (index -1) or an SQL NULL gives null for the text fields and 0 for user_id and
   * project_id.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, ShoppingCartMashUpInfo model) {
    int sourceIndex = cursor.getColumnIndex("cart_id");
    if (sourceIndex != -1 && !cursor.isNull(sourceIndex)){
      model.setCartId(cursor.getString(sourceIndex));
    } else {
      model.setCartId(null);
    }
    sourceIndex = cursor.getColumnIndex("user_id"); 
    if (sourceIndex != -1 && !cursor.isNull(sourceIndex)){
      model.setUserId(cursor.getLong(sourceIndex));
    } else {
      model.setUserId(0);
    }
    sourceIndex = cursor.getColumnIndex("project_id"); 
    if (sourceIndex != -1 && !cursor.isNull(sourceIndex)){
      model.setProjectId(cursor.getLong(sourceIndex));
    } else {
      model.setProjectId(0);
    }
    sourceIndex = cursor.getColumnIndex("goods"); 
    if (sourceIndex != -1 && !cursor.isNull(sourceIndex)){
      model.setGoods(typeConverterGoodsConverter.getModelValue(cursor.getString(sourceIndex)));
    } else {
       model.setGoods(null);
    }
    // The converter rebuilds the list only from non-null text; otherwise the model's list is set
    // to null, not to an empty list.
    sourceIndex = cursor.getColumnIndex("combine_promotions"); 
    if (sourceIndex != -1 && !cursor.isNull(sourceIndex)){
      model.setShoppingCartCombinePromotions(typeConverterShoppingCartCombinePromotionsConverter.getModelValue(cursor.getString(sourceIndex)));
    } else {
       model.setShoppingCartCombinePromotions(null);
    }
  }

  /**
   * Runs a COUNT query with the primary key clause and reports whether at least one row matched.
   */
  @Override
  public final boolean exists(ShoppingCartMashUpInfo model, DatabaseWrapper databaseWrapper) {
    return new Select(Method.count()).from(ShoppingCartMashUpInfo.class).where(getPrimaryConditionClause(model)).count(databaseWrapper) > 0;
  }

  /**
   * Matches on cart_id and user_id, the two primary key columns; project_id, goods and promotions
   * play no part in identifying a row.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(ShoppingCartMashUpInfo model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(ShoppingCartMashUpInfo_Table.cart_id.eq(model.getCartId()));
    clause.and(ShoppingCartMashUpInfo_Table.user_id.eq(model.getUserId()));
    return clause;
  }

  @Override
  public final ShoppingCartMashUpInfo newInstance() {
    return new ShoppingCartMashUpInfo();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return ShoppingCartMashUpInfo_Table.getProperty(name);
  }
}

/*
 * Declares elePayDatabase at version 2 with six model classes and no migrations. The constructor
 * maps each class to this definition in the holder. It then records the class in models, links it
 * to a table name and builds its adapter; DatabaseDefinition reads these collections when it opens
 * the database. Every table name here equals the simple class name, and OrderListVo and
 * OrderListVoV2 are separate tables.
 */
package com.raizlabs.android.dbflow.config;

import com.nd.hy.android.elearning.paycomponent.db.ElePayDatabase;
import com.nd.hy.android.elearning.paycomponent.module.CollegeInfo;
import com.nd.hy.android.elearning.paycomponent.module.CollegeInfo_Adapter;
import com.nd.hy.android.elearning.paycomponent.module.OrderListVo;
import com.nd.hy.android.elearning.paycomponent.module.OrderListVoV2;
import com.nd.hy.android.elearning.paycomponent.module.OrderListVoV2_Adapter;
import com.nd.hy.android.elearning.paycomponent.module.OrderListVo_Adapter;
import com.nd.hy.android.elearning.paycomponent.module.PagerResultPromotionSKU;
import com.nd.hy.android.elearning.paycomponent.module.PagerResultPromotionSKU_Adapter;
import com.nd.hy.android.elearning.paycomponent.module.PromotionAct;
import com.nd.hy.android.elearning.paycomponent.module.PromotionAct_Adapter;
import com.nd.hy.android.elearning.paycomponent.module.ShoppingCartMashUpInfo;
import com.nd.hy.android.elearning.paycomponent.module.ShoppingCartMashUpInfo_Adapter;
import com.nd.sdp.imapp.fix.Hack;

/**
 * <p>所有表的实现类</p>
 */
public final class ElePayDatabaseelePayDatabase_Database extends DatabaseDefinition {

  /**
   * migrationMap is never filled here, so an upgrade to version 2 finds no Migration list supplied
   * by this definition.
   */
  public ElePayDatabaseelePayDatabase_Database(DatabaseHolder holder) {
    holder.putDatabaseForTable(OrderListVo.class, this);
    holder.putDatabaseForTable(CollegeInfo.class, this);
    holder.putDatabaseForTable(PagerResultPromotionSKU.class, this);
    holder.putDatabaseForTable(ShoppingCartMashUpInfo.class, this);
    holder.putDatabaseForTable(PromotionAct.class, this);
    holder.putDatabaseForTable(OrderListVoV2.class, this);


    // All six models go through the same three calls in the same order. The class object is the
    // key in both models and modelAdapters, and the table name is the key in modelTableNames.
    models.add(OrderListVo.class);
    modelTableNames.put("OrderListVo", OrderListVo.class);
    modelAdapters.put(OrderListVo.class, new OrderListVo_Adapter(holder, this));

    models.add(CollegeInfo.class);
    modelTableNames.put("CollegeInfo", CollegeInfo.class);
    modelAdapters.put(CollegeInfo.class, new CollegeInfo_Adapter(holder, this));

    models.add(PagerResultPromotionSKU.class);
    modelTableNames.put("PagerResultPromotionSKU", PagerResultPromotionSKU.class);
    modelAdapters.put(PagerResultPromotionSKU.class, new PagerResultPromotionSKU_Adapter(holder, this));

    models.add(ShoppingCartMashUpInfo.class);
    modelTableNames.put("ShoppingCartMashUpInfo", ShoppingCartMashUpInfo.class);
    modelAdapters.put(ShoppingCartMashUpInfo.class, new ShoppingCartMashUpInfo_Adapter(holder, this));

    models.add(PromotionAct.class);
    modelTableNames.put("PromotionAct", PromotionAct.class);
    modelAdapters.put(PromotionAct.class, new PromotionAct_Adapter(holder, this));

    models.add(OrderListVoV2.class);
    modelTableNames.put("OrderListVoV2", OrderListVoV2.class);
    modelAdapters.put(OrderListVoV2.class, new OrderListVoV2_Adapter(holder, this));

    // never runs; only keeps a reference to Hack
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final Class getAssociatedDatabaseClassFile() {
    return ElePayDatabase.class;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  @Override
  public final boolean isInMemory() {
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final int getDatabaseVersion() {
    // Raising this starts an upgrade. Any Migration the new version needs must be put in
    // migrationMap in the constructor, keyed by that version number.
    return 2;
  }

  @Override
  public final String getDatabaseName() {
    // This name picks the stored database; a different name opens a separate database.
    return "elePayDatabase";
  }
}

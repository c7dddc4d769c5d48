/*
 * Declares eleTaskDatabase at version 3 with five task-related model classes and no migrations.
 * The constructor maps each class to this definition in the holder. It then adds the class to
 * models, maps its table name and builds its adapter with the same holder and definition. The
 * table names mix two styles: three are snake case and two equal the class name.
 */
package com.raizlabs.android.dbflow.config;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.elearning.studytasks.db.EleTaskDatabase;
import nd.sdp.elearning.studytasks.module.PagerResultUserTaskVo;
import nd.sdp.elearning.studytasks.module.PagerResultUserTaskVo_Adapter;
import nd.sdp.elearning.studytasks.module.RecommendsBannerVo;
import nd.sdp.elearning.studytasks.module.RecommendsBannerVo_Adapter;
import nd.sdp.elearning.studytasks.module.UserLearningTaskEntity;
import nd.sdp.elearning.studytasks.module.UserLearningTaskEntity_Adapter;
import nd.sdp.elearning.studytasks.module.UserSubTaskVo;
import nd.sdp.elearning.studytasks.module.UserSubTaskVo_Adapter;
import nd.sdp.elearning.studytasks.module.UserTaskVo;
import nd.sdp.elearning.studytasks.module.UserTaskVo_Adapter;

/**
 * <p>所有表的实现类</p>
 */
public final class EleTaskDatabaseeleTaskDatabase_Database extends DatabaseDefinition {

  /**
   * Each of the five classes appears both in the holder and in this definition's own collections,
   * so a new model must be added in both places.
   */
  public EleTaskDatabaseeleTaskDatabase_Database(DatabaseHolder holder) {
    holder.putDatabaseForTable(UserTaskVo.class, this);
    holder.putDatabaseForTable(PagerResultUserTaskVo.class, this);
    holder.putDatabaseForTable(UserLearningTaskEntity.class, this);
    holder.putDatabaseForTable(UserSubTaskVo.class, this);
    holder.putDatabaseForTable(RecommendsBannerVo.class, this);

    // The class is the key in models and modelAdapters; the table name points back to the class in
    // modelTableNames.
    models.add(UserTaskVo.class);
    modelTableNames.put("user_task_vo", UserTaskVo.class);
    modelAdapters.put(UserTaskVo.class, new UserTaskVo_Adapter(holder, this));

    models.add(PagerResultUserTaskVo.class);
    modelTableNames.put("pager_result_user_task_vo", PagerResultUserTaskVo.class);
    modelAdapters.put(PagerResultUserTaskVo.class, new PagerResultUserTaskVo_Adapter(holder, this));

    models.add(UserLearningTaskEntity.class);
    modelTableNames.put("UserLearningTaskEntity", UserLearningTaskEntity.class);
    modelAdapters.put(UserLearningTaskEntity.class, new UserLearningTaskEntity_Adapter(holder, this));

    models.add(UserSubTaskVo.class);
    modelTableNames.put("user_sub_task_vo", UserSubTaskVo.class);
    modelAdapters.put(UserSubTaskVo.class, new UserSubTaskVo_Adapter(holder, this));

    models.add(RecommendsBannerVo.class);
    modelTableNames.put("RecommendsBannerVo", RecommendsBannerVo.class);
    modelAdapters.put(RecommendsBannerVo.class, new RecommendsBannerVo_Adapter(holder, this));

    // never runs; only keeps a reference to Hack
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final Class getAssociatedDatabaseClassFile() {
    return EleTaskDatabase.class;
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
    // migrationMap is empty, so an upgrade to version 3 gets no Migration lists from this
    // definition.
    return 3;
  }

  @Override
  public final String getDatabaseName() {
    // This name picks the stored database; a different name opens a separate database.
    return "eleTaskDatabase";
  }
}

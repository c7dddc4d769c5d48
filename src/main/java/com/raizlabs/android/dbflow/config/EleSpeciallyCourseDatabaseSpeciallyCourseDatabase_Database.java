/*
 * Declares SpeciallyCourseDatabase at version 4 with four model classes; all three of its upgrade
 * steps target UserSpecialtyPlanVo. The constructor maps each model to this definition in the
 * holder, and fills migrationMap with one list each for versions 2, 3 and 4. It then registers the
 * models, their table names and their adapters. CollegeInfo here is the specialtycourse class,
 * separate from the paycomponent class of the same simple name, and each uses the table name
 * CollegeInfo in its own database.
 */
package com.raizlabs.android.dbflow.config;

import com.nd.hy.android.elearning.specialtycourse.db.EleSpeciallyCourseDatabase;
import com.nd.hy.android.elearning.specialtycourse.db.Migration_2_UserSpecialtyPlanVo;
import com.nd.hy.android.elearning.specialtycourse.db.Migration_3_UserSpecialtyPlanVo;
import com.nd.hy.android.elearning.specialtycourse.db.Migration_4_UserSpecialtyPlanVo;
import com.nd.hy.android.elearning.specialtycourse.module.CollegeInfo;
import com.nd.hy.android.elearning.specialtycourse.module.CollegeInfo_Adapter;
import com.nd.hy.android.elearning.specialtycourse.module.PagerResultSpecialtyPlanCourseDetailVo;
import com.nd.hy.android.elearning.specialtycourse.module.PagerResultSpecialtyPlanCourseDetailVo_Adapter;
import com.nd.hy.android.elearning.specialtycourse.module.UserPlanEnrollInfo;
import com.nd.hy.android.elearning.specialtycourse.module.UserPlanEnrollInfo_Adapter;
import com.nd.hy.android.elearning.specialtycourse.module.UserSpecialtyPlanVo;
import com.nd.hy.android.elearning.specialtycourse.module.UserSpecialtyPlanVo_Adapter;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.sql.migration.Migration;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>所有表的实现类</p>
 */
public final class EleSpeciallyCourseDatabaseSpeciallyCourseDatabase_Database extends DatabaseDefinition {

  public EleSpeciallyCourseDatabaseSpeciallyCourseDatabase_Database(DatabaseHolder holder) {
    holder.putDatabaseForTable(PagerResultSpecialtyPlanCourseDetailVo.class, this);
    holder.putDatabaseForTable(UserPlanEnrollInfo.class, this);
    holder.putDatabaseForTable(CollegeInfo.class, this);
    holder.putDatabaseForTable(UserSpecialtyPlanVo.class, this);

    List<Migration> migrations;

    // The keys run 2, 3 and 4 with no gap up to getDatabaseVersion(). An upgrade from 1 applies
    // all three lists in order; an upgrade from 3 applies only the version 4 list.
    migrations = new ArrayList<>();
    migrationMap.put(2, migrations);
    migrations.add(new Migration_2_UserSpecialtyPlanVo(UserSpecialtyPlanVo.class));

    migrations = new ArrayList<>();
    migrationMap.put(3, migrations);
    migrations.add(new Migration_3_UserSpecialtyPlanVo(UserSpecialtyPlanVo.class));

    migrations = new ArrayList<>();
    migrationMap.put(4, migrations);
    migrations.add(new Migration_4_UserSpecialtyPlanVo(UserSpecialtyPlanVo.class));


    // The class is the key in models and modelAdapters; the table name is the key that points back
    // to the class in modelTableNames.
    models.add(PagerResultSpecialtyPlanCourseDetailVo.class);
    modelTableNames.put("pager_result_specialty_plan_course_detail_vo", PagerResultSpecialtyPlanCourseDetailVo.class);
    modelAdapters.put(PagerResultSpecialtyPlanCourseDetailVo.class, new PagerResultSpecialtyPlanCourseDetailVo_Adapter(holder, this));

    models.add(UserPlanEnrollInfo.class);
    modelTableNames.put("user_plan_enroll_info", UserPlanEnrollInfo.class);
    modelAdapters.put(UserPlanEnrollInfo.class, new UserPlanEnrollInfo_Adapter(holder, this));

    models.add(CollegeInfo.class);
    modelTableNames.put("CollegeInfo", CollegeInfo.class);
    modelAdapters.put(CollegeInfo.class, new CollegeInfo_Adapter(holder, this));

    models.add(UserSpecialtyPlanVo.class);
    // The table name as written, user_spcialty_plan_vo, is the name that SQL and the migrations
    // for UserSpecialtyPlanVo must address.
    modelTableNames.put("user_spcialty_plan_vo", UserSpecialtyPlanVo.class);
    modelAdapters.put(UserSpecialtyPlanVo.class, new UserSpecialtyPlanVo_Adapter(holder, this));

    // never runs; only keeps a reference to Hack
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final Class getAssociatedDatabaseClassFile() {
    return EleSpeciallyCourseDatabase.class;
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
    // This equals the highest migration key, so every upgrade path ends with the version 4
    // migration.
    return 4;
  }

  @Override
  public final String getDatabaseName() {
    // This name picks the stored database; changing it opens a separate database instead of
    // upgrading this one.
    return "SpeciallyCourseDatabase";
  }
}

/*
 * Binds eleven model classes to one SQLite database named MyStudyDatabase at version 8010, and
 * describes how older copies upgrade. The constructor first maps each model class to this
 * definition in the shared DatabaseHolder. It then fills the inherited migrationMap, models,
 * modelTableNames and modelAdapters collections, which DatabaseDefinition reads when it opens,
 * creates or upgrades the database. Every adapter gets the same holder and this definition. The
 * flag and version getters return fixed values, so a schema change means raising the version here
 * and adding a migration entry under the new number.
 */
package com.raizlabs.android.dbflow.config;

import com.nd.hy.android.elearning.mystudy.db.EleMyStudyDatabase;
import com.nd.hy.android.elearning.mystudy.db.Migration_3121_EleContinueStudyInfo;
import com.nd.hy.android.elearning.mystudy.db.Migration_362_EleStudyListInfo;
import com.nd.hy.android.elearning.mystudy.db.Migration_6010_MyStudyStatusCountVo;
import com.nd.hy.android.elearning.mystudy.db.Migration_7010_MyStudyStatusCountVo;
import com.nd.hy.android.elearning.mystudy.module.EleChannelSetting;
import com.nd.hy.android.elearning.mystudy.module.EleChannelSetting_Adapter;
import com.nd.hy.android.elearning.mystudy.module.EleContinueStudyInfo;
import com.nd.hy.android.elearning.mystudy.module.EleContinueStudyInfo_Adapter;
import com.nd.hy.android.elearning.mystudy.module.EleExamListInfo;
import com.nd.hy.android.elearning.mystudy.module.EleExamListInfo_Adapter;
import com.nd.hy.android.elearning.mystudy.module.EleModuleSettings;
import com.nd.hy.android.elearning.mystudy.module.EleModuleSettings_Adapter;
import com.nd.hy.android.elearning.mystudy.module.EleMyStudyData;
import com.nd.hy.android.elearning.mystudy.module.EleMyStudyData_Adapter;
import com.nd.hy.android.elearning.mystudy.module.EleStudyListInfo;
import com.nd.hy.android.elearning.mystudy.module.EleStudyListInfo_Adapter;
import com.nd.hy.android.elearning.mystudy.module.MyStudyStatusCountVo;
import com.nd.hy.android.elearning.mystudy.module.MyStudyStatusCountVo_Adapter;
import com.nd.hy.android.elearning.mystudy.module.PagerResultRegistrations;
import com.nd.hy.android.elearning.mystudy.module.PagerResultRegistrations_Adapter;
import com.nd.hy.android.elearning.mystudy.module.PagerResultUserStudyUnitVo;
import com.nd.hy.android.elearning.mystudy.module.PagerResultUserStudyUnitVo_Adapter;
import com.nd.hy.android.elearning.mystudy.module.SearchKeywordHistory;
import com.nd.hy.android.elearning.mystudy.module.SearchKeywordHistory_Adapter;
import com.nd.hy.android.elearning.mystudy.module.UserTaskResult;
import com.nd.hy.android.elearning.mystudy.module.UserTaskResult_Adapter;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.sql.migration.Migration;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>所有表的实现类</p>
 */
public final class EleMyStudyDatabaseMyStudyDatabase_Database extends DatabaseDefinition {

    /**
     * The holder mappings are set before any adapter is built, so each adapter is created against
     * a holder that already maps these classes to this definition.
     */
    public EleMyStudyDatabaseMyStudyDatabase_Database(DatabaseHolder holder) {

        // Each class mapped here is also added to models, given a table name and given an adapter
        // further down; keep all three places in step when adding or removing a model.
        holder.putDatabaseForTable(PagerResultUserStudyUnitVo.class, this);
        holder.putDatabaseForTable(EleChannelSetting.class, this);
        holder.putDatabaseForTable(EleMyStudyData.class, this);
        holder.putDatabaseForTable(EleModuleSettings.class, this);
        holder.putDatabaseForTable(MyStudyStatusCountVo.class, this);
        holder.putDatabaseForTable(EleStudyListInfo.class, this);
        holder.putDatabaseForTable(EleExamListInfo.class, this);
        holder.putDatabaseForTable(SearchKeywordHistory.class, this);
        holder.putDatabaseForTable(EleContinueStudyInfo.class, this);
        holder.putDatabaseForTable(UserTaskResult.class, this);
        holder.putDatabaseForTable(PagerResultRegistrations.class, this);

        // One list of Migration objects per target version; each list built here holds a single
        // migration.
        List<Migration> migrations;

        migrations = new ArrayList<>();
        // Migrations are keyed by the version they upgrade to. DBFlow runs, in ascending key
        // order, each list whose key is above the version found on disk and no higher than
        // getDatabaseVersion(). For example, a database at version 300 runs the 362, 3122, 6010
        // and 7010 lists, while one at 6010 runs only the 7010 list.
        migrationMap.put(362, migrations);
        migrations.add(new Migration_362_EleStudyListInfo(EleStudyListInfo.class));

        migrations = new ArrayList<>();
        // The map key, 3122, decides when this runs, not the number in the class name: only
        // databases older than 3122 apply it.
        migrationMap.put(3122, migrations);
        migrations.add(new Migration_3121_EleContinueStudyInfo(EleContinueStudyInfo.class));

        migrations = new ArrayList<>();
        migrationMap.put(6010, migrations);
        // MyStudyStatusCountVo is altered at two versions, 6010 and 7010; an upgrade from below
        // 6010 runs both lists, 6010 first.
        migrations.add(new Migration_6010_MyStudyStatusCountVo(MyStudyStatusCountVo.class));

        migrations = new ArrayList<>();
        migrationMap.put(7010, migrations);
        migrations.add(new Migration_7010_MyStudyStatusCountVo(MyStudyStatusCountVo.class));

        // For each model the class goes into models, its SQL table name maps back to the class,
        // and an adapter is built and keyed by the class.
        models.add(PagerResultUserStudyUnitVo.class);
        modelTableNames.put("pager_result_user_study_unit_vo", PagerResultUserStudyUnitVo.class);
        modelAdapters.put(PagerResultUserStudyUnitVo.class, new PagerResultUserStudyUnitVo_Adapter(holder, this));

        models.add(EleChannelSetting.class);
        modelTableNames.put("ele_channel_setting", EleChannelSetting.class);
        modelAdapters.put(EleChannelSetting.class, new EleChannelSetting_Adapter(holder, this));

        models.add(EleMyStudyData.class);
        modelTableNames.put("ele_study_data", EleMyStudyData.class);
        modelAdapters.put(EleMyStudyData.class, new EleMyStudyData_Adapter(holder, this));

        models.add(EleModuleSettings.class);
        modelTableNames.put("ele_module_setting", EleModuleSettings.class);
        modelAdapters.put(EleModuleSettings.class, new EleModuleSettings_Adapter(holder, this));

        models.add(MyStudyStatusCountVo.class);
        modelTableNames.put("my_study_status_count_vo", MyStudyStatusCountVo.class);
        modelAdapters.put(MyStudyStatusCountVo.class, new MyStudyStatusCountVo_Adapter(holder, this));

        models.add(EleStudyListInfo.class);
        // The table for EleStudyListInfo is named learninglist, not after the class, so raw SQL
        // and migrations must use that name.
        modelTableNames.put("learninglist", EleStudyListInfo.class);
        modelAdapters.put(EleStudyListInfo.class, new EleStudyListInfo_Adapter(holder, this));

        models.add(EleExamListInfo.class);
        modelTableNames.put("ele_mystudy_myexam_list", EleExamListInfo.class);
        modelAdapters.put(EleExamListInfo.class, new EleExamListInfo_Adapter(holder, this));

        models.add(SearchKeywordHistory.class);
        modelTableNames.put("ele_search_keyword", SearchKeywordHistory.class);
        modelAdapters.put(SearchKeywordHistory.class, new SearchKeywordHistory_Adapter(holder, this));

        models.add(EleContinueStudyInfo.class);
        modelTableNames.put("ele_continue_study_info", EleContinueStudyInfo.class);
        modelAdapters.put(EleContinueStudyInfo.class, new EleContinueStudyInfo_Adapter(holder, this));

        models.add(UserTaskResult.class);
        modelTableNames.put("user_task_result", UserTaskResult.class);
        modelAdapters.put(UserTaskResult.class, new UserTaskResult_Adapter(holder, this));

        models.add(PagerResultRegistrations.class);
        modelTableNames.put("pager_result_registrations", PagerResultRegistrations.class);
        modelAdapters.put(PagerResultRegistrations.class, new PagerResultRegistrations_Adapter(holder, this));

        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final Class getAssociatedDatabaseClassFile() {
        return EleMyStudyDatabase.class;
    }

    /**
     * These four flags are constant false: foreign keys are not enabled, the database lives on
     * disk rather than in memory, no backup copy is kept and no consistency check runs.
     */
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
        // Raising this number is what starts the migrations above. No list is keyed 8010, so a
        // database already at 7010 runs none of them when it moves to 8010.
        return 8010;
    }

    @Override
    public final String getDatabaseName() {
        // This name picks the stored database; changing it opens a different, empty database
        // instead of upgrading the existing one.
        return "MyStudyDatabase";
    }
}

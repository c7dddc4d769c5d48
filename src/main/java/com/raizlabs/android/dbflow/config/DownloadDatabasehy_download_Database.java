package com.raizlabs.android.dbflow.config;

import com.nd.sdp.ele.android.download.core.data.model.DownloadDatabase;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource_Adapter;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask_Adapter;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask_Container;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository_Adapter;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository_Container;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.sql.migration.Migration;

import java.util.ArrayList;
import java.util.List;

/**
 * This is generated code. Please do not modify. Specifies the schema of the database and all of its objects. Also is
 * the Database object class.
 */
public final class DownloadDatabasehy_download_Database extends DatabaseDefinition {
    /**
     * Used to create database wrappers around this definition.
     *
     * @param holder     The generated {@link DatabaseHolder} for this database.
     */
    public DownloadDatabasehy_download_Database(DatabaseHolder holder) {
        // Each model class is mapped to this definition in the shared holder, so that later
        // lookups by model class resolve to this database.
        Class<ResourceRepository> clazz = ResourceRepository.class;
        holder.putDatabaseForTable(clazz, this);
        Class<DownloadTask> clazz1 = DownloadTask.class;
        holder.putDatabaseForTable(clazz1, this);
        Class<DownloadResource> clazz2 = DownloadResource.class;
        holder.putDatabaseForTable(clazz2, this);

        List<Migration> migrations;

        migrations = new ArrayList<>();
        // Migrations are keyed by the target version; version 2 matches the value returned by
        // getDatabaseVersion, so this list runs when an older file is opened.
        migrationMap.put(2, migrations);
        // Migration2 receives DownloadResource, so it acts only on that table during the upgrade
        // to version 2.
        migrations.add(new DownloadDatabase.Migration2(DownloadResource.class));

        models.add(ResourceRepository.class);
        // The key is the table name used for name-based lookups. It has to stay in step with the
        // table the model adapter uses, or those lookups will miss.
        modelTableNames.put("ResourceRepository", ResourceRepository.class);
        modelAdapters.put(ResourceRepository.class, new ResourceRepository_Adapter(holder, this));
        modelContainerAdapters.put(ResourceRepository.class, new ResourceRepository_Container(holder, this));

        models.add(DownloadTask.class);
        modelTableNames.put("DownloadTask", DownloadTask.class);
        modelAdapters.put(DownloadTask.class, new DownloadTask_Adapter(holder, this));
        modelContainerAdapters.put(DownloadTask.class, new DownloadTask_Container(holder, this));

        // DownloadResource is given no container adapter, unlike the two models above.
        // Container-based access therefore has no entry for this class.
        models.add(DownloadResource.class);
        modelTableNames.put("DownloadResource", DownloadResource.class);
        modelAdapters.put(DownloadResource.class, new DownloadResource_Adapter(holder, this));
        // Boolean.FALSE unboxes to false, so this body never runs. It only keeps a reference to
        // Hack in the class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @return The {@link Class} which represents the database associated with this definition.
     */
    @Override
    public final Class getAssociatedDatabaseClassFile() {
        return DownloadDatabase.class;
    }

    /**
     * @return True if foreign keys are supported using this database, otherwise false.
     */
    @Override
    public final boolean isForeignKeysSupported() {
        return false;
    }

    /**
     * @return True if the db is stored in memory, otherwise false.
     */
    @Override
    public final boolean isInMemory() {
        return false;
    }

    /**
     * @return True if backups of the DB should be enabled.
     */
    @Override
    public final boolean backupEnabled() {
        return false;
    }

    /**
     * @return True if consistency checks are enabled on a DB transaction.
     */
    @Override
    public final boolean areConsistencyChecksEnabled() {
        return false;
    }

    /**
     * @return Returns the version of this database. Newer versions will be higher.
     */
    @Override
    public final int getDatabaseVersion() {
        // Raising this number without adding a migrationMap entry for the new version leaves
        // existing files with no upgrade steps to run.
        return 2;
    }

    /**
     * @return Returns the name of the database without the .db extension.
     */
    @Override
    public final String getDatabaseName() {
        // The file name is this value plus the .db extension. Changing it points the app at a new,
        // empty database.
        return "hy_download";
    }
}

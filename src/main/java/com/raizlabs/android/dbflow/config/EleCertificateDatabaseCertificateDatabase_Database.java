package com.raizlabs.android.dbflow.config;

import com.nd.hy.elearnig.certificate.sdk.db.EleCertificateDatabase;
import com.nd.hy.elearnig.certificate.sdk.db.Migration_2_CertificateDetailVo;
import com.nd.hy.elearnig.certificate.sdk.module.CertificateDetailVo;
import com.nd.hy.elearnig.certificate.sdk.module.CertificateDetailVo_Adapter;
import com.nd.hy.elearnig.certificate.sdk.module.DBAreaInfo;
import com.nd.hy.elearnig.certificate.sdk.module.DBAreaInfo_Adapter;
import com.nd.hy.elearnig.certificate.sdk.module.PageResultCertificateTypeVo;
import com.nd.hy.elearnig.certificate.sdk.module.PageResultCertificateTypeVo_Adapter;
import com.nd.hy.elearnig.certificate.sdk.module.PageResultCertificateVo;
import com.nd.hy.elearnig.certificate.sdk.module.PageResultCertificateVo_Adapter;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * This is generated code. Please do not modify. Specifies the schema of the database and all of its objects. Also is
 * the Database object class.
 */
public final class EleCertificateDatabaseCertificateDatabase_Database extends DatabaseDefinition {
    /**
     * Used to create database wrappers around this definition.
     *
     * @param holder     The generated {@link DatabaseHolder} for this database.
     */
    public EleCertificateDatabaseCertificateDatabase_Database(DatabaseHolder holder) {
        // Each model is bound to this definition before migrations and adapters are set up.
        Class<DBAreaInfo> clazz = DBAreaInfo.class;
        holder.putDatabaseForTable(clazz, (DatabaseDefinition) this);
        Class<CertificateDetailVo> clazz1 = CertificateDetailVo.class;
        holder.putDatabaseForTable(clazz1, (DatabaseDefinition) this);
        Class<PageResultCertificateTypeVo> clazz2 = PageResultCertificateTypeVo.class;
        holder.putDatabaseForTable(clazz2, (DatabaseDefinition) this);
        Class<PageResultCertificateVo> clazz3 = PageResultCertificateVo.class;
        holder.putDatabaseForTable(clazz3, (DatabaseDefinition) this);

        List<Migration> migrations;

        migrations = new ArrayList<>();
        // The list is keyed by version 2, so it runs when a version 1 file is upgraded.
        migrationMap.put(2, migrations);
        // This migration is given CertificateDetailVo, so only that table is changed by the step
        // to version 2.
        migrations.add(new Migration_2_CertificateDetailVo(CertificateDetailVo.class));

        migrations = new ArrayList<>();
        // Version 3 keys certificate_detail_vo by user and certificate. SQLite cannot change the
        // key of a table, so an older file's cached details are dropped and the table is made
        // anew; the detail page fetches them again.
        migrationMap.put(3, migrations);
        migrations.add(new Migration() {
            @Override
            public void onPreMigrate() {
            }

            @Override
            public void migrate(DatabaseWrapper database) {
                database.execSQL("DROP TABLE IF EXISTS `certificate_detail_vo`");
                database.execSQL(modelAdapters.get(CertificateDetailVo.class).getCreationQuery());
            }

            @Override
            public void onPostMigrate() {
            }
        });

        models.add(DBAreaInfo.class);
        // DBAreaInfo uses its class name as its table name. The other three models use the
        // snake_case names given below.
        modelTableNames.put("DBAreaInfo", DBAreaInfo.class);
        modelAdapters.put(DBAreaInfo.class, new DBAreaInfo_Adapter(holder, this));

        models.add(CertificateDetailVo.class);
        // The table name differs from the class name. Lookups by name must use
        // "certificate_detail_vo", not the class name.
        modelTableNames.put("certificate_detail_vo", CertificateDetailVo.class);
        modelAdapters.put(CertificateDetailVo.class, new CertificateDetailVo_Adapter(holder, this));

        models.add(PageResultCertificateTypeVo.class);
        modelTableNames.put("page_result_certificate_type_vo", PageResultCertificateTypeVo.class);
        modelAdapters.put(PageResultCertificateTypeVo.class, new PageResultCertificateTypeVo_Adapter(holder, this));

        models.add(PageResultCertificateVo.class);
        modelTableNames.put("page_result_certificate_vo", PageResultCertificateVo.class);
        modelAdapters.put(PageResultCertificateVo.class, new PageResultCertificateVo_Adapter(holder, this));
        // This branch is never entered, because Boolean.FALSE unboxes to false.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @return The {@link Class} which represents the database associated with this definition.
     */
    @Override
    public final Class getAssociatedDatabaseClassFile() {
        return EleCertificateDatabase.class;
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
        // A version above 3 would need its own migrationMap entry for its upgrade steps to exist.
        return 3;
    }

    /**
     * @return Returns the name of the database without the .db extension.
     */
    @Override
    public final String getDatabaseName() {
        // The file is stored as this name plus .db, which is not the same as the associated class
        // name EleCertificateDatabase.
        return "CertificateDatabase";
    }
}

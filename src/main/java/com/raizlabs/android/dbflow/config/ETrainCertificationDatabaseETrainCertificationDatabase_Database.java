package com.raizlabs.android.dbflow.config;

import com.nd.hy.e.train.certification.data.db.ETrainCertificationDatabase;
import com.nd.hy.e.train.certification.data.model.TrainActionRule;
import com.nd.hy.e.train.certification.data.model.TrainActionRule_Adapter;
import com.nd.hy.e.train.certification.data.model.TrainCourse;
import com.nd.hy.e.train.certification.data.model.TrainCourse_Adapter;
import com.nd.hy.e.train.certification.data.model.TrainInfoIntro;
import com.nd.hy.e.train.certification.data.model.TrainInfoIntro_Adapter;
import com.nd.hy.e.train.certification.data.model.TrainInfoItem;
import com.nd.hy.e.train.certification.data.model.TrainInfoItem_Adapter;
import com.nd.hy.e.train.certification.data.model.TrainIntroExam;
import com.nd.hy.e.train.certification.data.model.TrainIntroExam_Adapter;
import com.nd.hy.e.train.certification.data.model.TrainProgress;
import com.nd.hy.e.train.certification.data.model.TrainProgress_Adapter;
import com.nd.sdp.imapp.fix.Hack;

/**
 * This is generated code. Please do not modify. Specifies the schema of the database and all of its objects. Also is
 * the Database object class.
 */
public final class ETrainCertificationDatabaseETrainCertificationDatabase_Database extends DatabaseDefinition {
    /**
     * Used to create database wrappers around this definition.
     *
     * @param holder     The generated {@link DatabaseHolder} for this database.
     */
    public ETrainCertificationDatabaseETrainCertificationDatabase_Database(DatabaseHolder holder) {
        // All six models are bound to this definition before any adapter is built, so adapters
        // created below can already find their database.
        Class<TrainInfoItem> clazz = TrainInfoItem.class;
        holder.putDatabaseForTable(clazz, (DatabaseDefinition) this);
        Class<TrainIntroExam> clazz1 = TrainIntroExam.class;
        holder.putDatabaseForTable(clazz1, (DatabaseDefinition) this);
        Class<TrainActionRule> clazz2 = TrainActionRule.class;
        holder.putDatabaseForTable(clazz2, (DatabaseDefinition) this);
        Class<TrainInfoIntro> clazz3 = TrainInfoIntro.class;
        holder.putDatabaseForTable(clazz3, (DatabaseDefinition) this);
        Class<TrainProgress> clazz4 = TrainProgress.class;
        holder.putDatabaseForTable(clazz4, (DatabaseDefinition) this);
        Class<TrainCourse> clazz5 = TrainCourse.class;
        holder.putDatabaseForTable(clazz5, (DatabaseDefinition) this);

        // Only model adapters are registered here. No model in this database has a container
        // adapter, and there is no migration list.
        models.add(TrainInfoItem.class);
        // Each table name is the simple class name, so renaming a model class also renames its
        // table.
        modelTableNames.put("TrainInfoItem", TrainInfoItem.class);
        modelAdapters.put(TrainInfoItem.class, new TrainInfoItem_Adapter(holder, this));

        models.add(TrainIntroExam.class);
        modelTableNames.put("TrainIntroExam", TrainIntroExam.class);
        modelAdapters.put(TrainIntroExam.class, new TrainIntroExam_Adapter(holder, this));

        models.add(TrainActionRule.class);
        modelTableNames.put("TrainActionRule", TrainActionRule.class);
        modelAdapters.put(TrainActionRule.class, new TrainActionRule_Adapter(holder, this));

        models.add(TrainInfoIntro.class);
        modelTableNames.put("TrainInfoIntro", TrainInfoIntro.class);
        modelAdapters.put(TrainInfoIntro.class, new TrainInfoIntro_Adapter(holder, this));

        models.add(TrainProgress.class);
        modelTableNames.put("TrainProgress", TrainProgress.class);
        modelAdapters.put(TrainProgress.class, new TrainProgress_Adapter(holder, this));

        models.add(TrainCourse.class);
        modelTableNames.put("TrainCourse", TrainCourse.class);
        modelAdapters.put(TrainCourse.class, new TrainCourse_Adapter(holder, this));
        // Boolean.FALSE unboxes to false, so the print never executes. It only keeps a class
        // reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @return The {@link Class} which represents the database associated with this definition.
     */
    @Override
    public final Class getAssociatedDatabaseClassFile() {
        return ETrainCertificationDatabase.class;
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
        // Version 5 has no entries in migrationMap, so nothing is registered to run when an older
        // file is upgraded.
        return 5;
    }

    /**
     * @return Returns the name of the database without the .db extension.
     */
    @Override
    public final String getDatabaseName() {
        // The database file name is derived from this value, with .db appended.
        return "ETrainCertificationDatabase";
    }
}

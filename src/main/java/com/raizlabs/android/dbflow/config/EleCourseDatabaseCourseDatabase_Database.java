/*
 * Describes the database named CourseDatabase, schema version 32, tied to the EleCourseDatabase
 * class. The constructor runs in two passes over the same ten model classes. First it binds each
 * class to this definition on the holder. Then, for each class, it records the class in models,
 * maps the SQL table name to the class, and builds the class's generated adapter; three progress
 * models also get a container adapter. The remaining methods return fixed settings and register no
 * migrations.
 */
package com.raizlabs.android.dbflow.config;

import com.nd.hy.android.elearning.course.data.db.EleCourseDatabase;
import com.nd.hy.android.lesson.data.model.CourseActionRule;
import com.nd.hy.android.lesson.data.model.CourseActionRule_Adapter;
import com.nd.hy.android.lesson.data.model.CourseCatalog;
import com.nd.hy.android.lesson.data.model.CourseCatalog_Adapter;
import com.nd.hy.android.lesson.data.model.CourseDocProgress;
import com.nd.hy.android.lesson.data.model.CourseDocProgress_Adapter;
import com.nd.hy.android.lesson.data.model.CourseDocProgress_Container;
import com.nd.hy.android.elearning.course.data.model.CourseExamItem;
import com.nd.hy.android.elearning.course.data.model.CourseExamItem_Adapter;
import com.nd.hy.android.elearning.course.data.model.CourseInfo;
import com.nd.hy.android.elearning.course.data.model.CourseInfo_Adapter;
import com.nd.hy.android.lesson.data.model.CourseQueryItem;
import com.nd.hy.android.lesson.data.model.CourseQueryItem_Adapter;
import com.nd.hy.android.lesson.data.model.CourseUserDisplayItem;
import com.nd.hy.android.lesson.data.model.CourseUserDisplayItem_Adapter;
import com.nd.hy.android.elearning.course.data.model.CourseUserItem;
import com.nd.hy.android.elearning.course.data.model.CourseUserItem_Adapter;
import com.nd.hy.android.lesson.data.model.CourseVRProgress;
import com.nd.hy.android.lesson.data.model.CourseVRProgress_Adapter;
import com.nd.hy.android.lesson.data.model.CourseVRProgress_Container;
import com.nd.hy.android.lesson.data.model.CourseVideoProgress;
import com.nd.hy.android.lesson.data.model.CourseVideoProgress_Adapter;
import com.nd.hy.android.lesson.data.model.CourseVideoProgress_Container;
import com.nd.sdp.imapp.fix.Hack;

/**
 * This is generated code. Please do not modify. Specifies the schema of the database and all of its objects. Also is
 * the Database object class.
 */
public final class EleCourseDatabaseCourseDatabase_Database extends DatabaseDefinition {
    /**
     * Used to create database wrappers around this definition.
     *
     * @param holder     The generated {@link DatabaseHolder} for this database.
     */
    public EleCourseDatabaseCourseDatabase_Database(DatabaseHolder holder) {
        // First pass: every model class is mapped to this definition on the holder before any
        // adapter is built, so a lookup by model class on the holder resolves to this database.
        Class<CourseInfo> clazz = CourseInfo.class;
        holder.putDatabaseForTable(clazz, (DatabaseDefinition) this);
        Class<CourseVRProgress> clazz1 = CourseVRProgress.class;
        holder.putDatabaseForTable(clazz1, (DatabaseDefinition) this);
        Class<CourseUserDisplayItem> clazz2 = CourseUserDisplayItem.class;
        holder.putDatabaseForTable(clazz2, (DatabaseDefinition) this);
        Class<CourseDocProgress> clazz3 = CourseDocProgress.class;
        holder.putDatabaseForTable(clazz3, (DatabaseDefinition) this);
        Class<CourseActionRule> clazz4 = CourseActionRule.class;
        holder.putDatabaseForTable(clazz4, (DatabaseDefinition) this);
        Class<CourseQueryItem> clazz5 = CourseQueryItem.class;
        holder.putDatabaseForTable(clazz5, (DatabaseDefinition) this);
        Class<CourseUserItem> clazz6 = CourseUserItem.class;
        holder.putDatabaseForTable(clazz6, (DatabaseDefinition) this);
        Class<CourseCatalog> clazz7 = CourseCatalog.class;
        holder.putDatabaseForTable(clazz7, (DatabaseDefinition) this);
        Class<CourseExamItem> clazz8 = CourseExamItem.class;
        holder.putDatabaseForTable(clazz8, (DatabaseDefinition) this);
        Class<CourseVideoProgress> clazz9 = CourseVideoProgress.class;
        holder.putDatabaseForTable(clazz9, (DatabaseDefinition) this);

        // Second pass, one block per model: the class joins models, its table name is mapped back
        // to it in modelTableNames, and its adapter is built with the holder and this definition.
        // Note the table name is not the class name: CourseInfo lives in course_info.
        models.add(CourseInfo.class);
        modelTableNames.put("course_info", CourseInfo.class);
        modelAdapters.put(CourseInfo.class, new CourseInfo_Adapter(holder, this));

        models.add(CourseVRProgress.class);
        modelTableNames.put("course_vr_progress", CourseVRProgress.class);
        modelAdapters.put(CourseVRProgress.class, new CourseVRProgress_Adapter(holder, this));
        // CourseVRProgress, CourseDocProgress and CourseVideoProgress are the only models here
        // that also get an entry in modelContainerAdapters; the other seven have only a row
        // adapter.
        modelContainerAdapters.put(CourseVRProgress.class, new CourseVRProgress_Container(holder, this));

        models.add(CourseUserDisplayItem.class);
        // Table names do not always follow the class name: CourseUserDisplayItem is stored in
        // course_user_display_list, so a table-name lookup must use this exact string.
        modelTableNames.put("course_user_display_list", CourseUserDisplayItem.class);
        modelAdapters.put(CourseUserDisplayItem.class, new CourseUserDisplayItem_Adapter(holder, this));

        models.add(CourseDocProgress.class);
        modelTableNames.put("course_doc_progress", CourseDocProgress.class);
        modelAdapters.put(CourseDocProgress.class, new CourseDocProgress_Adapter(holder, this));
        modelContainerAdapters.put(CourseDocProgress.class, new CourseDocProgress_Container(holder, this));

        models.add(CourseActionRule.class);
        modelTableNames.put("course_action_rule", CourseActionRule.class);
        modelAdapters.put(CourseActionRule.class, new CourseActionRule_Adapter(holder, this));

        models.add(CourseQueryItem.class);
        // Like the display items, the query, user and exam item classes map to tables ending in
        // _list rather than _item.
        modelTableNames.put("course_query_list", CourseQueryItem.class);
        modelAdapters.put(CourseQueryItem.class, new CourseQueryItem_Adapter(holder, this));

        models.add(CourseUserItem.class);
        modelTableNames.put("course_user_list", CourseUserItem.class);
        modelAdapters.put(CourseUserItem.class, new CourseUserItem_Adapter(holder, this));

        models.add(CourseCatalog.class);
        modelTableNames.put("course_catalog", CourseCatalog.class);
        modelAdapters.put(CourseCatalog.class, new CourseCatalog_Adapter(holder, this));

        models.add(CourseExamItem.class);
        modelTableNames.put("course_exam_list", CourseExamItem.class);
        modelAdapters.put(CourseExamItem.class, new CourseExamItem_Adapter(holder, this));

        models.add(CourseVideoProgress.class);
        modelTableNames.put("course_video_progress", CourseVideoProgress.class);
        modelAdapters.put(CourseVideoProgress.class, new CourseVideoProgress_Adapter(holder, this));
        modelContainerAdapters.put(CourseVideoProgress.class, new CourseVideoProgress_Container(holder, this));
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @return The {@link Class} which represents the database associated with this definition.
     */
    @Override
    public final Class getAssociatedDatabaseClassFile() {
        // Returns the annotated class this generated definition describes, not the definition's
        // own class.
        return EleCourseDatabase.class;
    }

    /**
     * @return True if foreign keys are supported using this database, otherwise false.
     */
    @Override
    public final boolean isForeignKeysSupported() {
        // Foreign key support is reported as off for this database.
        return false;
    }

    /**
     * @return True if the db is stored in memory, otherwise false.
     */
    @Override
    public final boolean isInMemory() {
        // Reported as not in memory, so the tables live in a database file named after
        // getDatabaseName and their rows persist across restarts.
        return false;
    }

    /**
     * @return True if backups of the DB should be enabled.
     */
    @Override
    public final boolean backupEnabled() {
        // Backups are reported as disabled for this database.
        return false;
    }

    /**
     * @return True if consistency checks are enabled on a DB transaction.
     */
    @Override
    public final boolean areConsistencyChecksEnabled() {
        // Consistency checks on transactions are reported as disabled.
        return false;
    }

    /**
     * @return Returns the version of this database. Newer versions will be higher.
     */
    @Override
    public final int getDatabaseVersion() {
        // This constructor puts nothing in migrationMap, so no step for moving an older file up to
        // version 32 is defined in this class; raising the number needs a matching entry
        // elsewhere.
        return 32;
    }

    /**
     * @return Returns the name of the database without the .db extension.
     */
    @Override
    public final String getDatabaseName() {
        // The database name, CourseDatabase, differs from the annotated class name
        // EleCourseDatabase, so the two must not be used interchangeably.
        return "CourseDatabase";
    }
}

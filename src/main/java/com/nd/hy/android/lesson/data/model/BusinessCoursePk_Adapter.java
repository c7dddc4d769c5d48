/*
 * Maps BusinessCoursePk objects to and from rows of the business_course_pk SQLite table for
 * DBFlow. ContentValues writes (bindToInsertValues, reused by bindToContentValues) and
 * prepared-statement writes (bindToInsertStatement, reused by bindToStatement) both follow the
 * six-column order of the INSERT text. loadFromCursor reads the same columns back by name. Column
 * keys come from BusinessCoursePk_Table. The primary key is user_id plus _id, where _id holds
 * businessCourseId rather than businessCoursePkId, and getPrimaryConditionClause and exists rely
 * on that pair.
 */
package com.nd.hy.android.lesson.data.model;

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

public final class BusinessCoursePk_Adapter extends ModelAdapter<BusinessCoursePk> {

    /**
     * Only the database definition reaches the superclass; the holder is unused, and the
     * Boolean.FALSE branch never runs.
     */
    public BusinessCoursePk_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final Class<BusinessCoursePk> getModelClass() {
        return BusinessCoursePk.class;
    }

    @Override
    public final String getTableName() {
        return "`business_course_pk`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return BusinessCoursePk_Table.getAllColumnProperties();
    }

    @Override
    public final void bindToInsertValues(ContentValues values, BusinessCoursePk model) {

        // Every field is a string, so each one is written as a value or as an explicit SQL NULL,
        // and all six keys are present in the ContentValues.
        if (model.getUserId() != null) {
            values.put(BusinessCoursePk_Table.user_id.getCursorKey(), model.getUserId());
        } else {
            values.putNull(BusinessCoursePk_Table.user_id.getCursorKey());
        }

        // businessCoursePkId, which comes from the JSON id, has its own column and is not part of
        // the key.
        if (model.getBusinessCoursePkId() != null) {
            values.put(BusinessCoursePk_Table.business_course_pk_id.getCursorKey(), model.getBusinessCoursePkId());
        } else {
            values.putNull(BusinessCoursePk_Table.business_course_pk_id.getCursorKey());
        }

        // businessCourseId goes into the _id column, the second half of the primary key.
        if (model.getBusinessCourseId() != null) {
            values.put(BusinessCoursePk_Table._id.getCursorKey(), model.getBusinessCourseId());
        } else {
            values.putNull(BusinessCoursePk_Table._id.getCursorKey());
        }

        if (model.getChapterId() != null) {
            values.put(BusinessCoursePk_Table.chapter_id.getCursorKey(), model.getChapterId());
        } else {
            values.putNull(BusinessCoursePk_Table.chapter_id.getCursorKey());
        }

        if (model.getPkId() != null) {
            values.put(BusinessCoursePk_Table.pk_id.getCursorKey(), model.getPkId());
        } else {
            values.putNull(BusinessCoursePk_Table.pk_id.getCursorKey());
        }

        if (model.getCreateTime() != null) {
            values.put(BusinessCoursePk_Table.create_time.getCursorKey(), model.getCreateTime());
        } else {
            values.putNull(BusinessCoursePk_Table.create_time.getCursorKey());
        }
    }

    @Override
    public final void bindToContentValues(ContentValues values, BusinessCoursePk model) {
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, BusinessCoursePk model, int start) {

        // Indices are 1-based plus start. With start 0 the six fields bind to 1 through 6 in the
        // order user_id, business_course_pk_id, _id, chapter_id, pk_id, create_time, which matches
        // the INSERT column list; reordering either side would write values into the wrong
        // columns.
        if (model.getUserId() != null) {
            statement.bindString(start + 1, model.getUserId());
        } else {
            statement.bindNull(start + 1);
        }

        if (model.getBusinessCoursePkId() != null) {
            statement.bindString(start + 2, model.getBusinessCoursePkId());
        } else {
            statement.bindNull(start + 2);
        }

        if (model.getBusinessCourseId() != null) {
            statement.bindString(start + 3, model.getBusinessCourseId());
        } else {
            statement.bindNull(start + 3);
        }

        if (model.getChapterId() != null) {
            statement.bindString(start + 4, model.getChapterId());
        } else {
            statement.bindNull(start + 4);
        }

        if (model.getPkId() != null) {
            statement.bindString(start + 5, model.getPkId());
        } else {
            statement.bindNull(start + 5);
        }

        if (model.getCreateTime() != null) {
            statement.bindString(start + 6, model.getCreateTime());
        } else {
            statement.bindNull(start + 6);
        }
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, BusinessCoursePk model) {
        // Passes a start of 0, so binding begins at parameter 1.
        bindToInsertStatement(statement, model, 0);
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `business_course_pk`(`user_id`,`business_course_pk_id`,`_id`,`chapter_id`,`pk_id`,`create_time`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `business_course_pk`(`user_id`,`business_course_pk_id`,`_id`,`chapter_id`,`pk_id`,`create_time`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // Keying on user_id and _id allows one row per user and business course, so two records
        // with the same business course but different chapter or pk ids share a key.
        return "CREATE TABLE IF NOT EXISTS `business_course_pk`(`user_id` TEXT,`business_course_pk_id` TEXT,`_id` TEXT,`chapter_id` TEXT,`pk_id` TEXT,`create_time` TEXT, PRIMARY KEY(`user_id`,`_id`));";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, BusinessCoursePk model) {
        // Lookup by name tolerates a projection that omits a column: index -1 or SQL NULL sets the
        // field to null.
        int indexuser_id = cursor.getColumnIndex("user_id");
        if (indexuser_id != -1 && !cursor.isNull(indexuser_id)) {
            model.setUserId(cursor.getString(indexuser_id));
        } else {
            model.setUserId(null);
        }

        int indexbusiness_course_pk_id = cursor.getColumnIndex("business_course_pk_id");
        if (indexbusiness_course_pk_id != -1 && !cursor.isNull(indexbusiness_course_pk_id)) {
            model.setBusinessCoursePkId(cursor.getString(indexbusiness_course_pk_id));
        } else {
            model.setBusinessCoursePkId(null);
        }

        int index_id = cursor.getColumnIndex("_id");
        if (index_id != -1 && !cursor.isNull(index_id)) {
            // Reading _id back into businessCourseId mirrors the mapping used on write.
            model.setBusinessCourseId(cursor.getString(index_id));
        } else {
            model.setBusinessCourseId(null);
        }

        int indexchapter_id = cursor.getColumnIndex("chapter_id");
        if (indexchapter_id != -1 && !cursor.isNull(indexchapter_id)) {
            model.setChapterId(cursor.getString(indexchapter_id));
        } else {
            model.setChapterId(null);
        }

        int indexpk_id = cursor.getColumnIndex("pk_id");
        if (indexpk_id != -1 && !cursor.isNull(indexpk_id)) {
            model.setPkId(cursor.getString(indexpk_id));
        } else {
            model.setPkId(null);
        }

        int indexcreate_time = cursor.getColumnIndex("create_time");
        if (indexcreate_time != -1 && !cursor.isNull(indexcreate_time)) {
            model.setCreateTime(cursor.getString(indexcreate_time));
        } else {
            model.setCreateTime(null);
        }
    }

    @Override
    public final boolean exists(BusinessCoursePk model, DatabaseWrapper wrapper) {
        // True when at least one row has the same user_id and _id; the other columns are not
        // compared.
        return new Select(Method.count()).from(BusinessCoursePk.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(BusinessCoursePk model) {
        // Two conditions only, matching the two-column PRIMARY KEY; businessCoursePkId and pkId
        // play no part in a row's identity.
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(BusinessCoursePk_Table.user_id.eq(model.getUserId()));
        clause.and(BusinessCoursePk_Table._id.eq(model.getBusinessCourseId()));
        return clause;
    }

    @Override
    public final BusinessCoursePk newInstance() {
        return new BusinessCoursePk();
    }

    @Override
    public final BaseProperty getProperty(String name) {
        // For an unknown name, the table class throws IllegalArgumentException.
        return BusinessCoursePk_Table.getProperty(name);
    }
}

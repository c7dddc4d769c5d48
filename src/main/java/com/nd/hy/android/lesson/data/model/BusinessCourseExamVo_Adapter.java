/*
 * Maps BusinessCourseExamVo objects to and from rows of the business_course_exam_vo SQLite table
 * under the DBFlow ModelAdapter contract. There are two write paths, and both follow the
 * four-column order of the INSERT text. ContentValues writes go through bindToInsertValues, which
 * bindToContentValues reuses. Prepared-statement writes go through bindToInsertStatement, which
 * bindToStatement reuses. loadFromCursor reads the same columns back by name. Column keys and
 * properties come from BusinessCourseExamVo_Table, and the composite key of user_id,
 * business_course_id and exam_id built in getPrimaryConditionClause is what exists checks against.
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

public final class BusinessCourseExamVo_Adapter extends ModelAdapter<BusinessCourseExamVo> {

    /**
     * The holder argument is not used; only the database definition is passed to the superclass.
     */
    public BusinessCourseExamVo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // Boolean.FALSE unboxes to false, so this branch never runs and construction only
        // references Hack.class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final Class<BusinessCourseExamVo> getModelClass() {
        return BusinessCourseExamVo.class;
    }

    @Override
    public final String getTableName() {
        // The name is returned with backticks, the same quoting the SQL strings below use.
        return "`business_course_exam_vo`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return BusinessCourseExamVo_Table.getAllColumnProperties();
    }

    @Override
    public final void bindToInsertValues(ContentValues values, BusinessCourseExamVo model) {

        // Each string field is written either as a value or as an explicit SQL NULL, so its key is
        // always present in the ContentValues; the int progress value has no null case and is
        // always put.
        if (model.getUserId() != null) {
            values.put(BusinessCourseExamVo_Table.user_id.getCursorKey(), model.getUserId());
        } else {
            values.putNull(BusinessCourseExamVo_Table.user_id.getCursorKey());
        }

        if (model.getBusinessCourseId() != null) {
            values.put(BusinessCourseExamVo_Table.business_course_id.getCursorKey(), model.getBusinessCourseId());
        } else {
            values.putNull(BusinessCourseExamVo_Table.business_course_id.getCursorKey());
        }

        if (model.getExamId() != null) {
            values.put(BusinessCourseExamVo_Table.exam_id.getCursorKey(), model.getExamId());
        } else {
            values.putNull(BusinessCourseExamVo_Table.exam_id.getCursorKey());
        }

        values.put(BusinessCourseExamVo_Table.progress_percent_condition.getCursorKey(), model.getProgressPercentCondition());
    }

    @Override
    public final void bindToContentValues(ContentValues values, BusinessCourseExamVo model) {
        // Updates reuse the insert binding, so they write the same four columns, key columns
        // included.
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, BusinessCourseExamVo model, int start) {

        // Parameter indices are 1-based and offset by start. With start 0, userId binds to 1,
        // businessCourseId to 2, examId to 3 and progress to 4, which matches the column order of
        // getInsertStatementQuery; reordering either side would put values in the wrong columns.
        if (model.getUserId() != null) {
            statement.bindString(start + 1, model.getUserId());
        } else {
            statement.bindNull(start + 1);
        }

        if (model.getBusinessCourseId() != null) {
            statement.bindString(start + 2, model.getBusinessCourseId());
        } else {
            statement.bindNull(start + 2);
        }

        if (model.getExamId() != null) {
            statement.bindString(start + 3, model.getExamId());
        } else {
            statement.bindNull(start + 3);
        }

        // The int is widened to long for binding and lands in the INTEGER column.
        statement.bindLong(start + 4, model.getProgressPercentCondition());
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, BusinessCourseExamVo model) {
        bindToInsertStatement(statement, model, 0);
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `business_course_exam_vo`(`user_id`,`business_course_id`,`exam_id`,`progress_percent_condition`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Same text as the insert query, so compiled and plain inserts bind their parameters
        // identically.
        return "INSERT INTO `business_course_exam_vo`(`user_id`,`business_course_id`,`exam_id`,`progress_percent_condition`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // The composite primary key allows one row per user, business course and exam;
        // progress_percent_condition sits outside the key.
        return "CREATE TABLE IF NOT EXISTS `business_course_exam_vo`(`user_id` TEXT,`business_course_id` TEXT,`exam_id` TEXT,`progress_percent_condition` INTEGER, PRIMARY KEY(`user_id`,`business_course_id`,`exam_id`));";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, BusinessCourseExamVo model) {
        // Columns are looked up by name, so a cursor whose projection omits a column still loads:
        // index -1 or SQL NULL leaves the string field null.
        int indexuser_id = cursor.getColumnIndex("user_id");
        if (indexuser_id != -1 && !cursor.isNull(indexuser_id)) {
            model.setUserId(cursor.getString(indexuser_id));
        } else {
            model.setUserId(null);
        }

        int indexbusiness_course_id = cursor.getColumnIndex("business_course_id");
        if (indexbusiness_course_id != -1 && !cursor.isNull(indexbusiness_course_id)) {
            model.setBusinessCourseId(cursor.getString(indexbusiness_course_id));
        } else {
            model.setBusinessCourseId(null);
        }

        int indexexam_id = cursor.getColumnIndex("exam_id");
        if (indexexam_id != -1 && !cursor.isNull(indexexam_id)) {
            model.setExamId(cursor.getString(indexexam_id));
        } else {
            model.setExamId(null);
        }

        int indexprogress_percent_condition = cursor.getColumnIndex("progress_percent_condition");
        if (indexprogress_percent_condition != -1 && !cursor.isNull(indexprogress_percent_condition)) {
            model.setProgressPercentCondition(cursor.getInt(indexprogress_percent_condition));
        } else {
            // A missing or NULL progress column reads back as 0, so after loading 0 and absent
            // look the same.
            model.setProgressPercentCondition(0);
        }
    }

    @Override
    public final boolean exists(BusinessCourseExamVo model, DatabaseWrapper wrapper) {
        // Counts the rows matching the full composite key and returns true when there is at least
        // one.
        return new Select(Method.count()).from(BusinessCourseExamVo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(BusinessCourseExamVo model) {
        // One equality condition per key column is joined with AND, in the same order as the
        // PRIMARY KEY declaration.
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(BusinessCourseExamVo_Table.user_id.eq(model.getUserId()));
        clause.and(BusinessCourseExamVo_Table.business_course_id.eq(model.getBusinessCourseId()));
        clause.and(BusinessCourseExamVo_Table.exam_id.eq(model.getExamId()));
        return clause;
    }

    @Override
    public final BusinessCourseExamVo newInstance() {
        return new BusinessCourseExamVo();
    }

    @Override
    public final BaseProperty getProperty(String name) {
        // Delegates to the table class, which throws IllegalArgumentException for an unknown
        // column name.
        return BusinessCourseExamVo_Table.getProperty(name);
    }
}

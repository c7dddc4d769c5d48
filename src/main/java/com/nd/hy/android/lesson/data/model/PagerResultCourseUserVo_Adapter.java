/*
 * Moves PagerResultCourseUserVo objects between the model and the SQLite table
 * pager_result_course_user_vo for DBFlow. Writes go through bindToInsertValues or
 * bindToInsertStatement, which bind four columns in the order user_id, business_course_id, total,
 * items, and reads go through loadFromCursor. The items list is turned into one TEXT value by a
 * CourseUserVoListConverter and turned back on load. A row is identified by the pair user_id and
 * business_course_id, which both exists and getPrimaryConditionClause rely on.
 */
package com.nd.hy.android.lesson.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.hy.android.lesson.data.serializable.CourseUserVo;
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

/**
 * This is generated code. Please do not modify
 */
public final class PagerResultCourseUserVo_Adapter extends ModelAdapter<PagerResultCourseUserVo> {

    /**
     * One converter instance per adapter serves both directions of the items column, writing in
     * the bind methods and reading in loadFromCursor.
     */
    private final CourseUserVo.CourseUserVoListConverter typeConverterCourseUserVoListConverter = new CourseUserVo.CourseUserVoListConverter();

    public PagerResultCourseUserVo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    @Override
    public final Class<PagerResultCourseUserVo> getModelClass() {
        return PagerResultCourseUserVo.class;
    }

    @Override
    public final String getTableName() {
        // Backtick-quoted so it can be placed straight into SQL text; it matches the name used in
        // the creation and insert queries.
        return "`pager_result_course_user_vo`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return PagerResultCourseUserVo_Table.getAllColumnProperties();
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, PagerResultCourseUserVo model) {

        // A null string is stored as SQL NULL through putNull instead of being passed to put.
        if (model.getUserId() != null) {
            contentValues.put(PagerResultCourseUserVo_Table.user_id.getCursorKey(), model.getUserId());
        } else {
            contentValues.putNull(PagerResultCourseUserVo_Table.user_id.getCursorKey());
        }

        if (model.getBusinessCourseId() != null) {
            contentValues.put(PagerResultCourseUserVo_Table.business_course_id.getCursorKey(), model.getBusinessCourseId());
        } else {
            contentValues.putNull(PagerResultCourseUserVo_Table.business_course_id.getCursorKey());
        }

        // total is a primitive int, so it is always written; a model whose total was never set
        // stores 0.
        contentValues.put(PagerResultCourseUserVo_Table.total.getCursorKey(), model.getTotal());
        // refitems stays null when the list is null, and the branch below then writes NULL, so a
        // null list and a converter result of null store the same value.
        String refitems = null;
        if (model.getItems() != null) {
            refitems = typeConverterCourseUserVoListConverter.getDBValue(model.getItems());
        }
        if (refitems != null) {
            contentValues.put(PagerResultCourseUserVo_Table.items.getCursorKey(), refitems);
        } else {
            contentValues.putNull(PagerResultCourseUserVo_Table.items.getCursorKey());
        }

    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, PagerResultCourseUserVo model) {
        // Updates write the same column set as inserts, including both key columns.
        bindToInsertValues(contentValues, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, PagerResultCourseUserVo model, int start) {

        // Positions are 1-based and shifted by start; with start 0 the four values fill
        // placeholders 1 to 4 of the insert query in column order, e.g. total goes to 0 + 3 = 3.
        if (model.getUserId() != null) {
            databaseStatement.bindString(start + 1, model.getUserId());
        } else {
            databaseStatement.bindNull(start + 1);
        }
        if (model.getBusinessCourseId() != null) {
            databaseStatement.bindString(start + 2, model.getBusinessCourseId());
        } else {
            databaseStatement.bindNull(start + 2);
        }

        // bindLong takes a long, so the int total is widened with no change in value.
        databaseStatement.bindLong(start + 3, model.getTotal());

        String refitems = null;
        if (model.getItems() != null) {
            refitems = typeConverterCourseUserVoListConverter.getDBValue(model.getItems());
        }
        if (refitems != null) {
            databaseStatement.bindString(start + 4, refitems);
        } else {
            databaseStatement.bindNull(start + 4);
        }

    }

    @Override
    public final void bindToStatement(DatabaseStatement databaseStatement, PagerResultCourseUserVo model) {
        // Uses offset 0, so the statement's first four placeholders must be these columns in this
        // order, as in getInsertStatementQuery.
        bindToInsertStatement(databaseStatement, model, 0);
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `pager_result_course_user_vo`(`user_id`,`business_course_id`,`total`,`items`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Same text as the insert query, so compiled statements bind with the same positions.
        return "INSERT INTO `pager_result_course_user_vo`(`user_id`,`business_course_id`,`total`,`items`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // The key spans both id columns and has no ON CONFLICT clause, so SQLite's default
        // constraint handling rejects a plain insert of a pair that already exists.
        return "CREATE TABLE IF NOT EXISTS `pager_result_course_user_vo`(`user_id` TEXT,`business_course_id` TEXT,`total` INTEGER,`items` TEXT, PRIMARY KEY(`user_id`,`business_course_id`));";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, PagerResultCourseUserVo model) {
        // getColumnIndex returns -1 when the cursor lacks the column, e.g. a projection of only
        // some columns; a missing column and a NULL value both set null.
        int index_user_id = cursor.getColumnIndex("user_id");
        if (index_user_id != -1 && !cursor.isNull(index_user_id)) {
            model.setUserId(cursor.getString(index_user_id));
        } else {
            model.setUserId(null);
        }

        int index_business_course_id = cursor.getColumnIndex("business_course_id");
        if (index_business_course_id != -1 && !cursor.isNull(index_business_course_id)) {
            model.setBusinessCourseId(cursor.getString(index_business_course_id));
        } else {
            model.setBusinessCourseId(null);
        }

        int index_total = cursor.getColumnIndex("total");
        if (index_total != -1 && !cursor.isNull(index_total)) {
            model.setTotal(cursor.getInt(index_total));
        } else {
            // A missing or NULL total becomes 0, so it cannot be told apart from a stored 0.
            model.setTotal(0);
        }

        int index_items = cursor.getColumnIndex("items");
        if (index_items != -1 && !cursor.isNull(index_items)) {
            // The TEXT value is handed to the converter, and the model gets whatever getModelValue
            // returns for it.
            model.setItems(typeConverterCourseUserVoListConverter.getModelValue(cursor.getString(index_items)));
        } else {
            model.setItems(null);
        }

    }

    @Override
    public final boolean exists(PagerResultCourseUserVo model, DatabaseWrapper databaseWrapper) {
        // Counts the rows that match both key columns; any count above zero means the model is
        // already stored.
        return new Select(Method.count())
                .from(PagerResultCourseUserVo.class).where(getPrimaryConditionClause(model)).count(databaseWrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(PagerResultCourseUserVo model) {
        ConditionGroup clause = ConditionGroup.clause();
        // The two conditions are joined with AND, so a row matches only when user_id and
        // business_course_id both equal the model's values.
        clause.and(PagerResultCourseUserVo_Table.user_id.eq(model.getUserId()));
        clause.and(PagerResultCourseUserVo_Table.business_course_id.eq(model.getBusinessCourseId()));
        return clause;
    }

    @Override
    public final PagerResultCourseUserVo newInstance() {
        return new PagerResultCourseUserVo();
    }

    @Override
    public final BaseProperty getProperty(String columnName) {
        // Delegates to the table class, so lookups and their exception are the same in both
        // places.
        return PagerResultCourseUserVo_Table.getProperty(columnName);
    }


}

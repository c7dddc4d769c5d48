package com.nd.ele.android.exp.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.ele.android.exp.data.db.converter.ConvertUtils;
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
 * Reads and writes AnswerMarkInfo rows, as DBFlow's processor makes an adapter.
 */
public final class AnswerMarkInfo_Adapter extends ModelAdapter<AnswerMarkInfo> {

    public AnswerMarkInfo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<AnswerMarkInfo> getModelClass() {
        return AnswerMarkInfo.class;
    }

    @Override
    public final String getTableName() {
        return "`AnswerMarkInfo`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return AnswerMarkInfo_Table.getAllColumnProperties();
    }

    @Override
    public final void bindToInsertValues(ContentValues values, AnswerMarkInfo model) {
        String vuser_id = model.getUserId();
        if (vuser_id != null) {
            values.put(AnswerMarkInfo_Table.user_id.getCursorKey(), vuser_id);
        } else {
            values.putNull(AnswerMarkInfo_Table.user_id.getCursorKey());
        }
        String vsession_id = model.getSessionId();
        if (vsession_id != null) {
            values.put(AnswerMarkInfo_Table.session_id.getCursorKey(), vsession_id);
        } else {
            values.putNull(AnswerMarkInfo_Table.session_id.getCursorKey());
        }
        String vquestion_id = model.getQuestionId();
        if (vquestion_id != null) {
            values.put(AnswerMarkInfo_Table.question_id.getCursorKey(), vquestion_id);
        } else {
            values.putNull(AnswerMarkInfo_Table.question_id.getCursorKey());
        }
        values.put(AnswerMarkInfo_Table.mark.getCursorKey(), (model.isMark() ? 1 : 0));
    }

    @Override
    public final void bindToContentValues(ContentValues values, AnswerMarkInfo model) {
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, AnswerMarkInfo model, int start) {
        String vuser_id = model.getUserId();
        if (vuser_id != null) {
            statement.bindString(start + 1, vuser_id);
        } else {
            statement.bindNull(start + 1);
        }
        String vsession_id = model.getSessionId();
        if (vsession_id != null) {
            statement.bindString(start + 2, vsession_id);
        } else {
            statement.bindNull(start + 2);
        }
        String vquestion_id = model.getQuestionId();
        if (vquestion_id != null) {
            statement.bindString(start + 3, vquestion_id);
        } else {
            statement.bindNull(start + 3);
        }
        statement.bindLong(start + 4, (model.isMark() ? 1 : 0));
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, AnswerMarkInfo model) {
        bindToInsertStatement(statement, model, 0);
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `AnswerMarkInfo`(`user_id`,`session_id`,`question_id`,`mark`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return getInsertStatementQuery();
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `AnswerMarkInfo`(`user_id` TEXT,`session_id` TEXT,`question_id` TEXT,`mark` INTEGER, PRIMARY KEY(`user_id`,`session_id`,`question_id`));";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, AnswerMarkInfo model) {
        int iuser_id = cursor.getColumnIndex("user_id");
        model.setUserId(iuser_id != -1 && !cursor.isNull(iuser_id) ? cursor.getString(iuser_id) : null);
        int isession_id = cursor.getColumnIndex("session_id");
        model.setSessionId(isession_id != -1 && !cursor.isNull(isession_id) ? cursor.getString(isession_id) : null);
        int iquestion_id = cursor.getColumnIndex("question_id");
        model.setQuestionId(iquestion_id != -1 && !cursor.isNull(iquestion_id) ? cursor.getString(iquestion_id) : null);
        int imark = cursor.getColumnIndex("mark");
        model.setMark(imark != -1 && !cursor.isNull(imark) ? cursor.getInt(imark) == 1 : false);
    }

    @Override
    public final boolean exists(AnswerMarkInfo model, DatabaseWrapper databaseWrapper) {
        return new Select(Method.count()).from(AnswerMarkInfo.class).where(getPrimaryConditionClause(model)).count(databaseWrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(AnswerMarkInfo model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(AnswerMarkInfo_Table.user_id.eq(model.getUserId()));
        clause.and(AnswerMarkInfo_Table.session_id.eq(model.getSessionId()));
        clause.and(AnswerMarkInfo_Table.question_id.eq(model.getQuestionId()));
        return clause;
    }

    @Override
    public final AnswerMarkInfo newInstance() {
        return new AnswerMarkInfo();
    }

    @Override
    public final BaseProperty getProperty(String name) {
        return AnswerMarkInfo_Table.getProperty(name);
    }
}

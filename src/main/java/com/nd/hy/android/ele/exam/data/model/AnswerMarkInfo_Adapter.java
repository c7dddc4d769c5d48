package com.nd.hy.android.ele.exam.data.model;

import android.content.ContentValues;
import android.database.Cursor;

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
    public final BaseProperty getProperty(String columnName) {
        return AnswerMarkInfo_Table.getProperty(columnName);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, AnswerMarkInfo model) {
        values.put(AnswerMarkInfo_Table.userId.getCursorKey(), model.getUserId());
        values.put(AnswerMarkInfo_Table.examId.getCursorKey(), model.getExamId());
        values.put(AnswerMarkInfo_Table.sessionId.getCursorKey(), model.getSessionId());
        values.put(AnswerMarkInfo_Table.questionIndex.getCursorKey(), model.getQuestionIndex());
        values.put(AnswerMarkInfo_Table.mark.getCursorKey(), model.getMark() ? 1 : 0);
    }

    @Override
    public final void bindToContentValues(ContentValues values, AnswerMarkInfo model) {
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, AnswerMarkInfo model, int start) {
        bindString(statement, start + 1, model.getUserId());
        bindString(statement, start + 2, model.getExamId());
        bindString(statement, start + 3, model.getSessionId());
        statement.bindLong(start + 4, model.getQuestionIndex());
        statement.bindLong(start + 5, model.getMark() ? 1 : 0);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, AnswerMarkInfo model) {
        bindToInsertStatement(statement, model, 0);
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `AnswerMarkInfo`(`userId`,`examId`,`sessionId`,`questionIndex`,`mark`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return getInsertStatementQuery();
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `AnswerMarkInfo`(`userId` TEXT,`examId` TEXT,`sessionId` TEXT,`questionIndex` INTEGER,`mark` INTEGER, PRIMARY KEY(`userId`,`examId`,`sessionId`,`questionIndex`));";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, AnswerMarkInfo model) {
        int iuserId = cursor.getColumnIndex("userId");
        model.setUserId(iuserId != -1 && !cursor.isNull(iuserId) ? cursor.getString(iuserId) : null);
        int iexamId = cursor.getColumnIndex("examId");
        model.setExamId(iexamId != -1 && !cursor.isNull(iexamId) ? cursor.getString(iexamId) : null);
        int isessionId = cursor.getColumnIndex("sessionId");
        model.setSessionId(isessionId != -1 && !cursor.isNull(isessionId) ? cursor.getString(isessionId) : null);
        int iquestionIndex = cursor.getColumnIndex("questionIndex");
        model.setQuestionIndex(iquestionIndex != -1 && !cursor.isNull(iquestionIndex) ? cursor.getInt(iquestionIndex) : 0);
        int imark = cursor.getColumnIndex("mark");
        model.setMark(imark != -1 && !cursor.isNull(imark) && cursor.getInt(imark) == 1);
    }

    @Override
    public final boolean exists(AnswerMarkInfo model, DatabaseWrapper databaseWrapper) {
        return new Select(Method.count()).from(AnswerMarkInfo.class).where(getPrimaryConditionClause(model)).count(databaseWrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(AnswerMarkInfo model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(AnswerMarkInfo_Table.userId.eq(model.getUserId()));
        clause.and(AnswerMarkInfo_Table.examId.eq(model.getExamId()));
        clause.and(AnswerMarkInfo_Table.sessionId.eq(model.getSessionId()));
        clause.and(AnswerMarkInfo_Table.questionIndex.eq(model.getQuestionIndex()));
        return clause;
    }

    @Override
    public final AnswerMarkInfo newInstance() {
        return new AnswerMarkInfo();
    }

    private static void bindString(DatabaseStatement statement, int index, String value) {
        if (value != null) {
            statement.bindString(index, value);
        } else {
            statement.bindNull(index);
        }
    }
}

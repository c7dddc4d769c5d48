package com.nd.hy.android.ele.exam.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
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

import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads and writes AnswerInfo rows, as DBFlow's processor makes an adapter.
 */
public final class AnswerInfo_Adapter extends ModelAdapter<AnswerInfo> {

    public AnswerInfo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<AnswerInfo> getModelClass() {
        return AnswerInfo.class;
    }

    @Override
    public final String getTableName() {
        return "`AnswerInfo`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return AnswerInfo_Table.getAllColumnProperties();
    }

    @Override
    public final BaseProperty getProperty(String columnName) {
        return AnswerInfo_Table.getProperty(columnName);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, AnswerInfo model) {
        values.put(AnswerInfo_Table.userId.getCursorKey(), model.getUserId());
        values.put(AnswerInfo_Table.examId.getCursorKey(), model.getExamId());
        values.put(AnswerInfo_Table.sessionId.getCursorKey(), model.getSessionId());
        values.put(AnswerInfo_Table.questionId.getCursorKey(), model.getQuestionId());
        values.put(AnswerInfo_Table.qtiAnswer.getCursorKey(), toJson(model.getQtiAnswer()));
        values.put(AnswerInfo_Table.answer.getCursorKey(), toJson(model.getAnswer()));
        values.put(AnswerInfo_Table.costSecond.getCursorKey(), model.getCostSecond());
        values.put(AnswerInfo_Table.submitted.getCursorKey(), model.getSubmitted() ? 1 : 0);
    }

    @Override
    public final void bindToContentValues(ContentValues values, AnswerInfo model) {
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, AnswerInfo model, int start) {
        bindString(statement, start + 1, model.getUserId());
        bindString(statement, start + 2, model.getExamId());
        bindString(statement, start + 3, model.getSessionId());
        bindString(statement, start + 4, model.getQuestionId());
        bindString(statement, start + 5, toJson(model.getQtiAnswer()));
        bindString(statement, start + 6, toJson(model.getAnswer()));
        statement.bindLong(start + 7, model.getCostSecond());
        statement.bindLong(start + 8, model.getSubmitted() ? 1 : 0);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, AnswerInfo model) {
        bindToInsertStatement(statement, model, 0);
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `AnswerInfo`(`userId`,`examId`,`sessionId`,`questionId`,`qtiAnswer`,`answer`,`costSecond`,`submitted`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return getInsertStatementQuery();
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `AnswerInfo`(`userId` TEXT,`examId` TEXT,`sessionId` TEXT,`questionId` TEXT,`qtiAnswer` TEXT,`answer` TEXT,`costSecond` INTEGER,`submitted` INTEGER, PRIMARY KEY(`userId`,`examId`,`sessionId`,`questionId`));";
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void loadFromCursor(Cursor cursor, AnswerInfo model) {
        int iuserId = cursor.getColumnIndex("userId");
        model.setUserId(iuserId != -1 && !cursor.isNull(iuserId) ? cursor.getString(iuserId) : null);
        int iexamId = cursor.getColumnIndex("examId");
        model.setExamId(iexamId != -1 && !cursor.isNull(iexamId) ? cursor.getString(iexamId) : null);
        int isessionId = cursor.getColumnIndex("sessionId");
        model.setSessionId(isessionId != -1 && !cursor.isNull(isessionId) ? cursor.getString(isessionId) : null);
        int iquestionId = cursor.getColumnIndex("questionId");
        model.setQuestionId(iquestionId != -1 && !cursor.isNull(iquestionId) ? cursor.getString(iquestionId) : null);
        int iqtiAnswer = cursor.getColumnIndex("qtiAnswer");
        model.setQtiAnswer(iqtiAnswer != -1 && !cursor.isNull(iqtiAnswer) ? fromJson(cursor.getString(iqtiAnswer), Object.class) : null);
        int ianswer = cursor.getColumnIndex("answer");
        model.setAnswer(ianswer != -1 && !cursor.isNull(ianswer) ? (ArrayList<String>) fromJson(cursor.getString(ianswer), ArrayList.class) : null);
        int icostSecond = cursor.getColumnIndex("costSecond");
        model.setCostSecond(icostSecond != -1 && !cursor.isNull(icostSecond) ? cursor.getInt(icostSecond) : 0);
        int isubmitted = cursor.getColumnIndex("submitted");
        model.setSubmitted(isubmitted != -1 && !cursor.isNull(isubmitted) && cursor.getInt(isubmitted) == 1);
    }

    @Override
    public final boolean exists(AnswerInfo model, DatabaseWrapper databaseWrapper) {
        return new Select(Method.count()).from(AnswerInfo.class).where(getPrimaryConditionClause(model)).count(databaseWrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(AnswerInfo model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(AnswerInfo_Table.userId.eq(model.getUserId()));
        clause.and(AnswerInfo_Table.examId.eq(model.getExamId()));
        clause.and(AnswerInfo_Table.sessionId.eq(model.getSessionId()));
        clause.and(AnswerInfo_Table.questionId.eq(model.getQuestionId()));
        return clause;
    }

    @Override
    public final AnswerInfo newInstance() {
        return new AnswerInfo();
    }

    private static void bindString(DatabaseStatement statement, int index, String value) {
        if (value != null) {
            statement.bindString(index, value);
        } else {
            statement.bindNull(index);
        }
    }

    private static String toJson(Object value) {
        try {
            return value == null ? null : ObjectMapperUtils.getMapperInstance().writeValueAsString(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object fromJson(String json, Class<?> type) {
        try {
            return ObjectMapperUtils.getMapperInstance().readValue(json, type);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

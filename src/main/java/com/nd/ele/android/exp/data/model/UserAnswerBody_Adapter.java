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
 * Reads and writes UserAnswerBody rows, as DBFlow's processor makes an adapter.
 */
public final class UserAnswerBody_Adapter extends ModelAdapter<UserAnswerBody> {

    public UserAnswerBody_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<UserAnswerBody> getModelClass() {
        return UserAnswerBody.class;
    }

    @Override
    public final String getTableName() {
        return "`UserAnswerBody`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return UserAnswerBody_Table.getAllColumnProperties();
    }

    @Override
    public final void bindToInsertValues(ContentValues values, UserAnswerBody model) {
        String vuser_id = model.getUserId();
        if (vuser_id != null) {
            values.put(UserAnswerBody_Table.user_id.getCursorKey(), vuser_id);
        } else {
            values.putNull(UserAnswerBody_Table.user_id.getCursorKey());
        }
        String vexam_id = model.getExamId();
        if (vexam_id != null) {
            values.put(UserAnswerBody_Table.exam_id.getCursorKey(), vexam_id);
        } else {
            values.putNull(UserAnswerBody_Table.exam_id.getCursorKey());
        }
        String vsession_id = model.getSessionId();
        if (vsession_id != null) {
            values.put(UserAnswerBody_Table.session_id.getCursorKey(), vsession_id);
        } else {
            values.putNull(UserAnswerBody_Table.session_id.getCursorKey());
        }
        String vquestion_id = model.getQuestionId();
        if (vquestion_id != null) {
            values.put(UserAnswerBody_Table.question_id.getCursorKey(), vquestion_id);
        } else {
            values.putNull(UserAnswerBody_Table.question_id.getCursorKey());
        }
        values.put(UserAnswerBody_Table.cost_seconds.getCursorKey(), model.getCostSeconds());
        String vsubs = ConvertUtils.getDBValue(model.getSubs());
        if (vsubs != null) {
            values.put(UserAnswerBody_Table.subs.getCursorKey(), vsubs);
        } else {
            values.putNull(UserAnswerBody_Table.subs.getCursorKey());
        }
        String vattachments = ConvertUtils.getDBValue(model.getAttachments());
        if (vattachments != null) {
            values.put(UserAnswerBody_Table.attachments.getCursorKey(), vattachments);
        } else {
            values.putNull(UserAnswerBody_Table.attachments.getCursorKey());
        }
    }

    @Override
    public final void bindToContentValues(ContentValues values, UserAnswerBody model) {
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, UserAnswerBody model, int start) {
        String vuser_id = model.getUserId();
        if (vuser_id != null) {
            statement.bindString(start + 1, vuser_id);
        } else {
            statement.bindNull(start + 1);
        }
        String vexam_id = model.getExamId();
        if (vexam_id != null) {
            statement.bindString(start + 2, vexam_id);
        } else {
            statement.bindNull(start + 2);
        }
        String vsession_id = model.getSessionId();
        if (vsession_id != null) {
            statement.bindString(start + 3, vsession_id);
        } else {
            statement.bindNull(start + 3);
        }
        String vquestion_id = model.getQuestionId();
        if (vquestion_id != null) {
            statement.bindString(start + 4, vquestion_id);
        } else {
            statement.bindNull(start + 4);
        }
        statement.bindLong(start + 5, model.getCostSeconds());
        String vsubs = ConvertUtils.getDBValue(model.getSubs());
        if (vsubs != null) {
            statement.bindString(start + 6, vsubs);
        } else {
            statement.bindNull(start + 6);
        }
        String vattachments = ConvertUtils.getDBValue(model.getAttachments());
        if (vattachments != null) {
            statement.bindString(start + 7, vattachments);
        } else {
            statement.bindNull(start + 7);
        }
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, UserAnswerBody model) {
        bindToInsertStatement(statement, model, 0);
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `UserAnswerBody`(`user_id`,`exam_id`,`session_id`,`question_id`,`cost_seconds`,`subs`,`attachments`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return getInsertStatementQuery();
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `UserAnswerBody`(`user_id` TEXT,`exam_id` TEXT,`session_id` TEXT,`question_id` TEXT,`cost_seconds` INTEGER,`subs` TEXT,`attachments` TEXT, PRIMARY KEY(`user_id`,`exam_id`,`session_id`,`question_id`));";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, UserAnswerBody model) {
        int iuser_id = cursor.getColumnIndex("user_id");
        model.setUserId(iuser_id != -1 && !cursor.isNull(iuser_id) ? cursor.getString(iuser_id) : null);
        int iexam_id = cursor.getColumnIndex("exam_id");
        model.setExamId(iexam_id != -1 && !cursor.isNull(iexam_id) ? cursor.getString(iexam_id) : null);
        int isession_id = cursor.getColumnIndex("session_id");
        model.setSessionId(isession_id != -1 && !cursor.isNull(isession_id) ? cursor.getString(isession_id) : null);
        int iquestion_id = cursor.getColumnIndex("question_id");
        model.setQuestionId(iquestion_id != -1 && !cursor.isNull(iquestion_id) ? cursor.getString(iquestion_id) : null);
        int icost_seconds = cursor.getColumnIndex("cost_seconds");
        model.setCostSeconds(icost_seconds != -1 && !cursor.isNull(icost_seconds) ? cursor.getInt(icost_seconds) : 0);
        int isubs = cursor.getColumnIndex("subs");
        model.setSubs(isubs != -1 && !cursor.isNull(isubs) ? ConvertUtils.getModelListValue(cursor.getString(isubs), UserAnswerBody.Sub.class) : null);
        int iattachments = cursor.getColumnIndex("attachments");
        model.setAttachments(iattachments != -1 && !cursor.isNull(iattachments) ? ConvertUtils.getModelListValue(cursor.getString(iattachments), UserAnswerBody.Attachment.class) : null);
    }

    @Override
    public final boolean exists(UserAnswerBody model, DatabaseWrapper databaseWrapper) {
        return new Select(Method.count()).from(UserAnswerBody.class).where(getPrimaryConditionClause(model)).count(databaseWrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(UserAnswerBody model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(UserAnswerBody_Table.user_id.eq(model.getUserId()));
        clause.and(UserAnswerBody_Table.exam_id.eq(model.getExamId()));
        clause.and(UserAnswerBody_Table.session_id.eq(model.getSessionId()));
        clause.and(UserAnswerBody_Table.question_id.eq(model.getQuestionId()));
        return clause;
    }

    @Override
    public final UserAnswerBody newInstance() {
        return new UserAnswerBody();
    }

    @Override
    public final BaseProperty getProperty(String name) {
        return UserAnswerBody_Table.getProperty(name);
    }
}

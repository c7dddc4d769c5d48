/*
 * Maps BusinessCourseExamItem objects to rows of the `business_course_exam_list` table and back,
 * for the DBFlow ModelAdapter API. Writes go through either ContentValues (bindToInsertValues) or
 * a positional statement (bindToInsertStatement); both emit the same 18 columns in the order of
 * the INSERT text. Reads go through loadFromCursor, which looks columns up by name. Rows are
 * identified by the three-column key _id, course_id and user_id: the same key appears in
 * getPrimaryConditionClause and in the PRIMARY KEY of the creation query. Two type-converter
 * fields turn the nested user-exam objects into TEXT on write and back into objects on read.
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

public final class BusinessCourseExamItem_Adapter extends ModelAdapter<BusinessCourseExamItem> {
    /**
     * One converter instance per nested type, held for the adapter's life and shared by every
     * write and read, so a value written by getDBValue must be one that getModelValue can turn
     * back into an object.
     */
    private final BusinessCourseExamItem.UserExamVoEntity.UserExamVoConverter typeConverterUserExamVoConverter = new BusinessCourseExamItem.UserExamVoEntity.UserExamVoConverter();
    private final BusinessCourseExamItem.OnlineExamUserVo.OnlineExamUserVoConverter typeConverterOnlineExamUserVoConverter = new BusinessCourseExamItem.OnlineExamUserVo.OnlineExamUserVoConverter();

    public BusinessCourseExamItem_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
        return;
    }

    public final Class<BusinessCourseExamItem> getModelClass() {
        return BusinessCourseExamItem.class;
    }

    public final String getTableName() {
        // The backtick-quoted name must stay equal to the table name written inside the insert and
        // creation SQL strings below.
        return "`business_course_exam_list`";
    }

    /**
     * Delegates to the table class, whose array lists the columns in the same order as the insert
     * query.
     */
    public final IProperty[] getAllColumnProperties() {
        return BusinessCourseExamItem_Table.getAllColumnProperties();
    }

    /**
     * Each reference column gets either its value or an explicit SQL NULL, so every one of the 18
     * keys is present in the ContentValues even when the model field is null.
     */
    public final void bindToInsertValues(ContentValues values, BusinessCourseExamItem model) {
        String refuserExamVo;
        // Starts as null so that, when the model has no online exam user object, the converter is
        // skipped and the column below is set to NULL.
        String refonlineExamUserVo = null;
        if (model.getCourseExamId() != null) {
            values.put(BusinessCourseExamItem_Table._id.getCursorKey(), model.getCourseExamId());
        } else {
            values.putNull(BusinessCourseExamItem_Table._id.getCursorKey());
        }
        if (model.getTitle() != null) {
            values.put(BusinessCourseExamItem_Table.title.getCursorKey(), model.getTitle());
        } else {
            values.putNull(BusinessCourseExamItem_Table.title.getCursorKey());
        }
        // Primitive fields have no null case and are always written; an unset int arrives here as
        // 0.
        values.put(BusinessCourseExamItem_Table.duration.getCursorKey(), Integer.valueOf(model.getDuration()));
        if (model.getBeginTime() != null) {
            values.put(BusinessCourseExamItem_Table.beginTime.getCursorKey(), model.getBeginTime());
        } else {
            values.putNull(BusinessCourseExamItem_Table.beginTime.getCursorKey());
        }
        if (model.getEndTime() != null) {
            values.put(BusinessCourseExamItem_Table.endTime.getCursorKey(), model.getEndTime());
        } else {
            values.putNull(BusinessCourseExamItem_Table.endTime.getCursorKey());
        }
        values.put(BusinessCourseExamItem_Table.examChance.getCursorKey(), Integer.valueOf(model.getExamChance()));
        values.put(BusinessCourseExamItem_Table.passingScore.getCursorKey(), Integer.valueOf(model.getPassingScore()));
        values.put(BusinessCourseExamItem_Table.totalScore.getCursorKey(), Double.valueOf(model.getTotalScore()));
        values.put(BusinessCourseExamItem_Table.progressPercentCondition.getCursorKey(), Integer.valueOf(model.getProgressPercentCondition()));
        if (model.getCoverUrl() != null) {
            values.put(BusinessCourseExamItem_Table.coverUrl.getCursorKey(), model.getCoverUrl());
        } else {
            values.putNull(BusinessCourseExamItem_Table.coverUrl.getCursorKey());
        }
        if (model.getCover() != null) {
            values.put(BusinessCourseExamItem_Table.cover.getCursorKey(), model.getCover());
        } else {
            values.putNull(BusinessCourseExamItem_Table.cover.getCursorKey());
        }
        // The nested object becomes a string through its converter. A null object, or a converter
        // that returns null, leads to the NULL branch below.
        if (model.getUserExamVo() != null) {
            refuserExamVo = this.typeConverterUserExamVoConverter.getDBValue(model.getUserExamVo());
        } else {
            refuserExamVo = null;
        }
        if (refuserExamVo != null) {
            values.put(BusinessCourseExamItem_Table.userExamVo.getCursorKey(), refuserExamVo);
        } else {
            values.putNull(BusinessCourseExamItem_Table.userExamVo.getCursorKey());
        }
        values.put(BusinessCourseExamItem_Table.exam_source_type.getCursorKey(), Integer.valueOf(model.getExamSourceType()));
        if (model.getBusinessType() != null) {
            values.put(BusinessCourseExamItem_Table.business_type.getCursorKey(), model.getBusinessType());
        } else {
            values.putNull(BusinessCourseExamItem_Table.business_type.getCursorKey());
        }
        if (model.getOnlineExamUserVo() != null) {
            refonlineExamUserVo = this.typeConverterOnlineExamUserVoConverter.getDBValue(model.getOnlineExamUserVo());
        }
        if (refonlineExamUserVo != null) {
            values.put(BusinessCourseExamItem_Table.online_exam_user_vo.getCursorKey(), refonlineExamUserVo);
        } else {
            values.putNull(BusinessCourseExamItem_Table.online_exam_user_vo.getCursorKey());
        }
        // The boolean is stored as 1 or 0 in an INTEGER column. loadFromCursor turns only the
        // value 1 back into true.
        values.put(BusinessCourseExamItem_Table.is_accessed.getCursorKey(), Integer.valueOf(model.getIsAccessed() ? 1 : 0));
        if (model.getCourseId() != null) {
            values.put(BusinessCourseExamItem_Table.course_id.getCursorKey(), model.getCourseId());
        } else {
            values.putNull(BusinessCourseExamItem_Table.course_id.getCursorKey());
        }
        if (model.getUserId() != null) {
            values.put(BusinessCourseExamItem_Table.user_id.getCursorKey(), model.getUserId());
        } else {
            values.putNull(BusinessCourseExamItem_Table.user_id.getCursorKey());
        }
        return;
    }

    /**
     * Reuses the insert mapping, so an update writes all 18 columns, including the three key
     * columns, just as an insert does.
     */
    public final void bindToContentValues(ContentValues values, BusinessCourseExamItem model) {
        bindToInsertValues(values, model);
        return;
    }

    /**
     * Binds the same fields as bindToInsertValues by 1-based position instead of by name.
     * Positions start+1 to start+18 must follow the column order of getInsertStatementQuery: with
     * start 0, _id is bound at 1, totalScore at 8 and user_id at 18. Reordering the columns in
     * either place without the other puts values in the wrong columns.
     */
    public final void bindToInsertStatement(DatabaseStatement statement, BusinessCourseExamItem model, int start) {
        String refuserExamVo;
        String refonlineExamUserVo = null;
        if (model.getCourseExamId() != null) {
            statement.bindString(start + 1, model.getCourseExamId());
        } else {
            statement.bindNull(start + 1);
        }
        if (model.getTitle() != null) {
            statement.bindString(start + 2, model.getTitle());
        } else {
            statement.bindNull(start + 2);
        }
        // The int is widened to long for the INTEGER column; bindLong is the only integer binder
        // used.
        statement.bindLong(start + 3, model.getDuration());
        if (model.getBeginTime() != null) {
            statement.bindString(start + 4, model.getBeginTime());
        } else {
            statement.bindNull(start + 4);
        }
        if (model.getEndTime() != null) {
            statement.bindString(start + 5, model.getEndTime());
        } else {
            statement.bindNull(start + 5);
        }
        statement.bindLong(start + 6, model.getExamChance());
        statement.bindLong(start + 7, model.getPassingScore());
        // totalScore is the only REAL column and so the only value bound as a double.
        statement.bindDouble(start + 8, model.getTotalScore());
        statement.bindLong(start + 9, model.getProgressPercentCondition());
        if (model.getCoverUrl() != null) {
            statement.bindString(start + 10, model.getCoverUrl());
        } else {
            statement.bindNull(start + 10);
        }
        if (model.getCover() != null) {
            statement.bindString(start + 11, model.getCover());
        } else {
            statement.bindNull(start + 11);
        }
        // Same converter path and null rule as the ContentValues version, here at position 12.
        if (model.getUserExamVo() != null) {
            refuserExamVo = this.typeConverterUserExamVoConverter.getDBValue(model.getUserExamVo());
        } else {
            refuserExamVo = null;
        }
        if (refuserExamVo != null) {
            statement.bindString(start + 12, refuserExamVo);
        } else {
            statement.bindNull(start + 12);
        }
        statement.bindLong(start + 13, model.getExamSourceType());
        if (model.getBusinessType() != null) {
            statement.bindString(start + 14, model.getBusinessType());
        } else {
            statement.bindNull(start + 14);
        }
        if (model.getOnlineExamUserVo() != null) {
            refonlineExamUserVo = this.typeConverterOnlineExamUserVoConverter.getDBValue(model.getOnlineExamUserVo());
        }
        if (refonlineExamUserVo != null) {
            statement.bindString(start + 15, refonlineExamUserVo);
        } else {
            statement.bindNull(start + 15);
        }
        // Same 1/0 encoding as in bindToInsertValues, so both write paths store identical values.
        statement.bindLong(start + 16, model.getIsAccessed() ? 1 : 0);
        if (model.getCourseId() != null) {
            statement.bindString(start + 17, model.getCourseId());
        } else {
            statement.bindNull(start + 17);
        }
        if (model.getUserId() != null) {
            statement.bindString(start + 18, model.getUserId());
        } else {
            statement.bindNull(start + 18);
        }
        return;
    }

    /**
     * Offset 0 makes the first placeholder of the statement the _id column.
     */
    public final void bindToStatement(DatabaseStatement statement, BusinessCourseExamItem model) {
        bindToInsertStatement(statement, model, 0);
        return;
    }

    /**
     * Column list and placeholder count (18) must match both the binding positions above and the
     * CREATE TABLE column set.
     */
    public final String getInsertStatementQuery() {
        return "INSERT INTO `business_course_exam_list`(`_id`,`title`,`duration`,`beginTime`,`endTime`,`examChance`,`passingScore`,`totalScore`,`progressPercentCondition`,`coverUrl`,`cover`,`userExamVo`,`exam_source_type`,`business_type`,`online_exam_user_vo`,`is_accessed`,`course_id`,`user_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Returns the same INSERT text, so a compiled statement uses the same positional bindings.
     */
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `business_course_exam_list`(`_id`,`title`,`duration`,`beginTime`,`endTime`,`examChance`,`passingScore`,`totalScore`,`progressPercentCondition`,`coverUrl`,`cover`,`userExamVo`,`exam_source_type`,`business_type`,`online_exam_user_vo`,`is_accessed`,`course_id`,`user_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * The composite PRIMARY KEY lets one exam id be stored once for each course and user pair:
     * rows (E1, C1, U1) and (E1, C1, U2) can both exist. Nested objects live in TEXT columns and
     * the boolean lives in an INTEGER column.
     */
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `business_course_exam_list`(`_id` TEXT,`title` TEXT,`duration` INTEGER,`beginTime` TEXT,`endTime` TEXT,`examChance` INTEGER,`passingScore` INTEGER,`totalScore` REAL,`progressPercentCondition` INTEGER,`coverUrl` TEXT,`cover` TEXT,`userExamVo` TEXT,`exam_source_type` INTEGER,`business_type` TEXT,`online_exam_user_vo` TEXT,`is_accessed` INTEGER,`course_id` TEXT,`user_id` TEXT, PRIMARY KEY(`_id`,`course_id`,`user_id`));";
    }

    /**
     * Looks up each column by name, so the cursor's column order does not matter and a projection
     * may leave columns out. A missing column (index -1) is treated like an SQL NULL. Reference
     * fields then become null, ints become 0, totalScore becomes 0.0 and isAccessed becomes false.
     * Example: a cursor with only _id and title yields a model whose other strings are null and
     * whose numbers are zero.
     */
    public final void loadFromCursor(Cursor cursor, BusinessCourseExamItem model) {
        int indexid_ = cursor.getColumnIndex("_id");
        if (indexid_ == -1 || cursor.isNull(indexid_)) {
            model.setCourseExamId(null);
        } else {
            model.setCourseExamId(cursor.getString(indexid_));
        }
        int indextitle = cursor.getColumnIndex("title");
        if (indextitle == -1 || cursor.isNull(indextitle)) {
            model.setTitle(null);
        } else {
            model.setTitle(cursor.getString(indextitle));
        }
        int indexduration = cursor.getColumnIndex("duration");
        // The missing or NULL check comes first because getInt would not tell a NULL apart from a
        // stored 0.
        if (indexduration == -1 || cursor.isNull(indexduration)) {
            model.setDuration(0);
        } else {
            model.setDuration(cursor.getInt(indexduration));
        }
        int indexbeginTime = cursor.getColumnIndex("beginTime");
        if (indexbeginTime == -1 || cursor.isNull(indexbeginTime)) {
            model.setBeginTime(null);
        } else {
            model.setBeginTime(cursor.getString(indexbeginTime));
        }
        int indexendTime = cursor.getColumnIndex("endTime");
        if (indexendTime == -1 || cursor.isNull(indexendTime)) {
            model.setEndTime(null);
        } else {
            model.setEndTime(cursor.getString(indexendTime));
        }
        int indexexamChance = cursor.getColumnIndex("examChance");
        if (indexexamChance == -1 || cursor.isNull(indexexamChance)) {
            model.setExamChance(0);
        } else {
            model.setExamChance(cursor.getInt(indexexamChance));
        }
        int indexpassingScore = cursor.getColumnIndex("passingScore");
        if (indexpassingScore == -1 || cursor.isNull(indexpassingScore)) {
            model.setPassingScore(0);
        } else {
            model.setPassingScore(cursor.getInt(indexpassingScore));
        }
        int indextotalScore = cursor.getColumnIndex("totalScore");
        if (indextotalScore == -1 || cursor.isNull(indextotalScore)) {
            model.setTotalScore(0.0d);
        } else {
            model.setTotalScore(cursor.getDouble(indextotalScore));
        }
        int indexprogressPercentCondition = cursor.getColumnIndex("progressPercentCondition");
        if (indexprogressPercentCondition == -1 || cursor.isNull(indexprogressPercentCondition)) {
            model.setProgressPercentCondition(0);
        } else {
            model.setProgressPercentCondition(cursor.getInt(indexprogressPercentCondition));
        }
        int indexcoverUrl = cursor.getColumnIndex("coverUrl");
        if (indexcoverUrl == -1 || cursor.isNull(indexcoverUrl)) {
            model.setCoverUrl(null);
        } else {
            model.setCoverUrl(cursor.getString(indexcoverUrl));
        }
        int indexcover = cursor.getColumnIndex("cover");
        if (indexcover == -1 || cursor.isNull(indexcover)) {
            model.setCover(null);
        } else {
            model.setCover(cursor.getString(indexcover));
        }
        int indexuserExamVo = cursor.getColumnIndex("userExamVo");
        if (indexuserExamVo == -1 || cursor.isNull(indexuserExamVo)) {
            model.setUserExamVo(null);
        } else {
            // The converter runs only for non-null text, so it never receives a null string from
            // this method.
            model.setUserExamVo(this.typeConverterUserExamVoConverter.getModelValue(cursor.getString(indexuserExamVo)));
        }
        int indexexam_source_type = cursor.getColumnIndex("exam_source_type");
        if (indexexam_source_type == -1 || cursor.isNull(indexexam_source_type)) {
            model.setExamSourceType(0);
        } else {
            model.setExamSourceType(cursor.getInt(indexexam_source_type));
        }
        int indexbusiness_type = cursor.getColumnIndex("business_type");
        if (indexbusiness_type == -1 || cursor.isNull(indexbusiness_type)) {
            model.setBusinessType(null);
        } else {
            model.setBusinessType(cursor.getString(indexbusiness_type));
        }
        int indexonline_exam_user_vo = cursor.getColumnIndex("online_exam_user_vo");
        if (indexonline_exam_user_vo == -1 || cursor.isNull(indexonline_exam_user_vo)) {
            model.setOnlineExamUserVo(null);
        } else {
            model.setOnlineExamUserVo(this.typeConverterOnlineExamUserVoConverter.getModelValue(cursor.getString(indexonline_exam_user_vo)));
        }
        int indexis_accessed = cursor.getColumnIndex("is_accessed");
        if (indexis_accessed == -1 || cursor.isNull(indexis_accessed)) {
            model.setIsAccessed(false);
        } else {
            // Only an exact 1 counts as true; a stored 0 gives false and so would a stored 2.
            model.setIsAccessed(cursor.getInt(indexis_accessed) == 1);
        }
        int indexcourse_id = cursor.getColumnIndex("course_id");
        if (indexcourse_id == -1 || cursor.isNull(indexcourse_id)) {
            model.setCourseId(null);
        } else {
            model.setCourseId(cursor.getString(indexcourse_id));
        }
        int indexuser_id = cursor.getColumnIndex("user_id");
        if (indexuser_id == -1 || cursor.isNull(indexuser_id)) {
            model.setUserId(null);
        } else {
            model.setUserId(cursor.getString(indexuser_id));
        }
        return;
    }

    /**
     * Runs SELECT COUNT over rows that match the model's three key columns, and reports true when
     * at least one row is found.
     */
    public final boolean exists(BusinessCourseExamItem model, DatabaseWrapper wrapper) {
        return new Select(Method.count(new IProperty[0])).from(BusinessCourseExamItem.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    /**
     * Joins equality tests on _id, course_id and user_id with AND, the same three columns as the
     * table's PRIMARY KEY, so the clause selects at most one row.
     */
    public final ConditionGroup getPrimaryConditionClause(BusinessCourseExamItem model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(BusinessCourseExamItem_Table._id.eq(model.getCourseExamId()));
        clause.and(BusinessCourseExamItem_Table.course_id.eq(model.getCourseId()));
        clause.and(BusinessCourseExamItem_Table.user_id.eq(model.getUserId()));
        return clause;
    }

    /**
     * Used when a fresh model is needed before loadFromCursor fills it.
     */
    public final BusinessCourseExamItem newInstance() {
        return new BusinessCourseExamItem();
    }

    /**
     * Unknown column names reach the table class's default case and throw
     * IllegalArgumentException.
     */
    public final BaseProperty getProperty(String columnName) {
        return BusinessCourseExamItem_Table.getProperty(columnName);
    }
}

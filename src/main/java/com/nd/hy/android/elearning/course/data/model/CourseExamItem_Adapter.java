/*
 * Maps CourseExamItem objects to rows of the `course_exam_list` SQLite table and back, through the
 * DBFlow ModelAdapter callbacks. On writes, the bind methods copy the 17 fields into ContentValues
 * or into numbered statement slots, in the same column order as the INSERT text. On reads,
 * loadFromCursor fills a model built by newInstance. The two nested value objects are stored as
 * TEXT through the converter fields, and the boolean is stored as 1/0. Row identity is the
 * composite key (_id, course_id, user_id), which exists and getPrimaryConditionClause both rely
 * on.
 */
package com.nd.hy.android.elearning.course.data.model;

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

public final class CourseExamItem_Adapter extends ModelAdapter<CourseExamItem> {

    /**
     * Serializes the user exam entity to a String for the TEXT column and parses it back in
     * loadFromCursor; one instance serves both directions for this adapter.
     */
    private final CourseExamItem.UserExamVoEntity.UserExamVoConverter typeConverterUserExamVoConverter = new CourseExamItem.UserExamVoEntity.UserExamVoConverter();

    /**
     * Same role as the converter above, for the online exam user object stored in
     * `online_exam_user_vo`.
     */
    private final CourseExamItem.OnlineExamUserVo.OnlineExamUserVoConverter typeConverterOnlineExamUserVoConverter = new CourseExamItem.OnlineExamUserVo.OnlineExamUserVoConverter();

    public CourseExamItem_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final Class<CourseExamItem> getModelClass() {
        return CourseExamItem.class;
    }

    @Override
    public final String getTableName() {
        // Returned with backticks already applied, matching the quoting used in the query strings
        // below.
        return "`course_exam_list`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        // Delegates so that the column list has a single definition, in CourseExamItem_Table.
        return CourseExamItem_Table.getAllColumnProperties();
    }

    @Override
    public final void bindToInsertValues(ContentValues values, CourseExamItem model) {

        if (model.getId() != null) {
            values.put(CourseExamItem_Table._id.getCursorKey(), model.getId());
        } else {
            values.putNull(CourseExamItem_Table._id.getCursorKey());
        }

        if (model.getCourseId() != null) {
            values.put(CourseExamItem_Table.course_id.getCursorKey(), model.getCourseId());
        } else {
            values.putNull(CourseExamItem_Table.course_id.getCursorKey());
        }

        if (model.getUserId() != null) {
            values.put(CourseExamItem_Table.user_id.getCursorKey(), model.getUserId());
        } else {
            values.putNull(CourseExamItem_Table.user_id.getCursorKey());
        }

        if (model.getTitle() != null) {
            values.put(CourseExamItem_Table.title.getCursorKey(), model.getTitle());
        } else {
            values.putNull(CourseExamItem_Table.title.getCursorKey());
        }

        values.put(CourseExamItem_Table.duration.getCursorKey(), model.getDuration());

        if (model.getBeginTime() != null) {
            values.put(CourseExamItem_Table.begin_time.getCursorKey(), model.getBeginTime());
        } else {
            values.putNull(CourseExamItem_Table.begin_time.getCursorKey());
        }

        if (model.getEndTime() != null) {
            values.put(CourseExamItem_Table.end_time.getCursorKey(), model.getEndTime());
        } else {
            values.putNull(CourseExamItem_Table.end_time.getCursorKey());
        }

        values.put(CourseExamItem_Table.exam_chance.getCursorKey(), model.getExamChance());

        values.put(CourseExamItem_Table.passing_score.getCursorKey(), model.getPassingScore());

        values.put(CourseExamItem_Table.total_score.getCursorKey(), model.getTotalScore());

        values.put(CourseExamItem_Table.progress_percent_condition.getCursorKey(), model.getProgressPercentCondition());

        values.put(CourseExamItem_Table.course_regist_type.getCursorKey(), model.getCourseRegistType());

        // A nested object goes to NULL either when the model holds none or when the converter
        // returns null for it; both cases read back as a null object.
        String refuserExamVo = null;
        if (model.getUserExamVo() != null) {
            refuserExamVo = typeConverterUserExamVoConverter.getDBValue(model.getUserExamVo());
        }
        if (refuserExamVo != null) {
            values.put(CourseExamItem_Table.user_exam_vo.getCursorKey(), refuserExamVo);
        } else {
            values.putNull(CourseExamItem_Table.user_exam_vo.getCursorKey());
        }

        values.put(CourseExamItem_Table.exam_source_type.getCursorKey(), model.getExamSourceType());

        if (model.getBusinessType() != null) {
            values.put(CourseExamItem_Table.business_type.getCursorKey(), model.getBusinessType());
        } else {
            values.putNull(CourseExamItem_Table.business_type.getCursorKey());
        }

        String refonlineExamUserVo = null;
        if (model.getOnlineExamUserVo() != null) {
            refonlineExamUserVo = typeConverterOnlineExamUserVoConverter.getDBValue(model.getOnlineExamUserVo());
        }
        if (refonlineExamUserVo != null) {
            values.put(CourseExamItem_Table.online_exam_user_vo.getCursorKey(), refonlineExamUserVo);
        } else {
            values.putNull(CourseExamItem_Table.online_exam_user_vo.getCursorKey());
        }

        // Booleans have no SQLite type, so true is stored as 1 and false as 0; loadFromCursor
        // reverses this.
        values.put(CourseExamItem_Table.is_accessed.getCursorKey(), model.getIsAccessed() ? 1 : 0);
    }

    @Override
    public final void bindToContentValues(ContentValues values, CourseExamItem model) {
        // Updates reuse the insert mapping, so the key columns are written too.
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, CourseExamItem model, int start) {

        if (model.getId() != null) {
            statement.bindString(start + 1, model.getId());
        } else {
            statement.bindNull(start + 1);
        }

        if (model.getCourseId() != null) {
            statement.bindString(start + 2, model.getCourseId());
        } else {
            statement.bindNull(start + 2);
        }

        if (model.getUserId() != null) {
            statement.bindString(start + 3, model.getUserId());
        } else {
            statement.bindNull(start + 3);
        }

        if (model.getTitle() != null) {
            statement.bindString(start + 4, model.getTitle());
        } else {
            statement.bindNull(start + 4);
        }

        statement.bindLong(start + 5, model.getDuration());

        if (model.getBeginTime() != null) {
            statement.bindString(start + 6, model.getBeginTime());
        } else {
            statement.bindNull(start + 6);
        }

        if (model.getEndTime() != null) {
            statement.bindString(start + 7, model.getEndTime());
        } else {
            statement.bindNull(start + 7);
        }

        statement.bindLong(start + 8, model.getExamChance());

        statement.bindLong(start + 9, model.getPassingScore());

        statement.bindLong(start + 10, model.getTotalScore());

        statement.bindLong(start + 11, model.getProgressPercentCondition());

        statement.bindLong(start + 12, model.getCourseRegistType());

        String refuserExamVo = null;
        if (model.getUserExamVo() != null) {
            refuserExamVo = typeConverterUserExamVoConverter.getDBValue(model.getUserExamVo());
        }
        if (refuserExamVo != null) {
            statement.bindString(start + 13, refuserExamVo);
        } else {
            statement.bindNull(start + 13);
        }

        statement.bindLong(start + 14, model.getExamSourceType());

        if (model.getBusinessType() != null) {
            statement.bindString(start + 15, model.getBusinessType());
        } else {
            statement.bindNull(start + 15);
        }

        String refonlineExamUserVo = null;
        if (model.getOnlineExamUserVo() != null) {
            refonlineExamUserVo = typeConverterOnlineExamUserVoConverter.getDBValue(model.getOnlineExamUserVo());
        }
        if (refonlineExamUserVo != null) {
            statement.bindString(start + 16, refonlineExamUserVo);
        } else {
            statement.bindNull(start + 16);
        }

        // Long literals are used because bindLong takes a long; true binds as 1 and false as 0.
        statement.bindLong(start + 17, model.getIsAccessed() ? 1l : 0l);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, CourseExamItem model) {
        // An offset of 0 puts the first field in slot 1.
        bindToInsertStatement(statement, model, 0);
    }

    @Override
    public final String getInsertStatementQuery() {
        // The placeholder order here defines the slot numbers used by bindToInsertStatement.
        return "INSERT INTO `course_exam_list`(`_id`,`course_id`,`user_id`,`title`,`duration`,`begin_time`,`end_time`,`exam_chance`,`passing_score`,`total_score`,`progress_percent_condition`,`course_regist_type`,`user_exam_vo`,`exam_source_type`,`business_type`,`online_exam_user_vo`,`is_accessed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Identical to the insert query, so the compiled statement and the plain insert bind the
        // same way.
        return "INSERT INTO `course_exam_list`(`_id`,`course_id`,`user_id`,`title`,`duration`,`begin_time`,`end_time`,`exam_chance`,`passing_score`,`total_score`,`progress_percent_condition`,`course_regist_type`,`user_exam_vo`,`exam_source_type`,`business_type`,`online_exam_user_vo`,`is_accessed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes repeated creation a no-op, but it also leaves an older table shape
        // unchanged. The three-part primary key means the same exam id may appear once per course
        // and user pair. Converted objects and strings are TEXT, while ints and the flag are
        // INTEGER.
        return "CREATE TABLE IF NOT EXISTS `course_exam_list`(`_id` TEXT,`course_id` TEXT,`user_id` TEXT,`title` TEXT,`duration` INTEGER,`begin_time` TEXT,`end_time` TEXT,`exam_chance` INTEGER,`passing_score` INTEGER,`total_score` INTEGER,`progress_percent_condition` INTEGER,`course_regist_type` INTEGER,`user_exam_vo` TEXT,`exam_source_type` INTEGER,`business_type` TEXT,`online_exam_user_vo` TEXT,`is_accessed` INTEGER, PRIMARY KEY(`_id`,`course_id`,`user_id`));";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, CourseExamItem model) {

        int index_id = cursor.getColumnIndex("_id");
        // isNull is checked before reading because getInt on a NULL cell would yield 0 and hide
        // the difference; the else branch applies that default explicitly.
        if (index_id != -1 && !cursor.isNull(index_id)) {
            model.setId(cursor.getString(index_id));
        } else {
            model.setId(null);
        }

        int indexcourse_id = cursor.getColumnIndex("course_id");
        if (indexcourse_id != -1 && !cursor.isNull(indexcourse_id)) {
            model.setCourseId(cursor.getString(indexcourse_id));
        } else {
            model.setCourseId(null);
        }

        int indexuser_id = cursor.getColumnIndex("user_id");
        if (indexuser_id != -1 && !cursor.isNull(indexuser_id)) {
            model.setUserId(cursor.getString(indexuser_id));
        } else {
            model.setUserId(null);
        }

        int indextitle = cursor.getColumnIndex("title");
        if (indextitle != -1 && !cursor.isNull(indextitle)) {
            model.setTitle(cursor.getString(indextitle));
        } else {
            model.setTitle(null);
        }

        int indexduration = cursor.getColumnIndex("duration");
        if (indexduration != -1 && !cursor.isNull(indexduration)) {
            model.setDuration(cursor.getInt(indexduration));
        } else {
            model.setDuration(0);
        }

        int indexbegin_time = cursor.getColumnIndex("begin_time");
        if (indexbegin_time != -1 && !cursor.isNull(indexbegin_time)) {
            model.setBeginTime(cursor.getString(indexbegin_time));
        } else {
            model.setBeginTime(null);
        }

        int indexend_time = cursor.getColumnIndex("end_time");
        if (indexend_time != -1 && !cursor.isNull(indexend_time)) {
            model.setEndTime(cursor.getString(indexend_time));
        } else {
            model.setEndTime(null);
        }

        int indexexam_chance = cursor.getColumnIndex("exam_chance");
        if (indexexam_chance != -1 && !cursor.isNull(indexexam_chance)) {
            model.setExamChance(cursor.getInt(indexexam_chance));
        } else {
            model.setExamChance(0);
        }

        int indexpassing_score = cursor.getColumnIndex("passing_score");
        if (indexpassing_score != -1 && !cursor.isNull(indexpassing_score)) {
            model.setPassingScore(cursor.getInt(indexpassing_score));
        } else {
            model.setPassingScore(0);
        }

        int indextotal_score = cursor.getColumnIndex("total_score");
        if (indextotal_score != -1 && !cursor.isNull(indextotal_score)) {
            model.setTotalScore(cursor.getInt(indextotal_score));
        } else {
            model.setTotalScore(0);
        }

        int indexprogress_percent_condition = cursor.getColumnIndex("progress_percent_condition");
        if (indexprogress_percent_condition != -1 && !cursor.isNull(indexprogress_percent_condition)) {
            model.setProgressPercentCondition(cursor.getInt(indexprogress_percent_condition));
        } else {
            model.setProgressPercentCondition(0);
        }

        int indexcourse_regist_type = cursor.getColumnIndex("course_regist_type");
        if (indexcourse_regist_type != -1 && !cursor.isNull(indexcourse_regist_type)) {
            model.setCourseRegistType(cursor.getInt(indexcourse_regist_type));
        } else {
            model.setCourseRegistType(0);
        }

        int indexuser_exam_vo = cursor.getColumnIndex("user_exam_vo");
        if (indexuser_exam_vo != -1 && !cursor.isNull(indexuser_exam_vo)) {
            // The converter is only handed non-null strings; a NULL cell skips it and sets the
            // object to null.
            model.setUserExamVo(typeConverterUserExamVoConverter.getModelValue(cursor.getString(indexuser_exam_vo)));
        } else {
            model.setUserExamVo(null);
        }

        int indexexam_source_type = cursor.getColumnIndex("exam_source_type");
        if (indexexam_source_type != -1 && !cursor.isNull(indexexam_source_type)) {
            model.setExamSourceType(cursor.getInt(indexexam_source_type));
        } else {
            model.setExamSourceType(0);
        }

        int indexbusiness_type = cursor.getColumnIndex("business_type");
        if (indexbusiness_type != -1 && !cursor.isNull(indexbusiness_type)) {
            model.setBusinessType(cursor.getString(indexbusiness_type));
        } else {
            model.setBusinessType(null);
        }

        int indexonline_exam_user_vo = cursor.getColumnIndex("online_exam_user_vo");
        if (indexonline_exam_user_vo != -1 && !cursor.isNull(indexonline_exam_user_vo)) {
            model.setOnlineExamUserVo(typeConverterOnlineExamUserVoConverter.getModelValue(cursor.getString(indexonline_exam_user_vo)));
        } else {
            model.setOnlineExamUserVo(null);
        }

        int indexis_accessed = cursor.getColumnIndex("is_accessed");
        if (indexis_accessed != -1 && !cursor.isNull(indexis_accessed)) {
            // Only the exact value 1 reads as true, so a stored 2 would load as false, matching
            // the 1/0 written by the bind methods.
            model.setIsAccessed(cursor.getInt(indexis_accessed) == 1);
        } else {
            model.setIsAccessed(false);
        }
    }

    @Override
    public final boolean exists(CourseExamItem model, DatabaseWrapper wrapper) {
        // Issues a SELECT COUNT(*) restricted to this model's three key columns; any count above 0
        // means a row with the same key is already stored.
        return new Select(Method.count()).from(CourseExamItem.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(CourseExamItem model) {
        // All three key parts are ANDed, so rows match only when _id, course_id and user_id are
        // all equal to the model's values.
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(CourseExamItem_Table._id.eq(model.getId()));
        clause.and(CourseExamItem_Table.course_id.eq(model.getCourseId()));
        clause.and(CourseExamItem_Table.user_id.eq(model.getUserId()));
        return clause;
    }

    @Override
    public final CourseExamItem newInstance() {
        // Produces the empty model that loadFromCursor then fills.
        return new CourseExamItem();
    }

    @Override
    public final BaseProperty getProperty(String name) {
        // Unknown names throw IllegalArgumentException from the table lookup rather than returning
        // null.
        return CourseExamItem_Table.getProperty(name);
    }
}

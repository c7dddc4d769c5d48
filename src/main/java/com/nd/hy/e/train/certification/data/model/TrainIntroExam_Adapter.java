/*
 * Maps TrainIntroExam objects to and from rows of the TrainIntroExam SQLite table through DBFlow's
 * ModelAdapter contract. Writes go through either ContentValues (bindToInsertValues) or a compiled
 * statement whose 17 placeholders are bound by position (bindToInsertStatement), and both follow
 * the same column order as the insert query. Reads go through loadFromCursor, which fills a blank
 * model from newInstance. The access rule and the best-pass flag pass through type converters on
 * the way in and out. Row identity rests only on examId, the table's primary key, which exists and
 * getPrimaryConditionClause use.
 */
package com.nd.hy.e.train.certification.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class TrainIntroExam_Adapter extends ModelAdapter<TrainIntroExam> {
    /**
     * One converter instance serves both insert binders and loadFromCursor. It turns an
     * ExamAccessRule into the String kept in the trainId column, and turns that String back into a
     * rule.
     */
    private final ExamAccessRuleConverter examAccessRuleConverter = new ExamAccessRuleConverter();

    public TrainIntroExam_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // Boolean.FALSE unboxes to false, so the print never runs; the block only leaves a
        // reference to Hack in the constructor.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final Class<TrainIntroExam> getModelClass() {
        return TrainIntroExam.class;
    }

    @Override
    public final String getTableName() {
        // The backticked name matches the table name used in the insert and creation queries
        // below.
        return "`TrainIntroExam`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return TrainIntroExam_Table.getAllColumnProperties();
    }

    @Override
    public final void bindToInsertValues(ContentValues values, TrainIntroExam model) {
        // Holds the converted access rule; it stays null when the model has no rule or the
        // converter returns null, and either way the column gets NULL.
        String accessRuleValue;
        Integer bestPassStatusValue;
        // Each nullable object field writes either its value or an explicit putNull, so every
        // column key is present in the ContentValues; for example, a train id of "t1" goes under
        // train_id.
        if(model.getTrainId() != null) {
            values.put(TrainIntroExam_Table.train_id.getCursorKey(), model.getTrainId());
        } else {
            values.putNull(TrainIntroExam_Table.train_id.getCursorKey());
        }

        if(model.getExamId() != null) {
            values.put(TrainIntroExam_Table.examId.getCursorKey(), model.getExamId());
        } else {
            values.putNull(TrainIntroExam_Table.examId.getCursorKey());
        }

        // Conversion comes first and the null check applies to the converted String, not to the
        // rule object.
        if(model.getExamAccessRule() != null) {
            accessRuleValue = this.examAccessRuleConverter.getDBValue(model.getExamAccessRule());
        } else {
            accessRuleValue = null;
        }

        // The access rule is stored under the trainId key, while the model's train id itself went
        // into train_id above.
        if(accessRuleValue != null) {
            values.put(TrainIntroExam_Table.trainId.getCursorKey(), accessRuleValue);
        } else {
            values.putNull(TrainIntroExam_Table.trainId.getCursorKey());
        }

        if(model.getTitle() != null) {
            values.put(TrainIntroExam_Table.title.getCursorKey(), model.getTitle());
        } else {
            values.putNull(TrainIntroExam_Table.title.getCursorKey());
        }

        if(model.getBeginTime() != null) {
            values.put(TrainIntroExam_Table.beginTime.getCursorKey(), model.getBeginTime());
        } else {
            values.putNull(TrainIntroExam_Table.beginTime.getCursorKey());
        }

        if(model.getEndTime() != null) {
            values.put(TrainIntroExam_Table.endTime.getCursorKey(), model.getEndTime());
        } else {
            values.putNull(TrainIntroExam_Table.endTime.getCursorKey());
        }

        // Primitive getters cannot be null, so these columns are always put; valueOf boxes them to
        // match the ContentValues.put overloads, with scores kept as Float.
        values.put(TrainIntroExam_Table.duration.getCursorKey(), Integer.valueOf(model.getDuration()));
        values.put(TrainIntroExam_Table.examStatus.getCursorKey(), Integer.valueOf(model.getExamStatus()));
        values.put(TrainIntroExam_Table.totalScore.getCursorKey(), Float.valueOf(model.getTotalScore()));
        values.put(TrainIntroExam_Table.passingScore.getCursorKey(), Float.valueOf(model.getPassingScore()));
        values.put(TrainIntroExam_Table.examChance.getCursorKey(), Integer.valueOf(model.getExamChance()));
        values.put(TrainIntroExam_Table.examTimes.getCursorKey(), Integer.valueOf(model.getExamTimes()));
        values.put(TrainIntroExam_Table.bestScore.getCursorKey(), Float.valueOf(model.getBestScore()));
        // The Boolean type converter registered with FlowManager produces the stored value, which
        // is cast to Integer; a null Boolean becomes a NULL column rather than a default.
        if(model.getBestPassStatus() != null) {
            bestPassStatusValue = (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.getBestPassStatus());
        } else {
            bestPassStatusValue = null;
        }

        if(bestPassStatusValue != null) {
            values.put(TrainIntroExam_Table.bestPassStatus.getCursorKey(), bestPassStatusValue);
        } else {
            values.putNull(TrainIntroExam_Table.bestPassStatus.getCursorKey());
        }

        values.put(TrainIntroExam_Table.lastUserExamStatus.getCursorKey(), Integer.valueOf(model.getLastUserExamStatus()));
        values.put(TrainIntroExam_Table.exam_source_type.getCursorKey(), Integer.valueOf(model.getExamSourceType()));
        if(model.getBusinessType() != null) {
            values.put(TrainIntroExam_Table.business_type.getCursorKey(), model.getBusinessType());
        } else {
            values.putNull(TrainIntroExam_Table.business_type.getCursorKey());
        }

    }

    @Override
    public final void bindToContentValues(ContentValues values, TrainIntroExam model) {
        // Updates reuse the full insert key set, including the examId primary key.
        this.bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, TrainIntroExam model, int start) {
        String accessRuleValue;
        Integer bestPassStatusValue;
        if(model.getTrainId() != null) {
            statement.bindString(start + 1, model.getTrainId());
        } else {
            statement.bindNull(start + 1);
        }

        if(model.getExamId() != null) {
            statement.bindString(start + 2, model.getExamId());
        } else {
            statement.bindNull(start + 2);
        }

        if(model.getExamAccessRule() != null) {
            accessRuleValue = this.examAccessRuleConverter.getDBValue(model.getExamAccessRule());
        } else {
            accessRuleValue = null;
        }

        if(accessRuleValue != null) {
            statement.bindString(start + 3, accessRuleValue);
        } else {
            statement.bindNull(start + 3);
        }

        if(model.getTitle() != null) {
            statement.bindString(start + 4, model.getTitle());
        } else {
            statement.bindNull(start + 4);
        }

        if(model.getBeginTime() != null) {
            statement.bindString(start + 5, model.getBeginTime());
        } else {
            statement.bindNull(start + 5);
        }

        if(model.getEndTime() != null) {
            statement.bindString(start + 6, model.getEndTime());
        } else {
            statement.bindNull(start + 6);
        }

        // int fields bind through bindLong and float scores widen to double through bindDouble,
        // matching the INTEGER and REAL column types.
        statement.bindLong(start + 7, model.getDuration());
        statement.bindLong(start + 8, model.getExamStatus());
        statement.bindDouble(start + 9, model.getTotalScore());
        statement.bindDouble(start + 10, model.getPassingScore());
        statement.bindLong(start + 11, model.getExamChance());
        statement.bindLong(start + 12, model.getExamTimes());
        statement.bindDouble(start + 13, model.getBestScore());
        if(model.getBestPassStatus() != null) {
            bestPassStatusValue = (Integer)FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.getBestPassStatus());
        } else {
            bestPassStatusValue = null;
        }

        if(bestPassStatusValue != null) {
            // intValue unboxes the converter result so it can be bound as a long.
            statement.bindLong(start + 14, bestPassStatusValue.intValue());
        } else {
            statement.bindNull(start + 14);
        }

        statement.bindLong(start + 15, model.getLastUserExamStatus());
        statement.bindLong(start + 16, model.getExamSourceType());
        if(model.getBusinessType() != null) {
            statement.bindString(start + 17, model.getBusinessType());
        } else {
            statement.bindNull(start + 17);
        }

    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, TrainIntroExam model) {
        // Passing 0 makes the bound positions 1 to 17, since SQLite parameters start at 1 and this
        // statement has no placeholders before these columns.
        this.bindToInsertStatement(statement, model, 0);
    }

    @Override
    public final String getInsertStatementQuery() {
        // The 17 placeholders must stay in the same order as the indexes bound in
        // bindToInsertStatement.
        return "INSERT INTO `TrainIntroExam`(`train_id`,`examId`,`trainId`,`title`,`beginTime`,`endTime`,`duration`,`examStatus`,`totalScore`,`passingScore`,`examChance`,`examTimes`,`bestScore`,`bestPassStatus`,`lastUserExamStatus`,`exam_source_type`,`business_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Uses the same text as the insert query, so both binding paths target one column layout.
        return "INSERT INTO `TrainIntroExam`(`train_id`,`examId`,`trainId`,`title`,`beginTime`,`endTime`,`duration`,`examStatus`,`totalScore`,`passingScore`,`examChance`,`examTimes`,`bestScore`,`bestPassStatus`,`lastUserExamStatus`,`exam_source_type`,`business_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // examId is the only key and no column is NOT NULL; the trainId TEXT column holds the
        // converted access rule.
        return "CREATE TABLE IF NOT EXISTS `TrainIntroExam`(`train_id` TEXT,`examId` TEXT,`trainId` TEXT,`title` TEXT,`beginTime` TEXT,`endTime` TEXT,`duration` INTEGER,`examStatus` INTEGER,`totalScore` REAL,`passingScore` REAL,`examChance` INTEGER,`examTimes` INTEGER,`bestScore` REAL,`bestPassStatus` INTEGER,`lastUserExamStatus` INTEGER,`exam_source_type` INTEGER,`business_type` TEXT, PRIMARY KEY(`examId`));";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, TrainIntroExam model) {
        // Each column is looked up by name. A result of -1 means the cursor lacks that column, and
        // it is treated like SQL NULL: object fields become null and primitives become 0 or 0.0F.
        int index_train_id = cursor.getColumnIndex("train_id");
        if(index_train_id != -1 && !cursor.isNull(index_train_id)) {
            model.setTrainId(cursor.getString(index_train_id));
        } else {
            model.setTrainId(null);
        }

        int index_examId = cursor.getColumnIndex("examId");
        if(index_examId != -1 && !cursor.isNull(index_examId)) {
            model.setExamId(cursor.getString(index_examId));
        } else {
            model.setExamId(null);
        }

        int index_trainId = cursor.getColumnIndex("trainId");
        if(index_trainId != -1 && !cursor.isNull(index_trainId)) {
            // The String in the trainId column goes back through the converter to rebuild the
            // ExamAccessRule.
            model.setExamAccessRule(this.examAccessRuleConverter.getModelValue(cursor.getString(index_trainId)));
        } else {
            model.setExamAccessRule(null);
        }

        int index_title = cursor.getColumnIndex("title");
        if(index_title != -1 && !cursor.isNull(index_title)) {
            model.setTitle(cursor.getString(index_title));
        } else {
            model.setTitle(null);
        }

        int index_beginTime = cursor.getColumnIndex("beginTime");
        if(index_beginTime != -1 && !cursor.isNull(index_beginTime)) {
            model.setBeginTime(cursor.getString(index_beginTime));
        } else {
            model.setBeginTime(null);
        }

        int index_endTime = cursor.getColumnIndex("endTime");
        if(index_endTime != -1 && !cursor.isNull(index_endTime)) {
            model.setEndTime(cursor.getString(index_endTime));
        } else {
            model.setEndTime(null);
        }

        int index_duration = cursor.getColumnIndex("duration");
        if(index_duration != -1 && !cursor.isNull(index_duration)) {
            model.setDuration(cursor.getInt(index_duration));
        } else {
            // A NULL or missing duration loads as 0, so a stored 0 cannot be told apart from an
            // absent value; the other primitive fields below behave the same way.
            model.setDuration(0);
        }

        int index_examStatus = cursor.getColumnIndex("examStatus");
        if(index_examStatus != -1 && !cursor.isNull(index_examStatus)) {
            model.setExamStatus(cursor.getInt(index_examStatus));
        } else {
            model.setExamStatus(0);
        }

        int index_totalScore = cursor.getColumnIndex("totalScore");
        if(index_totalScore != -1 && !cursor.isNull(index_totalScore)) {
            model.setTotalScore(cursor.getFloat(index_totalScore));
        } else {
            model.setTotalScore(0.0F);
        }

        int index_passingScore = cursor.getColumnIndex("passingScore");
        if(index_passingScore != -1 && !cursor.isNull(index_passingScore)) {
            model.setPassingScore(cursor.getFloat(index_passingScore));
        } else {
            model.setPassingScore(0.0F);
        }

        int index_examChance = cursor.getColumnIndex("examChance");
        if(index_examChance != -1 && !cursor.isNull(index_examChance)) {
            model.setExamChance(cursor.getInt(index_examChance));
        } else {
            model.setExamChance(0);
        }

        int index_examTimes = cursor.getColumnIndex("examTimes");
        if(index_examTimes != -1 && !cursor.isNull(index_examTimes)) {
            model.setExamTimes(cursor.getInt(index_examTimes));
        } else {
            model.setExamTimes(0);
        }

        int index_bestScore = cursor.getColumnIndex("bestScore");
        if(index_bestScore != -1 && !cursor.isNull(index_bestScore)) {
            model.setBestScore(cursor.getFloat(index_bestScore));
        } else {
            model.setBestScore(0.0F);
        }

        int index_bestPassStatus = cursor.getColumnIndex("bestPassStatus");
        if(index_bestPassStatus != -1 && !cursor.isNull(index_bestPassStatus)) {
            // The value is read as an int and converted back to Boolean; a NULL column leaves the
            // flag null instead of false.
            model.setBestPassStatus((Boolean)FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(index_bestPassStatus)));
        } else {
            model.setBestPassStatus(null);
        }

        int index_lastUserExamStatus = cursor.getColumnIndex("lastUserExamStatus");
        if(index_lastUserExamStatus != -1 && !cursor.isNull(index_lastUserExamStatus)) {
            model.setLastUserExamStatus(cursor.getInt(index_lastUserExamStatus));
        } else {
            model.setLastUserExamStatus(0);
        }

        int index_exam_source_type = cursor.getColumnIndex("exam_source_type");
        if(index_exam_source_type != -1 && !cursor.isNull(index_exam_source_type)) {
            model.setExamSourceType(cursor.getInt(index_exam_source_type));
        } else {
            model.setExamSourceType(0);
        }

        int index_business_type = cursor.getColumnIndex("business_type");
        if(index_business_type != -1 && !cursor.isNull(index_business_type)) {
            model.setBusinessType(cursor.getString(index_business_type));
        } else {
            model.setBusinessType(null);
        }

    }

    @Override
    public final boolean exists(TrainIntroExam model, DatabaseWrapper wrapper) {
        // Runs SELECT COUNT(*) from TrainIntroExam where examId equals the model's examId, and
        // reports true when at least one row matches.
        return (new Select(Method.count())).from(TrainIntroExam.class).where(this.getPrimaryConditionClause(model)).count(wrapper) > 0L;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(TrainIntroExam model) {
        ConditionGroup clause = ConditionGroup.clause();
        // Matches only on examId, the single column in the table's PRIMARY KEY, so other fields do
        // not affect which row an update or delete hits.
        clause.and(TrainIntroExam_Table.examId.eq(model.getExamId()));
        return clause;
    }

    @Override
    public final TrainIntroExam newInstance() {
        // Returns a blank model whose fields loadFromCursor then sets one by one.
        return new TrainIntroExam();
    }

    @Override
    public final BaseProperty getProperty(String propName) {
        // Delegates to the table's lookup, which throws IllegalArgumentException for an unknown
        // column name.
        return TrainIntroExam_Table.getProperty(propName);
    }
}

/*
 * Maps ExamVo objects to and from rows of the SQLite table exam_vo through the DBFlow ModelAdapter
 * contract. Writes go through three entry points: bindToInsertValues fills ContentValues keyed by
 * column name, and bindToInsertStatement binds positional parameters whose order must match the
 * column list in the INSERT query strings. Reads go through loadFromCursor, which finds each
 * column by name and falls back to null, 0 or false when a column is missing or NULL. Five
 * list-valued properties are stored as TEXT by the three converter fields, which both the write
 * and read paths share. Rows are identified by the composite key (user_id, _id), which
 * getPrimaryConditionClause and exists use.
 */
package com.nd.hy.android.lesson.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.hy.android.lesson.data.model.converter.StringListConverter;
import com.nd.hy.android.lesson.data.serializable.RatingSettingVo;
import com.nd.hy.android.lesson.data.serializable.SingleQuestionStrategy;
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
 * Every column of exam_vo appears in four places that must agree: the two INSERT strings, the
 * CREATE TABLE string, and the bind, ContentValues and cursor code. Adding, renaming or reordering
 * a column means changing all of them together, along with ExamVo_Table.
 */
public final class ExamVo_Adapter extends ModelAdapter<ExamVo> {
    /**
     * Turns the rating setting list into a single TEXT value for rating_setting_list and back
     * again. It is created once per adapter and reused on every insert and load.
     */
    private final RatingSettingVo.RatingSettingVoListConverter typeConverterRatingSettingVoListConverter = new RatingSettingVo.RatingSettingVoListConverter();

    /**
     * Serves two columns, exam_tags and ndr_categories. Each list passes through getDBValue on
     * write and getModelValue on read, so both columns use the same text format.
     */
    private final StringListConverter typeConverterStringListConverter = new StringListConverter();

    /**
     * Serves both knowledges_question_strategy and objectives_question_strategy, so the two
     * strategy lists are stored in the same text form.
     */
    private final SingleQuestionStrategy.SingleQuestionStrategyListConverter typeConverterSingleQuestionStrategyListConverter = new SingleQuestionStrategy.SingleQuestionStrategyListConverter();

    /**
     * The database definition goes to the ModelAdapter superclass, which ties this adapter to that
     * database.
     */
    public ExamVo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);

        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }}

    /**
     * Tells the framework which model type this adapter handles. Queries such as the Select in
     * exists rely on this pairing to reach exam_vo.
     */
    @Override
    public final Class<ExamVo> getModelClass() {
        return ExamVo.class;
    }

    /**
     * The name is wrapped in backquotes, so it can be placed straight into SQL text. The same
     * quoted name appears in the hand-written query strings below.
     */
    @Override
    public final String getTableName() {
        return "`exam_vo`";
    }

    /**
     * Hands back the column properties that ExamVo_Table declares. Their set and order are defined
     * there, not here.
     */
    @Override
    public final IProperty[] getAllColumnProperties() {
        return ExamVo_Table.getAllColumnProperties();
    }

    /**
     * Copies every field into ContentValues under its column key. Object-typed fields that are
     * null are stored with putNull, so the key is always present. Primitive int, long, float and
     * boolean fields are always written, because they cannot be null.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, ExamVo model) {
        // These locals hold the TEXT forms of the list properties. They stay null when the model's
        // list is null, and also when the converter itself returns null; both cases end in
        // putNull.
        String refexam_tags = null;
        String refratingSettingList = null;
        String refknowledgesQuestionStrategy = null;
        String refobjectivesQuestionStrategy = null;
        String refndrCategories = null;

        // user_id and _id together form the primary key, yet this method does not refuse null for
        // either. A model without ids is written with NULL key columns.
        if (model.getUserId() != null) {
            values.put(ExamVo_Table.user_id.getCursorKey(), model.getUserId());
        } else {
            values.putNull(ExamVo_Table.user_id.getCursorKey());
        }
        if (model.getId() != null) {
            values.put(ExamVo_Table._id.getCursorKey(), model.getId());
        } else {
            values.putNull(ExamVo_Table._id.getCursorKey());
        }
        // app_id is written without a null check, so a model that never set it stores the
        // primitive default. loadFromCursor also maps a NULL app_id back to 0, so the two paths
        // agree.
        values.put(ExamVo_Table.app_id.getCursorKey(), model.getAppId());
        if (model.getCustomId() != null) {
            values.put(ExamVo_Table.custom_id.getCursorKey(), model.getCustomId());
        } else {
            values.putNull(ExamVo_Table.custom_id.getCursorKey());
        }
        if (model.getCustomType() != null) {
            values.put(ExamVo_Table.custom_type.getCursorKey(), model.getCustomType());
        } else {
            values.putNull(ExamVo_Table.custom_type.getCursorKey());
        }
        if (model.getTitle() != null) {
            values.put(ExamVo_Table.title.getCursorKey(), model.getTitle());
        } else {
            values.putNull(ExamVo_Table.title.getCursorKey());
        }
        if (model.getBeginTime() != null) {
            values.put(ExamVo_Table.begin_time.getCursorKey(), model.getBeginTime());
        } else {
            values.putNull(ExamVo_Table.begin_time.getCursorKey());
        }
        if (model.getEndTime() != null) {
            values.put(ExamVo_Table.end_time.getCursorKey(), model.getEndTime());
        } else {
            values.putNull(ExamVo_Table.end_time.getCursorKey());
        }
        // These numeric fields are always written with their current value. A zero in the table
        // can therefore mean either "set to zero" or "never set".
        values.put(ExamVo_Table.duration.getCursorKey(), model.getDuration());
        values.put(ExamVo_Table.passing_score.getCursorKey(), model.getPassingScore());
        values.put(ExamVo_Table.exam_chance.getCursorKey(), model.getExamChance());
        if (model.getDescription() != null) {
            values.put(ExamVo_Table.description.getCursorKey(), model.getDescription());
        } else {
            values.putNull(ExamVo_Table.description.getCursorKey());
        }
        // A boolean is stored as INTEGER 1 or 0. loadFromCursor treats only 1 as true, so a row
        // holding 1 round-trips as true, while a row holding 2 would load as false.
        values.put(ExamVo_Table.enable.getCursorKey(), model.getIsEnable() ? 1 : 0);
        if (model.getEnabledTime() != null) {
            values.put(ExamVo_Table.enabled_time.getCursorKey(), model.getEnabledTime());
        } else {
            values.putNull(ExamVo_Table.enabled_time.getCursorKey());
        }
        if (model.getDisabledTime() != null) {
            values.put(ExamVo_Table.disabled_time.getCursorKey(), model.getDisabledTime());
        } else {
            values.putNull(ExamVo_Table.disabled_time.getCursorKey());
        }
        // exam_strategy goes in as a plain number. Its companion exam_strategy_data is an optional
        // string and gets the usual null check.
        values.put(ExamVo_Table.exam_strategy.getCursorKey(), model.getExamStrategy());
        if (model.getExamStrategyData() != null) {
            values.put(ExamVo_Table.exam_strategy_data.getCursorKey(), model.getExamStrategyData());
        } else {
            values.putNull(ExamVo_Table.exam_strategy_data.getCursorKey());
        }
        if (model.getQuestionSettingData() != null) {
            values.put(ExamVo_Table.question_setting_data.getCursorKey(), model.getQuestionSettingData());
        } else {
            values.putNull(ExamVo_Table.question_setting_data.getCursorKey());
        }
        values.put(ExamVo_Table.analysis_cond_status.getCursorKey(), model.getAnalysisCondStatus());
        if (model.getAnalysisCondData() != null) {
            values.put(ExamVo_Table.analysis_cond_data.getCursorKey(), model.getAnalysisCondData());
        } else {
            values.putNull(ExamVo_Table.analysis_cond_data.getCursorKey());
        }
        values.put(ExamVo_Table.enroll_type.getCursorKey(), model.getEnrollType());
        // The converter runs only when the list is non-null. For a null list, refexam_tags stays
        // null and the column gets NULL instead.
        if (model.getExam_tags() != null) {
            refexam_tags = typeConverterStringListConverter.getDBValue(model.getExam_tags());
        }
        // The check is on the converted string, not the original list, so a converter that returns
        // null for some input also produces a NULL column.
        if (refexam_tags != null) {
            values.put(ExamVo_Table.exam_tags.getCursorKey(), refexam_tags);
        } else {
            values.putNull(ExamVo_Table.exam_tags.getCursorKey());
        }
        // total_score is declared REAL in the creation query, and ContentValues keeps the numeric
        // type of the getter.
        values.put(ExamVo_Table.total_score.getCursorKey(), model.getTotalScore());
        values.put(ExamVo_Table.candidate_count.getCursorKey(), model.getCandidateCount());
        if (model.getType() != null) {
            values.put(ExamVo_Table.type.getCursorKey(), model.getType());
        } else {
            values.putNull(ExamVo_Table.type.getCursorKey());
        }
        // upload_allowed, room_included and offline_exam all use the same 1/0 encoding as enable,
        // and loadFromCursor decodes them the same way.
        values.put(ExamVo_Table.upload_allowed.getCursorKey(), model.getIsUploadAllowed() ? 1 : 0);
        values.put(ExamVo_Table.sub_type.getCursorKey(), model.getSubType());
        values.put(ExamVo_Table.room_included.getCursorKey(), model.getIsRoomIncluded() ? 1 : 0);
        values.put(ExamVo_Table.offline_exam.getCursorKey(), model.getIsOfflineExam() ? 1 : 0);
        values.put(ExamVo_Table.offline_exam_type.getCursorKey(), model.getOfflineExamType());
        values.put(ExamVo_Table.mark_apply_end_time.getCursorKey(), model.getMarkApplyEndTime());
        values.put(ExamVo_Table.room_chance.getCursorKey(), model.getRoomChance());
        values.put(ExamVo_Table.room_count.getCursorKey(), model.getRoomCount());
        values.put(ExamVo_Table.random_strategy.getCursorKey(), model.getRandomStrategy());
        values.put(ExamVo_Table.cyclic_strategy.getCursorKey(), model.getCyclicStrategy());
        if (model.getBeginDate() != null) {
            values.put(ExamVo_Table.begin_date.getCursorKey(), model.getBeginDate());
        } else {
            values.putNull(ExamVo_Table.begin_date.getCursorKey());
        }
        if (model.getEndDate() != null) {
            values.put(ExamVo_Table.end_date.getCursorKey(), model.getEndDate());
        } else {
            values.putNull(ExamVo_Table.end_date.getCursorKey());
        }
        // paper_location is stored as a bare number with no null handling, like the other
        // primitive fields.
        values.put(ExamVo_Table.paper_location.getCursorKey(), model.getPaperLocation());
        if (model.getCreateTime() != null) {
            values.put(ExamVo_Table.create_time.getCursorKey(), model.getCreateTime());
        } else {
            values.putNull(ExamVo_Table.create_time.getCursorKey());
        }
        values.put(ExamVo_Table.create_user.getCursorKey(), model.getCreateUser());
        values.put(ExamVo_Table.number_limit_type.getCursorKey(), model.getNumberLimitType());
        values.put(ExamVo_Table.limit_number.getCursorKey(), model.getLimitNumber());
        // Both ranking flags use the 1/0 encoding. The reward flag is stored separately, so
        // neither flag is derived from the other.
        values.put(ExamVo_Table.ranking_able.getCursorKey(), model.getIsRankingAble() ? 1 : 0);
        values.put(ExamVo_Table.reward_ranking_able.getCursorKey(), model.getIsRewardRankingAble() ? 1 : 0);
        // The rating setting list is encoded by the RatingSettingVo converter into one TEXT value.
        // Unlike the string-list columns, it has a converter of its own.
        if (model.getRatingSettingList() != null) {
            refratingSettingList = typeConverterRatingSettingVoListConverter.getDBValue(model.getRatingSettingList());
        }
        if (refratingSettingList != null) {
            values.put(ExamVo_Table.rating_setting_list.getCursorKey(), refratingSettingList);
        } else {
            values.putNull(ExamVo_Table.rating_setting_list.getCursorKey());
        }
        values.put(ExamVo_Table.question_count.getCursorKey(), model.getQuestionCount());
        values.put(ExamVo_Table.custom_question_count.getCursorKey(), model.getCustomQuestionCount());
        values.put(ExamVo_Table.custom_total_score.getCursorKey(), model.getCustomTotalScore());
        values.put(ExamVo_Table.end_answer_time.getCursorKey(), model.getEndAnswerTime());
        // The knowledge-based strategy list is encoded with the shared strategy converter. It is
        // converted before its null check, as with every list column.
        if (model.getKnowledgesQuestionStrategy() != null) {
            refknowledgesQuestionStrategy = typeConverterSingleQuestionStrategyListConverter.getDBValue(model.getKnowledgesQuestionStrategy());
        }
        if (refknowledgesQuestionStrategy != null) {
            values.put(ExamVo_Table.knowledges_question_strategy.getCursorKey(), refknowledgesQuestionStrategy);
        } else {
            values.putNull(ExamVo_Table.knowledges_question_strategy.getCursorKey());
        }
        // This uses the same converter instance as the knowledges column. Both columns can hold
        // the same kind of text, and only the column name tells them apart.
        if (model.getObjectivesQuestionStrategy() != null) {
            refobjectivesQuestionStrategy = typeConverterSingleQuestionStrategyListConverter.getDBValue(model.getObjectivesQuestionStrategy());
        }
        if (refobjectivesQuestionStrategy != null) {
            values.put(ExamVo_Table.objectives_question_strategy.getCursorKey(), refobjectivesQuestionStrategy);
        } else {
            values.putNull(ExamVo_Table.objectives_question_strategy.getCursorKey());
        }
        values.put(ExamVo_Table.question_strategy_type.getCursorKey(), model.getQuestionStrategyType());
        // ndr_categories reuses the string-list converter that also encodes exam_tags, so a change
        // to that converter's format affects both columns.
        if (model.getNdrCategories() != null) {
            refndrCategories = typeConverterStringListConverter.getDBValue(model.getNdrCategories());
        }
        if (refndrCategories != null) {
            values.put(ExamVo_Table.ndr_categories.getCursorKey(), refndrCategories);
        } else {
            values.putNull(ExamVo_Table.ndr_categories.getCursorKey());
        }
        values.put(ExamVo_Table.answer_strategy.getCursorKey(), model.getAnswerStrategy());
        values.put(ExamVo_Table.answer_correct_sequence.getCursorKey(), model.getAnswerCorrectSequence());
        // enable_wont_do is the last boolean column and follows the same 1/0 rule as the others.
        values.put(ExamVo_Table.enable_wont_do.getCursorKey(), model.getIsEnableWontDo() ? 1 : 0);
        values.put(ExamVo_Table.ndr_bucket.getCursorKey(), model.getNdrBucket());
        values.put(ExamVo_Table.reminding_seconds.getCursorKey(), model.getRemindingSeconds());
        if (model.getCoverUrl() != null) {
            values.put(ExamVo_Table.cover_url.getCursorKey(), model.getCoverUrl());
        } else {
            values.putNull(ExamVo_Table.cover_url.getCursorKey());
        }
        if (model.getCover() != null) {
            values.put(ExamVo_Table.cover.getCursorKey(), model.getCover());
        } else {
            values.putNull(ExamVo_Table.cover.getCursorKey());
        }
        if (model.getContextId() != null) {
            values.put(ExamVo_Table.context_id.getCursorKey(), model.getContextId());
        } else {
            values.putNull(ExamVo_Table.context_id.getCursorKey());
        }
        if (model.getActionRuleLink() != null) {
            values.put(ExamVo_Table.action_rule_link.getCursorKey(), model.getActionRuleLink());
        } else {
            values.putNull(ExamVo_Table.action_rule_link.getCursorKey());
        }
        // subjective_mark_strategy is the last column in the INSERT order. New columns appended to
        // the table need matching lines here and in every other mapping method.
        values.put(ExamVo_Table.subjective_mark_strategy.getCursorKey(), model.getSubjectiveMarkStrategy());
    }

    /**
     * Updates reuse the insert mapping, so the ContentValues used for an update also carry user_id
     * and _id. An update therefore rewrites the key columns with the model's current values.
     */
    @Override
    public final void bindToContentValues(ContentValues values, ExamVo model) {
        bindToInsertValues(values, model);
    }

    /**
     * Binds all 63 columns positionally, in the exact order of the column list in
     * getInsertStatementQuery. Each bind pre-increments start, so the first value goes to start +
     * 1. Moving a single bind shifts every later value into the wrong column.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, ExamVo model, int start) {
        // Converted list text is computed again on every call. Nothing is shared with
        // bindToInsertValues, so the converters run once per column per bind.
        String refexam_tags = null;
        String refratingSettingList = null;
        String refknowledgesQuestionStrategy = null;
        String refobjectivesQuestionStrategy = null;
        String refndrCategories = null;

        // With start equal to 0, as bindToStatement passes it, ++start gives 1, so user_id binds
        // at index 1, _id at 2 and app_id at 3. This matches the first three columns of the INSERT
        // list.
        if (model.getUserId() != null) {
            statement.bindString(++start, model.getUserId());
        } else {
            statement.bindNull(++start);
        }
        if (model.getId() != null) {
            statement.bindString(++start, model.getId());
        } else {
            statement.bindNull(++start);
        }
        // app_id is bound with bindLong and is never NULL. A model that never set it inserts the
        // getter's primitive value.
        statement.bindLong(++start, model.getAppId());
        if (model.getCustomId() != null) {
            statement.bindString(++start, model.getCustomId());
        } else {
            statement.bindNull(++start);
        }
        if (model.getCustomType() != null) {
            statement.bindString(++start, model.getCustomType());
        } else {
            statement.bindNull(++start);
        }
        if (model.getTitle() != null) {
            statement.bindString(++start, model.getTitle());
        } else {
            statement.bindNull(++start);
        }
        if (model.getBeginTime() != null) {
            statement.bindString(++start, model.getBeginTime());
        } else {
            statement.bindNull(++start);
        }
        if (model.getEndTime() != null) {
            statement.bindString(++start, model.getEndTime());
        } else {
            statement.bindNull(++start);
        }
        // duration, passing_score and exam_chance are bound as long integers in that order.
        // Together they fill positions 9, 10 and 11 when start begins at 0.
        statement.bindLong(++start, model.getDuration());
        statement.bindLong(++start, model.getPassingScore());
        statement.bindLong(++start, model.getExamChance());
        if (model.getDescription() != null) {
            statement.bindString(++start, model.getDescription());
        } else {
            statement.bindNull(++start);
        }
        // A true flag binds 1L and a false flag binds 0L. The same encoding is used in
        // bindToInsertValues, so both write paths store identical values.
        statement.bindLong(++start, model.getIsEnable() ? 1L : 0L);
        if (model.getEnabledTime() != null) {
            statement.bindString(++start, model.getEnabledTime());
        } else {
            statement.bindNull(++start);
        }
        if (model.getDisabledTime() != null) {
            statement.bindString(++start, model.getDisabledTime());
        } else {
            statement.bindNull(++start);
        }
        statement.bindLong(++start, model.getExamStrategy());
        if (model.getExamStrategyData() != null) {
            statement.bindString(++start, model.getExamStrategyData());
        } else {
            statement.bindNull(++start);
        }
        if (model.getQuestionSettingData() != null) {
            statement.bindString(++start, model.getQuestionSettingData());
        } else {
            statement.bindNull(++start);
        }
        statement.bindLong(++start, model.getAnalysisCondStatus());
        if (model.getAnalysisCondData() != null) {
            statement.bindString(++start, model.getAnalysisCondData());
        } else {
            statement.bindNull(++start);
        }
        statement.bindLong(++start, model.getEnrollType());
        // A null list and a converter that returns null both lead to bindNull. Either way the slot
        // is still used, so later positions do not shift.
        if (model.getExam_tags() != null) {
            refexam_tags = typeConverterStringListConverter.getDBValue(model.getExam_tags());
        }
        if (refexam_tags != null) {
            statement.bindString(++start, refexam_tags);
        } else {
            statement.bindNull(++start);
        }
        // total_score is bound with bindDouble into a REAL column. loadFromCursor reads it back
        // with getFloat, so the reloaded value has float precision.
        statement.bindDouble(++start, model.getTotalScore());
        statement.bindLong(++start, model.getCandidateCount());
        if (model.getType() != null) {
            statement.bindString(++start, model.getType());
        } else {
            statement.bindNull(++start);
        }
        statement.bindLong(++start, model.getIsUploadAllowed() ? 1L : 0L);
        statement.bindLong(++start, model.getSubType());
        statement.bindLong(++start, model.getIsRoomIncluded() ? 1L : 0L);
        statement.bindLong(++start, model.getIsOfflineExam() ? 1L : 0L);
        statement.bindLong(++start, model.getOfflineExamType());
        statement.bindLong(++start, model.getMarkApplyEndTime());
        statement.bindLong(++start, model.getRoomChance());
        statement.bindLong(++start, model.getRoomCount());
        statement.bindLong(++start, model.getRandomStrategy());
        statement.bindLong(++start, model.getCyclicStrategy());
        if (model.getBeginDate() != null) {
            statement.bindString(++start, model.getBeginDate());
        } else {
            statement.bindNull(++start);
        }
        if (model.getEndDate() != null) {
            statement.bindString(++start, model.getEndDate());
        } else {
            statement.bindNull(++start);
        }
        statement.bindLong(++start, model.getPaperLocation());
        if (model.getCreateTime() != null) {
            statement.bindString(++start, model.getCreateTime());
        } else {
            statement.bindNull(++start);
        }
        statement.bindLong(++start, model.getCreateUser());
        statement.bindLong(++start, model.getNumberLimitType());
        statement.bindLong(++start, model.getLimitNumber());
        statement.bindLong(++start, model.getIsRankingAble() ? 1L : 0L);
        statement.bindLong(++start, model.getIsRewardRankingAble() ? 1L : 0L);
        // rating_setting_list takes position 45 when start is 0. Its text comes from the
        // RatingSettingVo converter.
        if (model.getRatingSettingList() != null) {
            refratingSettingList = typeConverterRatingSettingVoListConverter.getDBValue(model.getRatingSettingList());
        }
        if (refratingSettingList != null) {
            statement.bindString(++start, refratingSettingList);
        } else {
            statement.bindNull(++start);
        }
        statement.bindLong(++start, model.getQuestionCount());
        statement.bindLong(++start, model.getCustomQuestionCount());
        // custom_total_score is bound with bindDouble like total_score, and it is also reloaded
        // through getFloat.
        statement.bindDouble(++start, model.getCustomTotalScore());
        statement.bindLong(++start, model.getEndAnswerTime());
        // Positions 50 and 51 hold the knowledges and objectives strategy lists. Both are encoded
        // by the same converter, so swapping these two blocks would silently exchange the two
        // lists.
        if (model.getKnowledgesQuestionStrategy() != null) {
            refknowledgesQuestionStrategy = typeConverterSingleQuestionStrategyListConverter.getDBValue(model.getKnowledgesQuestionStrategy());
        }
        if (refknowledgesQuestionStrategy != null) {
            statement.bindString(++start, refknowledgesQuestionStrategy);
        } else {
            statement.bindNull(++start);
        }
        if (model.getObjectivesQuestionStrategy() != null) {
            refobjectivesQuestionStrategy = typeConverterSingleQuestionStrategyListConverter.getDBValue(model.getObjectivesQuestionStrategy());
        }
        if (refobjectivesQuestionStrategy != null) {
            statement.bindString(++start, refobjectivesQuestionStrategy);
        } else {
            statement.bindNull(++start);
        }
        statement.bindLong(++start, model.getQuestionStrategyType());
        // ndr_categories goes through the string-list converter, as exam_tags does. It lands at
        // position 53 when start is 0.
        if (model.getNdrCategories() != null) {
            refndrCategories = typeConverterStringListConverter.getDBValue(model.getNdrCategories());
        }
        if (refndrCategories != null) {
            statement.bindString(++start, refndrCategories);
        } else {
            statement.bindNull(++start);
        }
        statement.bindLong(++start, model.getAnswerStrategy());
        statement.bindLong(++start, model.getAnswerCorrectSequence());
        statement.bindLong(++start, model.getIsEnableWontDo() ? 1L : 0L);
        statement.bindLong(++start, model.getNdrBucket());
        statement.bindLong(++start, model.getRemindingSeconds());
        if (model.getCoverUrl() != null) {
            statement.bindString(++start, model.getCoverUrl());
        } else {
            statement.bindNull(++start);
        }
        if (model.getCover() != null) {
            statement.bindString(++start, model.getCover());
        } else {
            statement.bindNull(++start);
        }
        if (model.getContextId() != null) {
            statement.bindString(++start, model.getContextId());
        } else {
            statement.bindNull(++start);
        }
        if (model.getActionRuleLink() != null) {
            statement.bindString(++start, model.getActionRuleLink());
        } else {
            statement.bindNull(++start);
        }
        // This is the final bind, at index start + 63, which matches the last name in the INSERT
        // column list.
        statement.bindLong(++start, model.getSubjectiveMarkStrategy());
    }

    /**
     * Binds from offset 0, so the columns occupy parameter indexes 1 through 63 of the compiled
     * INSERT statement.
     */
    @Override
    public final void bindToStatement(DatabaseStatement statement, ExamVo model) {
    bindToInsertStatement(statement, model, 0);
    }

    /**
     * The column order in this string is the order that bindToInsertStatement follows, one bound
     * value per listed column.
     */
    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `exam_vo`(`user_id`,`_id`,`app_id`,`custom_id`,`custom_type`,`title`,`begin_time`,`end_time`,`duration`,`passing_score`,`exam_chance`,`description`,`enable`,`enabled_time`,`disabled_time`,`exam_strategy`,`exam_strategy_data`,`question_setting_data`,`analysis_cond_status`,`analysis_cond_data`,`enroll_type`,`exam_tags`,`total_score`,`candidate_count`,`type`,`upload_allowed`,`sub_type`,`room_included`,`offline_exam`,`offline_exam_type`,`mark_apply_end_time`,`room_chance`,`room_count`,`random_strategy`,`cyclic_strategy`,`begin_date`,`end_date`,`paper_location`,`create_time`,`create_user`,`number_limit_type`,`limit_number`,`ranking_able`,`reward_ranking_able`,`rating_setting_list`,`question_count`,`custom_question_count`,`custom_total_score`,`end_answer_time`,`knowledges_question_strategy`,`objectives_question_strategy`,`question_strategy_type`,`ndr_categories`,`answer_strategy`,`answer_correct_sequence`,`enable_wont_do`,`ndr_bucket`,`reminding_seconds`,`cover_url`,`cover`,`context_id`,`action_rule_link`,`subjective_mark_strategy`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * This returns the same text as getInsertStatementQuery, and any column change has to be made
     * in both strings. A plain INSERT, with no conflict clause, means a second row with the same
     * (user_id, _id) breaks the primary key.
     */
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `exam_vo`(`user_id`,`_id`,`app_id`,`custom_id`,`custom_type`,`title`,`begin_time`,`end_time`,`duration`,`passing_score`,`exam_chance`,`description`,`enable`,`enabled_time`,`disabled_time`,`exam_strategy`,`exam_strategy_data`,`question_setting_data`,`analysis_cond_status`,`analysis_cond_data`,`enroll_type`,`exam_tags`,`total_score`,`candidate_count`,`type`,`upload_allowed`,`sub_type`,`room_included`,`offline_exam`,`offline_exam_type`,`mark_apply_end_time`,`room_chance`,`room_count`,`random_strategy`,`cyclic_strategy`,`begin_date`,`end_date`,`paper_location`,`create_time`,`create_user`,`number_limit_type`,`limit_number`,`ranking_able`,`reward_ranking_able`,`rating_setting_list`,`question_count`,`custom_question_count`,`custom_total_score`,`end_answer_time`,`knowledges_question_strategy`,`objectives_question_strategy`,`question_strategy_type`,`ndr_categories`,`answer_strategy`,`answer_correct_sequence`,`enable_wont_do`,`ndr_bucket`,`reminding_seconds`,`cover_url`,`cover`,`context_id`,`action_rule_link`,`subjective_mark_strategy`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * IF NOT EXISTS turns the statement into a no-op when exam_vo already exists. A column added
     * to this string therefore does not reach tables created earlier. The composite PRIMARY KEY on
     * user_id and _id is what getPrimaryConditionClause matches.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `exam_vo`(`user_id` TEXT,`_id` TEXT,`app_id` INTEGER,`custom_id` TEXT,`custom_type` TEXT,`title` TEXT,`begin_time` TEXT,`end_time` TEXT,`duration` INTEGER,`passing_score` INTEGER,`exam_chance` INTEGER,`description` TEXT,`enable` INTEGER,`enabled_time` TEXT,`disabled_time` TEXT,`exam_strategy` INTEGER,`exam_strategy_data` TEXT,`question_setting_data` TEXT,`analysis_cond_status` INTEGER,`analysis_cond_data` TEXT,`enroll_type` INTEGER,`exam_tags` TEXT,`total_score` REAL,`candidate_count` INTEGER,`type` TEXT,`upload_allowed` INTEGER,`sub_type` INTEGER,`room_included` INTEGER,`offline_exam` INTEGER,`offline_exam_type` INTEGER,`mark_apply_end_time` INTEGER,`room_chance` INTEGER,`room_count` INTEGER,`random_strategy` INTEGER,`cyclic_strategy` INTEGER,`begin_date` TEXT,`end_date` TEXT,`paper_location` INTEGER,`create_time` TEXT,`create_user` INTEGER,`number_limit_type` INTEGER,`limit_number` INTEGER,`ranking_able` INTEGER,`reward_ranking_able` INTEGER,`rating_setting_list` TEXT,`question_count` INTEGER,`custom_question_count` INTEGER,`custom_total_score` REAL,`end_answer_time` INTEGER,`knowledges_question_strategy` TEXT,`objectives_question_strategy` TEXT,`question_strategy_type` INTEGER,`ndr_categories` TEXT,`answer_strategy` INTEGER,`answer_correct_sequence` INTEGER,`enable_wont_do` INTEGER,`ndr_bucket` INTEGER,`reminding_seconds` INTEGER,`cover_url` TEXT,`cover` TEXT,`context_id` TEXT,`action_rule_link` TEXT,`subjective_mark_strategy` INTEGER, PRIMARY KEY(`user_id`,`_id`));";
    }

    /**
     * Fills an existing model from the cursor's current row. Each column is looked up by name, so
     * the cursor may list columns in any order or leave some out. Every property is assigned, so
     * missing or NULL columns overwrite whatever the model held with null, 0 or false.
     */
    @Override
    public final void loadFromCursor(Cursor cursor, ExamVo model) {
        // getColumnIndex returns -1 for a column the cursor lacks. The -1 check comes before
        // isNull, so a missing column falls to the default branch instead of reading an invalid
        // index.
        int index_user_id = cursor.getColumnIndex("user_id");
        if (index_user_id != -1 && !cursor.isNull(index_user_id)) {
            model.setUserId(cursor.getString(index_user_id));
        } else {
            model.setUserId(null);
        }
        int index__id = cursor.getColumnIndex("_id");
        if (index__id != -1 && !cursor.isNull(index__id)) {
            model.setId(cursor.getString(index__id));
        } else {
            model.setId(null);
        }
        // app_id is read with getLong. If the cursor only projects, for example, user_id and
        // title, then app_id becomes 0 and every list property becomes null.
        int index_app_id = cursor.getColumnIndex("app_id");
        if (index_app_id != -1 && !cursor.isNull(index_app_id)) {
            model.setAppId(cursor.getLong(index_app_id));
        } else {
            model.setAppId(0);
        }
        int index_custom_id = cursor.getColumnIndex("custom_id");
        if (index_custom_id != -1 && !cursor.isNull(index_custom_id)) {
            model.setCustomId(cursor.getString(index_custom_id));
        } else {
            model.setCustomId(null);
        }
        int index_custom_type = cursor.getColumnIndex("custom_type");
        if (index_custom_type != -1 && !cursor.isNull(index_custom_type)) {
            model.setCustomType(cursor.getString(index_custom_type));
        } else {
            model.setCustomType(null);
        }
        int index_title = cursor.getColumnIndex("title");
        if (index_title != -1 && !cursor.isNull(index_title)) {
            model.setTitle(cursor.getString(index_title));
        } else {
            model.setTitle(null);
        }
        int index_begin_time = cursor.getColumnIndex("begin_time");
        if (index_begin_time != -1 && !cursor.isNull(index_begin_time)) {
            model.setBeginTime(cursor.getString(index_begin_time));
        } else {
            model.setBeginTime(null);
        }
        int index_end_time = cursor.getColumnIndex("end_time");
        if (index_end_time != -1 && !cursor.isNull(index_end_time)) {
            model.setEndTime(cursor.getString(index_end_time));
        } else {
            model.setEndTime(null);
        }
        int index_duration = cursor.getColumnIndex("duration");
        if (index_duration != -1 && !cursor.isNull(index_duration)) {
            model.setDuration(cursor.getInt(index_duration));
        } else {
            model.setDuration(0);
        }
        int index_passing_score = cursor.getColumnIndex("passing_score");
        if (index_passing_score != -1 && !cursor.isNull(index_passing_score)) {
            model.setPassingScore(cursor.getInt(index_passing_score));
        } else {
            model.setPassingScore(0);
        }
        int index_exam_chance = cursor.getColumnIndex("exam_chance");
        if (index_exam_chance != -1 && !cursor.isNull(index_exam_chance)) {
            model.setExamChance(cursor.getInt(index_exam_chance));
        } else {
            model.setExamChance(0);
        }
        int index_description = cursor.getColumnIndex("description");
        if (index_description != -1 && !cursor.isNull(index_description)) {
            model.setDescription(cursor.getString(index_description));
        } else {
            model.setDescription(null);
        }
        // Only the exact value 1 yields true. A NULL or missing column gives false, and so does
        // any other stored number.
        int index_enable = cursor.getColumnIndex("enable");
        if (index_enable != -1 && !cursor.isNull(index_enable)) {
            model.setIsEnable(cursor.getInt(index_enable) == 1);
        } else {
            model.setIsEnable(false);
        }
        int index_enabled_time = cursor.getColumnIndex("enabled_time");
        if (index_enabled_time != -1 && !cursor.isNull(index_enabled_time)) {
            model.setEnabledTime(cursor.getString(index_enabled_time));
        } else {
            model.setEnabledTime(null);
        }
        int index_disabled_time = cursor.getColumnIndex("disabled_time");
        if (index_disabled_time != -1 && !cursor.isNull(index_disabled_time)) {
            model.setDisabledTime(cursor.getString(index_disabled_time));
        } else {
            model.setDisabledTime(null);
        }
        int index_exam_strategy = cursor.getColumnIndex("exam_strategy");
        if (index_exam_strategy != -1 && !cursor.isNull(index_exam_strategy)) {
            model.setExamStrategy(cursor.getInt(index_exam_strategy));
        } else {
            model.setExamStrategy(0);
        }
        int index_exam_strategy_data = cursor.getColumnIndex("exam_strategy_data");
        if (index_exam_strategy_data != -1 && !cursor.isNull(index_exam_strategy_data)) {
            model.setExamStrategyData(cursor.getString(index_exam_strategy_data));
        } else {
            model.setExamStrategyData(null);
        }
        int index_question_setting_data = cursor.getColumnIndex("question_setting_data");
        if (index_question_setting_data != -1 && !cursor.isNull(index_question_setting_data)) {
            model.setQuestionSettingData(cursor.getString(index_question_setting_data));
        } else {
            model.setQuestionSettingData(null);
        }
        int index_analysis_cond_status = cursor.getColumnIndex("analysis_cond_status");
        if (index_analysis_cond_status != -1 && !cursor.isNull(index_analysis_cond_status)) {
            model.setAnalysisCondStatus(cursor.getInt(index_analysis_cond_status));
        } else {
            model.setAnalysisCondStatus(0);
        }
        int index_analysis_cond_data = cursor.getColumnIndex("analysis_cond_data");
        if (index_analysis_cond_data != -1 && !cursor.isNull(index_analysis_cond_data)) {
            model.setAnalysisCondData(cursor.getString(index_analysis_cond_data));
        } else {
            model.setAnalysisCondData(null);
        }
        int index_enroll_type = cursor.getColumnIndex("enroll_type");
        if (index_enroll_type != -1 && !cursor.isNull(index_enroll_type)) {
            model.setEnrollType(cursor.getInt(index_enroll_type));
        } else {
            model.setEnrollType(0);
        }
        // The stored TEXT goes back through the string-list converter. A NULL column skips the
        // converter and sets the list to null, so null lists round-trip as null.
        int index_exam_tags = cursor.getColumnIndex("exam_tags");
        if (index_exam_tags != -1 && !cursor.isNull(index_exam_tags)) {
            model.setExam_tags(typeConverterStringListConverter.getModelValue(cursor.getString(index_exam_tags)));
        } else {
            model.setExam_tags(null);
        }
        // REAL columns come back through getFloat, so a stored double is narrowed to float
        // precision here.
        int index_total_score = cursor.getColumnIndex("total_score");
        if (index_total_score != -1 && !cursor.isNull(index_total_score)) {
            model.setTotalScore(cursor.getFloat(index_total_score));
        } else {
            model.setTotalScore(0);
        }
        int index_candidate_count = cursor.getColumnIndex("candidate_count");
        if (index_candidate_count != -1 && !cursor.isNull(index_candidate_count)) {
            model.setCandidateCount(cursor.getInt(index_candidate_count));
        } else {
            model.setCandidateCount(0);
        }
        int index_type = cursor.getColumnIndex("type");
        if (index_type != -1 && !cursor.isNull(index_type)) {
            model.setType(cursor.getString(index_type));
        } else {
            model.setType(null);
        }
        int index_upload_allowed = cursor.getColumnIndex("upload_allowed");
        if (index_upload_allowed != -1 && !cursor.isNull(index_upload_allowed)) {
            model.setIsUploadAllowed(cursor.getInt(index_upload_allowed) == 1);
        } else {
            model.setIsUploadAllowed(false);
        }
        int index_sub_type = cursor.getColumnIndex("sub_type");
        if (index_sub_type != -1 && !cursor.isNull(index_sub_type)) {
            model.setSubType(cursor.getInt(index_sub_type));
        } else {
            model.setSubType(0);
        }
        int index_room_included = cursor.getColumnIndex("room_included");
        if (index_room_included != -1 && !cursor.isNull(index_room_included)) {
            model.setIsRoomIncluded(cursor.getInt(index_room_included) == 1);
        } else {
            model.setIsRoomIncluded(false);
        }
        int index_offline_exam = cursor.getColumnIndex("offline_exam");
        if (index_offline_exam != -1 && !cursor.isNull(index_offline_exam)) {
            model.setIsOfflineExam(cursor.getInt(index_offline_exam) == 1);
        } else {
            model.setIsOfflineExam(false);
        }
        int index_offline_exam_type = cursor.getColumnIndex("offline_exam_type");
        if (index_offline_exam_type != -1 && !cursor.isNull(index_offline_exam_type)) {
            model.setOfflineExamType(cursor.getInt(index_offline_exam_type));
        } else {
            model.setOfflineExamType(0);
        }
        int index_mark_apply_end_time = cursor.getColumnIndex("mark_apply_end_time");
        if (index_mark_apply_end_time != -1 && !cursor.isNull(index_mark_apply_end_time)) {
            model.setMarkApplyEndTime(cursor.getInt(index_mark_apply_end_time));
        } else {
            model.setMarkApplyEndTime(0);
        }
        int index_room_chance = cursor.getColumnIndex("room_chance");
        if (index_room_chance != -1 && !cursor.isNull(index_room_chance)) {
            model.setRoomChance(cursor.getInt(index_room_chance));
        } else {
            model.setRoomChance(0);
        }
        int index_room_count = cursor.getColumnIndex("room_count");
        if (index_room_count != -1 && !cursor.isNull(index_room_count)) {
            model.setRoomCount(cursor.getInt(index_room_count));
        } else {
            model.setRoomCount(0);
        }
        int index_random_strategy = cursor.getColumnIndex("random_strategy");
        if (index_random_strategy != -1 && !cursor.isNull(index_random_strategy)) {
            model.setRandomStrategy(cursor.getInt(index_random_strategy));
        } else {
            model.setRandomStrategy(0);
        }
        int index_cyclic_strategy = cursor.getColumnIndex("cyclic_strategy");
        if (index_cyclic_strategy != -1 && !cursor.isNull(index_cyclic_strategy)) {
            model.setCyclicStrategy(cursor.getInt(index_cyclic_strategy));
        } else {
            model.setCyclicStrategy(0);
        }
        int index_begin_date = cursor.getColumnIndex("begin_date");
        if (index_begin_date != -1 && !cursor.isNull(index_begin_date)) {
            model.setBeginDate(cursor.getString(index_begin_date));
        } else {
            model.setBeginDate(null);
        }
        int index_end_date = cursor.getColumnIndex("end_date");
        if (index_end_date != -1 && !cursor.isNull(index_end_date)) {
            model.setEndDate(cursor.getString(index_end_date));
        } else {
            model.setEndDate(null);
        }
        int index_paper_location = cursor.getColumnIndex("paper_location");
        if (index_paper_location != -1 && !cursor.isNull(index_paper_location)) {
            model.setPaperLocation(cursor.getInt(index_paper_location));
        } else {
            model.setPaperLocation(0);
        }
        int index_create_time = cursor.getColumnIndex("create_time");
        if (index_create_time != -1 && !cursor.isNull(index_create_time)) {
            model.setCreateTime(cursor.getString(index_create_time));
        } else {
            model.setCreateTime(null);
        }
        // create_user is read with getLong, like app_id. Both are bound with bindLong on the write
        // side.
        int index_create_user = cursor.getColumnIndex("create_user");
        if (index_create_user != -1 && !cursor.isNull(index_create_user)) {
            model.setCreateUser(cursor.getLong(index_create_user));
        } else {
            model.setCreateUser(0);
        }
        int index_number_limit_type = cursor.getColumnIndex("number_limit_type");
        if (index_number_limit_type != -1 && !cursor.isNull(index_number_limit_type)) {
            model.setNumberLimitType(cursor.getInt(index_number_limit_type));
        } else {
            model.setNumberLimitType(0);
        }
        int index_limit_number = cursor.getColumnIndex("limit_number");
        if (index_limit_number != -1 && !cursor.isNull(index_limit_number)) {
            model.setLimitNumber(cursor.getInt(index_limit_number));
        } else {
            model.setLimitNumber(0);
        }
        int index_ranking_able = cursor.getColumnIndex("ranking_able");
        if (index_ranking_able != -1 && !cursor.isNull(index_ranking_able)) {
            model.setIsRankingAble(cursor.getInt(index_ranking_able) == 1);
        } else {
            model.setIsRankingAble(false);
        }
        int index_reward_ranking_able = cursor.getColumnIndex("reward_ranking_able");
        if (index_reward_ranking_able != -1 && !cursor.isNull(index_reward_ranking_able)) {
            model.setIsRewardRankingAble(cursor.getInt(index_reward_ranking_able) == 1);
        } else {
            model.setIsRewardRankingAble(false);
        }
        // The rating settings are rebuilt by the RatingSettingVo converter from the stored text.
        // NULL or absence gives a null list.
        int index_rating_setting_list = cursor.getColumnIndex("rating_setting_list");
        if (index_rating_setting_list != -1 && !cursor.isNull(index_rating_setting_list)) {
            model.setRatingSettingList(typeConverterRatingSettingVoListConverter.getModelValue(cursor.getString(index_rating_setting_list)));
        } else {
            model.setRatingSettingList(null);
        }
        int index_question_count = cursor.getColumnIndex("question_count");
        if (index_question_count != -1 && !cursor.isNull(index_question_count)) {
            model.setQuestionCount(cursor.getInt(index_question_count));
        } else {
            model.setQuestionCount(0);
        }
        int index_custom_question_count = cursor.getColumnIndex("custom_question_count");
        if (index_custom_question_count != -1 && !cursor.isNull(index_custom_question_count)) {
            model.setCustomQuestionCount(cursor.getInt(index_custom_question_count));
        } else {
            model.setCustomQuestionCount(0);
        }
        int index_custom_total_score = cursor.getColumnIndex("custom_total_score");
        if (index_custom_total_score != -1 && !cursor.isNull(index_custom_total_score)) {
            model.setCustomTotalScore(cursor.getFloat(index_custom_total_score));
        } else {
            model.setCustomTotalScore(0);
        }
        int index_end_answer_time = cursor.getColumnIndex("end_answer_time");
        if (index_end_answer_time != -1 && !cursor.isNull(index_end_answer_time)) {
            model.setEndAnswerTime(cursor.getInt(index_end_answer_time));
        } else {
            model.setEndAnswerTime(0);
        }
        // Both strategy columns decode through the same converter used to write them, so each list
        // comes back in the form it was stored in.
        int index_knowledges_question_strategy = cursor.getColumnIndex("knowledges_question_strategy");
        if (index_knowledges_question_strategy != -1 && !cursor.isNull(index_knowledges_question_strategy)) {
            model.setKnowledgesQuestionStrategy(typeConverterSingleQuestionStrategyListConverter.getModelValue(cursor.getString(index_knowledges_question_strategy)));
        } else {
            model.setKnowledgesQuestionStrategy(null);
        }
        int index_objectives_question_strategy = cursor.getColumnIndex("objectives_question_strategy");
        if (index_objectives_question_strategy != -1 && !cursor.isNull(index_objectives_question_strategy)) {
            model.setObjectivesQuestionStrategy(typeConverterSingleQuestionStrategyListConverter.getModelValue(cursor.getString(index_objectives_question_strategy)));
        } else {
            model.setObjectivesQuestionStrategy(null);
        }
        int index_question_strategy_type = cursor.getColumnIndex("question_strategy_type");
        if (index_question_strategy_type != -1 && !cursor.isNull(index_question_strategy_type)) {
            model.setQuestionStrategyType(cursor.getInt(index_question_strategy_type));
        } else {
            model.setQuestionStrategyType(0);
        }
        int index_ndr_categories = cursor.getColumnIndex("ndr_categories");
        if (index_ndr_categories != -1 && !cursor.isNull(index_ndr_categories)) {
            model.setNdrCategories(typeConverterStringListConverter.getModelValue(cursor.getString(index_ndr_categories)));
        } else {
            model.setNdrCategories(null);
        }
        int index_answer_strategy = cursor.getColumnIndex("answer_strategy");
        if (index_answer_strategy != -1 && !cursor.isNull(index_answer_strategy)) {
            model.setAnswerStrategy(cursor.getInt(index_answer_strategy));
        } else {
            model.setAnswerStrategy(0);
        }
        int index_answer_correct_sequence = cursor.getColumnIndex("answer_correct_sequence");
        if (index_answer_correct_sequence != -1 && !cursor.isNull(index_answer_correct_sequence)) {
            model.setAnswerCorrectSequence(cursor.getInt(index_answer_correct_sequence));
        } else {
            model.setAnswerCorrectSequence(0);
        }
        int index_enable_wont_do = cursor.getColumnIndex("enable_wont_do");
        if (index_enable_wont_do != -1 && !cursor.isNull(index_enable_wont_do)) {
            model.setIsEnableWontDo(cursor.getInt(index_enable_wont_do) == 1);
        } else {
            model.setIsEnableWontDo(false);
        }
        int index_ndr_bucket = cursor.getColumnIndex("ndr_bucket");
        if (index_ndr_bucket != -1 && !cursor.isNull(index_ndr_bucket)) {
            model.setNdrBucket(cursor.getInt(index_ndr_bucket));
        } else {
            model.setNdrBucket(0);
        }
        int index_reminding_seconds = cursor.getColumnIndex("reminding_seconds");
        if (index_reminding_seconds != -1 && !cursor.isNull(index_reminding_seconds)) {
            model.setRemindingSeconds(cursor.getInt(index_reminding_seconds));
        } else {
            model.setRemindingSeconds(0);
        }
        int index_cover_url = cursor.getColumnIndex("cover_url");
        if (index_cover_url != -1 && !cursor.isNull(index_cover_url)) {
            model.setCoverUrl(cursor.getString(index_cover_url));
        } else {
            model.setCoverUrl(null);
        }
        int index_cover = cursor.getColumnIndex("cover");
        if (index_cover != -1 && !cursor.isNull(index_cover)) {
            model.setCover(cursor.getString(index_cover));
        } else {
            model.setCover(null);
        }
        int index_context_id = cursor.getColumnIndex("context_id");
        if (index_context_id != -1 && !cursor.isNull(index_context_id)) {
            model.setContextId(cursor.getString(index_context_id));
        } else {
            model.setContextId(null);
        }
        int index_action_rule_link = cursor.getColumnIndex("action_rule_link");
        if (index_action_rule_link != -1 && !cursor.isNull(index_action_rule_link)) {
            model.setActionRuleLink(cursor.getString(index_action_rule_link));
        } else {
            model.setActionRuleLink(null);
        }
        // This is the last column read. New columns need a matching block here, or their values
        // stay at whatever the model held before loading.
        int index_subjective_mark_strategy = cursor.getColumnIndex("subjective_mark_strategy");
        if (index_subjective_mark_strategy != -1 && !cursor.isNull(index_subjective_mark_strategy)) {
            model.setSubjectiveMarkStrategy(cursor.getInt(index_subjective_mark_strategy));
        } else {
            model.setSubjectiveMarkStrategy(0);
        }
    }

    /**
     * Runs SELECT COUNT(*) on exam_vo filtered by the model's user_id and _id, and reports true
     * when at least one row matches. It goes to the database on every call.
     */
    @Override
    public final boolean exists(ExamVo model, DatabaseWrapper wrapper) {
        return new Select(Method.count())
                .from(ExamVo.class)
                .where(getPrimaryConditionClause(model))
                .count(wrapper) > 0;
    }

    /**
     * Builds user_id = model.getUserId() AND _id = model.getId(). Both key parts are needed,
     * because either one alone can match more than one row under the composite primary key.
     */
    @Override
    public final ConditionGroup getPrimaryConditionClause(ExamVo model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(ExamVo_Table.user_id.eq(model.getUserId()));
        clause.and(ExamVo_Table._id.eq(model.getId()));
        return clause;
    }

    /**
     * Creates an empty ExamVo with default field values, which loadFromCursor can then fill from a
     * row.
     */
    @Override
    public final ExamVo newInstance() {
        return new ExamVo();
    }

    /**
     * Looks up a column property by name through ExamVo_Table. The set of names it knows is
     * defined there.
     */
    @Override
    public final BaseProperty getProperty(String columnName) {
        return ExamVo_Table.getProperty(columnName);
    }
}

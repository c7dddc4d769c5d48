/*
 * Maps CourseVo objects to and from rows of the SQLite table course_vo for DBFlow's model layer.
 * Writes go through bindToInsertValues, which fills ContentValues, or bindToInsertStatement, which
 * fills positional ? parameters. Both must keep the column order used by getInsertStatementQuery
 * and getCreationQuery. Reads go through loadFromCursor, which finds columns by name and resets
 * absent or NULL ones to defaults. Five nested or collection-valued properties are stored as TEXT
 * through converter instances held in final fields and reused on every call. Rows are identified
 * by the composite key of user_id and _id, which getPrimaryConditionClause and exists use to find
 * a stored row.
 */
package com.nd.hy.android.lesson.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.hy.android.lesson.data.model.converter.HashMapConverter;
import com.nd.hy.android.lesson.data.serializable.ModulSettingVo;
import com.nd.hy.android.lesson.data.serializable.ProjectSetting;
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
 * Each public method overrides a ModelAdapter hook. The column list, the SQL types and the primary
 * key appear in the creation query, the insert query and both bind methods, and loadFromCursor
 * reads the same names. Nothing checks these against each other, so adding, removing or reordering
 * a column means editing all five places together.
 */
public final class CourseVo_Adapter extends ModelAdapter<CourseVo> {
    /**
     * Turns the project settings property into one TEXT value for project_settings. getDBValue is
     * used on writes and getModelValue on reads, so the two directions must agree on the text
     * format.
     */
    private final ProjectSetting.ProjectSettinggListConverter typeConverterProjectSettinggListConverter = new ProjectSetting.ProjectSettinggListConverter();
    /**
     * Serializes the course config object into the TEXT column course_config_vo and parses it back
     * in loadFromCursor. One instance is created with the adapter and used for every row.
     */
    private final CourseConfigVo.CourseConfigVoConverter typeConverterCourseConfigVoConverter = new CourseConfigVo.CourseConfigVoConverter();
    /**
     * Converts the biz view config map to TEXT for biz_view_config and back. Null maps never reach
     * it, because callers check for null first.
     */
    private final HashMapConverter typeConverterHashMapConverter = new HashMapConverter();
    /**
     * Handles the adjacent live property, stored in adjacent_live as TEXT. It is used by both bind
     * methods and by loadFromCursor.
     */
    private final CourseResourceSerializer.CourseResourceConverter typeConverterCourseResourceConverter = new CourseResourceSerializer.CourseResourceConverter();
    /**
     * Converts the module setting list to and from the TEXT column modul_setting_vos. Like the
     * other converter fields, it is final and shared by every call on this adapter.
     */
    private final ModulSettingVo.ModulSettingListConverter typeConverterModulSettingListConverter = new ModulSettingVo.ModulSettingListConverter();

    /**
     * Registers the adapter with the given database definition through the ModelAdapter
     * constructor. The converter fields are already initialised before the body runs.
     */
    public CourseVo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        if(Boolean.FALSE){
            System.out.println(Hack.class);
        }
    }

    /**
     * Tells DBFlow which model type this adapter builds in newInstance and fills in
     * loadFromCursor.
     */
    @Override
    public final Class<CourseVo> getModelClass() {
        return CourseVo.class;
    }

    /**
     * Returned with backticks so that it can be placed into SQL text as is. It must match the
     * table name written inside the creation and insert queries.
     */
    @Override
    public final String getTableName() {
        return "`course_vo`";
    }

    /**
     * Delegates to the generated table class, which holds one property per column of course_vo.
     */
    @Override
    public final IProperty[] getAllColumnProperties() {
        return CourseVo_Table.getAllColumnProperties();
    }

    /**
     * Fills ContentValues keyed by each column's cursor key. A reference-typed property that is
     * null is written with putNull, so the key is present and holds SQL NULL rather than being
     * left out. Numbers go in without a null check. Booleans become 1 or 0. Converter-backed
     * properties are first serialized to a String. Every one of the 55 columns gets a key, so the
     * result always describes a full row.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, CourseVo model) {
        // user_id is half of the primary key declared in getCreationQuery. A null here is still
        // written, as NULL, rather than skipped.
        if(model.getUserId() != null){
            values.put(CourseVo_Table.user_id.getCursorKey(),model.getUserId());
        }else{
            values.putNull(CourseVo_Table.user_id.getCursorKey());
        }
        // The model's business course id is stored in the column named _id, the second half of the
        // primary key. loadFromCursor reads that column back into the same property.
        if(model.getBusinessCourseId() != null){
            values.put(CourseVo_Table._id.getCursorKey(),model.getBusinessCourseId());
        }else{
            values.putNull(CourseVo_Table._id.getCursorKey());
        }
        if(model.getCustomId() != null){
            values.put(CourseVo_Table.custom_id.getCursorKey(),model.getCustomId());
        }else{
            values.putNull(CourseVo_Table.custom_id.getCursorKey());
        }
        if(model.getTitle() != null){
            values.put(CourseVo_Table.title.getCursorKey(),model.getTitle());
        }else{
            values.putNull(CourseVo_Table.title.getCursorKey());
        }
        if(model.getPicId() != null){
            values.put(CourseVo_Table.pic_id.getCursorKey(),model.getPicId());
        }else{
            values.putNull(CourseVo_Table.pic_id.getCursorKey());
        }
        if(model.getPicUrl() != null){
            values.put(CourseVo_Table.pic_url.getCursorKey(),model.getPicUrl());
        }else{
            values.putNull(CourseVo_Table.pic_url.getCursorKey());
        }
        if(model.getVideoId() != null){
            values.put(CourseVo_Table.video_id.getCursorKey(),model.getVideoId());
        }else{
            values.putNull(CourseVo_Table.video_id.getCursorKey());
        }
        if(model.getVideoUrl() != null){
            values.put(CourseVo_Table.video_url.getCursorKey(),model.getVideoUrl());
        }else{
            values.putNull(CourseVo_Table.video_url.getCursorKey());
        }
        if(model.getUserSuit() != null){
            values.put(CourseVo_Table.user_suit.getCursorKey(),model.getUserSuit());
        }else{
            values.putNull(CourseVo_Table.user_suit.getCursorKey());
        }
        if(model.getSummary() != null){
            values.put(CourseVo_Table.summary.getCursorKey(),model.getSummary());
        }else{
            values.putNull(CourseVo_Table.summary.getCursorKey());
        }
        // The description, like the other text fields above it, goes into a TEXT column unchanged.
        // No length limit or format check is applied here.
        if(model.getDescription() != null){
            values.put(CourseVo_Table.description.getCursorKey(),model.getDescription());
        }else{
            values.putNull(CourseVo_Table.description.getCursorKey());
        }
        // From course_status to available_access_count the getters are written without a null
        // check. loadFromCursor reads these columns back with getInt or getDouble and uses 0 when
        // the column is NULL or absent.
        values.put(CourseVo_Table.course_status.getCursorKey(),model.getCourseStatus());
        values.put(CourseVo_Table.total_time.getCursorKey(),model.getTotalTime());
        values.put(CourseVo_Table.effective_time.getCursorKey(),model.getEffectiveTime());
        // total_period and effective_period go into REAL columns, unlike the integer *_raw columns
        // that follow, and are read back with getDouble.
        values.put(CourseVo_Table.total_period.getCursorKey(),model.getTotalPeriod());
        values.put(CourseVo_Table.effective_period.getCursorKey(),model.getEffectivePeriod());
        values.put(CourseVo_Table.total_period_raw.getCursorKey(),model.getTotalPeriodRaw());
        values.put(CourseVo_Table.effective_period_raw.getCursorKey(),model.getEffectivePeriodRaw());
        values.put(CourseVo_Table.progress_percent.getCursorKey(),model.getProgressPercent());
        values.put(CourseVo_Table.progress_status.getCursorKey(),model.getProgressStatus());
        values.put(CourseVo_Table.pass_status.getCursorKey(),model.getPassStatus());
        values.put(CourseVo_Table.resource_total_count.getCursorKey(),model.getResourceTotalCount());
        values.put(CourseVo_Table.effective_resource_count.getCursorKey(),model.getEffectiveResourceCount());
        values.put(CourseVo_Table.finish_resource_count.getCursorKey(),model.getFinishResourceCount());
        values.put(CourseVo_Table.video_count.getCursorKey(),model.getVideoCount());
        values.put(CourseVo_Table.document_count.getCursorKey(),model.getDocumentCount());
        values.put(CourseVo_Table.exercise_count.getCursorKey(),model.getExerciseCount());
        values.put(CourseVo_Table.available_access_count.getCursorKey(),model.getAvailableAccessCount());
        // The four registration and course times are strings and are stored as TEXT. They are
        // neither parsed nor compared here, so their format is whatever the model holds.
        if(model.getRegistStartTime() != null){
            values.put(CourseVo_Table.regist_start_time.getCursorKey(),model.getRegistStartTime());
        }else{
            values.putNull(CourseVo_Table.regist_start_time.getCursorKey());
        }
        if(model.getRegistEndTime() != null){
            values.put(CourseVo_Table.regist_end_time.getCursorKey(),model.getRegistEndTime());
        }else{
            values.putNull(CourseVo_Table.regist_end_time.getCursorKey());
        }
        if(model.getCourseStartTime() != null){
            values.put(CourseVo_Table.course_start_time.getCursorKey(),model.getCourseStartTime());
        }else{
            values.putNull(CourseVo_Table.course_start_time.getCursorKey());
        }
        if(model.getCourseEndTime() != null){
            values.put(CourseVo_Table.course_end_time.getCursorKey(),model.getCourseEndTime());
        }else{
            values.putNull(CourseVo_Table.course_end_time.getCursorKey());
        }
        // status_code and appraise_total_number are INTEGER columns. appraise_avg_star goes into a
        // REAL column and is read back through getFloat.
        values.put(CourseVo_Table.status_code.getCursorKey(),model.getStatusCode());
        values.put(CourseVo_Table.appraise_total_number.getCursorKey(),model.getAppraiseTotalNumber());
        values.put(CourseVo_Table.appraise_avg_star.getCursorKey(),model.getAppraiseAvgStar());
        if(model.getShareWeblink() != null){
            values.put(CourseVo_Table.share_weblink.getCursorKey(),model.getShareWeblink());
        }else{
            values.putNull(CourseVo_Table.share_weblink.getCursorKey());
        }
        // sequential, fav_id, period_display_type and sub_type are written as plain numbers. On
        // reads, NULL or a missing column turns each of them into 0.
        values.put(CourseVo_Table.sequential.getCursorKey(),model.getSequential());
        // Booleans are stored as INTEGER 1 for true and 0 for false. loadFromCursor treats only a
        // stored 1 as true.
        int refisFav = model.getIsFav() ? 1 : 0;
        values.put(CourseVo_Table.is_fav.getCursorKey(),refisFav);
        values.put(CourseVo_Table.fav_id.getCursorKey(),model.getFavId());
        // Converter-backed columns take two steps. The property is serialized only when it is
        // non-null, and the column gets NULL if either the property or the converter's result is
        // null. An empty list that serializes to a non-null string is therefore stored as that
        // string, not as NULL.
        java.lang.String refModulSettingVos = null;
        if(model.getModulSettingVos() != null){
            refModulSettingVos = typeConverterModulSettingListConverter.getDBValue(model.getModulSettingVos());
        }
        if(refModulSettingVos  != null){
        values.put(CourseVo_Table.modul_setting_vos.getCursorKey(),refModulSettingVos);
        }else{
            values.putNull(CourseVo_Table.modul_setting_vos.getCursorKey());
        }
        // The same 1/0 encoding is used for resource_downloadable, is_accessed and
        // has_knowledge_catalog.
        int refresourceDownloadable = model.getResourceDownloadable() ? 1 : 0;
        values.put(CourseVo_Table.resource_downloadable.getCursorKey(),refresourceDownloadable);
        int refisAccessed = model.getIsAccessed() ? 1 : 0;
        values.put(CourseVo_Table.is_accessed.getCursorKey(),refisAccessed);
        int refhasKnowledgeCatalog = model.getHasKnowledgeCatalog() ? 1 : 0;
        values.put(CourseVo_Table.has_knowledge_catalog.getCursorKey(),refhasKnowledgeCatalog);
        values.put(CourseVo_Table.period_display_type.getCursorKey(),model.getPeriodDisplayType());
        if(model.getContextId() != null){
            values.put(CourseVo_Table.context_id.getCursorKey(),model.getContextId());
        }else{
            values.putNull(CourseVo_Table.context_id.getCursorKey());
        }
        if(model.getCourseArea() != null){
            values.put(CourseVo_Table.course_area.getCursorKey(),model.getCourseArea());
        }else{
            values.putNull(CourseVo_Table.course_area.getCursorKey());
        }
        values.put(CourseVo_Table.sub_type.getCursorKey(),model.getSubType());
        // The course config object becomes TEXT through its converter. A null object, or a null
        // converter result, leaves course_config_vo as NULL.
        java.lang.String refCourseConfigVo = null;
        if(model.getCourseConfigVo() != null){
            refCourseConfigVo = typeConverterCourseConfigVoConverter.getDBValue(model.getCourseConfigVo());
        }
        if(refCourseConfigVo  != null){
        values.put(CourseVo_Table.course_config_vo.getCursorKey(),refCourseConfigVo);
        }else{
            values.putNull(CourseVo_Table.course_config_vo.getCursorKey());
        }
        if(model.getBusinessType() != null){
            values.put(CourseVo_Table.business_type.getCursorKey(),model.getBusinessType());
        }else{
            values.putNull(CourseVo_Table.business_type.getCursorKey());
        }
        // adjacent_live follows the same null-check-then-serialize pattern, using the course
        // resource converter.
        java.lang.String refAdjacentLive = null;
        if(model.getAdjacentLive() != null){
            refAdjacentLive = typeConverterCourseResourceConverter.getDBValue(model.getAdjacentLive());
        }
        if(refAdjacentLive  != null){
        values.put(CourseVo_Table.adjacent_live.getCursorKey(),refAdjacentLive);
        }else{
            values.putNull(CourseVo_Table.adjacent_live.getCursorKey());
        }
        // Both voucher flags are encoded as 1 or 0 and decoded by comparing with 1 in
        // loadFromCursor.
        int refhasEnrollVoucher = model.getHasEnrollVoucher() ? 1 : 0;
        values.put(CourseVo_Table.has_enroll_voucher.getCursorKey(),refhasEnrollVoucher);
        int refcanScanUserEnrollVoucher = model.getCanScanUserEnrollVoucher() ? 1 : 0;
        values.put(CourseVo_Table.can_scan_user_enroll_voucher.getCursorKey(),refcanScanUserEnrollVoucher);
        // create_user_id is the only INTEGER column with a null check. A null value is stored as
        // NULL and read back as null, not as 0.
        if(model.getCreateUserId() != null){
            values.put(CourseVo_Table.create_user_id.getCursorKey(),model.getCreateUserId());
        }else{
            values.putNull(CourseVo_Table.create_user_id.getCursorKey());
        }
        // Serialized project settings go into project_settings. With a null result from the
        // converter, the column is NULL.
        java.lang.String refProjectSettings = null;
        if(model.getProjectSettings() != null){
            refProjectSettings = typeConverterProjectSettinggListConverter.getDBValue(model.getProjectSettings());
        }
        if(refProjectSettings  != null){
        values.put(CourseVo_Table.project_settings.getCursorKey(),refProjectSettings);
        }else{
            values.putNull(CourseVo_Table.project_settings.getCursorKey());
        }
        // The map-valued biz view config is written last, matching its position as the final
        // column in the insert query.
        java.lang.String refBizViewConfig = null;
        if(model.getBizViewConfig() != null){
            refBizViewConfig = typeConverterHashMapConverter.getDBValue(model.getBizViewConfig());
        }
        if(refBizViewConfig  != null){
        values.put(CourseVo_Table.biz_view_config.getCursorKey(),refBizViewConfig);
        }else{
            values.putNull(CourseVo_Table.biz_view_config.getCursorKey());
        }
    }

    /**
     * Writes the same full column set as an insert. An update made through these ContentValues
     * therefore also rewrites user_id and _id with the model's current values.
     */
    @Override
    public final void bindToContentValues(ContentValues values, CourseVo model) {
        bindToInsertValues(values, model);
    }

    /**
     * Binds the 55 values in the column order of getInsertStatementQuery. Parameter indexes are
     * 1-based, so the nth column goes to start + n. With start 0, user_id goes to 1, title to 4
     * and biz_view_config to 55. A caller that places other parameters before these passes their
     * count as start.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, CourseVo model, int start) {
        // Each nullable string uses bindNull when absent, so a statement reused for many rows
        // never keeps a value left over from the previous row at that index.
        if(model.getUserId() != null){
            statement.bindString(start + 1,model.getUserId());
        }else{
            statement.bindNull(start + 1);
        }
        if(model.getBusinessCourseId() != null){
            statement.bindString(start + 2,model.getBusinessCourseId());
        }else{
            statement.bindNull(start + 2);
        }
        if(model.getCustomId() != null){
            statement.bindString(start + 3,model.getCustomId());
        }else{
            statement.bindNull(start + 3);
        }
        if(model.getTitle() != null){
            statement.bindString(start + 4,model.getTitle());
        }else{
            statement.bindNull(start + 4);
        }
        if(model.getPicId() != null){
            statement.bindString(start + 5,model.getPicId());
        }else{
            statement.bindNull(start + 5);
        }
        if(model.getPicUrl() != null){
            statement.bindString(start + 6,model.getPicUrl());
        }else{
            statement.bindNull(start + 6);
        }
        if(model.getVideoId() != null){
            statement.bindString(start + 7,model.getVideoId());
        }else{
            statement.bindNull(start + 7);
        }
        if(model.getVideoUrl() != null){
            statement.bindString(start + 8,model.getVideoUrl());
        }else{
            statement.bindNull(start + 8);
        }
        if(model.getUserSuit() != null){
            statement.bindString(start + 9,model.getUserSuit());
        }else{
            statement.bindNull(start + 9);
        }
        if(model.getSummary() != null){
            statement.bindString(start + 10,model.getSummary());
        }else{
            statement.bindNull(start + 10);
        }
        if(model.getDescription() != null){
            statement.bindString(start + 11,model.getDescription());
        }else{
            statement.bindNull(start + 11);
        }
        // INTEGER columns use bindLong, and the REAL columns (total_period, effective_period and
        // appraise_avg_star) use bindDouble. The offsets are fixed numbers, so each must match the
        // column's position in the insert query; for example, course_status is the 12th column and
        // binds at start + 12.
        statement.bindLong(start + 12,model.getCourseStatus());
        statement.bindLong(start + 13,model.getTotalTime());
        statement.bindLong(start + 14,model.getEffectiveTime());
        statement.bindDouble(start + 15,model.getTotalPeriod());
        statement.bindDouble(start + 16,model.getEffectivePeriod());
        statement.bindLong(start + 17,model.getTotalPeriodRaw());
        statement.bindLong(start + 18,model.getEffectivePeriodRaw());
        statement.bindLong(start + 19,model.getProgressPercent());
        statement.bindLong(start + 20,model.getProgressStatus());
        statement.bindLong(start + 21,model.getPassStatus());
        statement.bindLong(start + 22,model.getResourceTotalCount());
        statement.bindLong(start + 23,model.getEffectiveResourceCount());
        statement.bindLong(start + 24,model.getFinishResourceCount());
        statement.bindLong(start + 25,model.getVideoCount());
        statement.bindLong(start + 26,model.getDocumentCount());
        statement.bindLong(start + 27,model.getExerciseCount());
        statement.bindLong(start + 28,model.getAvailableAccessCount());
        // Positions 29 to 32 hold the four time strings, in the same order as the TEXT columns of
        // the insert query.
        if(model.getRegistStartTime() != null){
            statement.bindString(start + 29,model.getRegistStartTime());
        }else{
            statement.bindNull(start + 29);
        }
        if(model.getRegistEndTime() != null){
            statement.bindString(start + 30,model.getRegistEndTime());
        }else{
            statement.bindNull(start + 30);
        }
        if(model.getCourseStartTime() != null){
            statement.bindString(start + 31,model.getCourseStartTime());
        }else{
            statement.bindNull(start + 31);
        }
        if(model.getCourseEndTime() != null){
            statement.bindString(start + 32,model.getCourseEndTime());
        }else{
            statement.bindNull(start + 32);
        }
        statement.bindLong(start + 33,model.getStatusCode());
        statement.bindLong(start + 34,model.getAppraiseTotalNumber());
        // The star rating is bound as a double into the REAL column at position 35.
        statement.bindDouble(start + 35,model.getAppraiseAvgStar());
        if(model.getShareWeblink() != null){
            statement.bindString(start + 36,model.getShareWeblink());
        }else{
            statement.bindNull(start + 36);
        }
        statement.bindLong(start + 37,model.getSequential());
        // True binds 1 and false binds 0 at position 38, matching the encoding used in
        // bindToInsertValues.
        int refisFav = model.getIsFav() ? 1 : 0;
        statement.bindLong(start + 38,refisFav);
        statement.bindLong(start + 39,model.getFavId());
        // The converter runs again here instead of reusing any value from bindToInsertValues. The
        // two bind paths are independent and each serializes from the model.
        java.lang.String refModulSettingVos = null;
        if(model.getModulSettingVos() != null){
            refModulSettingVos = typeConverterModulSettingListConverter.getDBValue(model.getModulSettingVos());
        }
        if(refModulSettingVos  != null){
        statement.bindString(start + 40,refModulSettingVos);
        }else{
            statement.bindNull(start + 40);
        }
        // Positions 41 to 43 are the three boolean flags, each encoded as 1 or 0.
        int refresourceDownloadable = model.getResourceDownloadable() ? 1 : 0;
        statement.bindLong(start + 41,refresourceDownloadable);
        int refisAccessed = model.getIsAccessed() ? 1 : 0;
        statement.bindLong(start + 42,refisAccessed);
        int refhasKnowledgeCatalog = model.getHasKnowledgeCatalog() ? 1 : 0;
        statement.bindLong(start + 43,refhasKnowledgeCatalog);
        statement.bindLong(start + 44,model.getPeriodDisplayType());
        if(model.getContextId() != null){
            statement.bindString(start + 45,model.getContextId());
        }else{
            statement.bindNull(start + 45);
        }
        if(model.getCourseArea() != null){
            statement.bindString(start + 46,model.getCourseArea());
        }else{
            statement.bindNull(start + 46);
        }
        statement.bindLong(start + 47,model.getSubType());
        // A null config, or a null converter result, binds NULL at position 48 instead of a
        // string.
        java.lang.String refCourseConfigVo = null;
        if(model.getCourseConfigVo() != null){
            refCourseConfigVo = typeConverterCourseConfigVoConverter.getDBValue(model.getCourseConfigVo());
        }
        if(refCourseConfigVo  != null){
        statement.bindString(start + 48,refCourseConfigVo);
        }else{
            statement.bindNull(start + 48);
        }
        if(model.getBusinessType() != null){
            statement.bindString(start + 49,model.getBusinessType());
        }else{
            statement.bindNull(start + 49);
        }
        // adjacent_live is serialized by the course resource converter and bound at position 50.
        java.lang.String refAdjacentLive = null;
        if(model.getAdjacentLive() != null){
            refAdjacentLive = typeConverterCourseResourceConverter.getDBValue(model.getAdjacentLive());
        }
        if(refAdjacentLive  != null){
        statement.bindString(start + 50,refAdjacentLive);
        }else{
            statement.bindNull(start + 50);
        }
        int refhasEnrollVoucher = model.getHasEnrollVoucher() ? 1 : 0;
        statement.bindLong(start + 51,refhasEnrollVoucher);
        int refcanScanUserEnrollVoucher = model.getCanScanUserEnrollVoucher() ? 1 : 0;
        statement.bindLong(start + 52,refcanScanUserEnrollVoucher);
        // create_user_id is bound with bindLong at position 53, or NULL when the model has none.
        // bindToInsertValues puts the same value into ContentValues, and both paths end in the
        // INTEGER column.
        if(model.getCreateUserId() != null){
            statement.bindLong(start + 53,model.getCreateUserId());
        }else{
            statement.bindNull(start + 53);
        }
        java.lang.String refProjectSettings = null;
        if(model.getProjectSettings() != null){
            refProjectSettings = typeConverterProjectSettinggListConverter.getDBValue(model.getProjectSettings());
        }
        if(refProjectSettings  != null){
        statement.bindString(start + 54,refProjectSettings);
        }else{
            statement.bindNull(start + 54);
        }
        // The last parameter, position 55, is the serialized biz view config. It closes the list
        // of 55 placeholders.
        java.lang.String refBizViewConfig = null;
        if(model.getBizViewConfig() != null){
            refBizViewConfig = typeConverterHashMapConverter.getDBValue(model.getBizViewConfig());
        }
        if(refBizViewConfig  != null){
        statement.bindString(start + 55,refBizViewConfig);
        }else{
            statement.bindNull(start + 55);
        }
    }

    /**
     * Binds from offset 0, so the parameters cover indexes 1 to 55 with nothing before them.
     */
    @Override
    public final void bindToStatement(DatabaseStatement statement, CourseVo model) {
        bindToInsertStatement(statement, model, 0);
    }

    /**
     * One ? per column, in the same order as the offsets in bindToInsertStatement. A plain INSERT
     * with no conflict clause, so a row whose user_id and _id pair already exists is rejected by
     * the primary key.
     */
    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `course_vo`(`user_id`,`_id`,`custom_id`,`title`,`pic_id`,`pic_url`,`video_id`,`video_url`,`user_suit`,`summary`,`description`,`course_status`,`total_time`,`effective_time`,`total_period`,`effective_period`,`total_period_raw`,`effective_period_raw`,`progress_percent`,`progress_status`,`pass_status`,`resource_total_count`,`effective_resource_count`,`finish_resource_count`,`video_count`,`document_count`,`exercise_count`,`available_access_count`,`regist_start_time`,`regist_end_time`,`course_start_time`,`course_end_time`,`status_code`,`appraise_total_number`,`appraise_avg_star`,`share_weblink`,`sequential`,`is_fav`,`fav_id`,`modul_setting_vos`,`resource_downloadable`,`is_accessed`,`has_knowledge_catalog`,`period_display_type`,`context_id`,`course_area`,`sub_type`,`course_config_vo`,`business_type`,`adjacent_live`,`has_enroll_voucher`,`can_scan_user_enroll_voucher`,`create_user_id`,`project_settings`,`biz_view_config`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Returns the same INSERT text as getInsertStatementQuery, so compiled and non-compiled
     * inserts bind the same way.
     */
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `course_vo`(`user_id`,`_id`,`custom_id`,`title`,`pic_id`,`pic_url`,`video_id`,`video_url`,`user_suit`,`summary`,`description`,`course_status`,`total_time`,`effective_time`,`total_period`,`effective_period`,`total_period_raw`,`effective_period_raw`,`progress_percent`,`progress_status`,`pass_status`,`resource_total_count`,`effective_resource_count`,`finish_resource_count`,`video_count`,`document_count`,`exercise_count`,`available_access_count`,`regist_start_time`,`regist_end_time`,`course_start_time`,`course_end_time`,`status_code`,`appraise_total_number`,`appraise_avg_star`,`share_weblink`,`sequential`,`is_fav`,`fav_id`,`modul_setting_vos`,`resource_downloadable`,`is_accessed`,`has_knowledge_catalog`,`period_display_type`,`context_id`,`course_area`,`sub_type`,`course_config_vo`,`business_type`,`adjacent_live`,`has_enroll_voucher`,`can_scan_user_enroll_voucher`,`create_user_id`,`project_settings`,`biz_view_config`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Strings and serialized objects are TEXT. Whole numbers, booleans and create_user_id are
     * INTEGER. total_period, effective_period and appraise_avg_star are REAL. IF NOT EXISTS leaves
     * an existing table, with its existing columns, untouched when this runs again. The composite
     * key means each user_id and _id pair can appear only once.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `course_vo`(`user_id` TEXT,`_id` TEXT,`custom_id` TEXT,`title` TEXT,`pic_id` TEXT,`pic_url` TEXT,`video_id` TEXT,`video_url` TEXT,`user_suit` TEXT,`summary` TEXT,`description` TEXT,`course_status` INTEGER,`total_time` INTEGER,`effective_time` INTEGER,`total_period` REAL,`effective_period` REAL,`total_period_raw` INTEGER,`effective_period_raw` INTEGER,`progress_percent` INTEGER,`progress_status` INTEGER,`pass_status` INTEGER,`resource_total_count` INTEGER,`effective_resource_count` INTEGER,`finish_resource_count` INTEGER,`video_count` INTEGER,`document_count` INTEGER,`exercise_count` INTEGER,`available_access_count` INTEGER,`regist_start_time` TEXT,`regist_end_time` TEXT,`course_start_time` TEXT,`course_end_time` TEXT,`status_code` INTEGER,`appraise_total_number` INTEGER,`appraise_avg_star` REAL,`share_weblink` TEXT,`sequential` INTEGER,`is_fav` INTEGER,`fav_id` INTEGER,`modul_setting_vos` TEXT,`resource_downloadable` INTEGER,`is_accessed` INTEGER,`has_knowledge_catalog` INTEGER,`period_display_type` INTEGER,`context_id` TEXT,`course_area` TEXT,`sub_type` INTEGER,`course_config_vo` TEXT,`business_type` TEXT,`adjacent_live` TEXT,`has_enroll_voucher` INTEGER,`can_scan_user_enroll_voucher` INTEGER,`create_user_id` INTEGER,`project_settings` TEXT,`biz_view_config` TEXT, PRIMARY KEY(`user_id`,`_id`));";
    }

    /**
     * Finds each column by name, so the cursor's column order does not matter and a query may
     * leave columns out. A missing column (index -1) or SQL NULL resets the field to a default
     * rather than keeping the old value: null for strings, converted objects and create_user_id, 0
     * for whole numbers, 0.0 for doubles, 0.0f for the star rating and false for booleans. A
     * reused model is therefore fully overwritten.
     */
    @Override
    public final void loadFromCursor(Cursor cursor, CourseVo model) {
        int indexuser_id = cursor.getColumnIndex("user_id");
        // The -1 check comes first, so isNull is never called with an invalid index when the
        // column is missing from the cursor.
        if(indexuser_id != -1 && !cursor.isNull(indexuser_id)) {
            java.lang.String value = cursor.getString(indexuser_id);
            model.setUserId(value);
        }else {
            model.setUserId(null);
        }
        // The _id column fills the business course id, the reverse of the mapping used in the bind
        // methods.
        int index_id = cursor.getColumnIndex("_id");
        if(index_id != -1 && !cursor.isNull(index_id)) {
            java.lang.String value = cursor.getString(index_id);
            model.setBusinessCourseId(value);
        }else {
            model.setBusinessCourseId(null);
        }
        int indexcustom_id = cursor.getColumnIndex("custom_id");
        if(indexcustom_id != -1 && !cursor.isNull(indexcustom_id)) {
            java.lang.String value = cursor.getString(indexcustom_id);
            model.setCustomId(value);
        }else {
            model.setCustomId(null);
        }
        int indextitle = cursor.getColumnIndex("title");
        if(indextitle != -1 && !cursor.isNull(indextitle)) {
            java.lang.String value = cursor.getString(indextitle);
            model.setTitle(value);
        }else {
            model.setTitle(null);
        }
        int indexpic_id = cursor.getColumnIndex("pic_id");
        if(indexpic_id != -1 && !cursor.isNull(indexpic_id)) {
            java.lang.String value = cursor.getString(indexpic_id);
            model.setPicId(value);
        }else {
            model.setPicId(null);
        }
        int indexpic_url = cursor.getColumnIndex("pic_url");
        if(indexpic_url != -1 && !cursor.isNull(indexpic_url)) {
            java.lang.String value = cursor.getString(indexpic_url);
            model.setPicUrl(value);
        }else {
            model.setPicUrl(null);
        }
        int indexvideo_id = cursor.getColumnIndex("video_id");
        if(indexvideo_id != -1 && !cursor.isNull(indexvideo_id)) {
            java.lang.String value = cursor.getString(indexvideo_id);
            model.setVideoId(value);
        }else {
            model.setVideoId(null);
        }
        int indexvideo_url = cursor.getColumnIndex("video_url");
        if(indexvideo_url != -1 && !cursor.isNull(indexvideo_url)) {
            java.lang.String value = cursor.getString(indexvideo_url);
            model.setVideoUrl(value);
        }else {
            model.setVideoUrl(null);
        }
        int indexuser_suit = cursor.getColumnIndex("user_suit");
        if(indexuser_suit != -1 && !cursor.isNull(indexuser_suit)) {
            java.lang.String value = cursor.getString(indexuser_suit);
            model.setUserSuit(value);
        }else {
            model.setUserSuit(null);
        }
        int indexsummary = cursor.getColumnIndex("summary");
        if(indexsummary != -1 && !cursor.isNull(indexsummary)) {
            java.lang.String value = cursor.getString(indexsummary);
            model.setSummary(value);
        }else {
            model.setSummary(null);
        }
        int indexdescription = cursor.getColumnIndex("description");
        if(indexdescription != -1 && !cursor.isNull(indexdescription)) {
            java.lang.String value = cursor.getString(indexdescription);
            model.setDescription(value);
        }else {
            model.setDescription(null);
        }
        // Whole-number columns are read with getInt. A stored value outside int range would not
        // come back as stored.
        int indexcourse_status = cursor.getColumnIndex("course_status");
        if(indexcourse_status != -1 && !cursor.isNull(indexcourse_status)) {
            int value = cursor.getInt(indexcourse_status);
            model.setCourseStatus(value);
        }else {
            model.setCourseStatus(0);
        }
        int indextotal_time = cursor.getColumnIndex("total_time");
        if(indextotal_time != -1 && !cursor.isNull(indextotal_time)) {
            int value = cursor.getInt(indextotal_time);
            model.setTotalTime(value);
        }else {
            model.setTotalTime(0);
        }
        int indexeffective_time = cursor.getColumnIndex("effective_time");
        if(indexeffective_time != -1 && !cursor.isNull(indexeffective_time)) {
            int value = cursor.getInt(indexeffective_time);
            model.setEffectiveTime(value);
        }else {
            model.setEffectiveTime(0);
        }
        // Read with getDouble into the REAL-backed fields. A NULL value gives 0.0.
        int indextotal_period = cursor.getColumnIndex("total_period");
        if(indextotal_period != -1 && !cursor.isNull(indextotal_period)) {
            double value = cursor.getDouble(indextotal_period);
            model.setTotalPeriod(value);
        }else {
            model.setTotalPeriod(0.0);
        }
        int indexeffective_period = cursor.getColumnIndex("effective_period");
        if(indexeffective_period != -1 && !cursor.isNull(indexeffective_period)) {
            double value = cursor.getDouble(indexeffective_period);
            model.setEffectivePeriod(value);
        }else {
            model.setEffectivePeriod(0.0);
        }
        int indextotal_period_raw = cursor.getColumnIndex("total_period_raw");
        if(indextotal_period_raw != -1 && !cursor.isNull(indextotal_period_raw)) {
            int value = cursor.getInt(indextotal_period_raw);
            model.setTotalPeriodRaw(value);
        }else {
            model.setTotalPeriodRaw(0);
        }
        int indexeffective_period_raw = cursor.getColumnIndex("effective_period_raw");
        if(indexeffective_period_raw != -1 && !cursor.isNull(indexeffective_period_raw)) {
            int value = cursor.getInt(indexeffective_period_raw);
            model.setEffectivePeriodRaw(value);
        }else {
            model.setEffectivePeriodRaw(0);
        }
        int indexprogress_percent = cursor.getColumnIndex("progress_percent");
        if(indexprogress_percent != -1 && !cursor.isNull(indexprogress_percent)) {
            int value = cursor.getInt(indexprogress_percent);
            model.setProgressPercent(value);
        }else {
            model.setProgressPercent(0);
        }
        int indexprogress_status = cursor.getColumnIndex("progress_status");
        if(indexprogress_status != -1 && !cursor.isNull(indexprogress_status)) {
            int value = cursor.getInt(indexprogress_status);
            model.setProgressStatus(value);
        }else {
            model.setProgressStatus(0);
        }
        int indexpass_status = cursor.getColumnIndex("pass_status");
        if(indexpass_status != -1 && !cursor.isNull(indexpass_status)) {
            int value = cursor.getInt(indexpass_status);
            model.setPassStatus(value);
        }else {
            model.setPassStatus(0);
        }
        int indexresource_total_count = cursor.getColumnIndex("resource_total_count");
        if(indexresource_total_count != -1 && !cursor.isNull(indexresource_total_count)) {
            int value = cursor.getInt(indexresource_total_count);
            model.setResourceTotalCount(value);
        }else {
            model.setResourceTotalCount(0);
        }
        int indexeffective_resource_count = cursor.getColumnIndex("effective_resource_count");
        if(indexeffective_resource_count != -1 && !cursor.isNull(indexeffective_resource_count)) {
            int value = cursor.getInt(indexeffective_resource_count);
            model.setEffectiveResourceCount(value);
        }else {
            model.setEffectiveResourceCount(0);
        }
        int indexfinish_resource_count = cursor.getColumnIndex("finish_resource_count");
        if(indexfinish_resource_count != -1 && !cursor.isNull(indexfinish_resource_count)) {
            int value = cursor.getInt(indexfinish_resource_count);
            model.setFinishResourceCount(value);
        }else {
            model.setFinishResourceCount(0);
        }
        int indexvideo_count = cursor.getColumnIndex("video_count");
        if(indexvideo_count != -1 && !cursor.isNull(indexvideo_count)) {
            int value = cursor.getInt(indexvideo_count);
            model.setVideoCount(value);
        }else {
            model.setVideoCount(0);
        }
        int indexdocument_count = cursor.getColumnIndex("document_count");
        if(indexdocument_count != -1 && !cursor.isNull(indexdocument_count)) {
            int value = cursor.getInt(indexdocument_count);
            model.setDocumentCount(value);
        }else {
            model.setDocumentCount(0);
        }
        int indexexercise_count = cursor.getColumnIndex("exercise_count");
        if(indexexercise_count != -1 && !cursor.isNull(indexexercise_count)) {
            int value = cursor.getInt(indexexercise_count);
            model.setExerciseCount(value);
        }else {
            model.setExerciseCount(0);
        }
        int indexavailable_access_count = cursor.getColumnIndex("available_access_count");
        if(indexavailable_access_count != -1 && !cursor.isNull(indexavailable_access_count)) {
            int value = cursor.getInt(indexavailable_access_count);
            model.setAvailableAccessCount(value);
        }else {
            model.setAvailableAccessCount(0);
        }
        // The time strings come back exactly as stored, and NULL gives null.
        int indexregist_start_time = cursor.getColumnIndex("regist_start_time");
        if(indexregist_start_time != -1 && !cursor.isNull(indexregist_start_time)) {
            java.lang.String value = cursor.getString(indexregist_start_time);
            model.setRegistStartTime(value);
        }else {
            model.setRegistStartTime(null);
        }
        int indexregist_end_time = cursor.getColumnIndex("regist_end_time");
        if(indexregist_end_time != -1 && !cursor.isNull(indexregist_end_time)) {
            java.lang.String value = cursor.getString(indexregist_end_time);
            model.setRegistEndTime(value);
        }else {
            model.setRegistEndTime(null);
        }
        int indexcourse_start_time = cursor.getColumnIndex("course_start_time");
        if(indexcourse_start_time != -1 && !cursor.isNull(indexcourse_start_time)) {
            java.lang.String value = cursor.getString(indexcourse_start_time);
            model.setCourseStartTime(value);
        }else {
            model.setCourseStartTime(null);
        }
        int indexcourse_end_time = cursor.getColumnIndex("course_end_time");
        if(indexcourse_end_time != -1 && !cursor.isNull(indexcourse_end_time)) {
            java.lang.String value = cursor.getString(indexcourse_end_time);
            model.setCourseEndTime(value);
        }else {
            model.setCourseEndTime(null);
        }
        int indexstatus_code = cursor.getColumnIndex("status_code");
        if(indexstatus_code != -1 && !cursor.isNull(indexstatus_code)) {
            int value = cursor.getInt(indexstatus_code);
            model.setStatusCode(value);
        }else {
            model.setStatusCode(0);
        }
        int indexappraise_total_number = cursor.getColumnIndex("appraise_total_number");
        if(indexappraise_total_number != -1 && !cursor.isNull(indexappraise_total_number)) {
            int value = cursor.getInt(indexappraise_total_number);
            model.setAppraiseTotalNumber(value);
        }else {
            model.setAppraiseTotalNumber(0);
        }
        // The REAL value is read with getFloat and falls back to 0.0f, the float default, unlike
        // the 0.0 double defaults above.
        int indexappraise_avg_star = cursor.getColumnIndex("appraise_avg_star");
        if(indexappraise_avg_star != -1 && !cursor.isNull(indexappraise_avg_star)) {
            float value = cursor.getFloat(indexappraise_avg_star);
            model.setAppraiseAvgStar(value);
        }else {
            model.setAppraiseAvgStar(0.0f);
        }
        int indexshare_weblink = cursor.getColumnIndex("share_weblink");
        if(indexshare_weblink != -1 && !cursor.isNull(indexshare_weblink)) {
            java.lang.String value = cursor.getString(indexshare_weblink);
            model.setShareWeblink(value);
        }else {
            model.setShareWeblink(null);
        }
        int indexsequential = cursor.getColumnIndex("sequential");
        if(indexsequential != -1 && !cursor.isNull(indexsequential)) {
            int value = cursor.getInt(indexsequential);
            model.setSequential(value);
        }else {
            model.setSequential(0);
        }
        // Only a stored 1 is read as true. For example, both 0 and 2 give false.
        int indexis_fav = cursor.getColumnIndex("is_fav");
        if(indexis_fav != -1 && !cursor.isNull(indexis_fav)) {
            boolean value = cursor.getInt(indexis_fav) == 1;
            model.setIsFav(value);
        }else {
            model.setIsFav(false);
        }
        // fav_id is read as int, and NULL gives 0.
        int indexfav_id = cursor.getColumnIndex("fav_id");
        if(indexfav_id != -1 && !cursor.isNull(indexfav_id)) {
            int value = cursor.getInt(indexfav_id);
            model.setFavId(value);
        }else {
            model.setFavId(0);
        }
        // The stored TEXT is parsed by the same converter instance that produced it. A NULL column
        // gives a null list without calling the converter.
        int indexmodul_setting_vos = cursor.getColumnIndex("modul_setting_vos");
        if(indexmodul_setting_vos != -1 && !cursor.isNull(indexmodul_setting_vos)) {
            model.setModulSettingVos(typeConverterModulSettingListConverter.getModelValue(cursor.getString(indexmodul_setting_vos)));
        }else {
            model.setModulSettingVos(null);
        }
        int indexresource_downloadable = cursor.getColumnIndex("resource_downloadable");
        if(indexresource_downloadable != -1 && !cursor.isNull(indexresource_downloadable)) {
            boolean value = cursor.getInt(indexresource_downloadable) == 1;
            model.setResourceDownloadable(value);
        }else {
            model.setResourceDownloadable(false);
        }
        int indexis_accessed = cursor.getColumnIndex("is_accessed");
        if(indexis_accessed != -1 && !cursor.isNull(indexis_accessed)) {
            boolean value = cursor.getInt(indexis_accessed) == 1;
            model.setIsAccessed(value);
        }else {
            model.setIsAccessed(false);
        }
        int indexhas_knowledge_catalog = cursor.getColumnIndex("has_knowledge_catalog");
        if(indexhas_knowledge_catalog != -1 && !cursor.isNull(indexhas_knowledge_catalog)) {
            boolean value = cursor.getInt(indexhas_knowledge_catalog) == 1;
            model.setHasKnowledgeCatalog(value);
        }else {
            model.setHasKnowledgeCatalog(false);
        }
        int indexperiod_display_type = cursor.getColumnIndex("period_display_type");
        if(indexperiod_display_type != -1 && !cursor.isNull(indexperiod_display_type)) {
            int value = cursor.getInt(indexperiod_display_type);
            model.setPeriodDisplayType(value);
        }else {
            model.setPeriodDisplayType(0);
        }
        int indexcontext_id = cursor.getColumnIndex("context_id");
        if(indexcontext_id != -1 && !cursor.isNull(indexcontext_id)) {
            java.lang.String value = cursor.getString(indexcontext_id);
            model.setContextId(value);
        }else {
            model.setContextId(null);
        }
        int indexcourse_area = cursor.getColumnIndex("course_area");
        if(indexcourse_area != -1 && !cursor.isNull(indexcourse_area)) {
            java.lang.String value = cursor.getString(indexcourse_area);
            model.setCourseArea(value);
        }else {
            model.setCourseArea(null);
        }
        int indexsub_type = cursor.getColumnIndex("sub_type");
        if(indexsub_type != -1 && !cursor.isNull(indexsub_type)) {
            int value = cursor.getInt(indexsub_type);
            model.setSubType(value);
        }else {
            model.setSubType(0);
        }
        // course_config_vo is parsed back into a CourseConfigVo only when the column is present
        // and not NULL.
        int indexcourse_config_vo = cursor.getColumnIndex("course_config_vo");
        if(indexcourse_config_vo != -1 && !cursor.isNull(indexcourse_config_vo)) {
            CourseConfigVo value = typeConverterCourseConfigVoConverter.getModelValue(cursor.getString(indexcourse_config_vo));
            model.setCourseConfigVo(value);
        }else {
            model.setCourseConfigVo(null);
        }
        int indexbusiness_type = cursor.getColumnIndex("business_type");
        if(indexbusiness_type != -1 && !cursor.isNull(indexbusiness_type)) {
            java.lang.String value = cursor.getString(indexbusiness_type);
            model.setBusinessType(value);
        }else {
            model.setBusinessType(null);
        }
        // The adjacent live value is rebuilt through the course resource converter from its TEXT
        // form.
        int indexadjacent_live = cursor.getColumnIndex("adjacent_live");
        if(indexadjacent_live != -1 && !cursor.isNull(indexadjacent_live)) {
            model.setAdjacentLive(typeConverterCourseResourceConverter.getModelValue(cursor.getString(indexadjacent_live)));
        }else {
            model.setAdjacentLive(null);
        }
        // The voucher flags use the same rule as the other booleans: 1 gives true, and anything
        // else or NULL gives false.
        int indexhas_enroll_voucher = cursor.getColumnIndex("has_enroll_voucher");
        if(indexhas_enroll_voucher != -1 && !cursor.isNull(indexhas_enroll_voucher)) {
            boolean value = cursor.getInt(indexhas_enroll_voucher) == 1;
            model.setHasEnrollVoucher(value);
        }else {
            model.setHasEnrollVoucher(false);
        }
        int indexcan_scan_user_enroll_voucher = cursor.getColumnIndex("can_scan_user_enroll_voucher");
        if(indexcan_scan_user_enroll_voucher != -1 && !cursor.isNull(indexcan_scan_user_enroll_voucher)) {
            boolean value = cursor.getInt(indexcan_scan_user_enroll_voucher) == 1;
            model.setCanScanUserEnrollVoucher(value);
        }else {
            model.setCanScanUserEnrollVoucher(false);
        }
        // Read with getLong. NULL or a missing column gives null rather than 0, unlike the int
        // columns above.
        int indexcreate_user_id = cursor.getColumnIndex("create_user_id");
        if(indexcreate_user_id != -1 && !cursor.isNull(indexcreate_user_id)) {
            long value = cursor.getLong(indexcreate_user_id);
            model.setCreateUserId(value);
        }else {
            model.setCreateUserId(null);
        }
        // The project settings are rebuilt from TEXT, and NULL gives null.
        int indexproject_settings = cursor.getColumnIndex("project_settings");
        if(indexproject_settings != -1 && !cursor.isNull(indexproject_settings)) {
            model.setProjectSettings(typeConverterProjectSettinggListConverter.getModelValue(cursor.getString(indexproject_settings)));
        }else {
            model.setProjectSettings(null);
        }
        // The biz view config is the last column read. Its map comes from the HashMap converter.
        int indexbiz_view_config = cursor.getColumnIndex("biz_view_config");
        if(indexbiz_view_config != -1 && !cursor.isNull(indexbiz_view_config)) {
            model.setBizViewConfig(typeConverterHashMapConverter.getModelValue(cursor.getString(indexbiz_view_config)));
        }else {
            model.setBizViewConfig(null);
        }
    }

    /**
     * Runs SELECT COUNT(*) on course_vo, filtered by the model's user_id and _id. A count above 0
     * means a stored row already holds that key pair.
     */
    @Override
    public final boolean exists(CourseVo model, DatabaseWrapper wrapper) {
        return new Select(Method.count())
        .from(CourseVo.class).where(getPrimaryConditionClause(model))
        .count(wrapper) > 0L;
    }

    /**
     * Builds two equality conditions joined by AND, one for each primary key column. exists relies
     * on this clause, so changing the key in getCreationQuery means changing it here too.
     */
    @Override
    public final ConditionGroup getPrimaryConditionClause(CourseVo model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(CourseVo_Table.user_id.eq(model.getUserId()));
        clause.and(CourseVo_Table._id.eq(model.getBusinessCourseId()));
        return clause;
    }

    /**
     * Returns an empty model for loadFromCursor to fill. Every field is set during loading, so no
     * constructor defaults survive a load.
     */
    @Override
    public final CourseVo newInstance() {
        return new CourseVo();
    }

    /**
     * Delegates lookup by column name to the generated table class.
     */
    @Override
    public final BaseProperty getProperty(String name) {
        return CourseVo_Table.getProperty(name);
    }
}

/*
 * Maps DocumentInfoVo objects to and from rows of the document_info_vo SQLite table for DBFlow.
 * Writes go either through ContentValues (bindToInsertValues, reused by bindToContentValues) or
 * through a prepared statement whose 18 placeholders bindToInsertStatement fills in column order.
 * Reads come back through loadFromCursor. The three list fields are stored as text through
 * converter instances held in fields, and column descriptors and name lookup are delegated to
 * DocumentInfoVo_Table. A row is identified by the composite key user_id, business_course_id,
 * resource_id and uuid, which the creation query declares and getPrimaryConditionClause and exists
 * match on.
 */
package com.nd.hy.android.lesson.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.hy.android.lesson.data.model.converter.StringListConverter;
import com.nd.hy.android.lesson.data.serializable.AttachmentVo;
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

public final class DocumentInfoVo_Adapter extends ModelAdapter<DocumentInfoVo> {
    /**
     * One converter instance per list-typed column, kept for the adapter's lifetime and reused for
     * every row in both directions: getDBValue when binding and getModelValue when reading a
     * cursor.
     */
    private final StringListConverter typeConverterStringListConverter = new StringListConverter();

    private final AttachmentVo.AttachmentVoListConverter typeConverterAttachmentVoListConverter = new AttachmentVo.AttachmentVoListConverter();

    private final DocumentInfoVo.DocumentFileVo.DocumentFileVoListConverter typeConverterDocumentFileVoListConverter = new DocumentInfoVo.DocumentFileVo.DocumentFileVoListConverter();

    public DocumentInfoVo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // Never true; keeps a class reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final Class<DocumentInfoVo> getModelClass() {
        return DocumentInfoVo.class;
    }

    @Override
    public final String getTableName() {
        // Returned with backticks, matching the quoting in the insert and creation queries below.
        return "`document_info_vo`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return DocumentInfoVo_Table.getAllColumnProperties();
    }

    /**
     * Writes all 18 columns under their cursor keys. Nullable text columns get putNull rather than
     * being left out, so an update through bindToContentValues also clears a value that became
     * null instead of keeping the old one.
     */
    @Override
    public final void bindToInsertValues(ContentValues contentValues, DocumentInfoVo model) {
        String refConverter;

        if (model.getUserId() != null) {
            contentValues.put(DocumentInfoVo_Table.user_id.getCursorKey(), model.getUserId());
        } else {
            contentValues.putNull(DocumentInfoVo_Table.user_id.getCursorKey());
        }

        if (model.getBusinessCourseId() != null) {
            contentValues.put(DocumentInfoVo_Table.business_course_id.getCursorKey(), model.getBusinessCourseId());
        } else {
            contentValues.putNull(DocumentInfoVo_Table.business_course_id.getCursorKey());
        }

        if (model.getResourceId() != null) {
            contentValues.put(DocumentInfoVo_Table.resource_id.getCursorKey(), model.getResourceId());
        } else {
            contentValues.putNull(DocumentInfoVo_Table.resource_id.getCursorKey());
        }

        if (model.getUuid() != null) {
            contentValues.put(DocumentInfoVo_Table.uuid.getCursorKey(), model.getUuid());
        } else {
            contentValues.putNull(DocumentInfoVo_Table.uuid.getCursorKey());
        }

        if (model.getTitle() != null) {
            contentValues.put(DocumentInfoVo_Table.title.getCursorKey(), model.getTitle());
        } else {
            contentValues.putNull(DocumentInfoVo_Table.title.getCursorKey());
        }

        if (model.getShowType() != null) {
            contentValues.put(DocumentInfoVo_Table.show_type.getCursorKey(), model.getShowType());
        } else {
            contentValues.putNull(DocumentInfoVo_Table.show_type.getCursorKey());
        }

        if (model.getPlayFormat() != null) {
            contentValues.put(DocumentInfoVo_Table.play_format.getCursorKey(), model.getPlayFormat());
        } else {
            contentValues.putNull(DocumentInfoVo_Table.play_format.getCursorKey());
        }

        // Primitive int columns are always written. A stored 0 and a NULL in the table both read
        // back as 0 in loadFromCursor, so the two cannot be told apart after a read.
        contentValues.put(DocumentInfoVo_Table.page_count.getCursorKey(), model.getPageCount());

        contentValues.put(DocumentInfoVo_Table.page_width.getCursorKey(), model.getPageWidth());

        contentValues.put(DocumentInfoVo_Table.page_height.getCursorKey(), model.getPageHeight());

        // The converter runs only for a non-null list. A null list, or a converter that yields
        // null, stores SQL NULL, and loadFromCursor turns that back into a null list.
        refConverter = model.getHosts() != null ? typeConverterStringListConverter.getDBValue(model.getHosts()) : null;
        if (refConverter != null) {
            contentValues.put(DocumentInfoVo_Table.hosts.getCursorKey(), refConverter);
        } else {
            contentValues.putNull(DocumentInfoVo_Table.hosts.getCursorKey());
        }

        refConverter = model.getFiles() != null ? typeConverterDocumentFileVoListConverter.getDBValue(model.getFiles()) : null;
        if (refConverter != null) {
            contentValues.put(DocumentInfoVo_Table.files.getCursorKey(), refConverter);
        } else {
            contentValues.putNull(DocumentInfoVo_Table.files.getCursorKey());
        }

        refConverter = model.getAttachments() != null ? typeConverterAttachmentVoListConverter.getDBValue(model.getAttachments()) : null;
        if (refConverter != null) {
            contentValues.put(DocumentInfoVo_Table.attachments.getCursorKey(), refConverter);
        } else {
            contentValues.putNull(DocumentInfoVo_Table.attachments.getCursorKey());
        }

        contentValues.put(DocumentInfoVo_Table.current_pos.getCursorKey(), model.getCurrentPos());

        // Stored as 1 or 0. loadFromCursor treats only 1 as true, so any other stored integer,
        // such as 2, reads back as false.
        contentValues.put(DocumentInfoVo_Table.skippable.getCursorKey(), model.getIsSkippable() ? 1 : 0);

        contentValues.put(DocumentInfoVo_Table.skippable_pos.getCursorKey(), model.getSkippablePos());

        contentValues.put(DocumentInfoVo_Table.page_require_time.getCursorKey(), model.getPageRequireTime());

        contentValues.put(DocumentInfoVo_Table.real_time.getCursorKey(), model.getRealTime());
    }

    /**
     * Delegates so that inserts and updates write the same column set, key columns included.
     */
    @Override
    public final void bindToContentValues(ContentValues contentValues, DocumentInfoVo model) {
        bindToInsertValues(contentValues, model);
    }

    /**
     * Binds the same 18 values as bindToInsertValues to the placeholders of
     * getInsertStatementQuery. Positions are 1-based and shifted by i: with i = 0, user_id goes to
     * 1 and real_time to 18; with i = 5 they go to 6 and 23. Each position must match the column
     * order in the query string, so moving a column means changing both.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, DocumentInfoVo model, int i) {
        String refConverter;

        if (model.getUserId() != null) {
            databaseStatement.bindString(1 + i, model.getUserId());
        } else {
            databaseStatement.bindNull(1 + i);
        }

        if (model.getBusinessCourseId() != null) {
            databaseStatement.bindString(2 + i, model.getBusinessCourseId());
        } else {
            databaseStatement.bindNull(2 + i);
        }

        if (model.getResourceId() != null) {
            databaseStatement.bindString(3 + i, model.getResourceId());
        } else {
            databaseStatement.bindNull(3 + i);
        }

        if (model.getUuid() != null) {
            databaseStatement.bindString(4 + i, model.getUuid());
        } else {
            databaseStatement.bindNull(4 + i);
        }

        if (model.getTitle() != null) {
            databaseStatement.bindString(5 + i, model.getTitle());
        } else {
            databaseStatement.bindNull(5 + i);
        }

        if (model.getShowType() != null) {
            databaseStatement.bindString(6 + i, model.getShowType());
        } else {
            databaseStatement.bindNull(6 + i);
        }

        if (model.getPlayFormat() != null) {
            databaseStatement.bindString(7 + i, model.getPlayFormat());
        } else {
            databaseStatement.bindNull(7 + i);
        }

        // bindLong widens the int values. page_count, page_width and page_height take positions 8
        // to 10.
        databaseStatement.bindLong(8 + i, model.getPageCount());

        databaseStatement.bindLong(9 + i, model.getPageWidth());

        databaseStatement.bindLong(10 + i, model.getPageHeight());

        // The three list columns take positions 11 to 13 in the order hosts, files, attachments,
        // the same order as in the insert query.
        refConverter = model.getHosts() != null ? typeConverterStringListConverter.getDBValue(model.getHosts()) : null;
        if (refConverter != null) {
            databaseStatement.bindString(11 + i, refConverter);
        } else {
            databaseStatement.bindNull(11 + i);
        }

        refConverter = model.getFiles() != null ? typeConverterDocumentFileVoListConverter.getDBValue(model.getFiles()) : null;
        if (refConverter != null) {
            databaseStatement.bindString(12 + i, refConverter);
        } else {
            databaseStatement.bindNull(12 + i);
        }

        refConverter = model.getAttachments() != null ? typeConverterAttachmentVoListConverter.getDBValue(model.getAttachments()) : null;
        if (refConverter != null) {
            databaseStatement.bindString(13 + i, refConverter);
        } else {
            databaseStatement.bindNull(13 + i);
        }

        databaseStatement.bindLong(14 + i, model.getCurrentPos());

        // Uses the same 1/0 encoding as the ContentValues path, so both write paths store
        // identical values.
        databaseStatement.bindLong(15 + i, model.getIsSkippable() ? 1 : 0);

        databaseStatement.bindLong(16 + i, model.getSkippablePos());

        databaseStatement.bindLong(17 + i, model.getPageRequireTime());

        databaseStatement.bindLong(18 + i, model.getRealTime());
    }

    /**
     * Uses a fixed offset of 0, so the first placeholder bound is 1.
     */
    @Override
    public final void bindToStatement(DatabaseStatement databaseStatement, DocumentInfoVo model) {
        bindToInsertStatement(databaseStatement, model, 0);
    }

    /**
     * Lists the columns in the order bindToInsertStatement binds them, with one placeholder per
     * column.
     */
    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `document_info_vo`(`user_id`,`business_course_id`,`resource_id`,`uuid`,`title`,`show_type`,`play_format`,`page_count`,`page_width`,`page_height`,`hosts`,`files`,`attachments`,`current_pos`,`skippable`,`skippable_pos`,`page_require_time`,`real_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Returns the same text as getInsertStatementQuery, so both statement paths share one bind
     * layout.
     */
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `document_info_vo`(`user_id`,`business_course_id`,`resource_id`,`uuid`,`title`,`show_type`,`play_format`,`page_count`,`page_width`,`page_height`,`hosts`,`files`,`attachments`,`current_pos`,`skippable`,`skippable_pos`,`page_require_time`,`real_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * IF NOT EXISTS leaves an existing table as it is, so a changed column list here does not
     * alter a table that already exists. The composite primary key is the four identifier columns
     * that getPrimaryConditionClause matches on. No column carries a NOT NULL constraint.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `document_info_vo`(`user_id` TEXT,`business_course_id` TEXT,`resource_id` TEXT,`uuid` TEXT,`title` TEXT,`show_type` TEXT,`play_format` TEXT,`page_count` INTEGER,`page_width` INTEGER,`page_height` INTEGER,`hosts` TEXT,`files` TEXT,`attachments` TEXT,`current_pos` INTEGER,`skippable` INTEGER,`skippable_pos` INTEGER,`page_require_time` INTEGER,`real_time` INTEGER, PRIMARY KEY(`user_id`,`business_course_id`,`resource_id`,`uuid`));";
    }

    /**
     * Looks each column up by name, so the cursor may hold the columns in any order or only some
     * of them. A missing column (index -1) or a NULL value sets the field to null, 0 or false.
     * Every field is therefore overwritten, and a reused model keeps nothing from an earlier row.
     */
    @Override
    public final void loadFromCursor(Cursor cursor, DocumentInfoVo model) {
        int index;

        index = cursor.getColumnIndex("user_id");
        if (index != -1 && !cursor.isNull(index)) {
            model.setUserId(cursor.getString(index));
        } else {
            model.setUserId(null);
        }

        index = cursor.getColumnIndex("business_course_id");
        if (index != -1 && !cursor.isNull(index)) {
            model.setBusinessCourseId(cursor.getString(index));
        } else {
            model.setBusinessCourseId(null);
        }

        index = cursor.getColumnIndex("resource_id");
        if (index != -1 && !cursor.isNull(index)) {
            model.setResourceId(cursor.getString(index));
        } else {
            model.setResourceId(null);
        }

        index = cursor.getColumnIndex("uuid");
        if (index != -1 && !cursor.isNull(index)) {
            model.setUuid(cursor.getString(index));
        } else {
            model.setUuid(null);
        }

        index = cursor.getColumnIndex("title");
        if (index != -1 && !cursor.isNull(index)) {
            model.setTitle(cursor.getString(index));
        } else {
            model.setTitle(null);
        }

        index = cursor.getColumnIndex("show_type");
        if (index != -1 && !cursor.isNull(index)) {
            model.setShowType(cursor.getString(index));
        } else {
            model.setShowType(null);
        }

        index = cursor.getColumnIndex("play_format");
        if (index != -1 && !cursor.isNull(index)) {
            model.setPlayFormat(cursor.getString(index));
        } else {
            model.setPlayFormat(null);
        }

        index = cursor.getColumnIndex("page_count");
        if (index != -1 && !cursor.isNull(index)) {
            model.setPageCount(cursor.getInt(index));
        } else {
            model.setPageCount(0);
        }

        index = cursor.getColumnIndex("page_width");
        if (index != -1 && !cursor.isNull(index)) {
            model.setPageWidth(cursor.getInt(index));
        } else {
            model.setPageWidth(0);
        }

        index = cursor.getColumnIndex("page_height");
        if (index != -1 && !cursor.isNull(index)) {
            model.setPageHeight(cursor.getInt(index));
        } else {
            model.setPageHeight(0);
        }

        index = cursor.getColumnIndex("hosts");
        if (index != -1 && !cursor.isNull(index)) {
            // Text is turned back into a list only when it is present, so this path never passes
            // null to the converter.
            model.setHosts(typeConverterStringListConverter.getModelValue(cursor.getString(index)));
        } else {
            model.setHosts(null);
        }

        index = cursor.getColumnIndex("files");
        if (index != -1 && !cursor.isNull(index)) {
            model.setFiles(typeConverterDocumentFileVoListConverter.getModelValue(cursor.getString(index)));
        } else {
            model.setFiles(null);
        }

        index = cursor.getColumnIndex("attachments");
        if (index != -1 && !cursor.isNull(index)) {
            model.setAttachments(typeConverterAttachmentVoListConverter.getModelValue(cursor.getString(index)));
        } else {
            model.setAttachments(null);
        }

        index = cursor.getColumnIndex("current_pos");
        if (index != -1 && !cursor.isNull(index)) {
            model.setCurrentPos(cursor.getInt(index));
        } else {
            model.setCurrentPos(0);
        }

        index = cursor.getColumnIndex("skippable");
        if (index != -1 && !cursor.isNull(index)) {
            // Only the value 1 maps to true.
            model.setIsSkippable(cursor.getInt(index) == 1);
        } else {
            model.setIsSkippable(false);
        }

        index = cursor.getColumnIndex("skippable_pos");
        if (index != -1 && !cursor.isNull(index)) {
            model.setSkippablePos(cursor.getInt(index));
        } else {
            model.setSkippablePos(0);
        }

        index = cursor.getColumnIndex("page_require_time");
        if (index != -1 && !cursor.isNull(index)) {
            model.setPageRequireTime(cursor.getInt(index));
        } else {
            model.setPageRequireTime(0);
        }

        index = cursor.getColumnIndex("real_time");
        if (index != -1 && !cursor.isNull(index)) {
            model.setRealTime(cursor.getInt(index));
        } else {
            model.setRealTime(0);
        }
    }

    /**
     * Runs a COUNT over the rows that match the four key values and reports whether at least one
     * exists.
     */
    @Override
    public final boolean exists(DocumentInfoVo model, DatabaseWrapper databaseWrapper) {
        return new Select(Method.count()).from(DocumentInfoVo.class).where(getPrimaryConditionClause(model)).count(databaseWrapper) > 0;
    }

    /**
     * Builds an AND of equality tests on the four key columns, reading the values from the model
     * at call time. Changing any of them on a loaded model makes later lookups and updates target
     * a different row.
     */
    @Override
    public final ConditionGroup getPrimaryConditionClause(DocumentInfoVo model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(DocumentInfoVo_Table.user_id.eq(model.getUserId()));
        clause.and(DocumentInfoVo_Table.business_course_id.eq(model.getBusinessCourseId()));
        clause.and(DocumentInfoVo_Table.resource_id.eq(model.getResourceId()));
        clause.and(DocumentInfoVo_Table.uuid.eq(model.getUuid()));
        return clause;
    }

    /**
     * Returns a model from the no-argument constructor. loadFromCursor writes every column field,
     * so any defaults it holds are overwritten when it is filled from a row.
     */
    @Override
    public final DocumentInfoVo newInstance() {
        return new DocumentInfoVo();
    }

    /**
     * Delegates to DocumentInfoVo_Table.getProperty, which throws IllegalArgumentException for a
     * name that is not one of the 18 columns.
     */
    @Override
    public final BaseProperty getProperty(String columnName) {
        return DocumentInfoVo_Table.getProperty(columnName);
    }
}

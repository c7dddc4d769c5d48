/*
 * Maps PromotionAct objects to and from rows of the SQLite table PromotionAct through DBFlow's
 * ModelAdapter contract. Writes go through bindToInsertValues or bindToInsertStatement, and both
 * bind the same 14 columns in the order of the INSERT text. Reads go through loadFromCursor, which
 * fills a model from newInstance. Row identity is the pair user_id and sales_id, used by
 * getPrimaryConditionClause and exists. The one converter field is shared by the write and read
 * paths: it turns the promotion-group list into a single TEXT value and back. Column lookups by
 * name are handed to PromotionAct_Table.
 */
package com.nd.hy.android.elearning.paycomponent.module;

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

/**
 * This is generated code. Please do not modify
 * TableName:PromotionAct
 */
public final class PromotionAct_Adapter extends ModelAdapter<PromotionAct> {
    /**
     * One converter per adapter, built in the constructor and reused by every bind and load call;
     * it is the only path between the list-typed sales_promotion_groups field and its TEXT column.
     */
    private final SalesPromotionGroups.SalesPromotionGroupsConverter typeConverterSalesPromotionGroupsConverter;

    /**
     * Only the DatabaseDefinition reaches the superclass. The Boolean.FALSE test unboxes to false,
     * so the print never runs and the block only holds a reference to Hack.
     */
    public PromotionAct_Adapter(DatabaseHolder databaseHolder, DatabaseDefinition DatabaseDefinition) {
        super(DatabaseDefinition);
        typeConverterSalesPromotionGroupsConverter = new SalesPromotionGroups.SalesPromotionGroupsConverter();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final Class<PromotionAct> getModelClass() {
        return PromotionAct.class;
    }

    @Override
    public final String getTableName() {
        // The name is backtick-quoted, the same quoting PromotionAct_Table.getProperty applies to
        // column names before it matches them.
        return "`PromotionAct`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return PromotionAct_Table.getAllColumnProperties();
    }

    /**
     * Every nullable value is written with either put or putNull, so the ContentValues always
     * carries all 14 keys and a null field becomes an explicit SQL NULL rather than a missing
     * column. projectId, status and createUserId are put without a null check; loadFromCursor
     * fills them with 0, not null.
     */
    @Override
    public final void bindToInsertValues(ContentValues contentValues, PromotionAct model) {

        if (model.getUserId() != null) {
            contentValues.put(PromotionAct_Table.user_id.getCursorKey(), model.getUserId());
        } else {
            contentValues.putNull(PromotionAct_Table.user_id.getCursorKey());
        }

        if (model.getSalesId() != null) {
            contentValues.put(PromotionAct_Table.sales_id.getCursorKey(), model.getSalesId());
        } else {
            contentValues.putNull(PromotionAct_Table.sales_id.getCursorKey());
        }

        if (model.getName() != null) {
            contentValues.put(PromotionAct_Table.name.getCursorKey(), model.getName());
        } else {
            contentValues.putNull(PromotionAct_Table.name.getCursorKey());
        }

        contentValues.put(PromotionAct_Table.project_id.getCursorKey(), model.getProjectId());

        if (model.getStartTime() != null) {
            contentValues.put(PromotionAct_Table.start_time.getCursorKey(), model.getStartTime());
        } else {
            contentValues.putNull(PromotionAct_Table.start_time.getCursorKey());
        }

        if (model.getEndTime() != null) {
            contentValues.put(PromotionAct_Table.end_time.getCursorKey(), model.getEndTime());
        } else {
            contentValues.putNull(PromotionAct_Table.end_time.getCursorKey());
        }

        if (model.getRemark() != null) {
            contentValues.put(PromotionAct_Table.remark.getCursorKey(), model.getRemark());
        } else {
            contentValues.putNull(PromotionAct_Table.remark.getCursorKey());
        }

        if (model.getZonePicId() != null) {
            contentValues.put(PromotionAct_Table.zone_pic_id.getCursorKey(), model.getZonePicId());
        } else {
            contentValues.putNull(PromotionAct_Table.zone_pic_id.getCursorKey());
        }

        contentValues.put(PromotionAct_Table.status.getCursorKey(), model.getStatus());

        if (model.getCreateTime() != null) {
            contentValues.put(PromotionAct_Table.create_time.getCursorKey(), model.getCreateTime());
        } else {
            contentValues.putNull(PromotionAct_Table.create_time.getCursorKey());
        }

        contentValues.put(PromotionAct_Table.create_user_id.getCursorKey(), model.getCreateUserId());

        if (model.getUpdateTime() != null) {
            contentValues.put(PromotionAct_Table.update_time.getCursorKey(), model.getUpdateTime());
        } else {
            contentValues.putNull(PromotionAct_Table.update_time.getCursorKey());
        }

        if (model.getUpdateUserId() != null) {
            contentValues.put(PromotionAct_Table.update_user_id.getCursorKey(), model.getUpdateUserId());
        } else {
            contentValues.putNull(PromotionAct_Table.update_user_id.getCursorKey());
        }

        // The converter runs only for a non-null list. If it returns null for a list, the column
        // is still written as NULL, the same as a null list.
        String refsalesPromotionGroups = null;
        if (model.getSalesPromotionGroups() != null) {
            refsalesPromotionGroups = typeConverterSalesPromotionGroupsConverter.getDBValue(model.getSalesPromotionGroups());
        }
        if (refsalesPromotionGroups != null) {
            contentValues.put(PromotionAct_Table.sales_promotion_groups.getCursorKey(), refsalesPromotionGroups);
        } else {
            contentValues.putNull(PromotionAct_Table.sales_promotion_groups.getCursorKey());
        }
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, PromotionAct model) {
        // Updates reuse the insert binding, so an update writes all 14 columns, including the two
        // key columns.
        bindToInsertValues(contentValues, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, PromotionAct model, int start) {
        if (model.getUserId() != null) {
            statement.bindString(start + 1, model.getUserId());
        } else {
            statement.bindNull(start + 1);
        }

        if (model.getSalesId() != null) {
            statement.bindString(start + 2, model.getSalesId());
        } else {
            statement.bindNull(start + 2);
        }

        if (model.getName() != null) {
            statement.bindString(start + 3, model.getName());
        } else {
            statement.bindNull(start + 3);
        }

        statement.bindLong(start + 4, model.getProjectId());

        if (model.getStartTime() != null) {
            statement.bindString(start + 5, model.getStartTime());
        } else {
            statement.bindNull(start + 5);
        }

        if (model.getEndTime() != null) {
            statement.bindString(start + 6, model.getEndTime());
        } else {
            statement.bindNull(start + 6);
        }

        if (model.getRemark() != null) {
            statement.bindString(start + 7, model.getRemark());
        } else {
            statement.bindNull(start + 7);
        }

        if (model.getZonePicId() != null) {
            statement.bindString(start + 8, model.getZonePicId());
        } else {
            statement.bindNull(start + 8);
        }

        // status is an IntProperty in PromotionAct_Table but binds through bindLong; the int
        // widens to long with no loss.
        statement.bindLong(start + 9, model.getStatus());

        if (model.getCreateTime() != null) {
            statement.bindString(start + 10, model.getCreateTime());
        } else {
            statement.bindNull(start + 10);
        }

        statement.bindLong(start + 11, model.getCreateUserId());

        if (model.getUpdateTime() != null) {
            statement.bindString(start + 12, model.getUpdateTime());
        } else {
            statement.bindNull(start + 12);
        }

        if (model.getUpdateUserId() != null) {
            statement.bindString(start + 13, model.getUpdateUserId());
        } else {
            statement.bindNull(start + 13);
        }

        // This is the same conversion as in bindToInsertValues, so both write paths store an
        // identical TEXT value for a given list.
        String refsalesPromotionGroups = null;
        if (model.getSalesPromotionGroups() != null) {
            refsalesPromotionGroups = typeConverterSalesPromotionGroupsConverter.getDBValue(model.getSalesPromotionGroups());
        }
        if (refsalesPromotionGroups != null) {
            statement.bindString(start + 14, refsalesPromotionGroups);
        } else {
            statement.bindNull(start + 14);
        }
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, PromotionAct model) {
        // A start offset of 0 puts the placeholders at 1..14, matching the single-table INSERT
        // below.
        bindToInsertStatement(statement, model, 0);
    }

    @Override
    public final String getInsertStatementQuery() {
        // The 14 placeholders must stay in step with the 14 bind positions in
        // bindToInsertStatement.
        return "INSERT INTO `PromotionAct`(`user_id`,`sales_id`,`name`,`project_id`,`start_time`,`end_time`,`remark`,`zone_pic_id`,`status`,`create_time`,`create_user_id`,`update_time`,`update_user_id`,`sales_promotion_groups`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // This text matches getInsertStatementQuery, so the compiled statement and the plain
        // insert bind the same way.
        return "INSERT INTO `PromotionAct`(`user_id`,`sales_id`,`name`,`project_id`,`start_time`,`end_time`,`remark`,`zone_pic_id`,`status`,`create_time`,`create_user_id`,`update_time`,`update_user_id`,`sales_promotion_groups`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // PRIMARY KEY(user_id, sales_id) makes the pair unique, which getPrimaryConditionClause
        // mirrors. Because of IF NOT EXISTS, editing columns here does not change a table that
        // already exists on a device.
        return "CREATE TABLE IF NOT EXISTS `PromotionAct`(`user_id` TEXT,`sales_id` TEXT,`name` TEXT,`project_id` INTEGER,`start_time` TEXT,`end_time` TEXT,`remark` TEXT,`zone_pic_id` TEXT,`status` INTEGER,`create_time` TEXT,`create_user_id` INTEGER,`update_time` TEXT,`update_user_id` TEXT,`sales_promotion_groups` TEXT, PRIMARY KEY(`user_id`,`sales_id`));";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, PromotionAct model) {
        int indexuser_id = cursor.getColumnIndex("user_id");
        if (indexuser_id != -1 && !cursor.isNull(indexuser_id)) {
            model.setUserId(cursor.getString(indexuser_id));
        } else {
            model.setUserId(null);
        }

        int indexsales_id = cursor.getColumnIndex("sales_id");
        if (indexsales_id != -1 && !cursor.isNull(indexsales_id)) {
            model.setSalesId(cursor.getString(indexsales_id));
        } else {
            model.setSalesId(null);
        }

        int indexname = cursor.getColumnIndex("name");
        if (indexname != -1 && !cursor.isNull(indexname)) {
            model.setName(cursor.getString(indexname));
        } else {
            model.setName(null);
        }

        int indexproject_id = cursor.getColumnIndex("project_id");
        if (indexproject_id != -1 && !cursor.isNull(indexproject_id)) {
            // project_id and create_user_id are read as long and status as int, matching the
            // INTEGER columns and the bindLong calls on the write side.
            model.setProjectId(cursor.getLong(indexproject_id));
        } else {
            model.setProjectId(0);
        }

        int indexstart_time = cursor.getColumnIndex("start_time");
        if (indexstart_time != -1 && !cursor.isNull(indexstart_time)) {
            model.setStartTime(cursor.getString(indexstart_time));
        } else {
            model.setStartTime(null);
        }

        int indexend_time = cursor.getColumnIndex("end_time");
        if (indexend_time != -1 && !cursor.isNull(indexend_time)) {
            model.setEndTime(cursor.getString(indexend_time));
        } else {
            model.setEndTime(null);
        }

        int indexremark = cursor.getColumnIndex("remark");
        if (indexremark != -1 && !cursor.isNull(indexremark)) {
            model.setRemark(cursor.getString(indexremark));
        } else {
            model.setRemark(null);
        }

        int indexzone_pic_id = cursor.getColumnIndex("zone_pic_id");
        if (indexzone_pic_id != -1 && !cursor.isNull(indexzone_pic_id)) {
            model.setZonePicId(cursor.getString(indexzone_pic_id));
        } else {
            model.setZonePicId(null);
        }

        int indexstatus = cursor.getColumnIndex("status");
        if (indexstatus != -1 && !cursor.isNull(indexstatus)) {
            model.setStatus(cursor.getInt(indexstatus));
        } else {
            model.setStatus(0);
        }

        int indexcreate_time = cursor.getColumnIndex("create_time");
        if (indexcreate_time != -1 && !cursor.isNull(indexcreate_time)) {
            model.setCreateTime(cursor.getString(indexcreate_time));
        } else {
            model.setCreateTime(null);
        }

        int indexcreate_user_id = cursor.getColumnIndex("create_user_id");
        if (indexcreate_user_id != -1 && !cursor.isNull(indexcreate_user_id)) {
            model.setCreateUserId(cursor.getLong(indexcreate_user_id));
        } else {
            model.setCreateUserId(0);
        }

        int indexupdate_time = cursor.getColumnIndex("update_time");
        if (indexupdate_time != -1 && !cursor.isNull(indexupdate_time)) {
            model.setUpdateTime(cursor.getString(indexupdate_time));
        } else {
            model.setUpdateTime(null);
        }

        int indexupdate_user_id = cursor.getColumnIndex("update_user_id");
        if (indexupdate_user_id != -1 && !cursor.isNull(indexupdate_user_id)) {
            model.setUpdateUserId(cursor.getString(indexupdate_user_id));
        } else {
            model.setUpdateUserId(null);
        }

        int indexsales_promotion_groups = cursor.getColumnIndex("sales_promotion_groups");
        if (indexsales_promotion_groups != -1 && !cursor.isNull(indexsales_promotion_groups)) {
            // The stored TEXT goes back through the same converter that produced it on write. An
            // SQL NULL skips the converter and gives a null list.
            model.setSalesPromotionGroups(typeConverterSalesPromotionGroupsConverter.getModelValue(cursor.getString(indexsales_promotion_groups)));
        } else {
            model.setSalesPromotionGroups(null);
        }
    }

    @Override
    public final boolean exists(PromotionAct model, DatabaseWrapper wrapper) {
        // Runs SELECT COUNT(*) restricted to this model's key pair; any count above zero means a
        // row with the same user_id and sales_id is already stored.
        return new Select(Method.count()).from(PromotionAct.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(PromotionAct model) {
        // Both key columns are ANDed, so rows sharing only user_id or only sales_id do not match.
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(PromotionAct_Table.user_id.eq(model.getUserId()));
        clause.and(PromotionAct_Table.sales_id.eq(model.getSalesId()));
        return clause;
    }

    @Override
    public final PromotionAct newInstance() {
        // Supplies the empty model that loadFromCursor fills, so PromotionAct needs a public
        // no-argument constructor.
        return new PromotionAct();
    }

    @Override
    public final BaseProperty getProperty(String name) {
        // Unknown names throw IllegalArgumentException from PromotionAct_Table.getProperty.
        return PromotionAct_Table.getProperty(name);
    }
}

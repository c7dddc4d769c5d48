/*
 * Maps OfflineCourseInfo objects to and from rows of the offline_course_info table for DBFlow's
 * ModelAdapter. Writes go either through ContentValues or through a prepared statement. In the
 * prepared statement, eleven placeholders are filled in the column order of the INSERT query.
 * Reads go through loadFromCursor, which fills an existing instance such as one from newInstance.
 * The column descriptors and name lookup come from OfflineCourseInfo_Table. A row's identity is
 * the _id column alone, which getPrimaryConditionClause and exists both rely on.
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

/**
 * Has no fields, so one adapter instance can serve every OfflineCourseInfo row.
 */
public final class OfflineCourseInfo_Adapter extends ModelAdapter<OfflineCourseInfo> {
	/**
	 * Creates an Adapter with a {@link DatabaseDefinition}
	 *
	 * @param databaseDefinition
	 */
	public OfflineCourseInfo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
		super(databaseDefinition);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final Class<OfflineCourseInfo> getModelClass() {
		return OfflineCourseInfo.class;
	}

	@Override
	public final String getTableName() {
		// Backtick-quoted so it can go straight into SQL; the insert and creation queries below
		// use the same quoted name.
		return "`offline_course_info`";
	}

	@Override
	public final IProperty[] getAllColumnProperties() {
		// The order of this array matches the column order of the insert and creation queries.
		return OfflineCourseInfo_Table.getAllColumnProperties();
	}

	@Override
	public final void bindToInsertValues(ContentValues values, OfflineCourseInfo model) {
		// A null id is written as an explicit SQL NULL rather than left out, so all eleven keys
		// are present in the ContentValues.
		if (model.getId() != null) {
			values.put(OfflineCourseInfo_Table._id.getCursorKey(), model.getId());
		} else {
			values.putNull(OfflineCourseInfo_Table._id.getCursorKey());
		}
		if (model.getProjectId() != null) {
			values.put(OfflineCourseInfo_Table.project_id.getCursorKey(), model.getProjectId());
		} else {
			values.putNull(OfflineCourseInfo_Table.project_id.getCursorKey());
		}
		// Booleans are stored as 1 or 0 in INTEGER columns; loadFromCursor reads them back by
		// comparing with 1.
		values.put(OfflineCourseInfo_Table.allow_room_multiple_choose.getCursorKey(), model.getAllowRoomMultipleChoose() ? 1 : 0);
		values.put(OfflineCourseInfo_Table.allow_room_notify.getCursorKey(), model.getAllowRoomNotify() ? 1 : 0);
		values.put(OfflineCourseInfo_Table.notify_advance_time.getCursorKey(), model.getNotifyAdvanceTime());
		values.put(OfflineCourseInfo_Table.notify_advance_unit.getCursorKey(), model.getNotifyAdvanceUnit());
		values.put(OfflineCourseInfo_Table.total_room_count.getCursorKey(), model.getTotalRoomCount());
		values.put(OfflineCourseInfo_Table.enable_room_count.getCursorKey(), model.getEnableRoomCount());
		values.put(OfflineCourseInfo_Table.is_any_room_user.getCursorKey(), model.getIsAnyRoomUser() ? 1 : 0);
		values.put(OfflineCourseInfo_Table.is_teacher.getCursorKey(), model.getIsTeacher() ? 1 : 0);
		values.put(OfflineCourseInfo_Table.has_sign_point.getCursorKey(), model.getHasSignPoint() ? 1 : 0);
	}

	@Override
	public final void bindToContentValues(ContentValues values, OfflineCourseInfo model) {
		// Updates reuse the insert mapping, so both paths write the same eleven columns, _id
		// included.
		bindToInsertValues(values, model);
	}

	@Override
	public final void bindToInsertStatement(DatabaseStatement statement, OfflineCourseInfo model, int start) {
		// Placeholders are 1-based and offset by start. With start 0, _id binds to ?1 and
		// has_sign_point to ?11. The order here must match the column list in
		// getInsertStatementQuery.
		if (model.getId() != null) {
			statement.bindString(start + 1, model.getId());
		} else {
			statement.bindNull(start + 1);
		}
		if (model.getProjectId() != null) {
			statement.bindString(start + 2, model.getProjectId());
		} else {
			statement.bindNull(start + 2);
		}
		// true binds as 1L and false as 0L, the same encoding as bindToInsertValues.
		statement.bindLong(start + 3, model.getAllowRoomMultipleChoose() ? 1L : 0L);
		statement.bindLong(start + 4, model.getAllowRoomNotify() ? 1L : 0L);
		statement.bindLong(start + 5, model.getNotifyAdvanceTime());
		statement.bindLong(start + 6, model.getNotifyAdvanceUnit());
		statement.bindLong(start + 7, model.getTotalRoomCount());
		statement.bindLong(start + 8, model.getEnableRoomCount());
		statement.bindLong(start + 9, model.getIsAnyRoomUser() ? 1L : 0L);
		statement.bindLong(start + 10, model.getIsTeacher() ? 1L : 0L);
		statement.bindLong(start + 11, model.getHasSignPoint() ? 1L : 0L);
	}

	@Override
	public final void bindToStatement(DatabaseStatement statement, OfflineCourseInfo model) {
		// Start 0 means the model's values fill placeholders 1 through 11 of the insert query.
		bindToInsertStatement(statement, model, 0);
	}

	@Override
	public final String getInsertStatementQuery() {
		return "INSERT INTO `offline_course_info`(`_id`,`project_id`,`allow_room_multiple_choose`,`allow_room_notify`,`notify_advance_time`,`notify_advance_unit`,`total_room_count`,`enable_room_count`,`is_any_room_user`,`is_teacher`,`has_sign_point`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
	}

	@Override
	public final String getCompiledStatementQuery() {
		// Same SQL as getInsertStatementQuery, so the plain and compiled insert paths bind
		// identically.
		return "INSERT INTO `offline_course_info`(`_id`,`project_id`,`allow_room_multiple_choose`,`allow_room_notify`,`notify_advance_time`,`notify_advance_unit`,`total_room_count`,`enable_room_count`,`is_any_room_user`,`is_teacher`,`has_sign_point`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
	}

	@Override
	public final String getCreationQuery() {
		// _id is the only primary key column. IF NOT EXISTS lets this run again against an
		// existing table without error.
		return "CREATE TABLE IF NOT EXISTS `offline_course_info`(`_id` TEXT,`project_id` TEXT,`allow_room_multiple_choose` INTEGER,`allow_room_notify` INTEGER,`notify_advance_time` INTEGER,`notify_advance_unit` INTEGER,`total_room_count` INTEGER,`enable_room_count` INTEGER,`is_any_room_user` INTEGER,`is_teacher` INTEGER,`has_sign_point` INTEGER, PRIMARY KEY(`_id`));";
	}

	@Override
	public final void loadFromCursor(Cursor cursor, OfflineCourseInfo model) {
		// Columns are looked up by name, so a cursor whose projection lacks a column still works.
		// getColumnIndex returns -1 there, and the field falls back to its default.
		int index_id = cursor.getColumnIndex("_id");
		if (index_id != -1 && !cursor.isNull(index_id)) {
			model.setId(cursor.getString(index_id));
		} else {
			// An absent or SQL NULL column resets the string to null, so a model reused for
			// another row keeps no stale value.
			model.setId(null);
		}
		int indexproject_id = cursor.getColumnIndex("project_id");
		if (indexproject_id != -1 && !cursor.isNull(indexproject_id)) {
			model.setProjectId(cursor.getString(indexproject_id));
		} else {
			model.setProjectId(null);
		}
		int indexallow_room_multiple_choose = cursor.getColumnIndex("allow_room_multiple_choose");
		if (indexallow_room_multiple_choose != -1 && !cursor.isNull(indexallow_room_multiple_choose)) {
			// Only exactly 1 reads as true; a stored 2, for example, loads as false.
			model.setAllowRoomMultipleChoose(cursor.getInt(indexallow_room_multiple_choose) == 1);
		} else {
			model.setAllowRoomMultipleChoose(false);
		}
		int indexallow_room_notify = cursor.getColumnIndex("allow_room_notify");
		if (indexallow_room_notify != -1 && !cursor.isNull(indexallow_room_notify)) {
			model.setAllowRoomNotify(cursor.getInt(indexallow_room_notify) == 1);
		} else {
			model.setAllowRoomNotify(false);
		}
		int indexnotify_advance_time = cursor.getColumnIndex("notify_advance_time");
		if (indexnotify_advance_time != -1 && !cursor.isNull(indexnotify_advance_time)) {
			model.setNotifyAdvanceTime(cursor.getInt(indexnotify_advance_time));
		} else {
			// An absent or NULL integer column loads as 0, the same default used for the other
			// three integer fields.
			model.setNotifyAdvanceTime(0);
		}
		int indexnotify_advance_unit = cursor.getColumnIndex("notify_advance_unit");
		if (indexnotify_advance_unit != -1 && !cursor.isNull(indexnotify_advance_unit)) {
			model.setNotifyAdvanceUnit(cursor.getInt(indexnotify_advance_unit));
		} else {
			model.setNotifyAdvanceUnit(0);
		}
		int indextotal_room_count = cursor.getColumnIndex("total_room_count");
		if (indextotal_room_count != -1 && !cursor.isNull(indextotal_room_count)) {
			model.setTotalRoomCount(cursor.getInt(indextotal_room_count));
		} else {
			model.setTotalRoomCount(0);
		}
		int indexenable_room_count = cursor.getColumnIndex("enable_room_count");
		if (indexenable_room_count != -1 && !cursor.isNull(indexenable_room_count)) {
			model.setEnableRoomCount(cursor.getInt(indexenable_room_count));
		} else {
			model.setEnableRoomCount(0);
		}
		int indexis_any_room_user = cursor.getColumnIndex("is_any_room_user");
		if (indexis_any_room_user != -1 && !cursor.isNull(indexis_any_room_user)) {
			model.setIsAnyRoomUser(cursor.getInt(indexis_any_room_user) == 1);
		} else {
			model.setIsAnyRoomUser(false);
		}
		int indexis_teacher = cursor.getColumnIndex("is_teacher");
		if (indexis_teacher != -1 && !cursor.isNull(indexis_teacher)) {
			model.setIsTeacher(cursor.getInt(indexis_teacher) == 1);
		} else {
			model.setIsTeacher(false);
		}
		int indexhas_sign_point = cursor.getColumnIndex("has_sign_point");
		if (indexhas_sign_point != -1 && !cursor.isNull(indexhas_sign_point)) {
			model.setHasSignPoint(cursor.getInt(indexhas_sign_point) == 1);
		} else {
			model.setHasSignPoint(false);
		}
	}

	@Override
	public final boolean exists(OfflineCourseInfo model, DatabaseWrapper wrapper) {
		// Counts rows matching the primary key clause; any count above zero, such as 1 for a
		// stored _id, means the row is present.
		return new Select(Method.count()).from(OfflineCourseInfo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
	}

	@Override
	public final ConditionGroup getPrimaryConditionClause(OfflineCourseInfo model) {
		ConditionGroup clause = ConditionGroup.clause();
		// Only _id identifies a row, matching PRIMARY KEY(`_id`) in the creation query.
		clause.and(OfflineCourseInfo_Table._id.eq(model.getId()));
		return clause;
	}

	@Override
	public final OfflineCourseInfo newInstance() {
		// A blank instance for loadFromCursor to fill.
		return new OfflineCourseInfo();
	}

	@Override
	public final BaseProperty getProperty(String name) {
		// Delegates the name-to-column lookup, so an unknown name throws IllegalArgumentException
		// from OfflineCourseInfo_Table.getProperty.
		return OfflineCourseInfo_Table.getProperty(name);
	}
}

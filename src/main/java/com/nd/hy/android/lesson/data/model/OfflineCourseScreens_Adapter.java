/*
 * Maps OfflineCourseScreens objects to rows of offline_course_screens and back. Scalar fields map
 * directly. The item list passes through a ScreenItemListConverter held by the adapter. On write,
 * getDBValue turns the list into a string for the items TEXT column. On read, getModelValue turns
 * that string back into a list. A row is identified by offlineCourseId (stored as _id) plus
 * userId, so exists and getPrimaryConditionClause match on both.
 */
package com.nd.hy.android.lesson.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.hy.android.lesson.data.serializable.OfflineCourseScreenItem;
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

public final class OfflineCourseScreens_Adapter extends ModelAdapter<OfflineCourseScreens> {
	/**
	 * One converter instance serves every write and read; both directions must agree on the string
	 * form for items to round-trip.
	 */
	private final OfflineCourseScreenItem.ScreenItemListConverter typeConverterScreenItemListConverter = new OfflineCourseScreenItem.ScreenItemListConverter();

	/**
	 * Creates an Adapter with a {@link DatabaseDefinition}
	 *
	 * @param databaseDefinition
	 */
	public OfflineCourseScreens_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
		super(databaseDefinition);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final Class<OfflineCourseScreens> getModelClass() {
		return OfflineCourseScreens.class;
	}

	@Override
	public final String getTableName() {
		return "`offline_course_screens`";
	}

	@Override
	public final IProperty[] getAllColumnProperties() {
		return OfflineCourseScreens_Table.getAllColumnProperties();
	}

	@Override
	public final void bindToInsertValues(ContentValues values, OfflineCourseScreens model) {
		if (model.getOfflineCourseId() != null) {
			// offlineCourseId is written to the _id column, not to a column named after it.
			values.put(OfflineCourseScreens_Table._id.getCursorKey(), model.getOfflineCourseId());
		} else {
			values.putNull(OfflineCourseScreens_Table._id.getCursorKey());
		}
		if (model.getUserId() != null) {
			values.put(OfflineCourseScreens_Table.user_id.getCursorKey(), model.getUserId());
		} else {
			values.putNull(OfflineCourseScreens_Table.user_id.getCursorKey());
		}
		values.put(OfflineCourseScreens_Table.total.getCursorKey(), model.getTotal());
		// A null list skips the converter, and a null converter result is also written as SQL
		// NULL.
		String refitems = null;
		if (model.getItems() != null) {
			refitems = typeConverterScreenItemListConverter.getDBValue(model.getItems());
		}
		if (refitems != null) {
			values.put(OfflineCourseScreens_Table.items.getCursorKey(), refitems);
		} else {
			values.putNull(OfflineCourseScreens_Table.items.getCursorKey());
		}
	}

	@Override
	public final void bindToContentValues(ContentValues values, OfflineCourseScreens model) {
		bindToInsertValues(values, model);
	}

	@Override
	public final void bindToInsertStatement(DatabaseStatement statement, OfflineCourseScreens model, int start) {
		if (model.getOfflineCourseId() != null) {
			statement.bindString(start + 1, model.getOfflineCourseId());
		} else {
			statement.bindNull(start + 1);
		}
		if (model.getUserId() != null) {
			statement.bindString(start + 2, model.getUserId());
		} else {
			statement.bindNull(start + 2);
		}
		// Placeholders run start+1 to start+4 as _id, user_id, total, items, matching
		// getInsertStatementQuery.
		statement.bindLong(start + 3, model.getTotal());
		String refitems = null;
		if (model.getItems() != null) {
			refitems = typeConverterScreenItemListConverter.getDBValue(model.getItems());
		}
		if (refitems != null) {
			statement.bindString(start + 4, refitems);
		} else {
			statement.bindNull(start + 4);
		}
	}

	@Override
	public final void bindToStatement(DatabaseStatement statement, OfflineCourseScreens model) {
		bindToInsertStatement(statement, model, 0);
	}

	@Override
	public final String getInsertStatementQuery() {
		return "INSERT INTO `offline_course_screens`(`_id`,`user_id`,`total`,`items`) VALUES (?,?,?,?)";
	}

	@Override
	public final String getCompiledStatementQuery() {
		return "INSERT INTO `offline_course_screens`(`_id`,`user_id`,`total`,`items`) VALUES (?,?,?,?)";
	}

	@Override
	public final String getCreationQuery() {
		// The primary key spans _id and user_id, so the same course can hold one row per user.
		return "CREATE TABLE IF NOT EXISTS `offline_course_screens`(`_id` TEXT,`user_id` TEXT,`total` INTEGER,`items` TEXT, PRIMARY KEY(`_id`,`user_id`));";
	}

	@Override
	public final void loadFromCursor(Cursor cursor, OfflineCourseScreens model) {
		// Each column is looked up by name; a missing or NULL column resets the field to null, or
		// to 0 for total.
		int index_id = cursor.getColumnIndex("_id");
		if (index_id != -1 && !cursor.isNull(index_id)) {
			model.setOfflineCourseId(cursor.getString(index_id));
		} else {
			model.setOfflineCourseId(null);
		}
		int indexuser_id = cursor.getColumnIndex("user_id");
		if (indexuser_id != -1 && !cursor.isNull(indexuser_id)) {
			model.setUserId(cursor.getString(indexuser_id));
		} else {
			model.setUserId(null);
		}
		int indextotal = cursor.getColumnIndex("total");
		if (indextotal != -1 && !cursor.isNull(indextotal)) {
			model.setTotal(cursor.getInt(indextotal));
		} else {
			model.setTotal(0);
		}
		int indexitems = cursor.getColumnIndex("items");
		if (indexitems != -1 && !cursor.isNull(indexitems)) {
			// Only non-NULL text reaches the converter; a NULL items column yields a null list,
			// not an empty one.
			model.setItems(typeConverterScreenItemListConverter.getModelValue(cursor.getString(indexitems)));
		} else {
			model.setItems(null);
		}
	}

	@Override
	public final boolean exists(OfflineCourseScreens model, DatabaseWrapper wrapper) {
		// Any count above zero means a row with this course and user pair exists.
		return new Select(Method.count()).from(OfflineCourseScreens.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
	}

	@Override
	public final ConditionGroup getPrimaryConditionClause(OfflineCourseScreens model) {
		ConditionGroup clause = ConditionGroup.clause();
		// Both key parts are needed; matching _id alone would hit every user's row for that
		// course.
		clause.and(OfflineCourseScreens_Table._id.eq(model.getOfflineCourseId()));
		clause.and(OfflineCourseScreens_Table.user_id.eq(model.getUserId()));
		return clause;
	}

	@Override
	public final OfflineCourseScreens newInstance() {
		return new OfflineCourseScreens();
	}

	@Override
	public final BaseProperty getProperty(String name) {
		// Delegates to OfflineCourseScreens_Table, so an unknown column name is handled there.
		return OfflineCourseScreens_Table.getProperty(name);
	}
}

package com.nd.hy.android.lesson.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.hy.android.lesson.data.model.converter.HashMapConverter;
import com.nd.hy.android.lesson.data.serializable.Resource;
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
 */
public final class CourseResourceVo_Adapter extends ModelAdapter<CourseResourceVo>
{

	/**
	 * Holds a reference to a type converter that will convert members variables in {@link com.nd.hy.android.lesson.data.model.CourseResourceVo} into {@link Resource} and back into the DB.
	 */
	private final  Resource.ResourceConverter typeConverterResourceConverter = new Resource.ResourceConverter();

	/**
	 * Holds a reference to a type converter that will convert members variables in {@link com.nd.hy.android.lesson.data.model.CourseResourceVo} into a HashMap and back into the DB.
	 */
	private final  HashMapConverter typeConverterHashMapConverter = new HashMapConverter();


	/**
	 * The holder argument is not used here; only the database definition is passed to the base
	 * adapter.
	 */
	public CourseResourceVo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
		super(databaseDefinition);
		// Boolean.FALSE unboxes to false, so this block never runs. It only keeps a class
		// reference to Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public final Class<CourseResourceVo> getModelClass() {
		return CourseResourceVo.class;
	}

	public final String getTableName() {
		return "`course_resource_vo`";
	}

	@Override
	public final IProperty[] getAllColumnProperties() {
		return CourseResourceVo_Table.getAllColumnProperties();
	}

	/**
	 * Binds the values of the model into the {@link android.content.ContentValues} used for insert.
	 */
	public final void bindToInsertValues(ContentValues values, CourseResourceVo model) {
		values.put(CourseResourceVo_Table.sort_num.getCursorKey(), model.getSortNum());
		if (model.getUserId() != null) {
			values.put(CourseResourceVo_Table.user_id.getCursorKey(), model.getUserId());
		} else {
			values.putNull(CourseResourceVo_Table.user_id.getCursorKey());
		}
		if (model.getLessonId() != null) {
			values.put(CourseResourceVo_Table.lesson_id.getCursorKey(), model.getLessonId());
		} else {
			values.putNull(CourseResourceVo_Table.lesson_id.getCursorKey());
		}
		if (model.getBusinessCourseId() != null) {
			values.put(CourseResourceVo_Table.business_course_id.getCursorKey(), model.getBusinessCourseId());
		} else {
			values.putNull(CourseResourceVo_Table.business_course_id.getCursorKey());
		}
		if (model.getResourceId() != null) {
			values.put(CourseResourceVo_Table._id.getCursorKey(), model.getResourceId());
		} else {
			values.putNull(CourseResourceVo_Table._id.getCursorKey());
		}
		if (model.getName() != null) {
			values.put(CourseResourceVo_Table.name.getCursorKey(), model.getName());
		} else {
			values.putNull(CourseResourceVo_Table.name.getCursorKey());
		}
		values.put(CourseResourceVo_Table.type.getCursorKey(), model.getType());
		values.put(CourseResourceVo_Table.status.getCursorKey(), model.getStatus());
		// A null ResourceData is never handed to the converter. If the converter itself returns
		// null, the column is written as SQL NULL as well.
		String refResourceData = model.getResourceData() != null ? typeConverterResourceConverter.getDBValue(model.getResourceData()) : null;
		if (refResourceData != null) {
			values.put(CourseResourceVo_Table.resource_data.getCursorKey(), refResourceData);
		} else {
			values.putNull(CourseResourceVo_Table.resource_data.getCursorKey());
		}
		// This uses the same null rule as resource_data. Extra data is stored as the text form
		// produced by HashMapConverter.
		String refExtraData = model.getExtraData() != null ? typeConverterHashMapConverter.getDBValue(model.getExtraData()) : null;
		if (refExtraData != null) {
			values.put(CourseResourceVo_Table.extra_data.getCursorKey(), refExtraData);
		} else {
			values.putNull(CourseResourceVo_Table.extra_data.getCursorKey());
		}
	}

	/**
	 * Binds the values of the model into the {@link android.content.ContentValues}.
	 *
	 * @param values Content values to fill.
	 * @param model  Model class.
	 */
	public final void bindToContentValues(ContentValues values, CourseResourceVo model) {
		bindToInsertValues(values, model);
	}

	/**
	 * Binds the values of the model into the insert statement, starting after the given offset.
	 */
	public final void bindToInsertStatement(DatabaseStatement statement, CourseResourceVo model, int start) {
		// These positions are 1-based and shifted by start. They must follow the column order in
		// getInsertStatementQuery: sort_num first, extra_data tenth. With start 0, _id binds at 5.
		statement.bindLong(start + 1, model.getSortNum());
		if (model.getUserId() != null) {
			statement.bindString(start + 2, model.getUserId());
		} else {
			statement.bindNull(start + 2);
		}
		if (model.getLessonId() != null) {
			statement.bindString(start + 3, model.getLessonId());
		} else {
			statement.bindNull(start + 3);
		}
		if (model.getBusinessCourseId() != null) {
			statement.bindString(start + 4, model.getBusinessCourseId());
		} else {
			statement.bindNull(start + 4);
		}
		if (model.getResourceId() != null) {
			statement.bindString(start + 5, model.getResourceId());
		} else {
			statement.bindNull(start + 5);
		}
		if (model.getName() != null) {
			statement.bindString(start + 6, model.getName());
		} else {
			statement.bindNull(start + 6);
		}
		// Type and status are primitive ints, so they are always bound and never bound as NULL.
		statement.bindLong(start + 7, model.getType());
		statement.bindLong(start + 8, model.getStatus());
		String refResourceData = model.getResourceData() != null ? typeConverterResourceConverter.getDBValue(model.getResourceData()) : null;
		if (refResourceData != null) {
			statement.bindString(start + 9, refResourceData);
		} else {
			statement.bindNull(start + 9);
		}
		String refExtraData = model.getExtraData() != null ? typeConverterHashMapConverter.getDBValue(model.getExtraData()) : null;
		if (refExtraData != null) {
			statement.bindString(start + 10, refExtraData);
		} else {
			statement.bindNull(start + 10);
		}
	}

	/**
	 * Binds the values of a {@link com.nd.hy.android.lesson.data.model.CourseResourceVo} into the {@link DatabaseStatement}.
	 *
	 * @param statement The DatabaseStatement.
	 * @param model     The CourseResourceVo.
	 */
	public final void bindToStatement(DatabaseStatement statement, CourseResourceVo model) {
		bindToInsertStatement(statement, model, 0);
	}

	/**
	 * Returns the SQL of the insert statement.
	 */
	public final String getInsertStatementQuery() {
		// The column order here is the order the binding methods use. Reordering either one
		// without the other shifts every value into the wrong column.
		return "INSERT INTO `course_resource_vo`(`sort_num`,`user_id`,`lesson_id`,`business_course_id`,`_id`,`name`,`type`,`status`,`resource_data`,`extra_data`) VALUES (?,?,?,?,?,?,?,?,?,?)";
	}

	/**
	 * Returns the SQL of the compiled insert statement.
	 */
	public final String getCompiledStatementQuery() {
		return "INSERT INTO `course_resource_vo`(`sort_num`,`user_id`,`lesson_id`,`business_course_id`,`_id`,`name`,`type`,`status`,`resource_data`,`extra_data`) VALUES (?,?,?,?,?,?,?,?,?,?)";
	}

	/**
	 * Returns the creation query of this table
	 */
	public final String getCreationQuery() {
		// The key is composite over user_id, lesson_id, business_course_id and _id. Two rows match
		// only when all four are equal. Column _id holds the resource id, not a row id.
		return "CREATE TABLE IF NOT EXISTS `course_resource_vo`(`sort_num` INTEGER,`user_id` TEXT,`lesson_id` TEXT,`business_course_id` TEXT,`_id` TEXT,`name` TEXT,`type` INTEGER,`status` INTEGER,`resource_data` TEXT,`extra_data` TEXT, PRIMARY KEY(`user_id`,`lesson_id`,`business_course_id`,`_id`));";
	}

	/**
	 * Loads the data from cursor to {@param model}.
	 */
	public final void loadFromCursor(Cursor cursor, CourseResourceVo model) {
		// Columns are looked up by name, so a cursor over only some columns still loads. Columns
		// that are missing or NULL fall back to 0 for ints and null for objects.
		int indexsort_num = cursor.getColumnIndex("sort_num");
		if (indexsort_num != -1 && !cursor.isNull(indexsort_num)) {
			model.setSortNum(cursor.getInt(indexsort_num));
		} else {
			model.setSortNum(0);
		}
		int indexuser_id = cursor.getColumnIndex("user_id");
		if (indexuser_id != -1 && !cursor.isNull(indexuser_id)) {
			model.setUserId(cursor.getString(indexuser_id));
		} else {
			model.setUserId(null);
		}
		int indexlesson_id = cursor.getColumnIndex("lesson_id");
		if (indexlesson_id != -1 && !cursor.isNull(indexlesson_id)) {
			model.setLessonId(cursor.getString(indexlesson_id));
		} else {
			model.setLessonId(null);
		}
		int indexbusiness_course_id = cursor.getColumnIndex("business_course_id");
		if (indexbusiness_course_id != -1 && !cursor.isNull(indexbusiness_course_id)) {
			model.setBusinessCourseId(cursor.getString(indexbusiness_course_id));
		} else {
			model.setBusinessCourseId(null);
		}
		int index_id = cursor.getColumnIndex("_id");
		if (index_id != -1 && !cursor.isNull(index_id)) {
			model.setResourceId(cursor.getString(index_id));
		} else {
			model.setResourceId(null);
		}
		int indexname = cursor.getColumnIndex("name");
		if (indexname != -1 && !cursor.isNull(indexname)) {
			model.setName(cursor.getString(indexname));
		} else {
			model.setName(null);
		}
		int indextype = cursor.getColumnIndex("type");
		if (indextype != -1 && !cursor.isNull(indextype)) {
			model.setType(cursor.getInt(indextype));
		} else {
			model.setType(0);
		}
		int indexstatus = cursor.getColumnIndex("status");
		if (indexstatus != -1 && !cursor.isNull(indexstatus)) {
			model.setStatus(cursor.getInt(indexstatus));
		} else {
			model.setStatus(0);
		}
		int indexresource_data = cursor.getColumnIndex("resource_data");
		if (indexresource_data != -1 && !cursor.isNull(indexresource_data)) {
			// A NULL column skips the converter, so the converter is only given non-null text.
			model.setResourceData(typeConverterResourceConverter.getModelValue(cursor.getString(indexresource_data)));
		} else {
			model.setResourceData(null);
		}
		int indexextra_data = cursor.getColumnIndex("extra_data");
		if (indexextra_data != -1 && !cursor.isNull(indexextra_data)) {
			model.setExtraData(typeConverterHashMapConverter.getModelValue(cursor.getString(indexextra_data)));
		} else {
			model.setExtraData(null);
		}
	}

	/**
	 * Returns true if the model exists in the DB.
	 *
	 * @param model   The model to check.
	 * @return true if exists in DB.
	 */
	public final boolean exists(CourseResourceVo model, DatabaseWrapper wrapper) {
		// This counts the rows that match the full four-part primary key.
		return new Select(Method.count()).from(CourseResourceVo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
	}

	/**
	 * Returns the condition group matching the primary key of the model.
	 *
	 * @param model The model to convert separate values from to use as query parameters.
	 * @return Query for the primary key.
	 */
	public final ConditionGroup getPrimaryConditionClause(CourseResourceVo model) {
		ConditionGroup clause = ConditionGroup.clause();
		// All four key parts are ANDed together. A null getter value is passed to eq as it stands.
		clause.and(CourseResourceVo_Table.user_id.eq(model.getUserId()));
		clause.and(CourseResourceVo_Table.lesson_id.eq(model.getLessonId()));
		clause.and(CourseResourceVo_Table.business_course_id.eq(model.getBusinessCourseId()));
		clause.and(CourseResourceVo_Table._id.eq(model.getResourceId()));
		return clause;
	}

	/**
	 * Creates an instance of the {@link com.raizlabs.android.dbflow.structure.Model}.
	 *
	 * @return A new instance.
	 */
	public final CourseResourceVo newInstance() {
		return new CourseResourceVo();
	}

	@Override
	public final BaseProperty getProperty(String columnName) {
		return CourseResourceVo_Table.getProperty(columnName);
	}
}

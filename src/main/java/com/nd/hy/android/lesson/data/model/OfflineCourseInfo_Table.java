/*
 * Holds the typed column descriptors for the offline_course_info table and resolves a column name
 * to its descriptor. OfflineCourseInfo_Adapter uses these for cursor keys, query conditions and
 * the column list. String and boolean columns use the generic Property, while the integer columns
 * use IntProperty. Name lookups go through getProperty, which the static PROPERTY_CONVERTER also
 * exposes for content-provider use.
 */
package com.nd.hy.android.lesson.data.model;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class OfflineCourseInfo_Table {
	/**
	 * Each descriptor is tied to OfflineCourseInfo and a bare column name; the adapter takes
	 * getCursorKey from it when filling ContentValues.
	 */
	public static final Property<String> _id = new Property<>(OfflineCourseInfo.class, "_id");

	public static final Property<String> project_id = new Property<>(OfflineCourseInfo.class, "project_id");

	/**
	 * Typed Boolean, though the adapter stores the value as INTEGER 1 or 0.
	 */
	public static final Property<Boolean> allow_room_multiple_choose = new Property<>(OfflineCourseInfo.class, "allow_room_multiple_choose");

	public static final Property<Boolean> allow_room_notify = new Property<>(OfflineCourseInfo.class, "allow_room_notify");

	public static final IntProperty notify_advance_time = new IntProperty(OfflineCourseInfo.class, "notify_advance_time");

	public static final IntProperty notify_advance_unit = new IntProperty(OfflineCourseInfo.class, "notify_advance_unit");

	public static final IntProperty total_room_count = new IntProperty(OfflineCourseInfo.class, "total_room_count");

	public static final IntProperty enable_room_count = new IntProperty(OfflineCourseInfo.class, "enable_room_count");

	public static final Property<Boolean> is_any_room_user = new Property<>(OfflineCourseInfo.class, "is_any_room_user");

	public static final Property<Boolean> is_teacher = new Property<>(OfflineCourseInfo.class, "is_teacher");

	public static final Property<Boolean> has_sign_point = new Property<>(OfflineCourseInfo.class, "has_sign_point");

	public OfflineCourseInfo_Table() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@SuppressWarnings("unchecked")
	public static final IProperty[] getAllColumnProperties() {
		// Builds a new array on each call, in the same order as the adapter's insert column list.
		return new IProperty[]{_id, project_id, allow_room_multiple_choose, allow_room_notify, notify_advance_time, notify_advance_unit, total_room_count, enable_room_count, is_any_room_user, is_teacher, has_sign_point};
	}

	public static BaseProperty getProperty(String columnName) {
		// The name is backtick-quoted first when needed, so total_room_count and
		// `total_room_count` hit the same case.
		columnName = QueryBuilder.quoteIfNeeded(columnName);
		switch (columnName) {
			case "`_id`":
				return _id;
			case "`project_id`":
				return project_id;
			case "`allow_room_multiple_choose`":
				return allow_room_multiple_choose;
			case "`allow_room_notify`":
				return allow_room_notify;
			case "`notify_advance_time`":
				return notify_advance_time;
			case "`notify_advance_unit`":
				return notify_advance_unit;
			case "`total_room_count`":
				return total_room_count;
			case "`enable_room_count`":
				return enable_room_count;
			case "`is_any_room_user`":
				return is_any_room_user;
			case "`is_teacher`":
				return is_teacher;
			case "`has_sign_point`":
				return has_sign_point;
			default:
				// Any name outside these eleven columns ends here, including a column of another
				// table.
				throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
		}
	}

	/**
	 * Lets a content provider turn a column name into a property by the same rules as getProperty.
	 */
	public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public IProperty fromName(String columnName) {
			return OfflineCourseInfo_Table.getProperty(columnName);
		}
	};
}

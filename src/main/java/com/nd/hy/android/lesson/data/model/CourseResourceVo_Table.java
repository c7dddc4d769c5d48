/*
 * Defines one column property for each column of the course_resource_vo table and maps column
 * names back to those properties. The static initializer builds the ten properties once, when the
 * class loads, before any lookup can use them. getProperty quotes the incoming name and matches it
 * against backtick-quoted column names, and PROPERTY_CONVERTER sends content-provider name lookups
 * through that same switch. The adapter reads getAllColumnProperties and getProperty from here.
 */
package com.nd.hy.android.lesson.data.model;

import com.nd.hy.android.lesson.data.serializable.Resource;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.HashMap;

/**
 * This is generated code. Please do not modify
 */
public final class CourseResourceVo_Table {

	/**
	 * The converter for properties that will send us
	 * the correct {@link IProperty} from a {@link String} name of the column of the DB.
	 */
	public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() { 

		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public IProperty fromName(String columnName) { 
			// Delegates to getProperty, so an unknown column name throws instead of returning
			// null.
			return CourseResourceVo_Table.getProperty(columnName);
		}

	};

	/**
	 * Primary Key Table
	 */
	public static final Property<String> user_id;

	/**
	 * Primary Key Table
	 */
	public static final Property<String> lesson_id;

	/**
	 * Primary Key Table
	 */
	public static final Property<String> business_course_id;

	/**
	 * Primary Key Table
	 */
	public static final Property<String> _id;

	/**
	 * Not part of the primary key; the adapter loads it as 0 when the stored value is NULL.
	 */
	public static final IntProperty sort_num;

	public static final Property<String> name;

	public static final IntProperty type;

	public static final IntProperty status;

	/**
	 * Typed as Resource even though the column is TEXT; the adapter converts values with
	 * Resource.ResourceConverter.
	 */
	public static final Property<Resource> resource_data;

	/**
	 * Raw HashMap type, stored as TEXT through the adapter's HashMapConverter.
	 */
	public static final Property<HashMap> extra_data;

	static {
		sort_num = new IntProperty(CourseResourceVo.class, "sort_num");

		user_id = new Property<String>(CourseResourceVo.class, "user_id");

		lesson_id = new Property<String>(CourseResourceVo.class, "lesson_id");

		business_course_id = new Property<String>(CourseResourceVo.class, "business_course_id");

		_id = new Property<String>(CourseResourceVo.class, "_id");

		name = new Property<String>(CourseResourceVo.class, "name");

		type = new IntProperty(CourseResourceVo.class, "type");

		status = new IntProperty(CourseResourceVo.class, "status");

		resource_data = new Property<Resource>(CourseResourceVo.class, "resource_data");

		extra_data = new Property<HashMap>(CourseResourceVo.class, "extra_data");
	}

	public CourseResourceVo_Table() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static final IProperty[] getAllColumnProperties() {
		// Same order as the column list in the adapter's insert query: sort_num first, then the
		// four key columns.
		return new IProperty[]{sort_num, user_id, lesson_id, business_course_id, _id, name, type, status, resource_data, extra_data};
	}

	public static BaseProperty getProperty(String columnName) {
		// Quoting first lets both plain and quoted names match, e.g. "status" becomes "`status`"
		// and returns status.
		columnName = QueryBuilder.quoteIfNeeded(columnName);
		switch (columnName) {
			case "`sort_num`": {
				return sort_num;
			}
			case "`user_id`": {
				return user_id;
			}
			case "`lesson_id`": {
				return lesson_id;
			}
			case "`business_course_id`": {
				return business_course_id;
			}
			case "`_id`": {
				return _id;
			}
			case "`name`": {
				return name;
			}
			case "`type`": {
				return type;
			}
			case "`status`": {
				return status;
			}
			case "`resource_data`": {
				return resource_data;
			}
			case "`extra_data`": {
				return extra_data;
			}
			default: {
				// Reached for any name outside these ten columns, including a column of another
				// table.
				throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
			}
		}
	}

}

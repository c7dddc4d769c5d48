/*
 * Declares the typed column handles for the SearchKeywordHistory table and resolves a column name
 * to its handle. The adapter and the content-provider converter both go through getProperty.
 */
package com.nd.ele.android.exp.data.model.ability;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * This is generated code. Please do not modify
 */
public final class SearchKeywordHistory_Table {

	public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
		{if (Boolean.FALSE) {
			System.out.println(Hack.class);}
		}

		@Override
		public IProperty fromName(String propertyName) {
            // Delegates to getProperty, so unknown names throw here too.
            return SearchKeywordHistory_Table.getProperty(propertyName);
		}
	};

	public static final Property<String> user_id = new Property<>(SearchKeywordHistory.class, "user_id");

	public static final Property<String> keyword = new Property<>(SearchKeywordHistory.class, "keyword");

	public static final Property<Long> id = new Property<>(SearchKeywordHistory.class, "id");

	public SearchKeywordHistory_Table() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static final IProperty[] getAllColumnProperties() {
		// Builds a new array on each call, in the same user_id, keyword, id order as the insert
		// query.
		return new IProperty[]{user_id,keyword,id};
	}
	
	public static BaseProperty getProperty(String columnName) {
		// The cases compare backtick-quoted names, so quoting first lets both keyword and
		// `keyword` reach the same case.
		columnName = QueryBuilder.quoteIfNeeded(columnName);
		switch (columnName) {
			case "`user_id`":
				return user_id;
			case "`keyword`":
				return keyword;
			case "`id`":
				return id;
			default:
				// Any other name fails fast with IllegalArgumentException instead of returning
				// null.
				throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
		}
	}
}

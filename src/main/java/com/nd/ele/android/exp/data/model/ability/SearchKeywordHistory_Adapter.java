/*
 * DBFlow ModelAdapter that moves SearchKeywordHistory objects in and out of the
 * `SearchKeywordHistory` table. The bind methods copy user_id, keyword and id into ContentValues
 * or a prepared statement, and loadFromCursor copies a row back. exists and
 * getPrimaryConditionClause find a row by id. Column handles and name lookup come from
 * SearchKeywordHistory_Table. The column order user_id, keyword, id is shared by the insert SQL,
 * the creation SQL and the bind indexes, so they must all change together.
 */
package com.nd.ele.android.exp.data.model.ability;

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
 */
public final class SearchKeywordHistory_Adapter extends ModelAdapter<SearchKeywordHistory> {

	public SearchKeywordHistory_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
		super(databaseDefinition);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final Class<SearchKeywordHistory> getModelClass() {
		return SearchKeywordHistory.class;
	}

	@Override
	public final String getTableName() {
		return "`SearchKeywordHistory`";
	}

	@Override
	public final IProperty[] getAllColumnProperties() {
		return SearchKeywordHistory_Table.getAllColumnProperties();
	}

	@Override
	public final void bindToInsertValues(ContentValues contentValues, SearchKeywordHistory model) {

		// A null value is written as an explicit NULL instead of being left out, so every write
		// sets all three columns.
		if (model.getUserId() != null) {
			contentValues.put(SearchKeywordHistory_Table.user_id.getCursorKey(), model.getUserId());
		} else {
			contentValues.putNull(SearchKeywordHistory_Table.user_id.getCursorKey());
		}

		if (model.getKeyword() != null) {
			contentValues.put(SearchKeywordHistory_Table.keyword.getCursorKey(), model.getKeyword());
		} else {
			contentValues.putNull(SearchKeywordHistory_Table.keyword.getCursorKey());
		}

		// id is a public boxed Long field read directly, so it can be null, and a null id is
		// written as NULL.
		if (model.id != null) {
			contentValues.put(SearchKeywordHistory_Table.id.getCursorKey(), model.id);
		} else {
			contentValues.putNull(SearchKeywordHistory_Table.id.getCursorKey());
		}
	}

	@Override
	public final void bindToContentValues(ContentValues contentValues, SearchKeywordHistory model) {
		// Content values are the same as insert values, so writes through ContentValues include id
		// as well.
		bindToInsertValues(contentValues, model);
	}

	@Override
	public final void bindToInsertStatement(DatabaseStatement databaseStatement, SearchKeywordHistory model, int start) {

		if (model.getUserId() != null) {
			// Statement parameters are 1-based: with start 0, user_id binds to 1, keyword to 2 and
			// id to 3, matching the three placeholders in the insert query.
			databaseStatement.bindString(start + 1, model.getUserId());
		} else {
			databaseStatement.bindNull(start + 1);
		}

		if (model.getKeyword() != null) {
			databaseStatement.bindString(start + 2, model.getKeyword());
		} else {
			databaseStatement.bindNull(start + 2);
		}

		if (model.id != null) {
			databaseStatement.bindLong(start + 3, model.id);
		} else {
			databaseStatement.bindNull(start + 3);
		}
	}

	@Override
	public final void bindToStatement(DatabaseStatement databaseStatement, SearchKeywordHistory model) {
		// Starts at offset 0, so parameter indexes 1 to 3 are used.
		bindToInsertStatement(databaseStatement, model, 0);
	}

	@Override
	public final String getInsertStatementQuery() {
		return "INSERT INTO `SearchKeywordHistory`(`user_id`,`keyword`,`id`) VALUES (?,?,?)";
	}

	@Override
	public final String getCompiledStatementQuery() {
		return "INSERT INTO `SearchKeywordHistory`(`user_id`,`keyword`,`id`) VALUES (?,?,?)";
	}

	@Override
	public final String getCreationQuery() {
		// id is an INTEGER PRIMARY KEY, which SQLite treats as the rowid, so inserting a NULL id
		// makes SQLite assign one.
		return "CREATE TABLE IF NOT EXISTS `SearchKeywordHistory`(`user_id` TEXT,`keyword` TEXT,`id` INTEGER, PRIMARY KEY(`id`));";
	}

	@Override
	public final void loadFromCursor(Cursor cursor, SearchKeywordHistory model) {

		// getColumnIndex gives -1 when the cursor lacks the column; in that case, as for a SQL
		// NULL, the field is set to null rather than left unchanged.
		int indexuser_id = cursor.getColumnIndex("user_id");
		if (indexuser_id != -1 && !cursor.isNull(indexuser_id)) {
			model.setUserId(cursor.getString(indexuser_id));
		} else {
			model.setUserId(null);
		}

		int indexkeyword = cursor.getColumnIndex("keyword");
		if (indexkeyword != -1 && !cursor.isNull(indexkeyword)) {
			model.setKeyword(cursor.getString(indexkeyword));
		} else {
			model.setKeyword(null);
		}

		int indexid = cursor.getColumnIndex("id");
		if (indexid != -1 && !cursor.isNull(indexid)) {
			model.id = cursor.getLong(indexid);
		} else {
			model.id = null;
		}
	}

	@Override
	public final boolean exists(SearchKeywordHistory model, DatabaseWrapper databaseWrapper) {
		// Counts the rows matching the id clause; any count above 0 means the row exists.
		return new Select(Method.count()).from(SearchKeywordHistory.class).where(getPrimaryConditionClause(model)).count(databaseWrapper) > 0;
	}

	@Override
	public final ConditionGroup getPrimaryConditionClause(SearchKeywordHistory model) {
		ConditionGroup clause = ConditionGroup.clause();
		clause.and(SearchKeywordHistory_Table.id.eq(model.id));
		return clause;
	}

	@Override
	public final SearchKeywordHistory newInstance() {
		// Requires SearchKeywordHistory to have an accessible no-arg constructor.
		return new SearchKeywordHistory();
	}

	@Override
	public final BaseProperty getProperty(String name) {
		return SearchKeywordHistory_Table.getProperty(name);
	}
}

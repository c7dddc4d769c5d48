package com.nd.hy.android.elearning.mystudy.module;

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

public final class SearchKeywordHistory_Adapter extends ModelAdapter<SearchKeywordHistory> {

  public SearchKeywordHistory_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition_) {
    super(databaseDefinition_);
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
    return "`ele_search_keyword`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return SearchKeywordHistory_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, SearchKeywordHistory model) {
    if (model.getUserId() != null) {
      values.put(SearchKeywordHistory_Table.user_id.getCursorKey(), model.getUserId());
    } else {
      values.putNull(SearchKeywordHistory_Table.user_id.getCursorKey());
    }

    if (model.getKeyword() != null) {
      values.put(SearchKeywordHistory_Table.keyword.getCursorKey(), model.getKeyword());
    } else {
      values.putNull(SearchKeywordHistory_Table.keyword.getCursorKey());
    }

    values.put(SearchKeywordHistory_Table.time.getCursorKey(), model.getTime());

  }

  @Override
  public final void bindToContentValues(ContentValues values, SearchKeywordHistory model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, SearchKeywordHistory model, int start) {
    if (model.getUserId() != null) {
      statement.bindString(1 + start, model.getUserId());
    } else {
      statement.bindNull(1 + start);
    }

    if (model.getKeyword() != null) {
      statement.bindString(2 + start, model.getKeyword());
    } else {
      statement.bindNull(2 + start);
    }

    statement.bindLong(3 + start, model.getTime());

  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, SearchKeywordHistory model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `ele_search_keyword`(`user_id`,`keyword`,`time`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ele_search_keyword`(`user_id`,`keyword`,`time`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `ele_search_keyword`(`user_id` TEXT,`keyword` TEXT,`time` INTEGER, PRIMARY KEY(`user_id`,`keyword`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, SearchKeywordHistory model) {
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

    int indextime = cursor.getColumnIndex("time");
    if (indextime != -1 && !cursor.isNull(indextime)) {
      model.setTime(cursor.getLong(indextime));
    } else {
      model.setTime(0);
    }

  }

  @Override
  public final boolean exists(SearchKeywordHistory model, DatabaseWrapper wrapper) {
    return new Select(Method.count()).from(SearchKeywordHistory.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(SearchKeywordHistory model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(SearchKeywordHistory_Table.user_id.eq(model.getUserId()));
    clause.and(SearchKeywordHistory_Table.keyword.eq(model.getKeyword()));
    return clause;
  }

  @Override
  public final SearchKeywordHistory newInstance() {
    return new SearchKeywordHistory();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return SearchKeywordHistory_Table.getProperty(name);
  }
}

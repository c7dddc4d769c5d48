/*
 * Describes the exp SQLite database to DBFlow with three tables: SearchKeywordHistory,
 * AnswerMarkInfo and UserAnswerBody. The constructor maps each class to this definition in the
 * given holder, then records each class, its table name and its adapter. The getters return fixed
 * settings that the library reads when opening the database.
 */
package com.raizlabs.android.dbflow.config;

import com.nd.ele.android.exp.data.db.EleExpDatabase;
import com.nd.ele.android.exp.data.model.AnswerMarkInfo;
import com.nd.ele.android.exp.data.model.AnswerMarkInfo_Adapter;
import com.nd.ele.android.exp.data.model.UserAnswerBody;
import com.nd.ele.android.exp.data.model.UserAnswerBody_Adapter;
import com.nd.ele.android.exp.data.model.ability.SearchKeywordHistory;
import com.nd.ele.android.exp.data.model.ability.SearchKeywordHistory_Adapter;
import com.nd.sdp.imapp.fix.Hack;

public final class EleExpDatabaseEleExpDatabase_Database extends DatabaseDefinition {

  public EleExpDatabaseEleExpDatabase_Database(DatabaseHolder holder) {
    super();


    	holder.putDatabaseForTable(SearchKeywordHistory.class, this);

    	holder.putDatabaseForTable(AnswerMarkInfo.class, this);

    	holder.putDatabaseForTable(UserAnswerBody.class, this);

    	models.add(SearchKeywordHistory.class);
    		// Here each table name equals the simple class name, and none of the three models gets
    		// a container adapter.
    		modelTableNames.put("SearchKeywordHistory", SearchKeywordHistory.class);
    		modelAdapters.put(SearchKeywordHistory.class, new SearchKeywordHistory_Adapter(holder, this));


    	models.add(AnswerMarkInfo.class);
    		modelTableNames.put("AnswerMarkInfo", AnswerMarkInfo.class);
    		modelAdapters.put(AnswerMarkInfo.class, new AnswerMarkInfo_Adapter(holder, this));


    	models.add(UserAnswerBody.class);
    		modelTableNames.put("UserAnswerBody", UserAnswerBody.class);
    		modelAdapters.put(UserAnswerBody.class, new UserAnswerBody_Adapter(holder, this));

    	if (Boolean.FALSE) System.out.println(Hack.class);
  }

  @Override
  public final Class getAssociatedDatabaseClassFile() {
    return EleExpDatabase.class;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  @Override
  public final boolean isInMemory() {
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final int getDatabaseVersion() {
    // Schema version 2; it has to rise when a change to one of these three tables must reach
    // existing installs.
    return 2;
  }

  @Override
  public final String getDatabaseName() {
    // Opened under this name, separate from the lesson database.
    return "EleExpDatabase";
  }
}

/*
 * Rebuilds the conversation table so that its primary key becomes a new local_conversationId
 * column, built from entityGroupType and contactId. The step adds and fills that column, renames
 * the table to temp, creates a fresh conversation table keyed on the new column, copies the rows
 * across with REPLACE INTO, and then drops temp. The names the two helpers use come from the
 * constants below and must match the CREATE TABLE statement.
 */
package com.nd.android.coresdk.common.dbUpgrade.impl.upgrade;

import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgrade;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.sdp.imapp.fix.Hack;

public class UpgradeTo19 implements IDbUpgrade {

    /**
     * CHANGED_TABLE and CONVERSATION_TABLE hold the same name. The first names the table before
     * the rename; the second names the rebuilt table.
     */
    private static final String CHANGED_COLUMN = "local_conversationId";
    private static final String CHANGED_TABLE = "conversation";
    /**
     * This name is fixed. If a table called temp already exists, the rename fails, and the catch
     * turns that into false.
     */
    private static final String TEMP_TABLE = "temp";

    private static final String CONVERSATION_TABLE = "conversation";
    private static final String CONVERSATION_COLUMN_CONTACT_ID = "contactId";
    private static final String CONVERSATION_COLUMN_TIME = "time";
    private static final String CONVERSATION_COLUMN_ENTITY_GROUP_ID = "entityGroupId";
    private static final String CONVERSATION_COLUMN_ENTITY_GROUP_TYPE = "entityGroupType";
    private static final String CONVERSATION_COLUMN_CONVERSATION_ID = "conversationId";
    private static final String CONVERSATION_COLUMN_UNREAD_COUNT = "unReadCount";
    private static final String CONVERSATION_COLUMN_LAST_MSG_ID = "lastMsgId";

    public UpgradeTo19() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean upgrade(DbUtils db) {
        // Returns false without touching the database when db is null or the conversation table is
        // missing. The short-circuit keeps getDatabase from being called on null.
        if (db == null || !IMDbUtils.isTableExist(db.getDatabase(), "conversation")) {
            return false;
        }

        SQLiteDatabase database = db.getDatabase();
        // The transaction is committed only if setTransactionSuccessful is reached. The finally
        // block always ends it, so any exception in the try rolls back the rename, create, copy
        // and drop together.
        database.beginTransaction();
        // The column must exist before fillLocalConversationId writes to it and before the copy
        // selects it from temp.
        IMDbUtils.alertColumn(database, CHANGED_TABLE, CHANGED_COLUMN, "TEXT");
        try {
            fillLocalConversationId(database);
            // Renaming first frees the name conversation for the new layout while the old rows
            // stay readable as temp.
            database.execSQL("alter table " + CHANGED_TABLE + " rename to " + TEMP_TABLE);
            database.execSQL("CREATE TABLE IF NOT EXISTS conversation ( \"local_conversationId\"  TEXT PRIMARY KEY,\"time\"  INTEGER,\"contactId\"  TEXT NOT NULL,\"entityGroupId\"  TEXT,\"conversationId\"  TEXT,\"entityGroupType\"  INTEGER,\"unReadCount\"  INTEGER,\"lastMsgId\"  TEXT )");
            copyConversationsFrom(database, TEMP_TABLE);
            // temp is dropped only after the copy succeeds, so a failed copy leaves both tables to
            // the rollback.
            database.execSQL("drop table " + TEMP_TABLE);
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            database.endTransaction();
        }
    }

    private static void fillLocalConversationId(@NonNull SQLiteDatabase db) {
        // Builds the statement update conversation set local_conversationId = entityGroupType ||
        // '_' || contactId. For example, a row with entityGroupType 1 and contactId 1001 gets the
        // key 1_1001. If either value is NULL, SQLite's || yields NULL for that row.
        String fillLocalConversationIdSql = "update ".concat(CHANGED_TABLE).concat(" set ")
                .concat(CHANGED_COLUMN).concat(" = ")
                .concat(CONVERSATION_COLUMN_ENTITY_GROUP_TYPE).concat(" || '_' || ")
                .concat(CONVERSATION_COLUMN_CONTACT_ID);
        db.execSQL(fillLocalConversationIdSql);
    }

    private static void copyConversationsFrom(@NonNull SQLiteDatabase database, String tempTable) {
        // Copies the eight listed columns by name from tempTable. Any other column of the old
        // table is not carried over. With REPLACE INTO, rows that share a local_conversationId
        // collapse into a single row.
        String copyConversationsSql =
                "replace into ".concat(CONVERSATION_TABLE).concat(" ( ")
                        .concat(CHANGED_COLUMN).concat(",")
                        .concat(CONVERSATION_COLUMN_CONTACT_ID).concat(",")
                        .concat(CONVERSATION_COLUMN_TIME).concat(",")
                        .concat(CONVERSATION_COLUMN_ENTITY_GROUP_ID).concat(",")
                        .concat(CONVERSATION_COLUMN_ENTITY_GROUP_TYPE).concat(",")
                        .concat(CONVERSATION_COLUMN_CONVERSATION_ID).concat(",")
                        .concat(CONVERSATION_COLUMN_UNREAD_COUNT).concat(",")
                        .concat(CONVERSATION_COLUMN_LAST_MSG_ID).concat(" ) ")
                        .concat(" select ")
                        .concat(CHANGED_COLUMN).concat(",")
                        .concat(CONVERSATION_COLUMN_CONTACT_ID).concat(",")
                        .concat(CONVERSATION_COLUMN_TIME).concat(",")
                        .concat(CONVERSATION_COLUMN_ENTITY_GROUP_ID).concat(",")
                        .concat(CONVERSATION_COLUMN_ENTITY_GROUP_TYPE).concat(",")
                        .concat(CONVERSATION_COLUMN_CONVERSATION_ID).concat(",")
                        .concat(CONVERSATION_COLUMN_UNREAD_COUNT).concat(",")
                        .concat(CONVERSATION_COLUMN_LAST_MSG_ID)
                        .concat(" from ").concat(tempTable);
        database.execSQL(copyConversationsSql);
    }
}

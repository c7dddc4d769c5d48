/*
 * Adds a BIGINT msgSeq column through IMDbUtils.doAlertColumns, then issues CREATE TABLE IF NOT
 * EXISTS for messages with its full column set, msgSeq included. It returns false only when that
 * statement throws DbException. The outcome of the column step is not checked.
 */
package com.nd.android.coresdk.common.dbUpgrade.impl.upgrade;

import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgrade;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class UpgradeTo12 implements IDbUpgrade {

    public UpgradeTo12() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean upgrade(DbUtils db) {
        ArrayList<String> columnNames = new ArrayList<>();
        ArrayList<String> columnTypes = new ArrayList<>();
        columnNames.add("msgSeq");
        columnTypes.add("BIGINT");
        // The helper takes two parallel lists, so each name and its type must sit at the same
        // index. No table name is passed here, so the target table is chosen inside the helper.
        IMDbUtils.doAlertColumns(db, columnNames, columnTypes);
        try {

            // IF NOT EXISTS makes this statement do nothing when messages already exists, so an
            // existing table keeps its layout and only gains the column above. On a database
            // without the table, it is created with localMsgId as the primary key.
            String sql = "CREATE TABLE IF NOT EXISTS messages ( \"localMsgId\"  varchar(60) PRIMARY KEY not null,\"recall_flag\"  INTEGER,\"ext2\"  TEXT,\"time\"  INTEGER,\"msgId\"  INTEGER NOT NULL,\"rawMessage\"  TEXT,\"inBoxMsgId\"  INTEGER,\"entityGroupType\"  INTEGER,\"contentType\"  varchar(20) not null,\"contentEncoding\"  varchar(20),\"ext_values\"  TEXT,\"isResend\"  INTEGER,\"conversationId\"  varchar(20),\"status\"  INTEGER,\"searchText\"  TEXT,\"wseq\"  INTEGER,\"ext1\"  TEXT,\"replaceId\"  TEXT,\"header\"  TEXT,\"qosflag\"  INTEGER,\"localPath\"  varchar(200),\"isRead\"  INTEGER,\"sender\"  varchar(20),\"isAck\"  INTEGER,\"origin\"  INTEGER,\"msgSeq\"  BIGINT )";
            db.execNonQuery(sql);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}

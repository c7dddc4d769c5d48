/*
 * Opens the chat-file database for the current user, named "chatfile__" plus the uid (e.g. uid 42
 * gives "chatfile__42"), at version 1 with an empty upgrade listener and transactions allowed.
 */
package com.nd.module_im.chatfilelist.storage;

import android.content.Context;

import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.module_im.IMGlobalVariable;

public class ChatFileDbFactory {
    public ChatFileDbFactory() {
    }

    public static DbUtils getDbUtils(Context context) {
        DbUtils db = DbUtils.create(context, "chatfile_" + "_" + IMGlobalVariable.getCurrentUid(), 1, new DbUtils.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbUtils utils, int oldVersion, int newVersion) {
            }
        });
        db.configAllowTransaction(true);
        return db;
    }
}

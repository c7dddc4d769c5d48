package com.nd.smartcan.datalayer.db;

import com.nd.smartcan.commons.util.database.DbDict;

/**
 * 数据层默认数据库的表定义管理
 */
public final class DbConfManager {
    private static final DbConfManager INSTANCE = new DbConfManager();

    private DbConfManager() {
    }

    public static DbConfManager shareInstance() {
        return INSTANCE;
    }

    /** 按表定义JSON（table_name、version、columns）建立或补齐默认数据库中的表，表字典一并维护 */
    public void updateTable(String tableDictJson) {
        DbDict.getInstance(DbManager.instance().getDb()).updateTableDict(tableDictJson);
    }
}

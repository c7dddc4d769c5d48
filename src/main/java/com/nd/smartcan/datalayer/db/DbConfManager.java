package com.nd.smartcan.datalayer.db;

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

    /** 按表定义JSON建立或补齐默认数据库中的表 */
    public void updateTable(String tableDictJson) {
        DbManager.instance().updateTableDict(tableDictJson);
    }
}

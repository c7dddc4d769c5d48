/*
 * Column names shared by all five sync tables, which append them last.
 */
package com.nd.module_cloudalbum.sdk.sync.db.tables;

public interface SyncBaseTable {
    /**
     * 用户 ID
     */
    String _UID = "_uid";
    /**
     * 运行环境
     */
    String _ENV = "_env";
    /**
     * 修改时间
     */
    String _MODIFY_TIME = "_modify_time";
}

/*
 * Applies schema changes to the AgentUser table when the common IM database is upgraded, adding
 * the columns that older versions lacked.
 */
package com.nd.android.coresdk.common.orm;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.coresdk.agent.AgentUser;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 升级监听
 */
public class IMCommonDbUpgradeListener implements DbUtils.DbUpgradeListener {
    public IMCommonDbUpgradeListener() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
        // 当原始版本小于2的时候，agentuser表 可能没有 url字段
        switch (oldVersion) {
            case 0:
            case 1:
                addUrlColumn(db);
            case 2:
                addLocaleColumns(db);
            default:
        }
    }


    /**
     * An exception from the existence check is printed and counted as the table being absent,
     * which turns both column steps into no-ops.
     */
    public boolean isAgentUserTableExist(DbUtils db) {
        boolean isTableExist = false;
        try {
            isTableExist = db.tableIsExist(AgentUser.class, "AgentUser");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return isTableExist;
    }

    // 为agentUser 添加url字段。
    private void addUrlColumn(DbUtils db) {
        if (isAgentUserTableExist(db)) {
            final String COLUMN_URL = "url";
            // The column is checked first, so a database that already has url is left unchanged.
            if (!IMDbUtils.isExistColumn(db.getDatabase(), "AgentUser", COLUMN_URL)) {
                IMDbUtils.alertColumn(db.getDatabase(), "AgentUser", COLUMN_URL, IMDbConst.TEXT);
            }
        }
    }
    
    private void addLocaleColumns(DbUtils db) {
        if (isAgentUserTableExist(db)) {
            IMDbUtils.alertColumn(db.getDatabase(), "AgentUser", "localUpdateTime", IMDbConst.BIGINT);
            IMDbUtils.alertColumn(db.getDatabase(), "AgentUser", "locale", IMDbConst.TEXT);
        }
    }

}

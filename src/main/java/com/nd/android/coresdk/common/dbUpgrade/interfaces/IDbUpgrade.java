package com.nd.android.coresdk.common.dbUpgrade.interfaces;

import com.nd.android.coresdk.common.orm.frame.DbUtils;

/**
 * 升级DB的逻辑抽象 <br>
 * 每一版本升级，新建一个类(推荐使用匿名) <br>
 * 由IDbUpgradeDispatcher根据版本号返回相应的版本升级操作
 */
public interface IDbUpgrade {
    /**
     * 升级所需要的操作
     * 
     * @return 从旧版本升级到新版本，是否成功
     */
    boolean upgrade(DbUtils db);
}

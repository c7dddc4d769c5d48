package com.nd.android.coresdk.common.dbUpgrade.interfaces;

/**
 * 用于根据Table的版本号，返回升级对象{@link IDbUpgrade} <br>
 * 实现类放入Provider_IDbUpgradeDispatcher的provide中 <br>
 * IMDbUpgradeListener 会自动查找
 */
public interface IDbUpgradeDispatcher {
    /**
     * 根据版本号获取升级操作
     * 
     * @param oldVersion 升级前版本
     * @return 版本对应的升级操作 {@link IDbUpgrade}
     */
    IDbUpgrade getUpgrade(int oldVersion);
}

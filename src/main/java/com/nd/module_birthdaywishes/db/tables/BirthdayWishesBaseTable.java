package com.nd.module_birthdaywishes.db.tables;

import android.provider.BaseColumns;

/**
 *
 * 通用字段
 */
public interface BirthdayWishesBaseTable extends BaseColumns {
    /**
     * UID 拥有者
     */
    String _UID = "_uid";
    /**
     * 创建时间
     */
    String _CREATE_TIME = "_create_time";
    /**
     * 修改时间
     */
    String _MODIFY_TIME = "_modify_time";
    /**
     * 环境
     */
    String _ENV = "_env";
}

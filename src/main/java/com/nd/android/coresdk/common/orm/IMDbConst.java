/*
 * Shared SQL fragments and column type names. The fragments carry their own surrounding spaces so
 * they can be joined directly, for example SELECT_ALL + table + WHERE + condition.
 */
package com.nd.android.coresdk.common.orm;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 数据库公共变量
 */
public class IMDbConst {

    public static final String DELETE_ALL = "delete from ";
    public static final String SELECT_ALL = "select * from ";
    public static final String WHERE = " where ";
    public static final String NOT_EQUAL = " <> ";
    public static final String BIGGER = " > ";
    public static final String DROP = "drop table ";
    public static final String OR = " or ";
    public static final String INT = "INT";
    /**
     * TEXT and BIGINT are the types passed to IMDbUtils.alertColumn when columns are added to
     * AgentUser.
     */
    public static final String TEXT = "TEXT";
    public static final String BIGINT = "BIGINT";
    public static final String DEFAULT = " default ";
    public static final int STATUS_UNSET = -1;

    public IMDbConst() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}

/*
 * Names the area table's three columns (area code, area name and parent area code) with the same
 * spelling as the areaId, areaName and parentId properties that AreaInfoDao queries.
 */
package com.nd.hy.elearnig.certificate.sdk.db.area;

import com.nd.sdp.imapp.fix.Hack;

/**
 *
 * Description : 数据库表字段
 */
public class  DBColumn {

    /**
     * 地区码
     */
    public static final String AREA_ID = "areaId";
    /**
     * 地区名称
     */
    public static final String AREA_NAME = "areaName";
    /**
     * 上级地区码
     */
    public static final String PARENT_ID = "parentId";

    public DBColumn() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}

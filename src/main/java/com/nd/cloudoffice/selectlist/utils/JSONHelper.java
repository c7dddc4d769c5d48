package com.nd.cloudoffice.selectlist.utils;

/**
 * The select list's JSON writer: the ERP library's (fastjson).
 */
public class JSONHelper {

    public static String Object2Json(Object object) {
        return com.erp.service.util.JSONHelper.serialize(object);
    }
}

/*
 * Holds constants and URL builders for the selection feature. Each URL is the JWork base from
 * CloudConfigManager, then "com/api/" and an endpoint name, read fresh on every call.
 * getSelectName turns a numeric kind into a localised list title.
 */
package com.nd.cloudoffice.selectlist.config;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.cloudoffice.library.config.environmentConfig.CloudConfigManager;

/**
 * Describe: 选择类型配置文件
 */

public class SelectConfig {
    public static String CRM_SEARCH_DATABASE_PATH = "/Android/data/com.nd.cloudoffice.crmsearch/database";
    public static String CRM_SEARCH_DATABASE_NAME = "CRMSEARCHDB";
    public static final int SELECT_OPPORTUNITY_REFRESH_SUCCESS = 11;
    public static final int SELECT_OPPORTUNITY_LOAD_MORE_SUCCESS = 12;
    public static final int SELECT_OPPORTUNITY_GET_DATA_ERROR = 13;
    public static final int SELECT_OPPORTUNITY_GET_DATA_FAILED = 14;


    public static String getSelectUrl() {
        // Plain concatenation adds no separator, so the base must end with a slash; a base of "X/"
        // gives "X/com/api/getSelectCommon".
        return CloudConfigManager.getInstance().getJWork() + "com/" + "api/" + "getSelectCommon";
    }

    public static String getLogUrl() {
        return CloudConfigManager.getInstance().getJWork() + "com/" + "api/" + "getCrmCommonLogs";
    }

    public static String getSelectName(Context mContext, int score) {
        // The customer label is the default, so 1 and any value outside 1 to 4, such as 0 or 5,
        // both give crm_list_cus_name.
        String selectName = mContext.getString(R.string.crm_list_cus_name);
        switch (score) {
            case 1:
                selectName = mContext.getString(R.string.crm_list_cus_name);
                break;
            case 2:
                selectName = mContext.getString(R.string.crm_list_contact_name);
                break;
            case 3:
                selectName = mContext.getString(R.string.crm_list_business_name);
                break;
            case 4:
                selectName = mContext.getString(R.string.crm_list_contract_name);
                break;

        }
        return selectName;
    }

}

/*
 * Shared string constants: list type codes, search box hint texts and component page addresses.
 * The fields are public static but not final, so any code can reassign them at runtime.
 */
package com.nd.cloudoffice.selectlist.utils;

/**
 * 常量类
 */
public class Constant {

    /**
     * 列表类型
     */
    public static String CRM_TYPE_CUSTOMER = "0";

    /**
     * Type codes are strings, not ints, so comparisons against them must use equals.
     */
    public static String CRM_TYPE_BUSINESSOPT = "2";

    public static String CRM_TYPE_CONTRACT = "3";

    /**
     * 搜索提示语
     */
    public static String CUSTOMER_SEARCH_HINT = "输入客户名称/电话号码后四位";

    public static String BUSINESSOPT_SEARCH_HINT = "输入商机名/客户名";

    public static String CONTRACT_SEARCH_HINT = "输入合同标题/客户名";

    /**
     * 组件化地址
     */
    public static String CMP_URL_CUSTOMER = "";

    /**
     * The business and contract entries hold the same cmp address, so both open the same detail
     * page.
     */
    public static String CMP_URL_BUSINESSOPT = "cmp://com.nd.cloudoffice.contractmanagement/detailPage";

    public static String CMP_URL_CONTRACT = "cmp://com.nd.cloudoffice.contractmanagement/detailPage";

}

package com.nd.module_collections.sdk.model.request;

/**
 * 收藏列表的排序，value 为请求参数 orderby 的值
 */
public enum GetFavoritesOrder {
    CREATE_TIME_DESC("create_time desc"),
    CREATE_TIME_ASC("create_time asc"),
    SCORE_ASC_AND_CREATE_TIME_DESC("score asc,create_time desc");

    private final String value;

    GetFavoritesOrder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

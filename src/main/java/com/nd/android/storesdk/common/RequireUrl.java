/*
 * Builds each REST endpoint as a compile-time string constant by joining a path onto one of two
 * placeholder prefixes, ${baseURL} or ${logisticBaseURL}. The placeholders stay literal text
 * inside the constants.
 */
package com.nd.android.storesdk.common;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 服务url
 * 
 *
 */
public class RequireUrl { 
    public static final String BASE_URL = "${baseURL}";  
    /**
     * No slash is inserted between prefix and path, so the value standing in for ${baseURL} has to
     * end with one for "tags" or "orders" to form a separate path segment.
     */
    public static final String GOODS_TAG = BASE_URL + "tags";
    public static final String GOODS_URL = BASE_URL + "goods";
    public static final String CATEGORY_URL = BASE_URL + "categories";
    public static final String SHOPPING_CART_URL = BASE_URL + "carts";
    public static final String DELIVERY_URL = BASE_URL + "deliveries";
    public static final String ADDRESS_URL = BASE_URL + "address";
    public static final String AREAS_URL = BASE_URL + "areas";
    public static final String CONTACT_TAG = BASE_URL + "contacts";
    public static final String ORDER_URL = BASE_URL + "orders";
    public static final String ORDER_FEEDBACK_URL = BASE_URL + "order_feedbacks";
    public static final String PAY_URL = BASE_URL + "pay";
    public static final String LOGISTIC_BASE_URL = "${logisticBaseURL}";
    /**
     * Ends in a slash so callers append an order id directly, as LogisticDao does.
     */
    public static final String LOGISTIC_INFO_URL = LOGISTIC_BASE_URL + "logistics/order/";
    public static final String URL_AFTER_SALE = BASE_URL + "after_sales";
    public static final String URL_SELF_TAKE = BASE_URL + "selftakes";
    public static final String URL_ORDER_FORMS = BASE_URL + "forms";

    public RequireUrl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}

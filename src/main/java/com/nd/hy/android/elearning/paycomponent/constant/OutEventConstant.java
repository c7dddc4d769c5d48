/*
 * Names the string keys for events and extras that the pay component exchanges with other
 * components. These cover SKU request success or failure, add-to-cart-and-buy, the enroll-status
 * check and its result and failure message, price and VIP updates, the container id, promotion
 * info, and refresh.
 */
package com.nd.hy.android.elearning.paycomponent.constant;

public interface OutEventConstant {

    /**
     * Holds the same string as Constant.SOURCE_COMPONENT_ID, so both constants address one extra;
     * changing one alone splits them.
     */
    String KEY_SOURCE_COMPONENT_ID = "source_component_id";

    /**
     * 订单信息
     */
    String EL_PAY_KEY_CONTAINER_ID = "EL_PAY_KEY_CONTAINER_ID";

    /**
     * 请求订单信息出错
     */
    String EL_EVENT_REQUEST_SKU_FAILED = "EL_EVENT_REQUEST_SKU_FAILED";
    /**
     * 请求订单信息成功
     */
    String EL_EVENT_REQUEST_SKU_SUCCESS = "EL_EVENT_REQUEST_SKU_SUCCESS";

    /**
     * 回调对象的注册hashcode key
     */
    String EL_PAY_KEY_TARGET_HASHCODE = "EL_PAY_KEY_TARGET_HASHCODE";
    /**
     * 加购物车并且购买event
     */
    String EL_PAY_ADD_CART_AND_BUY = "EL_PAY_ADD_CART_AND_BUY";
    /**
     * 是否是报名状态
     */
    String EL_PAY_EVENT_CHECK_ENROLL_STATUS = "EL_PAY_EVENT_CHECK_ENROLL_STATUS";
    /**
     * 购买后报名课程是否成功
     */
    String KEY_ELENROLL_IS_ENROLL_SUCCESS = "KEY_ELENROLL_IS_ENROLL_SUCCESS";
    /**
     * 报名如果失败，返回失败信息 key
     */
    String KEY_ELENROLL_ENROLL_FAIL_MESSAGE = "KEY_ELENROLL_ENROLL_FAIL_MESSAGE";
    /**
     * 调用商品组件 课程下的子资源id
     */
    String EL_PAY_SKU_UNIT_ID = "EL_PAY_SKU_UNIT_ID";
    /**
     * 是否是报名状态 event
     */
    String ELENROLL_BEFORE_PAY_ENROLL_STATUS = "ELENROLL_BEFORE_PAY_ENROLL_STATUS";

    /**
     * 发送加价格Event
     */
    String EL_PAY_ADD_PRICE = "EL_PAY_ADD_PRICE";

    /**
     * 发送加价格Event
     */
    String EL_PAY_ADD_PRICE_AND_UPDATE_VIP = "EL_PAY_ADD_PRICE_AND_UPDATE_VIP";

    /**
     * 发送CONTAINER id Event
     */
    String EL_KEY_CONTAINER = "EL_KEY_CONTAINER";

    /**
     * 发送CONTAINER对象的SalesPromotion的Event
     */
    String EL_PAY_ADD_PROMOTION_AND_VIP_INFO = "EL_PAY_ADD_PROMOTION_AND_VIP_INFO";
    /**
     * 刷新EL_PAY_REFRESH
     */
    String EL_PAY_REFRESH = "EL_PAY_REFRESH";
}

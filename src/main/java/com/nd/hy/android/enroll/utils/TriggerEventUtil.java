package com.nd.hy.android.enroll.utils;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * The events the enrolment sends: its state change, and the payment component's widgets for a
 * unit (their container, and the hash code of the page they belong to).
 */
public class TriggerEventUtil {

    public static final String EL_PAY_ADD_PROMOTION_AND_VIP_INFO = "EL_PAY_ADD_PROMOTION_AND_VIP_INFO";
    public static final String EL_PAY_ADD_PRICE = "EL_PAY_ADD_PRICE";
    public static final String EL_PAY_ADD_CART_AND_BUY = "EL_PAY_ADD_CART_AND_BUY";
    public static final String EL_PAY_REFRESH = "EL_PAY_REFRESH";
    public static final String EL_KEY_CONTAINER = "EL_KEY_CONTAINER";
    public static final String EL_PAY_KEY_CONTAINER_ID = "EL_PAY_KEY_CONTAINER_ID";

    public static void triggerEnrollStateChange(Context context) {
        AppFactory.instance().triggerEvent(context, EnrollLaunchUtil.ELENROLL_STATE_CHANGE, new MapScriptable());
    }

    public static void triggerPayInfo(FragmentActivity activity, String unitId, int targetHashCode, int containerId) {
        triggerAddWidget(activity, EL_PAY_ADD_PROMOTION_AND_VIP_INFO, unitId, targetHashCode, containerId);
    }

    public static void triggerAddPrice(FragmentActivity activity, String unitId, int targetHashCode, int containerId) {
        triggerAddWidget(activity, EL_PAY_ADD_PRICE, unitId, targetHashCode, containerId);
    }

    public static void triggerBtnPay(FragmentActivity activity, String unitId, int targetHashCode, int containerId) {
        triggerAddWidget(activity, EL_PAY_ADD_CART_AND_BUY, unitId, targetHashCode, containerId);
    }

    public static void triggerRefreshPay(Context context, String unitId, int targetHashCode) {
        MapScriptable param = new MapScriptable();
        param.put(EnrollLaunchUtil.EL_PAY_SKU_UNIT_ID, unitId);
        param.put(EnrollLaunchUtil.EL_PAY_KEY_TARGET_HASHCODE, targetHashCode);
        AppFactory.instance().triggerEvent(context, EL_PAY_REFRESH, param);
    }

    /**
     * Answers the payment component, which asked whether the user may pay for the unit: whether
     * the enrolment went through, and why not.
     */
    public static void triggerBeforePay(Context context, String unitId, boolean isEnrollSuccess, String failMessage) {
        MapScriptable param = new MapScriptable();
        param.put(EnrollLaunchUtil.EL_PAY_SKU_UNIT_ID, unitId);
        param.put(EnrollLaunchUtil.KEY_ELENROLL_IS_ENROLL_SUCCESS, isEnrollSuccess);
        param.put(EnrollLaunchUtil.KEY_ELENROLL_ENROLL_FAIL_MESSAGE, failMessage);
        AppFactory.instance().triggerEvent(context, EnrollLaunchUtil.ELENROLL_BEFORE_PAY_ENROLL_STATUS, param);
    }

    private static void triggerAddWidget(FragmentActivity activity, String eventName, String unitId, int targetHashCode, int containerId) {
        MapScriptable param = new MapScriptable();
        param.put(EnrollLaunchUtil.KEY_SOURCE_COMPONENT_ID, EnrollLaunchUtil.VALUE_ENROLL_COMPONENT_ID);
        param.put(EnrollLaunchUtil.EL_PAY_SKU_UNIT_ID, unitId);
        param.put(EnrollLaunchUtil.EL_PAY_KEY_TARGET_HASHCODE, targetHashCode);
        param.put(EL_KEY_CONTAINER, activity);
        param.put(EL_PAY_KEY_CONTAINER_ID, containerId);
        AppFactory.instance().triggerEvent(activity, eventName, param);
    }
}

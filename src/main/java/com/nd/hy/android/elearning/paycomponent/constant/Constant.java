/*
 * Holds the pay component's fixed keys and codes, plus a little process-wide state kept in static
 * fields: the current order id, the source component value, and an open-reminder flag. Each setter
 * is a synchronized static method; the getters read the fields without a lock. The from-loc source
 * value is read in two steps, memory first and then the local cache, and
 * setSourceComponentValueFromLoc writes to both so they stay in step.
 */
package com.nd.hy.android.elearning.paycomponent.constant;

import com.nd.hy.android.elearning.paycomponent.utils.SourceValueFromLocCache;
import com.nd.hy.android.elearning.paycomponent.utils.StringUtil;
import com.nd.smartcan.frame.util.AppContextUtils;

public class Constant {
    /**
     * A fixed int handed out as the pay source; nothing in this class changes it.
     */
    public static final int PAY_SOURCE = 2;

    public static final String CHANNEL_ALIPAY = "CHANNEL_ALIPAY";
    public static final String CHANNEL_FZF = "CHANNEL_FZF";
    public static final String CHANNEL_EMONEY = "CHANNEL_EMONEY";
    public static final String CHANNEL_WECHAT = "CHANNEL_WECHAT";

    public static final String EL_PAYCT_EVENT_PAY_RESULT = "payct_event_pay_result";//eventBus--支付页面
    public static final String EL_PAYCT_EVENT_PAY_RESULT_FOR_ORDER = "el_payct_event_pay_result_for_order";//eventBus--订单列表页面
    public static final String EL_PAYCT_EVENT_PAY_CONFIRM = "payct_event_pay_confirm";//eventBus -- 确认支付页面

    public static final String EL_PAYCT_KEY_IS_OPEN_VIEW = "isOpen";//是否是开通vip并下购买商品的页面

    //支付信息
    public static final String CONTEXT_ID = "context_id";
    public static final String SOURCE_COMPONENT_ID = "source_component_id";//入口跳转数据挚营销
    public static final String IS_RECEIVE_RESULT = "is_receive_result";
    public static final String OPEN_REMINDER = "open_reminder";
    public static final String UNIT_ID = "unit_id";


    //支付framework-event
    public static final String PAYMENT_PAY_ORDER_FAIL = "PAYMENT/ORDER_FAIL";
    public static final String PAY_SUCCESS = "PAYMENT/PAY_SUCCESS";
    public static final String PAYMENT_EVENT_PAY_RESULT = "payment_event_pay_result";
    public static final String REC_PAYMENT_EVENT_PAY_RESULT = "rec_payment_event_pay_result";
    public static final String PAYMENT_EVENT_CONSUME_PAY_CERTIFICATE = "payment_event_consume_pay_certificate";


    //订单状态
    public static final int ORDER_FAILURE = -1;
    public static final int ORDER_NO_PAY = 0;
    public static final int ORDER_PAY_SUCCESS = 1;

    //发送event事件标识
    public static final int SHOPPING_CART_DIVIDER_TAG = -1;

    /**
     * Starts as the literal "orderId", so getOrderid returns that literal until setOrderid is
     * called.
     */
    private static String ORDERID = "orderId";

    //子站配置，将赋值给具体的pay充值渠道
    private static String SOURCE_COMPONENT_VALUE = "";
    /**
     * Starts empty, so after a process restart the getter falls back to the local cache.
     */
    private static String SOURCE_COMPONENT_VALUE_FROM_LOC = "";    //当内存中不存在时，从本地缓存读取

    private static boolean IS_OPEN_REMINDER = false;


    //是否使用新支付模式
    public static boolean IS_NEW_PAY_MODE = false;

    //目前支持的VIP等级和VIP特称
    public static String CURR_VIP_GRADE = "curr_vip_grade";
    public static String MAX_VIP_GRADE = "max_vip_grade";
    public static String VIP_PROMOTION = "vip_promotion";


    public static synchronized void setOrderid(String orderid) {

        ORDERID = orderid;
    }

    public static String getOrderid() {

        return ORDERID;
    }


    public static synchronized void setSourceComponentValue(String sourceComponentValue) {

        SOURCE_COMPONENT_VALUE = sourceComponentValue;
    }

    public static String getSourceComponentValue() {

        return SOURCE_COMPONENT_VALUE;
    }


    /**
     * Stores the value in memory first, then saves it through SourceValueFromLocCache with the app
     * context, so it outlives the process.
     */
    public static synchronized void setSourceComponentValueFromLoc(String sourceComponentValueFromLoc) {

        SOURCE_COMPONENT_VALUE_FROM_LOC = sourceComponentValueFromLoc;
        SourceValueFromLocCache cache = new SourceValueFromLocCache(AppContextUtils.getContext());
        cache.updateSourceValueFromLocCache(SOURCE_COMPONENT_VALUE_FROM_LOC);
    }

    public static String getSourceComponentValueFromLoc() {

        String soure;

        // For example, a field holding "abc" returns "abc" without touching storage. A field
        // holding "" reads the cache, and that result is not copied back into the field, so each
        // later call reads storage again.
        if (!StringUtil.isBlank(SOURCE_COMPONENT_VALUE_FROM_LOC)) {

            soure = SOURCE_COMPONENT_VALUE_FROM_LOC;

        } else {
            SourceValueFromLocCache cache = new SourceValueFromLocCache(AppContextUtils.getContext());
            soure = cache.getSourceValueFromLocCache();
        }

        return soure;
    }

    public static synchronized void setIsOpenReminder(boolean isOpenReminder) {

        IS_OPEN_REMINDER = isOpenReminder;
    }

    public static boolean getsOpenReminder() {

        return IS_OPEN_REMINDER;
    }

}

/*
 * Carries one order-list change as a mutable object: an int type drawn from the EVENT_TYPE codes,
 * the affected order id, and optionally a goods id, a SKU id and an untyped tag. Callers fill it
 * through one of three constructors or the setters and read it back through the getters. Nothing
 * here checks that the type or the ids are valid.
 */
package com.nd.android.store.communication.eventBus;

import com.nd.sdp.imapp.fix.Hack;

public class OrderListUpdateEvent {

    private int mEventType;
    private String mOrderId;
    private Object mObj;

    private String goodId;
    private String skuId;

    /**
     * Leaves the type at 0, which matches no EVENT_TYPE code, and leaves every id and the tag null
     * until the setters are called.
     */
    public OrderListUpdateEvent(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    public OrderListUpdateEvent(int eventType, String orderId){
        setEventType(eventType);
        setOrderId(orderId);
    }

    /**
     * The type and order id go through their setters, but goodId and skuId are assigned to the
     * fields directly.
     */
    public OrderListUpdateEvent(int eventType, String orderId, String goodId, String skuId){
        setEventType(eventType);
        setOrderId(orderId);
        this.goodId = goodId;
        this.skuId = skuId;
    }

    /**
     * The tag is an untyped payload, so readers must cast what getTag returns; it stays null
     * unless set.
     */
    public void setTag(Object obj){
        mObj = obj;
    }

    public Object getTag(){
        return mObj;
    }

    public int getEventType(){
        return mEventType;
    }

    public String getOrderId() { return mOrderId; }

    public void setEventType(int type){
        mEventType = type;
    }

    public void setOrderId(String orderId){
        mOrderId = orderId;
    }

    /**
     * Codes 1 to 9 for setEventType; the class holds nothing but these constants.
     */
    public static final class EVENT_TYPE{
        public static final int ORDER_PAY = 1;
        public static final int ORDER_DELETE = 2;
        public static final int ORDER_WAIT_RECEIVE = 3;
        public static final int ORDER_FINISH_RECEIVE = 4;
        public static final int ORDER_CANCEL = 5;
        public static final int ORDER_COMMENTED = 6;
        public static final int ORDER_REFUND = 7;
        public static final int ORDER_CHANGE = 8;
        public static final int ORDER_PAY_WAIT_OVERTIME = 9;

        public EVENT_TYPE(){
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getGoodId() {
        return goodId;
    }

    public String getSkuId() {
        return skuId;
    }
}

package com.nd.sdp.android.pay.ack;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Map;

/**
 * The pay side of one order that acknowledges its pay result: it keeps the pay request and the
 * result, and tells the result as the app factory's event.
 */
public class PaySideUsedAck {
    private MapScriptable mPay;
    private MapScriptable mResult;

    /** The pay request of the order. */
    public void receivePay(MapScriptable pay) {
        mPay = pay;
    }

    /** The pay result the payment component heard for the order. */
    public void receivePayResultAck(MapScriptable result) {
        mResult = result;
    }

    /** Tells the result without waiting for the server's acknowledgement. */
    public void doPayResultWithoutAck(String event, Map result) {
        AppFactory.instance().triggerEvent(AppFactory.instance().getApplicationContext(), event,
                result instanceof MapScriptable ? (MapScriptable) result : new MapScriptable(result));
    }
}

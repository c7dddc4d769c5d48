/*
 * Reads an order id out of a payment parameter map. The JSON string under pay_params is parsed
 * first, and then a top-level order_id entry, when present, replaces what it gave. Any exception
 * is printed and the value found so far is kept, so the result may be null.
 */
package com.nd.sdp.android.pay.ack;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONObject;

public final class PayACKUtils {

       private PayACKUtils() {

       }

       public static String getOrderId(MapScriptable<String, Object> payParam) {
              String orderId = null;
              try {
                     if (payParam != null) {
                            if (payParam.containsKey("pay_params")) {
                                   try {
                                          String payParamString = (String) payParam.get("pay_params");
                                          JSONObject payParamJSON = new JSONObject(payParamString);
                                          // org.json optString returns an empty string, not null,
                                          // when the JSON has no order_id.
                                          orderId = payParamJSON.optString("order_id");
                                   } catch (Exception e) {
                                          e.printStackTrace();
                                   }
                            }
                            if (payParam.containsKey("order_id")) {
                                   // A failing cast here is caught by the outer handler, leaving
                                   // the pay_params value as the result.
                                   orderId = (String) payParam.get("order_id");
                            }
                     }
              } catch (Exception e) {
                     e.printStackTrace();
              }
              return orderId;
       }
}

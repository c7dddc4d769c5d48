package com.nd.sdp.android.ndpayment.pay;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * the interface of handler fo handle an object for struct PayCert
 */
public interface PayCertHandler {
    /**
     * Receives a pay certificate map and starts the payment it describes.
     */
    void handlePayCert(MapScriptable<String, Object> payCert);
}

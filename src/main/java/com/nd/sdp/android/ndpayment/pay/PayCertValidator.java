package com.nd.sdp.android.ndpayment.pay;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * the interface of validtor for a Mapscriptable object struct as PayCert
 */
public interface PayCertValidator {
    /**
     * Returns true when the given pay certificate map may be handled.
     */
    boolean isPayCertValid(MapScriptable<String, Object> payCert);
}

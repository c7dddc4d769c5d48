package com.nd.sdp.android.ndpayment.pay;

/**
 * provide a callback when close a paymengt page
 */
public interface PaymentCloseListener {
    /**
     * a callback on close when pay is started
     */
    void onClose();
}

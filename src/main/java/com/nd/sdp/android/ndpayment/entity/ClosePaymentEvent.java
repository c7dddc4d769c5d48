package com.nd.sdp.android.ndpayment.entity;

/** Posted on the event bus when a payment ends: the payment pages waiting on it close. */
public class ClosePaymentEvent {
}

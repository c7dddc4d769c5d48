/*
 * Routes a payment certificate to one payment channel. Each payWith method builds a new channel
 * handler bound to the context given at construction, stores it in payHandler and hands it the
 * certificate map through handlePayCert. The only state the calls share is that context and the
 * most recent handler, which each call replaces. The only ordering requirement is construction
 * first.
 */
package com.nd.sdp.android.ndpayment.view;

import android.content.Context;

import com.nd.sdp.android.ndpayment.pay.PayCertHandler;
import com.nd.sdp.android.ndpayment.pay.channel.AlipayVoucherPay;
import com.nd.sdp.android.ndpayment.pay.channel.CashVoucherPay;
import com.nd.sdp.android.ndpayment.pay.channel.EmoneyPayChannel;
import com.nd.sdp.android.ndpayment.pay.channel.PointPayChannel;
import com.nd.sdp.android.ndpayment.pay.channel.VoucherPay;
import com.nd.sdp.android.ndpayment.pay.channel.WechatPayChannel;
import com.nd.sdp.android.ndpayment.pay.channel.WechatVoucherPay;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class PayCertDispatcher {
    private Context appContext = null;
    /**
     * Holds the handler from the latest payWith call, so that handler stays referenced after the
     * call returns; the previous one is dropped from this field.
     */
    private PayCertHandler payHandler = null;

    public PayCertDispatcher(Context context) {
        appContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void payWithEmoney(MapScriptable<String, Object> payCert) {
        // A fresh channel object is created per call, so nothing carries over from an earlier
        // payment; the same pattern repeats in every method below.
        payHandler = new EmoneyPayChannel(appContext);
        payHandler.handlePayCert(payCert);
    }

    public void payWithPoint(MapScriptable<String, Object> payCert) {
        payHandler = new PointPayChannel(appContext);
        payHandler.handlePayCert(payCert);
    }

    public void payWithVoucher(MapScriptable<String, Object> payCert) {
        payHandler = new VoucherPay(appContext);
        payHandler.handlePayCert(payCert);
    }

    public void payWithWechat(MapScriptable<String, Object> payCert) {
        payHandler = new WechatPayChannel(appContext);
        payHandler.handlePayCert(payCert);
    }

    public void payWithCashVoucher(MapScriptable<String, Object> payCert) {
        payHandler = new CashVoucherPay(appContext);
        payHandler.handlePayCert(payCert);
    }

    public void payWithWechatVoucher(MapScriptable<String, Object> payCert) {
        payHandler = new WechatVoucherPay(appContext);
        payHandler.handlePayCert(payCert);
    }

    public void payWithAlipayVoucher(MapScriptable<String, Object> payCert) {
        payHandler = new AlipayVoucherPay(appContext);
        payHandler.handlePayCert(payCert);
    }
}

/*
 * Reports a point balance per payment channel. getString hands its key, the channel, to
 * WalletPaymentApi.getPointBalance and returns the balance held in pointNums. A success stores the
 * new balance there and pushes it with notifyChange, while a failure pushes null and leaves the
 * stored balance alone.
 */
package com.nd.sdp.android.ndpayment.provider;

import android.content.Context;

import com.nd.sdp.android.ndpayment.api.WalletPaymentApi;
import com.nd.sdp.android.ndpayment.entity.QueryPointBalanceResult;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentHttpCallback;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentCoinProvider extends KvDataProviderBase {
    
    private static final String TAG = "PaymentCoinProvider";
    
    private static final String PROVIDER_NAME = "com.nd.sdp.component.payment:coin";
    
    private Context mContext = null;
    
    /**
     * Holds the latest balance from any channel; getString reads pointNums instead, so per-channel
     * answers do not mix.
     */
    private String pointNum = null;

    /**
     * Wrapped so that each put from the HTTP callback and each get from getString locks the map.
     */
    private final Map<String, String> pointNums = Collections.synchronizedMap(new HashMap<String, String>());
    
    private Object object = new Object();

    public PaymentCoinProvider(Context ctx) {
        mContext = ctx;
    }

    @Override
    public void upDate(String key, String value) {

    }

    @Override
    public void upDate(Map<String, String> properties) {

    }

    @Override
    public List<String> getProviderFilter() {
        return null;
    }

    @Override
    public String getProviderName() {
        return "com.nd.sdp.component.payment:coin";
    }

    /**
     * 获取当前积分数量
     */
    @Override
    public String getString(final String paymentChannel) {
    	// The channel is passed to the API and used as the notification key unchanged, including
    	// null.
    	WalletPaymentApi.getPointBalance(paymentChannel, new WalletPaymentHttpCallback<QueryPointBalanceResult>() {
            @Override
            public void onHttpSuccess(QueryPointBalanceResult result) {
                // The balance is kept per channel, so each key returns its own last value.
                pointNum = result.getNum();
                pointNums.put(paymentChannel, pointNum);
                synchronized(object){
                    notifyChange(paymentChannel, pointNum);
                }
            }

            @Override
            public void onHttpFail(Exception e) {
                e.printStackTrace();
                // Failure notifies null without touching pointNums, so the next getString still
                // returns the last good balance.
                notifyChange(paymentChannel, null);
            }
        });
        // Null until a first query for this channel has succeeded; later calls return this
        // channel's previous balance, not this request's.
        return pointNums.get(paymentChannel);
    }

    @Override
    public Float getFloat(String key) throws NumberFormatException {
        return null;
    }

    @Override
    public Long getLong(String key) throws NumberFormatException {
        return null;
    }

    @Override
    public Integer getInt(String key) throws NumberFormatException {
        return null;
    }
}

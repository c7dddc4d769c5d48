/*
 * Looks up the currency short name for a source component. getString accepts either a bare
 * component id or a JSON key. It starts WalletPaymentApi.queryCurrencies and returns the mMapCache
 * entry for the key, or "" if there is none. A non-empty reply is cached under the key and pushed
 * with notifyChange, an empty reply is ignored, and a failure pushes null.
 */
package com.nd.sdp.android.ndpayment.provider;

import android.content.Context;

import com.nd.sdp.android.ndpayment.api.WalletPaymentApi;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentHttpCallback;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 *
 *         货币单位
 *
 */
@SuppressWarnings({ "rawtypes" })
public class PaymentCoinUnitProvider extends KvDataProviderBase {
    
    private static final String TAG = "PaymentCoinUnitProvider";

    private static final String PROVIDER_NAME = "com.nd.sdp.component.payment:currency";
    
    private Object object = new Object();
    
    private Map<String, String> mMapCache = new HashMap<String, String>();
    
    private Context mContext = null;
    
    public PaymentCoinUnitProvider(Context ctx) {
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
        return "com.nd.sdp.component.payment:currency";
    }

    /**
     * 获取支持的支付货币单位
     */
    @Override
    public String getString(final String key) {
        try {
            // A null key returns at once, with no request and no notification.
            if (key == null) {
                return "";
            }
            String souceComponentId = "";
            String app_product_service_id = "";
            // Keys without "{" are a plain id: "abc" queries component "abc" with service id "". A
            // key such as {"source_component_id":"abc","app_product_service_id":"s1"} supplies
            // both. A key containing "{" that is not valid JSON throws, which is caught below, so
            // no request is made.
            if(key.indexOf("{") == -1) {
                souceComponentId = key;
            } else {
                JSONObject param = new JSONObject(key);
                souceComponentId = param.optString("source_component_id");
                app_product_service_id = param.optString("app_product_service_id");
            }

            WalletPaymentApi.queryCurrencies(souceComponentId, app_product_service_id, new WalletPaymentHttpCallback<String>() {
                @Override
                public void onHttpSuccess(String currencyShortName) {
                    // An empty or null name updates neither the cache nor the listeners, so they
                    // receive no change at all.
                    if(currencyShortName == null || "".equals(currencyShortName)){
                        return ;
                    }
                    mMapCache.put(key, currencyShortName);
                    synchronized(object){
                        notifyChange(key, currencyShortName);
                    }
                }

                @Override
                public void onHttpFail(Exception e) {
                    e.printStackTrace();
                    synchronized(object){
                        notifyChange(key, null);
                    }
                }
            });
            
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The last name cached for this exact key string, so the same component asked in plain and
        // JSON form is cached twice.
        return mMapCache.containsKey(key) ? mMapCache.get(key) : "";
    }

    @Override
    public Integer getInt(String key) throws NumberFormatException {
        return null;
    }

    @Override
    public Float getFloat(String key) throws NumberFormatException {
        return null;
    }

    @Override
    public Long getLong(String key) throws NumberFormatException {
        return null;
    }

}

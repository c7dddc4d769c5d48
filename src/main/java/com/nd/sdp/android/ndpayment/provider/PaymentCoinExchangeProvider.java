/*
 * Converts a price into another currency for a caller whose key is a JSON object with price,
 * from_currency and target_currency. getString starts WalletPaymentApi.exchangeCurrency and
 * returns the mMapCache entry for the key, or "" if there is none. On success the real price is
 * cut to two decimals by formatAmount, a {"currency","real_price"} JSON is cached under the key
 * and pushed with notifyChange. On failure null is pushed and the cache keeps any earlier value.
 */
package com.nd.sdp.android.ndpayment.provider;

import android.content.Context;

import com.nd.sdp.android.ndpayment.api.WalletPaymentApi;
import com.nd.sdp.android.ndpayment.entity.PaymentExchangeResultInfo;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentHttpCallback;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 汇率兑换
 *
 */
@SuppressWarnings({ "rawtypes" })
public class PaymentCoinExchangeProvider extends KvDataProviderBase {
    
    private static final String TAG = "PaymentCoinExchangeProvider";

    private static final String PROVIDER_NAME = "com.nd.sdp.component.payment:exchange";
    
    private Object object = new Object();
    
    private Map<String, String> mMapCache = new HashMap<String, String>();
    
    private Context mContext = null;
    
    public PaymentCoinExchangeProvider(Context ctx) {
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
        return "com.nd.sdp.component.payment:exchange";
    }

    @Override
    public String getString(final String key) {
        // A null key starts no request; since nothing is ever cached under null, the call returns
        // "".
        if (key != null ) {
            try {
                // Malformed JSON is caught below: no request is made and no change is notified.
                JSONObject param = new JSONObject(key);
                String price = param.optString("price");
                String from_currency = param.optString("from_currency");
                String target_currency = param.optString("target_currency");
                WalletPaymentApi.exchangeCurrency(price, from_currency, target_currency, new WalletPaymentHttpCallback<PaymentExchangeResultInfo>() {
                    @Override
                    public void onHttpFail(Exception e) {
                        e.printStackTrace();
                        notifyChange(key, null);
                    }

                    @Override
                    public void onHttpSuccess(PaymentExchangeResultInfo result) {
                        // A null result is neither cached nor notified, so listeners hear nothing
                        // for it.
                        if (result != null) {
                            JSONObject json = new JSONObject();
                            try {
                                String strPrice = formatAmount(String.valueOf(result.getReal_price()));
                                json.put("currency", result.getCurrency());
                                json.put("real_price", strPrice);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String strRet = json.toString();
                            mMapCache.put(key, strRet);
                            synchronized (object) {
                                notifyChange(key, strRet);
                            }
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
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
    
    // Truncates rather than rounds to two decimals: "12.345" gives "12.34", "12.5" gives "12.50",
    // "7" and "12." give "7.00" and "12.00"; a string with two or more dots, or a null that throws
    // and is caught, gives "".
    public static String formatAmount(String amount) {
        StringBuffer sbFormatAmount = new StringBuffer();
        try {
            String[] numbers = amount.split("\\.");
            if (numbers.length == 2) {
                if (numbers[1].length() > 2) {
                    numbers[1] = numbers[1].substring(0, 2);
                }
                // split drops trailing empty strings, so with two parts the fraction has at least
                // one digit and one padding zero is enough.
                if (numbers[1].length() < 2) {
                    numbers[1] += "0";
                }
                sbFormatAmount.append(numbers[0] + "." + numbers[1]);
            }
            if (numbers.length == 1) {
                sbFormatAmount.append(numbers[0]).append(".00");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sbFormatAmount.toString();
    }

}

/*
 * Serves the payment channels a caller may offer, as a JSON string stored under the JSON request
 * string used as the key. getString first asks WalletRbacManager for permission resources. Its
 * callback stores them in mRbacResult and calls getChannels, which parses the key and asks the
 * server for channel groups. notifyChannels picks one group and runs each entry through
 * getSupportChannel, which checks the known-name set, the PaymentConfig switches and the RBAC
 * block. It then stores {"data":[...]} in mMapCache under the key and pushes it with notifyChange,
 * while getString returns whatever mMapCache holds for the key at the moment it returns.
 */
package com.nd.sdp.android.ndpayment.provider;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.android.ndpayment.api.WalletPaymentApi;
import com.nd.sdp.android.ndpayment.util.PaymentConfig;
import com.nd.sdp.android.ndpayment.util.WalletRbacManager;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentHttpCallback;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social.rbac.bean.RbacResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class PaymentChannelProvider extends KvDataProviderBase {
    
    private static final String TAG = "PaymentChannelProvider";

    private static final String PROVIDER_NAME = "com.nd.sdp.component.payment:support_payment_channel";

    private Context mContext = null;

    // Replaced by every RBAC callback and read by getSupportChannel; it can be null when the RBAC
    // request failed, and is then passed on to isChannelBlocked as is.
    private RbacResult mRbacResult;

    // Lock held around each notifyChange call from the HTTP callbacks and notifyChannels.
    private Object object = new Object();
    
    // One result JSON per request key; a later reply for the same key overwrites the earlier one.
    private Map<String, String> mMapCache = new HashMap<String, String>();

    public PaymentChannelProvider(Context ctx) {
        mContext = ctx;
        // Field initializers, including mSetAllSupportChannel's near the end of the class, run
        // before this body, so the set already exists here; only names added below can ever appear
        // in the output.
        mSetAllSupportChannel.add("CHANNEL_CASH");
        mSetAllSupportChannel.add("CASH_HKD");
        mSetAllSupportChannel.add("CHANNEL_WECHAT");
        mSetAllSupportChannel.add("CHANNEL_ALIPAY");
        mSetAllSupportChannel.add("CHANNEL_WECHAT_WISE");
        mSetAllSupportChannel.add("CHANNEL_ALIPAY_WISE");
        mSetAllSupportChannel.add("CHANNEL_EMONEY");
        mSetAllSupportChannel.add("CHANNEL_POINT");
        mSetAllSupportChannel.add("CHANNEL_GOLD");
        mSetAllSupportChannel.add("CHANNEL_GUARDCOIN");
        mSetAllSupportChannel.add("CHANNEL_EMONEY_RMB");
        mSetAllSupportChannel.add("CHANNEL_PAYPAL");
        mSetAllSupportChannel.add("CHANNEL_ADYEN_WEB");
        mSetAllSupportChannel.add("CHANNEL_FRIEND_PAY");//好友代付
        mSetAllSupportChannel.add("CHANNEL_ADYEN_SDK");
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
        return "com.nd.sdp.component.payment:support_payment_channel";
    }

    /**
     * 获取支持的支付渠道
     */
    @Override
    public String getString(final String key) {
    	// "" means nothing is cached yet for this key; only a null key gives null.
    	String ret = "";  	
        if (key == null) {
            return null;
        }
        WalletRbacManager.getInstance().requestResources(new WalletRbacManager.RbacCallback() {
            @Override
            public void getRbacResult(RbacResult result) {
                // A null result is only logged: it is still stored and the channel query still
                // runs.
                if (result == null) {
                    Logger.w(TAG, "取RBAC资源错误");
                }
                mRbacResult = result;
                getChannels(key);
            }
        });
        // Reflects the last completed reply for this key, which may be absent when the request has
        // only just been started.
        if(mMapCache.containsKey(key)){
        	ret = mMapCache.get(key);
        } 
          return ret;
    }
    
    private void getChannels(final String key) {
        try{
        	// The key must be a JSON object; if parsing fails, the exception is caught below and
        	// no notifyChange is ever sent for this key.
        	JSONObject param = new JSONObject(key);
            String  souceComponentId = param.optString("source_component_id");
            final String payment_channel = param.optString("payment_channel");
            String app_product_service_id = param.optString("app_product_service_id");
            final String currency_type = param.optString("pay_type");
            // Like the other optString reads, a missing field yields "".
            String strOrderId = param.optString("order_id", "");
            WalletPaymentApi.queryPayChannel(souceComponentId, strOrderId, app_product_service_id, new WalletPaymentHttpCallback<HashMap>() {
                @Override
                public void onHttpSuccess(HashMap obj) {
                    synchronized (object) {
                        // The reply's "payment_channel" entry maps a group name (such as
                        // "CHANNEL_CASH") to a list of channel maps, which notifyChannels indexes
                        // by group.
                        final HashMap channels = (HashMap) obj.get("payment_channel");
                        notifyChannels(key, payment_channel, currency_type, channels);
                    }
                }

                @Override
                public void onHttpFail(Exception e) {
                    e.printStackTrace();
                    synchronized (object) {
                        // A failed query still notifies, with null channels, so the listener
                        // receives {"data":[]}.
                        notifyChannels(key, payment_channel, currency_type, null);
                    }
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void notifyChannels(String key, String expectChannel, String currency_type, HashMap channels) {
        JSONObject result = new JSONObject();
        try {
            // pay_type stands in for a missing payment_channel; when both are empty the result is
            // an empty data array.
            if(TextUtils.isEmpty(expectChannel)) {
                expectChannel = currency_type;
            }
            if(!TextUtils.isEmpty(expectChannel) && channels != null && channels.size() > 0) {
                String types = currency_type;
                // Without pay_type the group is derived from the channel: "CHANNEL_WECHAT" or
                // "CHANNEL_ALIPAY" map to "CHANNEL_CASH", the two _WISE channels map to
                // "CASH_HKD", and any other channel is its own group.
                if (TextUtils.isEmpty(currency_type)) {
                    if (expectChannel.equals("CHANNEL_WECHAT") || expectChannel.equals("CHANNEL_ALIPAY")) {
                        types = "CHANNEL_CASH";
                    } else if (expectChannel.equals("CHANNEL_WECHAT_WISE") || expectChannel.equals("CHANNEL_ALIPAY_WISE")) {
                        types = "CASH_HKD";
                    } else {
                        types = expectChannel;
                    }
                }

                // Null when the reply has no such group; both helpers then return an empty array.
                List list = (List) channels.get(types);
                JSONArray array;
                // Equal names mean a whole group was asked for: payment_channel "" with pay_type
                // "CHANNEL_POINT" lists every allowed entry of that group, while "CHANNEL_WECHAT"
                // with no pay_type keeps only that entry from the "CHANNEL_CASH" list.
                if (types.equals(expectChannel)) {
                    array = getSupportChannels(list);
                } else {
                    array = getSingleChannels(list, expectChannel);
                }
                result.put("data", array);
            } else {
                result.put("data", new JSONArray());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String strRet = result.toString();
        // Cached before notifying, so a getString call made from a listener already sees the new
        // value.
        mMapCache.put(key, strRet);
        synchronized(object){
	        notifyChange(key, strRet);
        }
    }

    // Keeps only entries whose channel_name equals channel; if the list repeats that name, each
    // allowed copy is appended.
    private  JSONArray getSingleChannels(List list, String channel) {
        JSONArray arrayData = new JSONArray();
        if(list == null || list.size() == 0){
            return arrayData;
        }
        JSONObject result = null;
        for(Object obj : list){
            HashMap map = (HashMap) obj;
            String channelName = (String) map.get("channel_name");
            if(channel.equals(channelName)){
                result = getSupportChannel(map, channel);
                if(result != null) {
                    arrayData.put(result);
                }
            }
        }
        return arrayData;
    }

    // Passes every entry of the group through getSupportChannel, in list order.
    private  JSONArray getSupportChannels(List list) {
        JSONArray arrayData = new JSONArray();
        if(list == null || list.size() == 0){
            return arrayData;
        }
        JSONObject result = null;
        for(Object obj : list){
            HashMap map = (HashMap) obj;
            String channelName = (String) map.get("channel_name");
            result = getSupportChannel(map, channelName);
            if(result != null) {
                arrayData.put(result);
            }
        }
        return arrayData;
    }

    private JSONObject getSupportChannel(HashMap map, String channelName) {
        JSONObject resultObj = null;
        try {
            // Returns null unless the name is non-empty, is in mSetAllSupportChannel, and its
            // PaymentConfig switch is on; only then is the RBAC block checked.
            if(map != null && !TextUtils.isEmpty(channelName) && mSetAllSupportChannel.contains(channelName)
                    && isCorrespondingSwitchTurnedOn(channelName)) {
                boolean result = !WalletRbacManager.isChannelBlocked(mRbacResult, channelName);
                if (result) {
                    resultObj = new JSONObject();
                    resultObj.put("payment_channel", channelName);
                    // The output's "channel_name" holds the reply's display text "desc", while the
                    // reply's own channel_name goes to "payment_channel".
                    resultObj.put("channel_name", map.get("desc"));

                    resultObj.put("channel_pic_enable", map.get("channel_pic_enable"));
                    resultObj.put("channel_pic_disable", map.get("channel_pic_disable"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultObj;
    }


    @Override
    public Integer getInt(String key) throws NumberFormatException {
        return null;
    }

    @Override
    public Long getLong(String key) throws NumberFormatException {
        return null;
    }

    @Override
    public Float getFloat(String key) throws NumberFormatException {
        return null;
    }
    
    // Filled only by the constructor; it decides which channel names are ever reported.
    public HashSet<String> mSetAllSupportChannel = new HashSet<String>();
    
    private boolean isCorrespondingSwitchTurnedOn(String strChannel) {
        // Defaults to true, so channels that have no switch here (cash, points, gold and the
        // others) pass this check.
        boolean bRet = true;
        if("CHANNEL_ALIPAY".equals(strChannel) || "CHANNEL_ALIPAY_WISE".equals(strChannel)) {
            bRet = PaymentConfig.isSupportAlipay();
        } else if("CHANNEL_WECHAT".equals(strChannel) || "CHANNEL_WECHAT_WISE".equals(strChannel)) {
            bRet = PaymentConfig.isSupportWeixinPay();
        }else if("CHANNEL_PAYPAL".equals(strChannel)){
            bRet = PaymentConfig.isSupportPaypalPay();
        }
        else if("CHANNEL_ADYEN_SDK".equals(strChannel)){
            bRet = PaymentConfig.isSupportAdyenPaySdk() ;
        }
        
        return bRet;
    }
}

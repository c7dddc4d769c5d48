/*
 * Sends the VIP component's server requests and reads locally provided payment data, handing every
 * result to a StarCallBack. Each HTTP method wraps its work in a BaseRequest for doHttpCommand.
 * Its execute() starts from URLParam.getGlobalParam(), calls the StarHttpDao from getDao(), and
 * returns the parsed body. The two payment methods make two calls in one request: they fetch a
 * dynamic key first, then post a signed SdkPayPostInfo. loadPaymentChannel chains into
 * loadPaymentCoin through two key-value providers, each of which answers from a cached value or
 * later through an observer. getUserById runs through doCommand and builds a display name with
 * getUcNickname.
 */
package com.nd.pbl.vipcomponent.command;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.nd.pbl.vipcomponent.giving.domain.VipGivingRecord;
import com.nd.pbl.vipcomponent.giving.domain.VipOrderStatus;
import com.nd.pbl.vipcomponent.giving.domain.VipSendImMessage;
import com.nd.pbl.vipcomponent.upgrade.domain.SdkPayPostInfo;
import com.nd.pbl.vipcomponent.upgrade.domain.VipDynamicKey;
import com.nd.pbl.vipcomponent.upgrade.domain.VipPayWayInfo;
import com.nd.pbl.vipcomponent.upgrade.domain.VipUpgradePageInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarHttpDao;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.security.MD5;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.social3.org.Org;
import com.nd.social3.org.UserInfo;

import java.util.HashMap;

public class VipCmd extends BaseCmd{

    //获取升级规则
    public static void upgradeVipPage(final StarCallBack<VipUpgradePageInfo> callBack, final String uri) {
        doHttpCommand(new BaseRequest<VipUpgradePageInfo>() {
            @Override
            public VipUpgradePageInfo execute() throws Exception {
                URLParam u_param = URLParam.getGlobalParam();
                return getDao().doGet(uri, u_param, VipUpgradePageInfo.class);
            }
        }, callBack);
    }

    //充值会员
    public static void createVipPayOrder(final StarCallBack<HashMap> callBack, final SdkPayPostInfo info) {
        doHttpCommand(new BaseRequest<HashMap>() {
            @Override
            public HashMap execute() throws Exception {
                StarHttpDao dao = getDao();
                URLParam u_param = URLParam.getGlobalParam();
                // The dynamic key is fetched inside the same request because it is the last piece
                // of the signature built below; if this call throws, the order is never posted.
                VipDynamicKey vipDynamicKey = dao.doGet("${_url}/v0.1/vipmain/dynamickey", u_param, VipDynamicKey.class);
                StringBuilder sb = new StringBuilder();
                // uid and client_ip on the caller's info object are overwritten before signing, so
                // the signed values are the same ones that get posted.
                info.setUid(String.valueOf(URLParam.getUserId()));
                info.setClient_ip(URLParam.getIp());
                // The signature input is a plain concatenation with no separators, in this exact
                // field order, so reordering or adding a field changes the MD5; a null field is
                // appended as the text "null".
                sb.append(info.getUid()).append(info.getClient_ip())
                        .append(info.getPay_source()).append(info.getChannel())
                        .append(info.getGood_id()).append(info.getUpgrade_method())
                        .append(info.getNet_pay()).append(vipDynamicKey.getKey());
                info.setSign(MD5.getMD5(sb.toString()));
                return dao.doPost("${_url}/v0.1/vipmain/sdkpay", info, u_param,
                        HashMap.class);
            }
        }, callBack);
    }

    //我已充值
    public static void confirmNotPay(final StarCallBack<HashMap> callBack, final SdkPayPostInfo info) {
        doHttpCommand(new BaseRequest<HashMap>() {
            @Override
            public HashMap execute() throws Exception {
                StarHttpDao dao = getDao();
                URLParam u_param = URLParam.getGlobalParam();
                VipDynamicKey vipDynamicKey = dao.doGet("${_url}/v0.1/vipmain/dynamickey", u_param, VipDynamicKey.class);
                StringBuilder sb = new StringBuilder();
                info.setUid(String.valueOf(URLParam.getUserId()));
                info.setClient_ip(URLParam.getIp());
                // Same scheme as createVipPayOrder except pay_way is prepended, so the two
                // endpoints produce different signatures for identical order data.
                sb.append(info.getPay_way()).append(info.getUid()).append(info.getClient_ip())
                        .append(info.getPay_source()).append(info.getChannel())
                        .append(info.getGood_id()).append(info.getUpgrade_method())
                        .append(info.getNet_pay()).append(vipDynamicKey.getKey());
                info.setSign(MD5.getMD5(sb.toString()));
                return dao.doPost("${_url}/v0.1/vipmain/exchange",info,u_param,HashMap.class);
            }
        }, callBack);
    }

    //加载运营信息
    public static void loadPaymentChannel(final StarCallBack<VipPayWayInfo> callBack, String payment_channel) {
        try {
            final IKvDataProvider provider = AppFactory.instance().getDataCenter().getKvProvider("com.nd.sdp.component.payment:support_payment_channel");
            if ( provider == null) {
                callBack.onSuccess(null);
            } else {
                // The lookup key is a JSON text naming this component and the requested channel;
                // the same string is used for the observer and the direct read.
                String key="{\"source_component_id\":\"com.nd.pbl.vip-component\",\"payment_channel\":\""+payment_channel+"\"}";
                final IKvDataObserver observer = new IKvDataObserver() {
                    @Override
                    public void onChange(KvDataProviderBase kvDataProviderBase, String key, String value) {
                        try {
                            VipPayWayInfo info = JsonUtils.json2pojo(value,VipPayWayInfo.class);
                            loadPaymentCoin(callBack,info);
                            provider.removeObserver(this);
                        } catch (Exception e) {
                            Log.e("Exception", "VipCmd", e);
                            callBack.onFail(e);
                        }
                    }
                };
                // The observer is registered before the read, so a value that arrives after
                // getString still reaches it.
                provider.addObserver(key, observer);
                String res = provider.getString(key);
                // A cached value is delivered at once and the observer is removed so it does not
                // fire again later.
                if (res != null && res.length() >0) {
                    provider.removeObserver(observer);
                    VipPayWayInfo info = JsonUtils.json2pojo(res,VipPayWayInfo.class);
                    // When no cached value exists, nothing more happens here and callBack is only
                    // invoked once the observer's onChange fires.
                    loadPaymentCoin(callBack,info);
                }
            }
        }  catch (Exception e) {
            Log.e("Exception", "VipCmd", e);
            callBack.onFail(e);
        }
    }

    //加载虚拟币
    private static void loadPaymentCoin(final StarCallBack<VipPayWayInfo> callBack,final VipPayWayInfo info) {
        try {
            final IKvDataProvider provider = AppFactory.instance().getDataCenter().getKvProvider("com.nd.sdp.component.wallet:coin");
            if ( provider == null) {
                callBack.onSuccess(info);
            } else {
                String coinName = provider.getString("emoneyname");
                // Set even if the provider has no name, so getCoinName may be null.
                info.setCoinName(coinName);
                // The balance is stored under the user id as a decimal string, e.g. user 12345
                // reads key "12345".
                String key = String.valueOf(URLParam.getUserId());
                final IKvDataObserver observer = new IKvDataObserver() {
                    @Override
                    public void onChange(KvDataProviderBase kvDataProviderBase, String key, String value) {
                        try {
                            // A value that is not an integer goes to onFail; the observer is
                            // removed first in either case.
                            provider.removeObserver(this);
                            Integer coin = Integer.parseInt(value);
                            info.setCoin(coin);
                            callBack.onSuccess(info);
                        } catch (Exception e) {
                            Log.e("Exception", "VipCmd", e);
                            callBack.onFail(e);
                        }
                    }
                };
                provider.addObserver(key, observer);
                // getInt returns an Integer, where null means no cached balance, and the result
                // then waits for the observer instead.
                Integer coin = provider.getInt(key);
                if (coin != null) {
                    provider.removeObserver(observer);
                    info.setCoin(coin);
                    callBack.onSuccess(info);
                }
            }
        } catch (Exception e) {
            Log.e("Exception", "VipCmd", e);
            callBack.onFail(e);
        }
    }

    //根据用户Id获取用户名字
    public static void getUserById(final StarCallBack<String> callback, final long userId) {
        doCommand(new StarRequest<String>() {

            @Override
            public String execute() throws Exception {
                String userDisplayName="";
                if (userId > 0) {
                    UserInfo userInfo = Org.getIOrgManager().getUserInfo(0, userId);
                    userDisplayName = VipCmd.getUcNickname(userInfo);
                }
                return userDisplayName;
            }
        }, callback);
    }

    @NonNull
    public static String getUcNickname(UserInfo userInfo) throws DaoException, AccountException {
        String userDisplayName;
        userDisplayName = userInfo.getNickName();
        if (TextUtils.isEmpty(userDisplayName)) {
            // With no app context the check fails and the pinyin name is used.
            if(AppContextUtils.getContext()!=null && AppContextUtils.getContext().getResources().getConfiguration().locale.getLanguage().contains("zh")){
                userDisplayName = userInfo.getRealName();
            }else{
                userDisplayName = userInfo.getRealNamePinyin();
            }
            if (TextUtils.isEmpty(userDisplayName)) {
                userDisplayName = userInfo.getOrgUserCode();
            }
            if (TextUtils.isEmpty(userDisplayName)) {
                userDisplayName = String.valueOf(userInfo.getUid());
            }
        }
        return userDisplayName;
    }

    //发消息给朋友
    public static void sendMessageToFriends(final StarCallBack<HashMap> callBack, final VipSendImMessage info) {
        // Posts info as given; unlike the payment calls, nothing is signed or filled in.
        doHttpCommand(new BaseRequest<HashMap>() {
            @Override
            public HashMap execute() throws Exception {
                StarHttpDao dao = getDao();
                URLParam u_param = URLParam.getGlobalParam();
                return dao.doPost("${_url}/v0.1/vipmain/notifications",info,u_param,HashMap.class);
            }
        }, callBack);
    }

    /**
     * Loads one page of gift records of the given type, ten per page, with offset counting
     * records, so offset 20 asks for records 21 to 30.
     */
    public static void getVipGivingRecord(final StarCallBack<VipGivingRecord> callBack,final int type,final int offset){
        doHttpCommand(new BaseRequest<VipGivingRecord>() {
            @Override
            public VipGivingRecord execute() throws Exception {
                StarHttpDao dao = getDao();
                URLParam u_param = URLParam.getGlobalParam();
                // These keys fill the ${_limit}, ${_offset} and ${_type} placeholders in the URL
                // template below.
                u_param.put("_limit", 10);
                u_param.put("_offset", offset);
                u_param.put("_type", type);
                return dao.doGet("${_url}/v0.1/vipmain/presents?$limit=${_limit}&$offset=${_offset}&type=${_type}&$count=true", u_param, VipGivingRecord.class);
            }
        }, callBack);
    }

    /**
     * Reads the status of a single order; orderId fills the ${_orderId} path segment.
     */
    public static void getVipOrderStatus(final StarCallBack<VipOrderStatus> callBack,final String orderId ){
        doHttpCommand(new BaseRequest<VipOrderStatus>() {
            @Override
            public VipOrderStatus execute() throws Exception {
                StarHttpDao dao = getDao();
                URLParam u_param = URLParam.getGlobalParam();
                u_param.put("_orderId", orderId);
                return dao.doGet("${_url}/v0.1/vipmain/orderstatus/${_orderId}", u_param, VipOrderStatus.class);
            }
        }, callBack);
    }
}

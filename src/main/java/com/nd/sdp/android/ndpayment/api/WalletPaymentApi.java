/*
 * Wraps the wallet server's HTTP endpoints as static calls that return results through a
 * WalletPaymentHttpCallback instead of a return value. Every method follows one sequence. It
 * checks connectivity and fails the callback at once if offline. It then builds an anonymous
 * WalletPaymentCommonRequest whose fetch() issues one GET or POST via getDao(), passes the request
 * and BaseParam.getCertUpdateUrl() to callback.initParams, and hands both to
 * StarCommandHelper.doHttpCommand. URL templates carry ${...} placeholders, and their values are
 * put into the BaseParam under matching keys. Only payWithPoints encrypts its body, through
 * buildRsaData, and only getDynamicKey changes the response, by decrypting the returned key.
 */
package com.nd.sdp.android.ndpayment.api;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ndpayment.common.ApiUrls;
import com.nd.sdp.android.ndpayment.common.BaseParam;
import com.nd.sdp.android.ndpayment.entity.CashPayParam;
import com.nd.sdp.star.wallet.module.entity.CommonRsaData;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletGetDynamicKeyResultInfo;
import com.nd.sdp.android.ndpayment.entity.PaymentExchangeResultInfo;
import com.nd.sdp.android.ndpayment.entity.PaymentFriendPayMsg;
import com.nd.sdp.android.ndpayment.entity.PaymentGetAlipayVoucherParam;
import com.nd.sdp.android.ndpayment.entity.PaymentOrderDetail;
import com.nd.sdp.android.ndpayment.entity.PaymentSendFriendPayResult;
import com.nd.sdp.android.ndpayment.entity.PointPayResultInfo;
import com.nd.sdp.android.ndpayment.entity.PointRequestParam;
import com.nd.sdp.android.ndpayment.entity.QueryOrderStatusResultInfo;
import com.nd.sdp.android.ndpayment.entity.QueryOrderStatusResultInfoV2;
import com.nd.sdp.android.ndpayment.entity.QueryPointBalanceResult;
import com.nd.sdp.android.ndpayment.util.JsonUtils2;
import com.nd.sdp.android.ndpayment.util.NetworkUtils2;
import com.nd.sdp.android.ndpayment.util.PaymentConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentCommonRequest;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentHttpCallback;
import com.nd.sdp.walletpaycommon.service.Base64Utils;
import com.nd.sdp.walletpaycommon.service.WalletPaymentCommonService;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.HashMap;

public class WalletPaymentApi {

    /**
     * Posts the voucher parameters as given, unencrypted, and delivers the server's CashPayParam;
     * when offline the callback gets onHttpFail with the localized network error, and no request
     * is built or sent.
     */
    public static void payVoucher(final PaymentGetAlipayVoucherParam data, WalletPaymentHttpCallback<CashPayParam> callback) {
        // Connectivity is checked on the calling thread before anything else, so the offline
        // failure reaches the callback from inside this call.
        if (!NetworkUtils2.isNetworkConnected(AppFactory.instance().getIApfApplication().getApplicationContext())) {
            callback.onHttpFail(new Exception(AppFactory.instance().getIApfApplication().getApplicationContext().getString(R.string.module_ndpayment_net_work_err)));
            return;
        }
        // The PaymentConfig flag is read once here, when the request is created, not later when it
        // runs.
        WalletPaymentCommonRequest<CashPayParam> request = new WalletPaymentCommonRequest(PaymentConfig.isPreventSnifferPacket()) {
            {
                // keeps a reference to the hotfix hack class
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Object execute() throws Exception {
                return fetch();
            }

            public CashPayParam fetch() throws Exception {
                return getDao().doPost("${_wallet_host}/v0.1/appname/wallet/payvoucher", data, BaseParam.getUrlParam(), CashPayParam.class);
            }
        };
        // initParams runs before dispatch, so the callback already holds the request and the cert
        // update URL before any result or failure can come back; the other methods keep the same
        // order.
        callback.initParams(request, BaseParam.getCertUpdateUrl());
        StarCommandHelper.doHttpCommand(request, callback);
    }


    /**
     * Fetches the dynamic key with a GET and hands it to the callback already decrypted; the
     * decryption runs inside fetch(), as part of the command, not in the callback.
     */
    public static void getDynamicKey(WalletPaymentHttpCallback<ModuleWalletGetDynamicKeyResultInfo> callback) {
        if (!NetworkUtils2.isNetworkConnected(AppFactory.instance().getIApfApplication().getApplicationContext())) {
            callback.onHttpFail(new Exception(AppFactory.instance().getIApfApplication().getApplicationContext().getString(R.string.module_ndpayment_net_work_err)));
            return;
        }
        WalletPaymentCommonRequest<ModuleWalletGetDynamicKeyResultInfo> request = new WalletPaymentCommonRequest(PaymentConfig.isPreventSnifferPacket()) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Object execute() throws Exception {
                return fetch();
            }

            public ModuleWalletGetDynamicKeyResultInfo fetch() throws Exception {
                // doGet returns the response already parsed, and at this point its key field still
                // holds the value exactly as the server sent it.
                ModuleWalletGetDynamicKeyResultInfo getDynamicKeyResultInfo = getDao().doGet("${_wallet_host}/v0.1/appname/wallet/dynamickey", BaseParam.getUrlParam(), ModuleWalletGetDynamicKeyResultInfo.class);
                // the server returns the key encrypted; a failed decryption fails the request
                String realkey = null;
                try {
                    // Only the decryption is guarded. If it throws, the stack trace is printed and
                    // the exception is rethrown to the command runner.
                    realkey = WalletPaymentCommonService.decryptData1(getDynamicKeyResultInfo.getKey());
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                }
                // The encrypted key is always overwritten, so callers only ever see the decrypted
                // key.
                getDynamicKeyResultInfo.setKey(realkey);
                return getDynamicKeyResultInfo;
            }

        };
        callback.initParams(request, BaseParam.getCertUpdateUrl());
        StarCommandHelper.doHttpCommand(request, callback);
    }


    /**
     * Pays an order with points; the PointRequestParam is never posted directly but is wrapped by
     * buildRsaData into a CommonRsaData whose data field carries the encrypted JSON.
     */
    public static void payWithPoints(final PointRequestParam param, WalletPaymentHttpCallback<PointPayResultInfo> callback) {
        if (!NetworkUtils2.isNetworkConnected(AppFactory.instance().getIApfApplication().getApplicationContext())) {
            callback.onHttpFail(new Exception(AppFactory.instance().getIApfApplication().getApplicationContext().getString(R.string.module_ndpayment_net_work_err)));
            return;
        }
        WalletPaymentCommonRequest<PointPayResultInfo> request = new WalletPaymentCommonRequest(PaymentConfig.isPreventSnifferPacket()) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Object execute() throws Exception {
                return fetch();
            }

            public PointPayResultInfo fetch() throws Exception {
                // buildRsaData throws if serialization or encryption fails, and the post is then
                // not sent.
                CommonRsaData data = buildRsaData(param);
                // The URL parameters go unmodified; the body is the encrypted wrapper, not the
                // original param.
                return getDao().doPost("${_wallet_host}/v0.1/appname/wallet/payPointOrder", data, BaseParam.getUrlParam(), PointPayResultInfo.class);
            }
        };
        callback.initParams(request, BaseParam.getCertUpdateUrl());
        StarCommandHelper.doHttpCommand(request, callback);
    }


    /**
     * Reads the point balance for one payment channel; the channel string becomes a path segment,
     * so a channel "abc" fills ${_paymentchannel} to give .../point/abc/num.
     */
    public static void getPointBalance(final String paymentChannel, WalletPaymentHttpCallback<QueryPointBalanceResult> callback) {
        if (!NetworkUtils2.isNetworkConnected(AppFactory.instance().getIApfApplication().getApplicationContext())) {
            callback.onHttpFail(new Exception(AppFactory.instance().getIApfApplication().getApplicationContext().getString(R.string.module_ndpayment_net_work_err)));
            return;
        }
        WalletPaymentCommonRequest<QueryPointBalanceResult> request = new WalletPaymentCommonRequest(PaymentConfig.isPreventSnifferPacket()) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Object execute() throws Exception {
                return fetch();
            }

            public QueryPointBalanceResult fetch() throws Exception {
                BaseParam param = BaseParam.getUrlParam();
                // This key must stay identical to the ${_paymentchannel} placeholder in the
                // template below.
                param.put("_paymentchannel", paymentChannel);
                return getDao().doGet("${_wallet_host}/v0.1/appname/point/${_paymentchannel}/num", param, QueryPointBalanceResult.class);
            }
        };
        callback.initParams(request, BaseParam.getCertUpdateUrl());
        StarCommandHelper.doHttpCommand(request, callback);
    }


    /**
     * Asks which pay channels apply to an order for a component and product service; the response
     * is parsed into an untyped HashMap, so callers read its entries themselves.
     */
    public static void queryPayChannel(final String componentId, final String orderId, final String appProductId, WalletPaymentHttpCallback<HashMap> callback) {
        if (!NetworkUtils2.isNetworkConnected(AppFactory.instance().getIApfApplication().getApplicationContext())) {
            callback.onHttpFail(new Exception(AppFactory.instance().getIApfApplication().getApplicationContext().getString(R.string.module_ndpayment_net_work_err)));
            return;
        }
        WalletPaymentCommonRequest<HashMap> request = new WalletPaymentCommonRequest(PaymentConfig.isPreventSnifferPacket()) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Object execute() throws Exception {
                return fetch();
            }

            public HashMap fetch() throws Exception {
                BaseParam param = BaseParam.getUrlParam();
                // All three values fill query-string arguments; the map keys match the ${...}
                // placeholders, not the query names they fill, e.g. _appProductServiceId fills
                // appProductServiceId.
                param.put("_componentId", componentId);
                param.put("_orderId", orderId);
                param.put("_appProductServiceId", appProductId);
                return getDao().doGet("${_wallet_host}/v0.2/appname/wallet/queryPayChannel?componetId=${_componentId}&orderId=${_orderId}&appProductServiceId=${_appProductServiceId}", param, HashMap.class);
            }
        };
        callback.initParams(request, BaseParam.getCertUpdateUrl());
        StarCommandHelper.doHttpCommand(request, callback);

    }


    /**
     * Queries one order's status by id, placed in the path via the _orderId placeholder;
     * queryOrderStatusV2 is the v0.2 form that also takes a receiver uid and parses a different
     * result type.
     */
    public static void queryOrderStatus(final String orderId, WalletPaymentHttpCallback<QueryOrderStatusResultInfo> callback) {
        if (!NetworkUtils2.isNetworkConnected(AppFactory.instance().getIApfApplication().getApplicationContext())) {
            callback.onHttpFail(new Exception(AppFactory.instance().getIApfApplication().getApplicationContext().getString(R.string.module_ndpayment_net_work_err)));
            return;
        }
        WalletPaymentCommonRequest<QueryOrderStatusResultInfo> request = new WalletPaymentCommonRequest(PaymentConfig.isPreventSnifferPacket()) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Object execute() throws Exception {
                return fetch();
            }

            public QueryOrderStatusResultInfo fetch() throws Exception {
                BaseParam param = BaseParam.getUrlParam();
                param.put("_orderId", orderId);
                // Only _orderId is added; the path ends with the id, so order 123 gives
                // .../queryOrderStatus/123.
                return getDao().doGet("${_wallet_host}/v0.1/appname/wallet/queryOrderStatus/${_orderId}", param, QueryOrderStatusResultInfo.class);
            }
        };
        callback.initParams(request, BaseParam.getCertUpdateUrl());
        StarCommandHelper.doHttpCommand(request, callback);
    }

    public static void queryOrderStatusV2(final String orderId, final String strRecieveUid, WalletPaymentHttpCallback<QueryOrderStatusResultInfoV2> callback) {
        if (!NetworkUtils2.isNetworkConnected(AppFactory.instance().getIApfApplication().getApplicationContext())) {
            callback.onHttpFail(new Exception(AppFactory.instance().getIApfApplication().getApplicationContext().getString(R.string.module_ndpayment_net_work_err)));
            return;
        }
        WalletPaymentCommonRequest<QueryOrderStatusResultInfoV2> request = new WalletPaymentCommonRequest(PaymentConfig.isPreventSnifferPacket()) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Object execute() throws Exception {
                return fetch();
            }

            public QueryOrderStatusResultInfoV2 fetch() throws Exception {
                BaseParam param = BaseParam.getUrlParam();
                param.put("_orderId", orderId);
                // strRecieveUid fills the recieve_uid query argument, while the order id fills the
                // path of the v0.2 orders endpoint.
                param.put("_recieve_uid", strRecieveUid);
                return getDao().doGet("${_wallet_host}/v0.2/appname/wallet/orders/${_orderId}?recieve_uid=${_recieve_uid}", param, QueryOrderStatusResultInfoV2.class);
            }
        };
        callback.initParams(request, BaseParam.getCertUpdateUrl());
        StarCommandHelper.doHttpCommand(request, callback);
    }


    /**
     * Fetches full order detail from the URL held in ApiUrls.orderUrl rather than an inline
     * template; the order id goes under the same _orderId key that the other order queries use.
     */
    public static void getOrderDetail(final String orderId, WalletPaymentHttpCallback<PaymentOrderDetail> callback) {
        if (!NetworkUtils2.isNetworkConnected(AppFactory.instance().getIApfApplication().getApplicationContext())) {
            callback.onHttpFail(new Exception(AppFactory.instance().getIApfApplication().getApplicationContext().getString(R.string.module_ndpayment_net_work_err)));
            return;
        }
        WalletPaymentCommonRequest<PaymentOrderDetail> request = new WalletPaymentCommonRequest(PaymentConfig.isPreventSnifferPacket()) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Object execute() throws Exception {
                return fetch();
            }

            public PaymentOrderDetail fetch() throws Exception {
                BaseParam param = BaseParam.getUrlParam();
                param.put("_orderId", orderId);
                return getDao().doGet(ApiUrls.orderUrl, param, PaymentOrderDetail.class);
            }
        };
        callback.initParams(request, BaseParam.getCertUpdateUrl());
        StarCommandHelper.doHttpCommand(request, callback);
    }


    /**
     * Posts a friend-pay message as given, unencrypted, to ApiUrls.payFriendUrl.
     */
    public static void sendFriendPay(final PaymentFriendPayMsg msg, WalletPaymentHttpCallback<PaymentSendFriendPayResult> callback) {
        if (!NetworkUtils2.isNetworkConnected(AppFactory.instance().getIApfApplication().getApplicationContext())) {
            callback.onHttpFail(new Exception(AppFactory.instance().getIApfApplication().getApplicationContext().getString(R.string.module_ndpayment_net_work_err)));
            return;
        }
        WalletPaymentCommonRequest<PaymentSendFriendPayResult> request = new WalletPaymentCommonRequest(PaymentConfig.isPreventSnifferPacket()) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Object execute() throws Exception {
                return fetch();
            }

            public PaymentSendFriendPayResult fetch() throws Exception {
                // getUrlParam() is passed on unmodified, so the template in payFriendUrl can draw
                // only on its own entries.
                return getDao().doPost(ApiUrls.payFriendUrl, msg, BaseParam.getUrlParam(), PaymentSendFriendPayResult.class);
            }
        };
        callback.initParams(request, BaseParam.getCertUpdateUrl());
        StarCommandHelper.doHttpCommand(request, callback);
    }


    /**
     * Converts an amount between two currencies on the server; the amount is passed as a string
     * and placed in the path, and the two currencies go in as query arguments.
     */
    public static void exchangeCurrency(final String currencyNum, final String from_currency, final String target_currency, WalletPaymentHttpCallback<PaymentExchangeResultInfo> callback) {
        if (!NetworkUtils2.isNetworkConnected(AppFactory.instance().getIApfApplication().getApplicationContext())) {
            callback.onHttpFail(new Exception(AppFactory.instance().getIApfApplication().getApplicationContext().getString(R.string.module_ndpayment_net_work_err)));
            return;
        }
        WalletPaymentCommonRequest<PaymentExchangeResultInfo> request = new WalletPaymentCommonRequest(PaymentConfig.isPreventSnifferPacket()) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Object execute() throws Exception {
                return fetch();
            }

            public PaymentExchangeResultInfo fetch() throws Exception {
                BaseParam param = BaseParam.getUrlParam();
                param.put("_price", currencyNum);
                // Unlike the other keys in this file, these two have no leading underscore; they
                // still match the template's ${from_currency} and ${target_currency}, so both
                // sides must change together.
                param.put("from_currency", from_currency);
                param.put("target_currency", target_currency);
                // For example, 100, CNY and USD fill the template as
                // .../priceReal/100?from=CNY&target=USD.
                return getDao().doGet("${_wallet_host}/v0.1/appname/wallet/priceReal/${_price}?from=${from_currency}&target=${target_currency}", param, PaymentExchangeResultInfo.class);
            }
        };
        callback.initParams(request, BaseParam.getCertUpdateUrl());
        StarCommandHelper.doHttpCommand(request, callback);
    }

    /**
     * Lists the currencies offered for a component and app product service; the body is delivered
     * as a raw String, left for the caller to parse.
     */
    public static void queryCurrencies(final String componentId, final String appServiceId, WalletPaymentHttpCallback<String> callback) {
        if (!NetworkUtils2.isNetworkConnected(AppFactory.instance().getIApfApplication().getApplicationContext())) {
            callback.onHttpFail(new Exception(AppFactory.instance().getIApfApplication().getApplicationContext().getString(R.string.module_ndpayment_net_work_err)));
            return;
        }
        WalletPaymentCommonRequest<String> request = new WalletPaymentCommonRequest(PaymentConfig.isPreventSnifferPacket()) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Object execute() throws Exception {
                return fetch();
            }

            public String fetch() throws Exception {
                BaseParam param = BaseParam.getUrlParam();
                // The snake_case keys fill camelCase query names: component_id goes into
                // componentId and app_product_service_id into appProductServiceId.
                param.put("component_id", componentId);
                param.put("app_product_service_id", appServiceId);
                return getDao().doGet("${_wallet_host}/v0.2/appname/wallet/c/queryCurrencies?appProductServiceId=${app_product_service_id}&componentId=${component_id}", param, String.class);
            }
        };
        callback.initParams(request, BaseParam.getCertUpdateUrl());
        StarCommandHelper.doHttpCommand(request, callback);
    }


    // Serializes the object to JSON, encrypts it and stores it Base64-encoded in the data field
    private static CommonRsaData buildRsaData(Object obj) throws Exception {
        // data is null only until the try block succeeds; any failure is rethrown, so the method
        // never returns null.
        CommonRsaData data = null;
        try {
            String jsonStr = JsonUtils2.toJson(obj);
            data = new CommonRsaData();
            // getBytes() uses the platform default charset, so the encrypted bytes are the JSON
            // text in that encoding.
            byte[] encrytData = WalletPaymentCommonService.encryptData2(jsonStr.getBytes());
            // Base64 turns the ciphertext into text so it fits the String data field of the
            // request body.
            String base64 = Base64Utils.encode(encrytData);
            data.setData(base64);
        } catch (Exception e) {
            // The trace is printed and the same exception is rethrown, so payWithPoints' fetch()
            // fails before posting and the command runner sees the original cause.
            e.printStackTrace();
            throw e;
        }

        return data;
    }

}

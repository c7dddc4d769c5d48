/*
 * Client-side calls to a wallet server. Each public method wraps one endpoint in an anonymous
 * WalletPaymentCommonRequest whose execute() runs a send method. That method fills URL parameters
 * or a body and calls getDao().doGet or doPost, which maps the JSON reply to the callback's type.
 * Every method then passes the request and BaseParam.getCertUpdateUrl() to
 * httpCallback.initParams, and only after that hands it to StarCommandHelper.doHttpCommand.
 * Sensitive payloads go through encryptParam (JSON, then encryption, then Base64), and
 * decryptPasswordCheckResult reverses the password-check reply. Three calls also sign the
 * encrypted body with an MD5 over the sorted key=value text that buildSignContent builds.
 */
package com.nd.sdp.star.wallet.module.api;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.wallet.module.entity.BillNoDetailOrderItem;
import com.nd.sdp.star.wallet.module.entity.BillNoDetailResultInfo;
import com.nd.sdp.star.wallet.module.entity.CommonRsaData;
import com.nd.sdp.star.wallet.module.entity.CreateOrderRequestBean;
import com.nd.sdp.star.wallet.module.entity.GetOrderDetailRequestParam;
import com.nd.sdp.star.wallet.module.entity.LoveDonateQueryParam;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletAllGoodsInfo;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletBaseResult;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletCheckSmsCodeParam;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletEditThirdAccountParam;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletExemptPwdInfo;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletFindPaymentPasswordCheckParam;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletGetDynamicKeyResultInfo;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletPaymentPasswordCheckParam;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletQueryEmoneyBalanceResultInfo;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletQueryIsSetPasswordResultInfo;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletSetttingPasswordBean;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletUpdateExemptPwdParam;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletUpdateExemptPwdResultInfo;
import com.nd.sdp.star.wallet.module.entity.PasswordCheckResult;
import com.nd.sdp.star.wallet.module.entity.PersonalDonateResultInfo;
import com.nd.sdp.star.wallet.module.entity.QueryEmoneyBalanceOldResultInfo;
import com.nd.sdp.star.wallet.module.entity.QueryOrderStatusResultInfo;
import com.nd.sdp.star.wallet.module.entity.QueryPersonalDonateAmountResultInfo;
import com.nd.sdp.star.wallet.module.entity.QueryWithrawResultInfoV02;
import com.nd.sdp.star.wallet.module.entity.ThirdAccountResult;
import com.nd.sdp.star.wallet.module.entity.WalletChargeOrderResultInfo;
import com.nd.sdp.star.wallet.module.entity.WithdrawParam;
import com.nd.sdp.star.wallet.sdk.entity.PayOrderParam;
import com.nd.sdp.star.wallet.sdk.entity.PayOrderResultInfo;
import com.nd.sdp.star.wallet.utils.BaseParam;
import com.nd.sdp.star.wallet.utils.FastJsonUtil;
import com.nd.sdp.star.wallet.utils.PropertiesUtils;
import com.nd.sdp.star.wallet.utils.URLConstants;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentCommonRequest;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentHttpCallback;
import com.nd.sdp.walletpaycommon.service.Base64Utils;
import com.nd.sdp.walletpaycommon.service.WalletPaymentCommonService;
import com.nd.smartcan.commons.util.security.MD5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds no fields, so every call builds its own request object and results reach the caller only
 * through the callback it passes. Arguments are captured by the anonymous classes and read inside
 * execute(), not when the public method returns. If doHttpCommand runs the request later, a bean
 * changed in between is sent in its changed state.
 */
public class WalletApi {

    /**
     * 设置支付密码
     */
    public static void  setPayPassword(final ModuleWalletSetttingPasswordBean param, WalletPaymentHttpCallback<Void> httpCallback)  {

        // The constructor flag is read from PropertiesUtils.isPreventSnifferPacket() once, when
        // the request is built. Every request in this class passes that same flag.
        WalletPaymentCommonRequest<Void> request = new WalletPaymentCommonRequest<Void>(
                PropertiesUtils.isPreventSnifferPacket()) {
            {
                // 仅引用热修复类，不会执行
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // execute() is the method the command runner calls. Here and in every other request it
            // only forwards to a send method, which holds the endpoint-specific work.
            @Override
            public Void execute() throws Exception {
                return sendSetPayPassword();
            }

            public Void sendSetPayPassword() throws Exception {
                // The bean is serialised and encrypted before anything is sent. If encryptParam
                // throws, doPost on the next line is never reached.
                CommonRsaData data = encryptParam(param);
                // With Void.class as the result type, the callback receives no payload, so only
                // completion or an error carries information.
                return getDao().doPost(URLConstants.MODULE_WALLET_SET_PAY_PASSWORD, data, BaseParam.getUrlParam(), Void.class);
            }
        };
        // This call must come before doHttpCommand, as it does in every method here, so the
        // callback already holds the request and the certificate-update URL when the command runs.
        httpCallback.initParams(request, BaseParam.getCertUpdateUrl());
        StarCommandHelper.doHttpCommand(request, httpCallback);
    }

    /**
     * 查询用户是否设置了电子钱包支付密码
     */
    public static void queryIsSetPassword(WalletPaymentHttpCallback<ModuleWalletQueryIsSetPasswordResultInfo> httpCallback) {

        WalletPaymentCommonRequest<ModuleWalletQueryIsSetPasswordResultInfo> request = new WalletPaymentCommonRequest<ModuleWalletQueryIsSetPasswordResultInfo>(
                PropertiesUtils.isPreventSnifferPacket()) {
            {
                // 仅引用热修复类，不会执行
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public ModuleWalletQueryIsSetPasswordResultInfo execute() throws Exception {
                return sendRequest();
            }

            public ModuleWalletQueryIsSetPasswordResultInfo sendRequest() throws Exception {
                // A plain GET that carries only the URL parameters from BaseParam.getUrlParam(),
                // with nothing added.
                return getDao().doGet(URLConstants.MODULE_WALLET_QUERY_IS_SETPASSWORD_YET, BaseParam.getUrlParam(), ModuleWalletQueryIsSetPasswordResultInfo.class);
            }
        };
        httpCallback.initParams(request, BaseParam.getCertUpdateUrl());
        StarCommandHelper.doHttpCommand(request, httpCallback);
    }

    /**
     * 请求支付的动态key，并解密返回的key
     */
    public static void getDynamicKey(WalletPaymentHttpCallback<ModuleWalletGetDynamicKeyResultInfo> httpCallback) {
        WalletPaymentCommonRequest<ModuleWalletGetDynamicKeyResultInfo> request = new WalletPaymentCommonRequest<ModuleWalletGetDynamicKeyResultInfo>(
                PropertiesUtils.isPreventSnifferPacket()) {
            {
                // 仅引用热修复类，不会执行
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public ModuleWalletGetDynamicKeyResultInfo execute() throws Exception {
                return sendRequest();
            }

            public ModuleWalletGetDynamicKeyResultInfo sendRequest() throws Exception {
            	// The server returns the key encrypted. It is undone with decryptData1, while the
            	// other payloads in this class use encryptData2 and decryptData2.
            	ModuleWalletGetDynamicKeyResultInfo info = getDao().doGet(URLConstants.MODULE_WALLET_GET_DYNAMIC_KEY, BaseParam.getUrlParam(), ModuleWalletGetDynamicKeyResultInfo.class);
            	String realkey = null;
            	try {
            		// info.getKey() is evaluated inside the try. If doGet returns null, the
            		// resulting NullPointerException is also printed and rethrown here.
            		realkey = WalletPaymentCommonService.decryptData1(info.getKey());
				} catch (Exception e) {
					e.printStackTrace();
					throw e;
				}
				// When decryption throws, the error is printed and the request fails.
				info.setKey(realkey);
                return info;
            }
        };
        httpCallback.initParams(request, BaseParam.getCertUpdateUrl());
        StarCommandHelper.doHttpCommand(request, httpCallback);
    }

    /**
     * 查询用户钱包余额
     */
    public static void queryEmoneyBalance(WalletPaymentHttpCallback<ModuleWalletQueryEmoneyBalanceResultInfo> httpCallback) {
    	// Passes a null code, which queryEmoneyBalanceByCode turns into an empty moneyCode
    	// parameter.
    	queryEmoneyBalanceByCode(httpCallback, null);
    }

    /**
     * 查询订单状态
     */
    public static void queryOrderStatus(final String orderId, WalletPaymentHttpCallback<QueryOrderStatusResultInfo> httpCallback) {
        WalletPaymentCommonRequest<QueryOrderStatusResultInfo> request = new WalletPaymentCommonRequest<QueryOrderStatusResultInfo>(
                PropertiesUtils.isPreventSnifferPacket()) {
            {
                // 仅引用热修复类，不会执行
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public QueryOrderStatusResultInfo execute() throws Exception {
                return sendRequest();
            }

            public QueryOrderStatusResultInfo sendRequest() throws Exception {
                BaseParam param = BaseParam.getUrlParam();
                // The value is stored under _wallet_orderId, the same name as the
                // ${_wallet_orderId} placeholder in the literal URL below.
                param.put("_wallet_orderId", orderId);
                // This endpoint path is written inline instead of coming from URLConstants.
                // _wallet_host is not put into param in this method.
                return getDao().doGet("${_wallet_host}/v0.1/appname/wallet/queryOrderStatus/${_wallet_orderId}", param, QueryOrderStatusResultInfo.class);
            }
        };
        httpCallback.initParams(request, BaseParam.getCertUpdateUrl());
        StarCommandHelper.doHttpCommand(request, httpCallback);
    }

    /**
     * 分页获取商品
     */
    public static void queryAllGoods(final int page, final int rows, String productCode, WalletPaymentHttpCallback<ModuleWalletAllGoodsInfo> httpCallback) {
    	 // productCode is not declared final, but the anonymous class can still capture it because
    	 // it is never reassigned and so is effectively final. Assigning to it anywhere in this
    	 // method would stop the code compiling.
    	 WalletPaymentCommonRequest<ModuleWalletAllGoodsInfo> request = new WalletPaymentCommonRequest<ModuleWalletAllGoodsInfo>(
                 PropertiesUtils.isPreventSnifferPacket()) {
             {
                 // 仅引用热修复类，不会执行
                 if (Boolean.FALSE) {
                     System.out.println(Hack.class);
                 }
             }

             @Override
             public ModuleWalletAllGoodsInfo execute() throws Exception {
                 return sendRequest();
             }

             public ModuleWalletAllGoodsInfo sendRequest() throws Exception {
                 BaseParam param = BaseParam.getUrlParam();
                 // page and rows are copied unchanged under goodPage and goodRows, with no range
                 // check. A zero or negative value is sent as is.
                 param.put("goodPage", page);
                 param.put("goodRows", rows);
                 param.put("product_code", productCode);

                 return getDao().doGet(URLConstants.MODUEL_WALLET_GETALL_GOODSLIST, param, ModuleWalletAllGoodsInfo.class);
             }
         };
         httpCallback.initParams(request, BaseParam.getCertUpdateUrl());
         StarCommandHelper.doHttpCommand(request, httpCallback);
    }

    /**
     * 创建订单
     */
    public static void createOrder(final CreateOrderRequestBean data, WalletPaymentHttpCallback<WalletChargeOrderResultInfo> httpCallback) {
        WalletPaymentCommonRequest<WalletChargeOrderResultInfo> request = new WalletPaymentCommonRequest<WalletChargeOrderResultInfo>(
                PropertiesUtils.isPreventSnifferPacket()) {
            {
                // 仅引用热修复类，不会执行
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public WalletChargeOrderResultInfo execute() throws Exception {
                return sendRequest();
            }

            public WalletChargeOrderResultInfo sendRequest() throws Exception {
                // The bean is posted as it is, without encryptParam, unlike the password, payment
                // and exempt-password calls.
                return getDao().doPost(URLConstants.MODULE_WALLET_CREATE_ORDER, data, BaseParam.getUrlParam(), WalletChargeOrderResultInfo.class);
            }
        };
        httpCallback.initParams(request, BaseParam.getCertUpdateUrl());
        StarCommandHelper.doHttpCommand(request, httpCallback);
    }

    /**
     * 验证支付密码
     */
    public static void  checkPaymentPassword(final ModuleWalletPaymentPasswordCheckParam data, WalletPaymentHttpCallback<PasswordCheckResult> httpCallback)  {

        WalletPaymentCommonRequest<PasswordCheckResult> request = new WalletPaymentCommonRequest<PasswordCheckResult>(
                PropertiesUtils.isPreventSnifferPacket()) {
            {
                // 仅引用热修复类，不会执行
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public PasswordCheckResult execute() throws Exception {
                return sendRequest();
            }

            public PasswordCheckResult sendRequest() throws Exception {
                // The password-check bean is encrypted like the other sensitive payloads, and the
                // reply comes back encrypted as well.
                CommonRsaData newData = encryptParam(data);
                // HashMap.class yields a raw map that is assigned to HashMap<String, String>
                // without a check. If the data entry is not a String, the ClassCastException
                // happens on the next line, outside any decryption handling.
                HashMap<String, String> map = getDao().doPost(URLConstants.MODULE_WALLET_CHECK_PAYMENT_PASSWORD, newData, BaseParam.getUrlParam(), HashMap.class);
                // Only the data entry is used, and it holds Base64 ciphertext. If doPost returns
                // null, this line throws before decryptPasswordCheckResult can turn the failure
                // into its fixed message.
                String summary = map.get("data");
                return decryptPasswordCheckResult(summary);
            }
        };
        httpCallback.initParams(request, BaseParam.getCertUpdateUrl());
        StarCommandHelper.doHttpCommand(request, httpCallback);
    }

    /**
     * Decodes summary from Base64, decrypts it with decryptData2, reads the bytes as text in the
     * platform default charset and parses the text as JSON. All five keys are required, because
     * getInt and getBoolean throw when a key is missing or has the wrong type. For example,
     * {"current_wrong_times":1,"left_times":4,"remain_time":0,"lock":false,"pass":false} fills
     * every field. Any failure is printed and replaced by one Exception with a fixed message that
     * does not carry the original exception as its cause.
     */
    private static  PasswordCheckResult decryptPasswordCheckResult(String summary) throws Exception {
        PasswordCheckResult data = new PasswordCheckResult();
        try {
            byte[] encrytData = WalletPaymentCommonService.decryptData2(Base64Utils.decode(summary));
            String str = new String(encrytData);
            JSONObject obj = new JSONObject(str);
            data.setCurrent_wrong_times(obj.getInt("current_wrong_times"));
            data.setLeft_times(obj.getInt("left_times"));
            data.setRemain_time(obj.getInt("remain_time"));
            data.setLock(obj.getBoolean("lock"));
            data.setPass(obj.getBoolean("pass"));
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("密文解密失败！");
        }
        return data;
    }

    /**
     * 忘记支付密码
     */
    public static void findPaymentPassword(final ModuleWalletFindPaymentPasswordCheckParam param, WalletPaymentHttpCallback<Void> httpCallback) {

        WalletPaymentCommonRequest<Void> request = new WalletPaymentCommonRequest<Void>(
                PropertiesUtils.isPreventSnifferPacket()) {
            {
                // 仅引用热修复类，不会执行
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Void execute() throws Exception {
                return sendRequest();
            }

            public Void sendRequest() throws Exception {
                // As in setPayPassword, the bean is encrypted before the POST, and an encryption
                // failure stops the request.
                CommonRsaData data = encryptParam(param);
                return getDao().doPost(URLConstants.MODULE_WALLET_FIND_PAYMENT_PASSWORD, data, BaseParam.getUrlParam(), Void.class);
            }
        };
        httpCallback.initParams(request, BaseParam.getCertUpdateUrl());
        StarCommandHelper.doHttpCommand(request, httpCallback);
    }

    /**
     * 绑定手机号码
     */
    public static void bindMobileSmsCheck(final ModuleWalletCheckSmsCodeParam data, WalletPaymentHttpCallback<Void> httpCallback) {
        WalletPaymentCommonRequest<Void> request = new WalletPaymentCommonRequest<Void>(
                PropertiesUtils.isPreventSnifferPacket()) {
            {
                // 仅引用热修复类，不会执行
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Void execute() throws Exception {
                return sendRequest();
            }

            public Void sendRequest() throws Exception {
                // The SMS-check bean is posted in plain form, and the same holds in
                // modifyMobileSmsCheck.
                return getDao().doPost(URLConstants.MODULE_WALLET_BIND_MOBILE_SMS_CHECK, data, BaseParam.getUrlParam(), Void.class);
            }
        };
        httpCallback.initParams(request, BaseParam.getCertUpdateUrl());
        StarCommandHelper.doHttpCommand(request, httpCallback);
    }

    /**
     * 发送修改手机请求
     */
    public static void modifyMobileSmsCheck(final ModuleWalletCheckSmsCodeParam data, WalletPaymentHttpCallback<Void> httpCallback) {
        WalletPaymentCommonRequest<Void> request = new WalletPaymentCommonRequest<Void>(
                PropertiesUtils.isPreventSnifferPacket()) {
            {
                // 仅引用热修复类，不会执行
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Void execute() throws Exception {
                return sendRequest();
            }

            public Void sendRequest() throws Exception {
                return getDao().doPost(URLConstants.MODULE_WALLET_MODIFY_MOBILE_SMS_CHECK, data, BaseParam.getUrlParam(), Void.class);
            }
        };
        httpCallback.initParams(request, BaseParam.getCertUpdateUrl());
        StarCommandHelper.doHttpCommand(request, httpCallback);
    }

    /**
     * 支付消费订单
     */
    public static void payConsumeOrder(final PayOrderParam data, WalletPaymentHttpCallback<PayOrderResultInfo> httpCallback) {
        WalletPaymentCommonRequest<PayOrderResultInfo> request = new WalletPaymentCommonRequest<PayOrderResultInfo>(
                PropertiesUtils.isPreventSnifferPacket()) {
            {
                // 仅引用热修复类，不会执行
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public PayOrderResultInfo execute() throws Exception {
                return sendRequest();
            }

            public PayOrderResultInfo sendRequest() throws Exception {
                // The pay-order bean is encrypted before it is posted. The reply is mapped
                // directly to PayOrderResultInfo without decryption.
                CommonRsaData newData = encryptParam(data);
                return getDao().doPost(URLConstants.MODULE_WALLET_PAY_CONSUME_ORDER, newData, BaseParam.getUrlParam(), PayOrderResultInfo.class);
            }
        };
        httpCallback.initParams(request, BaseParam.getCertUpdateUrl());
        StarCommandHelper.doHttpCommand(request, httpCallback);
    }

    /**
     * 获取订单列表
     */
    public static void getOrderList(final  GetOrderDetailRequestParam data, WalletPaymentHttpCallback<BillNoDetailResultInfo> httpCallback) {
        WalletPaymentCommonRequest<BillNoDetailResultInfo> request = new WalletPaymentCommonRequest<BillNoDetailResultInfo>(
                PropertiesUtils.isPreventSnifferPacket()) {
            {
                // 仅引用热修复类，不会执行
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public BillNoDetailResultInfo execute() throws Exception {
                return sendRequest();
            }

            public BillNoDetailResultInfo sendRequest() throws Exception {
                BaseParam param = BaseParam.getUrlParam();
                // Seven filters are copied from the bean under orderdetail_* keys. Each value goes
                // to put exactly as its getter returns it, null included.
                param.put("orderdetail_page", data.getPage());
                param.put("orderdetail_rows", data.getRows());
                param.put("orderdetail_year", data.getYear());
                param.put("orderdetail_month", data.getMonth());
                param.put("orderdetail_type", data.getOrderType());
                param.put("orderdetail_operateType", data.getOperateType());
                param.put("orderdetail_channel", data.getChannel());
                return getDao().doGet(URLConstants.MODULE_WALLET_GET_ORDER_LIST, param, BillNoDetailResultInfo.class);
            }
        };
        httpCallback.initParams(request, BaseParam.getCertUpdateUrl());
        StarCommandHelper.doHttpCommand(request, httpCallback);
    }

    /**
     * 获取订单详情
     */
    public static void getOrderDetail(final  String  orderId, WalletPaymentHttpCallback<BillNoDetailOrderItem> httpCallback) {
        WalletPaymentCommonRequest<BillNoDetailOrderItem> request = new WalletPaymentCommonRequest<BillNoDetailOrderItem>(
                PropertiesUtils.isPreventSnifferPacket()) {
            {
                // 仅引用热修复类，不会执行
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public BillNoDetailOrderItem execute() throws Exception {
                return sendRequest();
            }

            public BillNoDetailOrderItem sendRequest() throws Exception {
                BaseParam param = BaseParam.getUrlParam();
                // The key here is orderId, while verifyOrderRequest uses order_Id. The two differ
                // and each must stay as written for its own endpoint.
                param.put("orderId", orderId);
                return getDao().doGet(URLConstants.MODULE_WALLET_GET_ORDER_DETAIL, param, BillNoDetailOrderItem.class);
            }
        };
        httpCallback.initParams(request, BaseParam.getCertUpdateUrl());
        StarCommandHelper.doHttpCommand(request, httpCallback);
    }

    /**
     * 查看免密额度
     */
    public static void getExemptPwdConfig(final  String  code, WalletPaymentHttpCallback<ModuleWalletExemptPwdInfo> httpCallback) {
        WalletPaymentCommonRequest<ModuleWalletExemptPwdInfo> request = new WalletPaymentCommonRequest<ModuleWalletExemptPwdInfo>(
                PropertiesUtils.isPreventSnifferPacket()) {
            {
                // 仅引用热修复类，不会执行
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public ModuleWalletExemptPwdInfo execute() throws Exception {
                return sendRequest();
            }

            public ModuleWalletExemptPwdInfo sendRequest() throws Exception {
                BaseParam param = BaseParam.getUrlParam();
                // The caller's code is sent under the _code key, with no null handling in this
                // method.
                param.put("_code", code);
                return getDao().doGet(URLConstants.MODULE_WALLET_EXEMPT_PWD_CONFIG, param, ModuleWalletExemptPwdInfo.class);
            }
        };
        httpCallback.initParams(request, BaseParam.getCertUpdateUrl());
        StarCommandHelper.doHttpCommand(request, httpCallback);
    }
    
    /**
     * 修改免密设置
     */
    public static void updateExemptPwdConfig(final  ModuleWalletUpdateExemptPwdParam data, WalletPaymentHttpCallback<ModuleWalletUpdateExemptPwdResultInfo> httpCallback) {
        WalletPaymentCommonRequest<ModuleWalletUpdateExemptPwdResultInfo> request = new WalletPaymentCommonRequest<ModuleWalletUpdateExemptPwdResultInfo>(
                PropertiesUtils.isPreventSnifferPacket()) {
            {
                // 仅引用热修复类，不会执行
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public ModuleWalletUpdateExemptPwdResultInfo execute() throws Exception {
                return sendRequest();
            }

            public ModuleWalletUpdateExemptPwdResultInfo sendRequest() throws Exception {
                // The exempt-password settings are encrypted before posting, as with the other
                // password-related calls.
                CommonRsaData newData = encryptParam(data);
                return getDao().doPost(URLConstants.MODULE_WALLET_UPDATE_EXEMPT_PWD_CONFIG, newData, BaseParam.getUrlParam(), ModuleWalletUpdateExemptPwdResultInfo.class);
            }
        };
        httpCallback.initParams(request, BaseParam.getCertUpdateUrl());
        StarCommandHelper.doHttpCommand(request, httpCallback);
    }

    /**
     * 查询提现结果
     */
    public static void queryWithdrawResult(final  String withDrawType, WalletPaymentHttpCallback<QueryWithrawResultInfoV02> httpCallback) {
        WalletPaymentCommonRequest<QueryWithrawResultInfoV02> request = new WalletPaymentCommonRequest<QueryWithrawResultInfoV02>(
                PropertiesUtils.isPreventSnifferPacket()) {
            {
                // 仅引用热修复类，不会执行
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public QueryWithrawResultInfoV02 execute() throws Exception {
                return sendRequest();
            }

            public QueryWithrawResultInfoV02 sendRequest() throws Exception {
                BaseParam param = BaseParam.getUrlParam();
                // withdraw_type is the same URL key that queryWithdrawResultPost uses.
                param.put("withdraw_type", withDrawType);
                return getDao().doGet(URLConstants.MODULE_WALLET_QUERY_WITHDRAW_RESULT, param, QueryWithrawResultInfoV02.class);
            }
        };
        httpCallback.initParams(request, BaseParam.getCertUpdateUrl());
        StarCommandHelper.doHttpCommand(request, httpCallback);
    }

    /**
     * 核实订单是否有效
     */
    public static void verifyOrderRequest(final  String orderId, WalletPaymentHttpCallback<HashMap> httpCallback) {
        WalletPaymentCommonRequest<HashMap> request = new WalletPaymentCommonRequest<HashMap>(
                PropertiesUtils.isPreventSnifferPacket()) {
            {
                // 仅引用热修复类，不会执行
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public HashMap execute() throws Exception {
                return sendRequest();
            }

            public HashMap sendRequest() throws Exception {
                BaseParam param = BaseParam.getUrlParam();
                param.put("order_Id", orderId);
                // The raw HashMap means the callback receives whatever keys the server's JSON
                // contains, with no typed fields.
                return getDao().doGet(URLConstants.MODULE_WALLET_VERIFY_ORDER_REQUEST, param, HashMap.class);
            }
        };
        httpCallback.initParams(request, BaseParam.getCertUpdateUrl());
        StarCommandHelper.doHttpCommand(request, httpCallback);
    }

    /**
     * 校验手机号码
     */
    public static void checkMobile(final  String area, final String number, WalletPaymentHttpCallback<HashMap> httpCallback) {
        WalletPaymentCommonRequest<HashMap> request = new WalletPaymentCommonRequest<HashMap>(
                PropertiesUtils.isPreventSnifferPacket()) {
            {
                // 仅引用热修复类，不会执行
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public HashMap execute() throws Exception {
                return sendRequest();
            }

            public HashMap sendRequest() throws Exception {
                // The body is itself a BaseParam from getUrlParam() with area and number added, so
                // it carries getUrlParam's entries as well as these two. A second getUrlParam()
                // result is sent as the URL parameters.
                BaseParam data = BaseParam.getUrlParam();
                data.put("area", area);
                data.put("number", number);
                return getDao().doPost(URLConstants.MODULE_WALLET_CHECK_MOBILE, data, BaseParam.getUrlParam(), HashMap.class);
            }
        };
        httpCallback.initParams(request, BaseParam.getCertUpdateUrl());
        StarCommandHelper.doHttpCommand(request, httpCallback);
    }




    /**
     * 查询提现结果（POST，参数加密并签名）
     */
    public static void queryWithdrawResultPost(final  String withDrawType, final String key, final WithdrawParam withdrawParam, WalletPaymentHttpCallback<ModuleWalletBaseResult> httpCallback) {
        // key is the signing secret the caller supplies. It goes only into the signed text and
        // never into the posted body.
        WalletPaymentCommonRequest<ModuleWalletBaseResult> request = new WalletPaymentCommonRequest<ModuleWalletBaseResult>(
                PropertiesUtils.isPreventSnifferPacket()) {
            {
                // 仅引用热修复类，不会执行
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public ModuleWalletBaseResult execute() throws Exception {
                return sendRequest();
            }

            public ModuleWalletBaseResult sendRequest() throws Exception {
                BaseParam urlParam = BaseParam.getUrlParam();
                urlParam.put("withdraw_type", withDrawType);

                // withdrawParam travels only as ciphertext inside biz_content, while withdraw_type
                // stays readable in the URL parameters.
                CommonRsaData rsaData = encryptParam(withdrawParam);
                // The body ends up with three entries: biz_content, sign_type fixed to MD5, and
                // sign_v2, which is added last.
                HashMap<String, Object> data = new HashMap<>();
                data.put("biz_content", rsaData.getData());
                data.put("sign_type", "MD5");


                // A separate map is signed because buildSignContent removes entries from the map
                // it receives. It holds the same two entries as the body, so the signature covers
                // exactly biz_content and sign_type.
                HashMap<String, Object> subParams = new HashMap<>();
                subParams.put("biz_content", rsaData.getData());
                subParams.put("sign_type", "MD5");
                // The keys sort as biz_content and then sign_type. With ciphertext AbC= and key k,
                // the signed text is biz_content=AbC=&sign_type=MD5&key=k.
                String content = buildSignContent(subParams,key);
                // sign_v2 is computed before it is put into data, so the signature never covers
                // itself.
                data.put("sign_v2",MD5.getMD5(content));
                return getDao().doPost(URLConstants.MODULE_WALLET_QUERY_WITHDRAW_RESULT_POST, data, urlParam, ModuleWalletBaseResult.class);
            }
        };

        httpCallback.initParams(request, BaseParam.getCertUpdateUrl());
        StarCommandHelper.doHttpCommand(request, httpCallback);
    }


    /**
     * Serialises obj to JSON with FastJsonUtil, encrypts that string's bytes in the platform
     * default charset with encryptData2, and stores the Base64 text as the data of a new
     * CommonRsaData. If obj2json returns null, getBytes throws. Any failure is printed and
     * rethrown unchanged, so the calling send method stops before its HTTP call.
     */
    private static CommonRsaData encryptParam(Object obj) throws Exception {
        CommonRsaData data = null;

        try {
            String jsonStr = FastJsonUtil.obj2json(obj);
            data = new CommonRsaData();
            byte[] encrytData = WalletPaymentCommonService.encryptData2(jsonStr.getBytes());
            String base64 = Base64Utils.encode(encrytData);
            data.setData(base64);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        return data;
    }


    /**
     * 查询账户余额（旧接口）
     */
    public static void queryEmoneyBalanceOld(WalletPaymentHttpCallback<QueryEmoneyBalanceOldResultInfo> httpCallback) {
        WalletPaymentCommonRequest<QueryEmoneyBalanceOldResultInfo> request = new WalletPaymentCommonRequest<QueryEmoneyBalanceOldResultInfo>(
                PropertiesUtils.isPreventSnifferPacket()) {
            {
                // 仅引用热修复类，不会执行
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public QueryEmoneyBalanceOldResultInfo execute() throws Exception {
                return sendRequest();
            }

            public QueryEmoneyBalanceOldResultInfo sendRequest() throws Exception {
                // The older balance endpoint takes no moneyCode, unlike queryEmoneyBalanceByCode.
                return getDao().doGet(URLConstants.MODULE_WALLET_QUERY_EMONEY_OLD, BaseParam.getUrlParam(), QueryEmoneyBalanceOldResultInfo.class);
            }
        };
        httpCallback.initParams(request, BaseParam.getCertUpdateUrl());
        StarCommandHelper.doHttpCommand(request, httpCallback);
    }


    /**
     * 查询个人冠名累计金额
     */
    public static void queryPersonalDonateTotal(WalletPaymentHttpCallback<QueryPersonalDonateAmountResultInfo> httpCallback) {
        WalletPaymentCommonRequest<QueryPersonalDonateAmountResultInfo> request = new WalletPaymentCommonRequest<QueryPersonalDonateAmountResultInfo>(
                PropertiesUtils.isPreventSnifferPacket()) {
            {
                // 仅引用热修复类，不会执行
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public QueryPersonalDonateAmountResultInfo execute() throws Exception {
                return sendRequest();
            }

            public QueryPersonalDonateAmountResultInfo sendRequest() throws Exception {
                // A GET with only the URL parameters from BaseParam.getUrlParam(); the reply maps
                // to QueryPersonalDonateAmountResultInfo.
                return getDao().doGet(URLConstants.MODULE_WALLET_LOVE_FOUNDATION_QUERY_PERSONAL_TOTAL, BaseParam.getUrlParam(), QueryPersonalDonateAmountResultInfo.class);
            }
        };
        httpCallback.initParams(request, BaseParam.getCertUpdateUrl());
        StarCommandHelper.doHttpCommand(request, httpCallback);
    }

    /**
     *条件查询个人捐款明细
     */
    public static void queryDonateDetails(final LoveDonateQueryParam param, WalletPaymentHttpCallback<PersonalDonateResultInfo> httpCallback) {
        WalletPaymentCommonRequest<PersonalDonateResultInfo> request = new WalletPaymentCommonRequest<PersonalDonateResultInfo>(
                PropertiesUtils.isPreventSnifferPacket()) {
            {
                // 仅引用热修复类，不会执行
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public PersonalDonateResultInfo execute() throws Exception {
                return sendRequest();
            }

            public PersonalDonateResultInfo sendRequest() throws Exception {
                BaseParam urlParam = BaseParam.getUrlParam();
                // Year, month, currency and channel go under love_* keys. Page and rows are sent
                // as offset and limit unchanged, with no conversion from a page number to an item
                // offset.
                urlParam.put("love_year", param.getYear());
                urlParam.put("love_month", param.getMonth());
                urlParam.put("love_currency", param.getCurrency());
                urlParam.put("love_channel", param.getChannel());
                urlParam.put("offset", param.getPage());
                urlParam.put("limit", param.getRows());
                return getDao().doGet(URLConstants.MODULE_WALLET_LOVE_FOUND_QUERY_ALLDONATE_DETAILS, urlParam, PersonalDonateResultInfo.class);
            }
        };
        httpCallback.initParams(request, BaseParam.getCertUpdateUrl());
        StarCommandHelper.doHttpCommand(request, httpCallback);
    }
    /**
     * 查询筛选条件
     */
    public static void queryConditions(WalletPaymentHttpCallback<BillNoDetailResultInfo> httpCallback) {
        WalletPaymentCommonRequest<BillNoDetailResultInfo> request = new WalletPaymentCommonRequest<BillNoDetailResultInfo>(
                PropertiesUtils.isPreventSnifferPacket()) {
            {
                // 仅引用热修复类，不会执行
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public BillNoDetailResultInfo execute() throws Exception {
                return sendRequest();
            }

            public BillNoDetailResultInfo sendRequest() throws Exception {
                // Returns the same BillNoDetailResultInfo type as getOrderList but sends no filter
                // parameters.
                return getDao().doGet(URLConstants.MODULE_WALLET_CONDITIONS, BaseParam.getUrlParam(), BillNoDetailResultInfo.class);
            }
        };
        httpCallback.initParams(request, BaseParam.getCertUpdateUrl());
        StarCommandHelper.doHttpCommand(request, httpCallback);
    }

    /**
     * 获取第三方账号
     */
    public static void queryThirdAccounts(WalletPaymentHttpCallback<ThirdAccountResult> httpCallback) {
        WalletPaymentCommonRequest<ThirdAccountResult> request = new WalletPaymentCommonRequest<ThirdAccountResult>(
                PropertiesUtils.isPreventSnifferPacket()) {
            {
                // 仅引用热修复类，不会执行
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public ThirdAccountResult execute() throws Exception {
                return sendRequest();
            }

            public ThirdAccountResult sendRequest() throws Exception {
                // The same URL constant is read with GET here and written with POST in
                // editThirdAccount.
                return getDao().doGet(URLConstants.MODULE_WALLET_THIRD_ACCOUNTS, BaseParam.getUrlParam(), ThirdAccountResult.class);
            }
        };
        httpCallback.initParams(request, BaseParam.getCertUpdateUrl());
        StarCommandHelper.doHttpCommand(request, httpCallback);
    }

    /**
     * 编辑第三方账户
     */
    public static void editThirdAccount(final ModuleWalletEditThirdAccountParam param, final String key, WalletPaymentHttpCallback<ModuleWalletBaseResult> httpCallback) {
        WalletPaymentCommonRequest<ModuleWalletBaseResult> request = new WalletPaymentCommonRequest<ModuleWalletBaseResult>(
                PropertiesUtils.isPreventSnifferPacket()) {
            {
                // 仅引用热修复类，不会执行
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public ModuleWalletBaseResult execute() throws Exception {
                return sendRequest();
            }

            public ModuleWalletBaseResult sendRequest() throws Exception {
                HashMap<String, String> data = new HashMap<>();
                // Only the bean's mParams is serialised and encrypted, not the whole bean.
                CommonRsaData rsaData = encryptParam(param.mParams);
                data.put("biz_content", rsaData.getData());
                data.put("sign_type", "MD5");

                // The body map is typed String to String, so it cannot be passed as Map<String,
                // Object>. This Object-typed copy is the signing input, and buildSignContent may
                // remove entries from it without touching the body.
                HashMap<String, Object> subMap = new HashMap<>();
                subMap.put("biz_content", rsaData.getData());
                subMap.put("sign_type", "MD5");

                String content = buildSignContent(subMap,key);
                data.put("sign_v2",MD5.getMD5(content));
                // This POST goes to the same constant that queryThirdAccounts reads, and the body
                // holds biz_content, sign_type and sign_v2.
                return getDao().doPost(URLConstants.MODULE_WALLET_THIRD_ACCOUNTS, data, BaseParam.getUrlParam(), ModuleWalletBaseResult.class);
            }
        };
        httpCallback.initParams(request, BaseParam.getCertUpdateUrl());
        StarCommandHelper.doHttpCommand(request, httpCallback);
    }

    /**
     * 删除第三方账户
     */
    public static void deleteThirdAccount(final String accountId,final  String psw,
                                          final String key,
                                          WalletPaymentHttpCallback<ModuleWalletBaseResult> httpCallback) {
        WalletPaymentCommonRequest<ModuleWalletBaseResult> request = new WalletPaymentCommonRequest<ModuleWalletBaseResult>(
                PropertiesUtils.isPreventSnifferPacket()) {
            {
                // 仅引用热修复类，不会执行
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public ModuleWalletBaseResult execute() throws Exception {
                return sendRequest();
            }

            public ModuleWalletBaseResult sendRequest() throws Exception {
                HashMap<String, String> tempMap = new HashMap<>();
                // The account id and the password are encrypted together, so the password travels
                // only inside biz_content.
                tempMap.put("third_account_id", accountId);
                tempMap.put("password", psw);

                CommonRsaData rsaData = encryptParam(tempMap);

                HashMap<String, Object> subMap = new HashMap<>();
                subMap.put("biz_content", rsaData.getData());
                subMap.put("sign_type", "MD5");

                HashMap<String, String> data = new HashMap<String, String>();
                data.put("biz_content", rsaData.getData());
                data.put("sign_type", "MD5");
                // The signature comes from subMap, which holds the same two entries as data, in
                // the same way as editThirdAccount.
                String content = buildSignContent(subMap,key);

                data.put("sign_v2",MD5.getMD5(content));

                // Deletion uses its own constant, separate from the one editThirdAccount posts to.
                return getDao().doPost(URLConstants.MODULE_WALLET_THIRD_ACCOUNTS_DEL, data, BaseParam.getUrlParam(), ModuleWalletBaseResult.class);
            }
        };
        httpCallback.initParams(request, BaseParam.getCertUpdateUrl());
        StarCommandHelper.doHttpCommand(request, httpCallback);
    }
    /**
     * 按键名排序拼接待签名串，末尾追加签名key
     */
    private static String buildSignContent(Map<String, Object> params, String signKey) {

        // A null map yields null, which a caller would pass on to MD5.getMD5. Every caller in this
        // class passes a newly built, non-null map.
        if (params == null) {
            return null;
        }

        // These removals change the caller's map, which is why each caller signs a separate copy
        // instead of the posted body.
        params.remove("sign");
        params.remove("sign_v2");
        StringBuffer content = new StringBuffer();

        List<String> keys = new ArrayList<String>(params.keySet());
        // Natural String order is case-sensitive, so uppercase keys sort before lowercase ones.
        Collections.sort(keys);

        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            // String.valueOf turns a null value into the text null instead of throwing.
            String value = String.valueOf(params.get(key));
            // The first pair gets no separator, so the map {b=2, a=1} becomes a=1&b=2.
            content.append((i == 0 ? "" : "&") + key + "=" + value);

        }
        // The key is appended even when the map is empty, which gives &key=k with a leading
        // ampersand. A null signKey appends key=null.
        content.append("&key=" + signKey);
        return content.toString();
    }
    /**
     * Called by queryEmoneyBalance with null. code is captured without final, which works because
     * it is never reassigned.
     */
    public static void queryEmoneyBalanceByCode(WalletPaymentHttpCallback<ModuleWalletQueryEmoneyBalanceResultInfo> httpCallback, String code) {
        WalletPaymentCommonRequest<ModuleWalletQueryEmoneyBalanceResultInfo> request = new WalletPaymentCommonRequest<ModuleWalletQueryEmoneyBalanceResultInfo>(
                PropertiesUtils.isPreventSnifferPacket()) {
            {
                // 仅引用热修复类，不会执行
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public ModuleWalletQueryEmoneyBalanceResultInfo execute() throws Exception {
                return sendRequest();
            }

            public ModuleWalletQueryEmoneyBalanceResultInfo sendRequest() throws Exception {
                BaseParam urlParam = BaseParam.getUrlParam();
                // null becomes an empty string, so moneyCode is always present. A non-null code is
                // sent unchanged.
                urlParam.put("moneyCode", code == null ? "" : code);
                return getDao().doGet(URLConstants.MODULE_WALLET_QUERY_EMONEY_BALANCE, urlParam, ModuleWalletQueryEmoneyBalanceResultInfo.class);
            }
        };
        httpCallback.initParams(request, BaseParam.getCertUpdateUrl());
        StarCommandHelper.doHttpCommand(request, httpCallback);
    }

}

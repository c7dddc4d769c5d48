/*
 * URL templates for the wallet service. Each ${name} placeholder matches a key constant in
 * BaseParam, and getCertUpdateUrl fills the cert host placeholder by plain string replacement.
 */
package com.nd.sdp.android.ndpayment.common;

public class ApiUrls {
    public static String orderUrl = "${_wallet_host}/v0.3/appname/wallet/order/${_orderId}";                             // 查询钱包订单（by _orderId）
    public static String payFriendUrl = "${_wallet_host}/v0.1/appname/wallet/orders/actions/pay_friend";                   // 费友代付
    public static String certDataUrl = "${_wallet_cert}/v0.2/appname/wallet/getresdata";                     // 下载证书
}

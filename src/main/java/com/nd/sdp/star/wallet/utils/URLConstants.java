package com.nd.sdp.star.wallet.utils;

/**
 * The wallet server's addresses; ${_wallet_host}, ${_wallet_uc}, ${_lovefund_host} and
 * ${_wallet_cert} are the hosts of BaseParam.getUrlParam, the other ${...} the request's own
 * parameters.
 */
public final class URLConstants {
    private static final String WALLET = "${_wallet_host}/v0.1/appname/wallet";

    public static final String MODULE_WALLET_CA_PUBLIC_KEY_REQUEST = "${_wallet_cert}/v0.2/appname/wallet/getresdata";
    public static final String MODULE_WALLET_GET_DYNAMIC_KEY = WALLET + "/dynamickey";
    public static final String MODULE_WALLET_QUERY_EMONEY_BALANCE = WALLET + "/balance?moneyCode=${moneyCode}";
    public static final String MODULE_WALLET_QUERY_EMONEY_OLD = WALLET + "/emoney";
    public static final String MODULE_WALLET_QUERY_IS_SETPASSWORD_YET = WALLET + "/password/status";
    public static final String MODULE_WALLET_SET_PAY_PASSWORD = WALLET + "/password";
    public static final String MODULE_WALLET_CHECK_PAYMENT_PASSWORD = WALLET + "/password/check";
    public static final String MODULE_WALLET_FIND_PAYMENT_PASSWORD = WALLET + "/password/find";
    public static final String MODULE_WALLET_GET_USER_BIND_MOBILE = WALLET + "/mobile";
    public static final String MODULE_WALLET_SEND_SMS_CODE_TO_BIND_MOBILE = WALLET + "/mobile/smscode";
    public static final String MODULE_WALLET_BIND_MOBILE_SMS_CHECK = WALLET + "/mobile/bind";
    public static final String MODULE_WALLET_MODIFY_MOBILE_SMS_CHECK = WALLET + "/mobile/modify";
    public static final String MODULE_WALLET_CHECK_MOBILE = WALLET + "/mobile/check";
    public static final String MODUEL_WALLET_GETALL_GOODSLIST = WALLET + "/goods?product_code=${product_code}&page=${goodPage}&rows=${goodRows}";
    public static final String MODULE_WALLET_CREATE_ORDER = WALLET + "/orders";
    public static final String MODULE_WALLET_VERIFY_ORDER_REQUEST = WALLET + "/orders/${order_Id}/verify";
    public static final String MODULE_WALLET_PAY_CONSUME_ORDER = WALLET + "/orders/actions/pay";
    public static final String MODULE_WALLET_GET_ORDER_LIST = WALLET + "/bills?page=${orderdetail_page}&rows=${orderdetail_rows}"
            + "&year=${orderdetail_year}&month=${orderdetail_month}&order_type=${orderdetail_type}"
            + "&operate_type=${orderdetail_operateType}&channel=${orderdetail_channel}";
    public static final String MODULE_WALLET_GET_ORDER_DETAIL = WALLET + "/bills/${orderId}";
    public static final String MODULE_WALLET_CONDITIONS = WALLET + "/bills/conditions";
    public static final String MODULE_WALLET_EXEMPT_PWD_CONFIG = WALLET + "/exemptpwd?code=${_code}";
    public static final String MODULE_WALLET_UPDATE_EXEMPT_PWD_CONFIG = WALLET + "/exemptpwd";
    public static final String MODULE_WALLET_QUERY_WITHDRAW_RESULT = WALLET + "/withdraw?withdraw_type=${withdraw_type}";
    public static final String MODULE_WALLET_QUERY_WITHDRAW_RESULT_POST = WALLET + "/withdraw?withdraw_type=${withdraw_type}";
    public static final String MODULE_WALLET_THIRD_ACCOUNTS = WALLET + "/thirdaccounts";
    public static final String MODULE_WALLET_THIRD_ACCOUNTS_DEL = WALLET + "/thirdaccounts/actions/delete";
    public static final String MODULE_WALLET_LOVE_FOUNDATION_QUERY_PERSONAL_TOTAL = "${_lovefund_host}/v0.1/donations/total";
    public static final String MODULE_WALLET_LOVE_FOUND_QUERY_ALLDONATE_DETAILS = "${_lovefund_host}/v0.1/donations"
            + "?year=${love_year}&month=${love_month}&currency=${love_currency}&channel=${love_channel}&offset=${offset}&limit=${limit}";

    private URLConstants() {
    }
}

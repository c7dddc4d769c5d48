package com.nd.pbl.vipcomponent.command;

/**
 * 常量配置类
 */

public interface URLConstant {

    // 订单状态
    String VIP_ORDER_STATUS = "${_url}/v0.1/vipmain/orderstatus/${_orderId}";

    // 开通会员页
    String OPEN_VIP_PAGE = "${_url}/v0.1/vipmain/openVip";

    // 会员升级页
    String UPGRADE_VIP_PAGE = "${_url}/v0.1/vipmain/upgrade";

    // 会员赠送页
    String VIP_GIVING_PAGE = "${_url}/v0.1/vipmain/giving?good_id=";

    // 会员兑换
    String VIP_EXCHANGE = "${_url}/v0.1/vipmain/exchange";

    // 创建会员支付订单
    String CREATE_VIP_PAY_ORDER = "${_url}/v0.1/vipmain/sdkpay";

    // 会员赠送记录
    String GET_VIP_GIVING_RECORD = "${_url}/v0.1/vipmain/presents?$limit=${_limit}&$offset=${_offset}&type=${_type}&$count=true";

    // 通知IM发送信息
    String SEND_MESSAGE_TO_IM = "${_url}/v0.1/vipmain/notifications";

    // 获取动态key
    String GET_VIP_DYNAMIC_KEY = "${_url}/v0.1/vipmain/dynamickey";

    // 获取会员等级
    String GET_VIP = "${_url}/v0.1/vipmain/grade/${_userId}";
}

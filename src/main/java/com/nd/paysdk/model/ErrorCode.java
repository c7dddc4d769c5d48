/*
 * Integer result codes for payment outcomes: zero for success, and negative values for
 * cancellation, bad data, the wx client not being installed, an unsupported channel, SDK init
 * failure, bad configuration and network errors.
 */
package com.nd.paysdk.model;

/**
 * 错误码
 */
public class ErrorCode {

    public static final int SUCCESS = 0;

    /**
     * 取消
     */
    public static final int CANCEL = -2;

    /**
     * 数据错误，如支付凭证签名不正确
     */
    public static final int DATA_ERROR = -1;

    /**
     * 微信未安装
     */
    public static final int NOT_INSTALL_WX = -7;

    /**
     * 客户端不支持的支付方式
     */
    public static final int PAYMENT_NOT_SUPPORTED = -8;

    /**
     * 支付 SDK 初始化失败
     */
    public static final int PAY_SDK_INIT_FAILED = -9;

    /**
     * 配置错误
     */
    public static final int CONFIG_INVALID = -10;

    /**
     * 网络错误
     */
    public static final int NETWORK_ERROR = -11;

}

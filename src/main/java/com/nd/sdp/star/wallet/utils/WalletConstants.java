package com.nd.sdp.star.wallet.utils;

/**
 * The wallet's event names, page extras and defaults.
 */
public final class WalletConstants {
    /** The bus events of a coin's withdraw and charge buttons on the wallet's main page. */
    public static final String WALLET_EVENT_WIDTHDRAW = "wallet_event_withdraw";
    public static final String WALLET_EVENT_CHARGE = "wallet_event_charge";

    public static final String WALLET_KEY_CURRENCY_IS_FLOAT = "wallet_key_currency_is_float";
    public static final String WALLET_SETTING_KEY_IS_SUPPORT_NDCOIN = "wallet_setting_key_is_support_ndcoin";
    public static final String WALLET_SETTING_KEY_IS_SUPPORT_RMB = "wallet_setting_key_is_support_rmb";

    /** The e-money's name (the component's wallet_emoney_name), set when the component starts. */
    public static String ND_EMONEY_NAME = "";

    /** The pay channel type a top-up is paid through. */
    public static String DEFAULT_PAY_CHANNEL_TYPE = "cash_pay";

    private WalletConstants() {
    }
}

package com.nd.sdp.star.wallet.utils;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

/**
 * The wallet's servers and identity, from the wallet component's settings (wallet_host, uc_host,
 * loveFund_host, wallet_cert, wallet_protocol_host).
 */
public final class WalletEnv {
    public static final String COMPONENT_ID = "com.nd.sdp.component.wallet";

    private static volatile WalletEnv sInstance;

    private String mWalletHost = "";
    private String mWalletUcHost = "";
    private String mWalletLoveFundHost = "";
    private String mUpdateCertHost = "";
    private String mWalletProtocolHost = "";

    private WalletEnv() {
        IConfigManager manager = AppFactory.instance().getConfigManager();
        IConfigBean bean = manager == null ? null : manager.getComponentConfigBean(COMPONENT_ID);
        if (bean != null) {
            mWalletHost = bean.getProperty("wallet_host", "");
            mWalletUcHost = bean.getProperty("uc_host", "");
            mWalletLoveFundHost = bean.getProperty("loveFund_host", "");
            mUpdateCertHost = bean.getProperty("wallet_cert", "");
            mWalletProtocolHost = bean.getProperty("wallet_protocol_host", "");
        }
    }

    public static WalletEnv getInstance() {
        if (sInstance == null) {
            synchronized (WalletEnv.class) {
                if (sInstance == null) {
                    sInstance = new WalletEnv();
                }
            }
        }
        return sInstance;
    }

    public String getmWalletHost() {
        return mWalletHost;
    }

    public String getmWalletUcHost() {
        return mWalletUcHost;
    }

    public String getmWalletLoveFundHost() {
        return mWalletLoveFundHost;
    }

    public String getUpdateCertHost() {
        return mUpdateCertHost;
    }

    public String getmWalletProtocolHost() {
        return mWalletProtocolHost;
    }

    public String getmComponentId() {
        return COMPONENT_ID;
    }

    /** The organisation the user signs in to (the user center's). */
    public String getmLoginOrgName() {
        return UCManager.getInstance().getOrgName();
    }
}

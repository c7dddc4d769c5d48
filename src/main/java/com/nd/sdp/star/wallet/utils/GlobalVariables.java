/*
 * Holds process-wide wallet settings. A lazily created singleton reads the customer-service phone
 * number and the e-money name from the wallet component's configuration when it is built. Two
 * static sets hold the coin codes allowed for withdrawal and for charging. The sets start empty,
 * so the isSupport checks return false for every code until addSupportWithdrawCoin or
 * addSupportChargeCoin has been called.
 */
package com.nd.sdp.star.wallet.utils;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

import java.util.HashSet;

public class GlobalVariables {

    public static final String TAG = "GlobalVariables";
    private static volatile GlobalVariables instance;
    //可提现币种
    private static HashSet<String> s_WITHDRAW_COIN_CODE_SET = new HashSet<String>();
    //可充值币种
    private static HashSet<String> s_CHARGE_COIN_CODE_SET = new HashSet<String>();

    public void addSupportWithdrawCoin() {
        s_WITHDRAW_COIN_CODE_SET.add("CHANNEL_EMONEY");
        s_WITHDRAW_COIN_CODE_SET.add("CHANNEL_EMONEY_RMB");
    }

    public boolean isSupportWithdrawCoinCode(String strCode) {
        return s_WITHDRAW_COIN_CODE_SET.contains(strCode);
    }

    public void addSupportChargeCoin() {
        s_CHARGE_COIN_CODE_SET.add("CHANNEL_EMONEY");
    }

    public boolean isSupportChargeCoinCode(String strCode) {
        return s_CHARGE_COIN_CODE_SET.contains(strCode);
    }

    /**
     * Stays null until init finds the wallet component's configuration bean.
     */
    private String wallet_service_tel;//联系客服电话，从属性获取
    private String wallet_emoney_name;

    private String wallet_rmb_name;
    private String wallet_default_emoney_name = "";

    public String getWallet_emoney_name() {
        // If the configured name is null or empty, the default name is returned instead; the
        // default starts as "" until it is set.
        return TextUtils.isEmpty(wallet_emoney_name) ? wallet_default_emoney_name : wallet_emoney_name;
    }

    public void setWallet_emoney_name(String wallet_emoney_name) {
        this.wallet_emoney_name = wallet_emoney_name;
    }

    public String getWallet_service_tel() {
        return wallet_service_tel;
    }

    public void setWallet_service_tel(String wallet_service_tel) {
        this.wallet_service_tel = wallet_service_tel;
    }

    public String getWallet_rmb_name() {
        return wallet_rmb_name;
    }

    public void setWallet_rmb_name(String wallet_rmb_name) {
        this.wallet_rmb_name = wallet_rmb_name;
    }

    public String getWallet_default_emoney_name() {
        return wallet_default_emoney_name;
    }

    public void setWallet_default_emoney_name(String wallet_default_emoney_name) {
        this.wallet_default_emoney_name = wallet_default_emoney_name;
    }

    private GlobalVariables() {
        init();
    }

    public static GlobalVariables getInstance() {
        if (instance == null) {
            // Uses double-checked creation: the volatile field and the inner null check let only
            // one instance be built, and so init runs once from the constructor, even when threads
            // race.
            synchronized (WalletEnv.class) {
                if (instance == null) {
                    instance = new GlobalVariables();
                }
            }
        }
        return instance;
    }

    private static final String PROPERTY_CONTACT_SERVICE_TEL = "contact_service_tel";
    private static final String PROPERTY_WALLET_EMONEY_NAME = "wallet_emoney_name";

    /**
     * 初始化属性，设置非默认的属性值
     */
    public void init() {

        IConfigManager manager = AppFactory.instance().getConfigManager();
        if (manager != null) {
            IConfigBean bean = manager.getComponentConfigBean("com.nd.sdp.component.wallet");
            if (bean != null) {
                setWallet_service_tel(bean.getProperty(PROPERTY_CONTACT_SERVICE_TEL, ""));
                setWallet_emoney_name(bean.getProperty(PROPERTY_WALLET_EMONEY_NAME, ""));
            }
        }
    }


}

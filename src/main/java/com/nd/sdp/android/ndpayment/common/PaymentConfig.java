/*
 * Lazily created, process-wide holder of the wallet host, the cert host and the payment
 * environment. The first getInstance call builds the object and fills it from built-in defaults,
 * then from the app factory's service configuration. Only after that does it publish the object,
 * so later callers read settled values. The public setters can still overwrite those values
 * afterwards.
 */
package com.nd.sdp.android.ndpayment.common;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

public class PaymentConfig {

    /**
     * Declared volatile so that the double-checked lock in getInstance hands other threads a fully
     * loaded object and never a half-filled one.
     */
    private static volatile PaymentConfig instance;

    private String walletHost;
    private String certHost;
    private int paymentEnv;

    private int defaultPaymentEnv = 8;
    private String defaultWalletHost = "https://pay.example";
    private String defaultCertHost = "https://pay-res.example";

    private PaymentConfig() {

    }

    public String getCertHost() {
        return certHost;
    }

    public void setCertHost(String strHost) {
        this.certHost = strHost;
    }

    public void setPaymentEnv(int payment_env) {
        this.paymentEnv = payment_env;
    }

    public String getWalletHost() {
        return walletHost;
    }

    public void setWalletHost(String wallet_host) {
        this.walletHost = wallet_host;
    }

    public static PaymentConfig getInstance() {
        if (instance == null) {
            synchronized (PaymentConfig.class) {
                if (instance == null) {
                    PaymentConfig config = new PaymentConfig();
                    config.loadConfig();
                    instance = config;
                }
            }
        }

        return instance;
    }

    // 加载配置信息
    private void loadConfig() {
        IConfigManager cfgMgr = AppFactory.instance().getConfigManager();

        // Defaults are applied first so every field has a value when there is no config manager or
        // no service bean. A bean that lacks a key falls back to the same default.
        setPaymentEnv(defaultPaymentEnv);
        setWalletHost(defaultWalletHost);
        setCertHost(defaultCertHost);

        if (cfgMgr != null) {
            IConfigBean bean = cfgMgr.getServiceBean("com.nd.sdp.component.payment");
            if (bean != null) {
                setPaymentEnv(bean.getPropertyInt("payment_env", defaultPaymentEnv));
                setWalletHost(bean.getProperty("wallet_host", defaultWalletHost));
                setCertHost(bean.getProperty("wallet_cert", defaultCertHost));
            }
        }
    }
}

package com.nd.smartcan.webview.outerInterface;

/**
 * web容器的配置：写入UserAgent的应用名、包名、语言和网络类型
 */
public interface IWebConfigManager {

    enum NET_TYPE {
        NONE("none"), WIFI("wifi"), MOBILE("mobile");

        private final String value;

        NET_TYPE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    String getAppName();

    String getPackageName();

    String getLanguage();

    NET_TYPE getNetState();
}

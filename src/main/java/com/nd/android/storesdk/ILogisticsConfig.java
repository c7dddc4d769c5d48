/*
 * Supplies the logistics service URL that ConfigManager binds as "logisticBaseURL".
 */
package com.nd.android.storesdk;

public interface ILogisticsConfig {
    String getLogisticsUrl();
}

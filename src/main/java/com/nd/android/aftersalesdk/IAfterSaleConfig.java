package com.nd.android.aftersalesdk;

/**
 * Where the after-sale service is: the component hands one in at its start.
 */
public interface IAfterSaleConfig {
    String getUrl();
}

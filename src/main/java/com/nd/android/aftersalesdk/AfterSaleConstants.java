package com.nd.android.aftersalesdk;

/**
 * The after-sale service's constants: the business an after-sale request belongs to, which names
 * its path on the service.
 */
public final class AfterSaleConstants {

    public enum BIZ_TYPE {
        shop2
    }

    private AfterSaleConstants() {
    }
}

/*
 * Lazily created singleton that supplies this module's service id and the property key from which
 * ServiceUrl resolves the base URL used by BirthdayWishesApi; the service id also serves as the
 * RBAC component name.
 */
package com.nd.module_birthdaywishes.sdk.api;

import com.nd.module_birthdaywishes.sdk.rest.ServiceUrl;

public class BirthdayWishesConfig extends ServiceUrl {

    private static BirthdayWishesConfig instance = null;

    private BirthdayWishesConfig() {
        super();
    }

    /**
     * Creates the instance on first use and returns the same object afterwards.
     */
    public static BirthdayWishesConfig getInstance() {
        if (instance == null) {
            instance = new BirthdayWishesConfig();
        }
        return instance;
    }

    @Override
    public String getServiceId() {
        return "com.nd.social.birthdaywishes";
    }

    @Override
    public String getPropertyKey() {
        return "PROPERTY_BASE_URL";
    }
}

package com.nd.android.smartcan.vorg;

import com.nd.smartcan.accountclient.UCEnv;

/**
 * The address of the virtual organization service. The app's configuration names one address
 * ("UCVORGBaseUrl" of the sign-in component); every environment uses that service here.
 */
public final class VORGConstant {

    private static final String UC_VORG_SERVER = "https://ucvorg.portal.example/";

    private VORGConstant() {
    }

    /** The service's root (its API versions follow, e.g. "v0.1/"). */
    public static String getUcVORGServerUrl(UCEnv env) {
        return UC_VORG_SERVER;
    }
}

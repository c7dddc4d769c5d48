package com.nd.smartcan.core.restful;

import com.nd.android.smartcan.network.NetworkOptions;
import com.nd.android.smartcan.network.dns.DnsOptimizer;
import com.nd.sdp.imapp.fix.Hack;

public final class ClientResourceOption {
    private static final String TAG = "ClientResourceOption";

    private ClientResourceOption() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * enable dns hosts convert
     * 
     * @param enable true to use the DNS optimizer as url converter, false to remove it
     */
    public static void enableNetworkConverter(boolean enable) {
        // Passing false sets the converter to null, which removes any converter, not only the DNS
        // optimizer.
        NetworkOptions.setUrlConverter(enable ? DnsOptimizer.getInstance() : null);
    }

}

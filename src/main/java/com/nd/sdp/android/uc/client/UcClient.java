package com.nd.sdp.android.uc.client;

import com.nd.sdp.android.uc.client.rest.ClientResourceAdapter;
import com.nd.sdp.android.uc.client.rest.UcRestClient;

/**
 * The retrofit client of the components: each request goes through ClientResource (signed for the
 * logged-in user, with the app's security handlers), under the component's name.
 */
public class UcClient extends UcRestClient {

    public UcClient() {
        super(ClientResourceAdapter.BASE_COMPONENT_NAME);
    }

    public UcClient(String componentName) {
        super(componentName);
    }

    public UcClient(String componentName, UcClientInterceptor interceptor) {
        super(componentName, interceptor);
    }
}

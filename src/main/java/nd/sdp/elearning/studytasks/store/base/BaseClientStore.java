package nd.sdp.elearning.studytasks.store.base;

import nd.sdp.elearning.studytasks.request.ClientApi;
import nd.sdp.elearning.studytasks.request.ElTaskComponentServiceManager;
import nd.sdp.elearning.studytasks.request.GatewayClientApi;

/**
 * The base of the study tasks' stores: the REST interfaces they fetch with.
 */
public abstract class BaseClientStore {

    protected ClientApi getClientApi() {
        return ElTaskComponentServiceManager.INSTANCE.getClientApi();
    }

    protected GatewayClientApi getGatewayClientApi() {
        return ElTaskComponentServiceManager.INSTANCE.getGatewayClientApi();
    }
}

package nd.sdp.elearning.studytasks.request;

import javax.inject.Inject;

import nd.sdp.elearning.studytasks.request.depend.ElTaskComponentManagerComponent;

/**
 * The study tasks' REST interfaces, injected from the component's Dagger graph.
 */
public enum ElTaskComponentServiceManager {

    INSTANCE;

    @Inject
    protected ClientApi mClientApi;

    @Inject
    protected GatewayClientApi mGatewayClientApi;

    ElTaskComponentServiceManager() {
        ElTaskComponentManagerComponent.Instance.get().inject(this);
    }

    public ClientApi getClientApi() {
        return mClientApi;
    }

    public GatewayClientApi getGatewayClientApi() {
        return mGatewayClientApi;
    }
}

package nd.sdp.elearning.studytasks.request;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for the service manager (written by hand: no annotation processor runs
 * in the build).
 */
public final class ElTaskComponentServiceManager_MembersInjector implements MembersInjector<ElTaskComponentServiceManager> {
    private final Provider<ClientApi> mClientApiProvider;
    private final Provider<GatewayClientApi> mGatewayClientApiProvider;

    public ElTaskComponentServiceManager_MembersInjector(Provider<ClientApi> mClientApiProvider,
                                                          Provider<GatewayClientApi> mGatewayClientApiProvider) {
        this.mClientApiProvider = mClientApiProvider;
        this.mGatewayClientApiProvider = mGatewayClientApiProvider;
    }

    @Override
    public void injectMembers(ElTaskComponentServiceManager instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mClientApi = mClientApiProvider.get();
        instance.mGatewayClientApi = mGatewayClientApiProvider.get();
    }

    public static MembersInjector<ElTaskComponentServiceManager> create(Provider<ClientApi> mClientApiProvider,
                                                                        Provider<GatewayClientApi> mGatewayClientApiProvider) {
        return new ElTaskComponentServiceManager_MembersInjector(mClientApiProvider, mGatewayClientApiProvider);
    }
}

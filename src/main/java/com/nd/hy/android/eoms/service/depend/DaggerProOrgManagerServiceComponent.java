/*
 * Builds the object graph for ProOrgManagerServiceComponent. The Builder takes a DataClientModule,
 * initialize wires each provider from that module, and inject passes an EOMSServiceManager to the
 * members injector. Each provider is wrapped in a ScopedProvider, so the context, interceptor,
 * client and ClientApi are each created only once per component and then shared.
 */
package com.nd.hy.android.eoms.service.depend;

import android.content.Context;

import com.nd.hy.android.eoms.service.ClientApi;
import com.nd.hy.android.eoms.service.EOMSServiceManager;
import com.nd.hy.android.eoms.service.EOMSServiceManager_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

@SuppressWarnings("unchecked")
public final class DaggerProOrgManagerServiceComponent implements ProOrgManagerServiceComponent {
    private Provider<Context> provideGlobalContextProvider;
    private Provider<RequestInterceptor> provideRequestInterceptorProvider;
    private Provider<Client> provideOkHttpClientProvider;
    private Provider<ClientApi> provideClientApiProvider;
    private MembersInjector<EOMSServiceManager> eOMSServiceManagerMembersInjector;

    /**
     * Instances are created only through Builder.build, which makes sure the module has been set.
     */
    private DaggerProOrgManagerServiceComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The order of these steps matters. The ClientApi provider takes the three providers above it,
     * and the members injector takes the ClientApi provider, so each one must be assigned before
     * it is used.
     */
    private void initialize(final Builder builder) {

        this.provideGlobalContextProvider = ScopedProvider.create(DataClientModule_ProvideGlobalContextFactory.create(builder.dataClientModule));

        this.provideRequestInterceptorProvider = ScopedProvider.create(DataClientModule_ProvideRequestInterceptorFactory.create(builder.dataClientModule));

        this.provideOkHttpClientProvider =
                ScopedProvider.create(DataClientModule_ProvideOkHttpClientFactory.create(builder.dataClientModule));

        this.provideClientApiProvider =
                ScopedProvider.create(
                        DataClientModule_ProvideClientApiFactory.create(
                                builder.dataClientModule,
                                provideGlobalContextProvider,
                                provideRequestInterceptorProvider,
                                provideOkHttpClientProvider));

        // The supertype step is a no-op, so injection only sets mClientApi.
        this.eOMSServiceManagerMembersInjector =
                EOMSServiceManager_MembersInjector.create(MembersInjectors.<Enum<EOMSServiceManager>>noOp(), provideClientApiProvider);
    }

    @Override
    public void inject(EOMSServiceManager eOMSServiceManager) {
        eOMSServiceManagerMembersInjector.injectMembers(eOMSServiceManager);
    }

    public static final class Builder {
        private DataClientModule dataClientModule;

        private Builder() {
        }

        /**
         * build throws IllegalStateException when no module was given, because no default module
         * is created.
         */
        public ProOrgManagerServiceComponent build() {
            if (dataClientModule == null) {
                throw new IllegalStateException("dataClientModule must be set");
            }
            return new DaggerProOrgManagerServiceComponent(this);
        }

        /**
         * A null module is rejected here at once, not later at build time.
         */
        public Builder dataClientModule(DataClientModule dataClientModule) {
            if (dataClientModule == null) {
                throw new NullPointerException("dataClientModule");
            }
            this.dataClientModule = dataClientModule;
            return this;
        }
    }
}

/*
 * Wires the certificate request graph from one EleCertificateDataModule. Providers for the
 * context, request interceptor, HTTP client and ClientApi are each wrapped in ScopedProvider, so
 * each is built once per component. Member injectors then hand the ClientApi to the service
 * manager and to fragments. Callers obtain a component through Builder, which refuses to build
 * without a module, and then call inject on each object. Activities and dialog fragments get no-op
 * injection.
 */
package com.nd.hy.elearnig.certificate.sdk.request.depend;

import android.content.Context;

import com.nd.hy.elearnig.certificate.sdk.request.ClientApi;
import com.nd.hy.elearnig.certificate.sdk.request.EleCertificateServiceManager;
import com.nd.hy.elearnig.certificate.sdk.request.EleCertificateServiceManager_MembersInjector;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseActivity;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseDialogFragment;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseFragment;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

public final class DaggerProEleCertificateComponent implements ProEleCertificateComponent {
    private Provider<Context> provideGlobalContextProvider;
    private Provider<RequestInterceptor> provideRequestInterceptorProvider;
    private Provider<Client> provideOkHttpClientProvider;
    /**
     * Built on the first get from the other three providers, then cached for the life of this
     * component.
     */
    private Provider<ClientApi> provideClientApiProvider;
    private MembersInjector<EleCertificateServiceManager> eleCertificateServiceManagerMembersInjector;
    private MembersInjector<BaseFragment> baseFragmentMembersInjector;

    private DaggerProEleCertificateComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        // ScopedProvider caches the first value, so each of the module's singleton methods runs at
        // most once per component.
        this.provideGlobalContextProvider = ScopedProvider.create(
                EleCertificateDataModule_ProvideGlobalContextFactory
                        .create(builder.eleCertificateDataModule));

        this.provideRequestInterceptorProvider = ScopedProvider.create(
                EleCertificateDataModule_ProvideRequestInterceptorFactory
                        .create(builder.eleCertificateDataModule));

        this.provideOkHttpClientProvider = ScopedProvider.create(
                EleCertificateDataModule_ProvideOkHttpClientFactory
                        .create(builder.eleCertificateDataModule));

        // This must come after the three fields above are assigned. If moved earlier, the factory
        // would receive null providers and fail.
        this.provideClientApiProvider = ScopedProvider.create(
                EleCertificateDataModule_ProvideClientApiFactory
                        .create(builder.eleCertificateDataModule,
                                provideGlobalContextProvider,
                                provideRequestInterceptorProvider,
                                provideOkHttpClientProvider));

        this.eleCertificateServiceManagerMembersInjector =
                EleCertificateServiceManager_MembersInjector
                        .create(provideClientApiProvider);


        // The first argument injects BaseFragment's supertype members, which here is nothing. The
        // second supplies the ClientApi.
        this.baseFragmentMembersInjector =
                BaseFragment_MembersInjector.create(MembersInjectors.noOp(),
                        provideClientApiProvider);

    }

    @Override
    public void inject(EleCertificateServiceManager instance) {
        eleCertificateServiceManagerMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(BaseActivity instance) {
        // BaseActivity has no injected members, so this call does nothing, though the interface
        // still requires the method.
        MembersInjectors.noOp().injectMembers(instance);
    }

    @Override
    public void inject(BaseFragment instance) {
        baseFragmentMembersInjector.injectMembers(instance);
    }

    @Override
    public void inject(BaseDialogFragment instance) {
        MembersInjectors.noOp().injectMembers(instance);
    }

    public static final class Builder {
        private EleCertificateDataModule eleCertificateDataModule;

        private Builder() {

        }

        public ProEleCertificateComponent build() {
            // A missing module is reported here, rather than later when a provider first runs.
            if (eleCertificateDataModule == null) {
                throw new IllegalStateException("eleCertificateDataModule must be set");
            }
            return new DaggerProEleCertificateComponent(this);
        }

        public Builder eleCertificateDataModule(
                EleCertificateDataModule eleCertificateDataModule) {
            // Null is rejected when set, so build only has to detect that the setter was never
            // called.
            if (eleCertificateDataModule == null) {
                throw new NullPointerException("eleCertificateDataModule");
            }
            this.eleCertificateDataModule = eleCertificateDataModule;
            return this;
        }
    }
}

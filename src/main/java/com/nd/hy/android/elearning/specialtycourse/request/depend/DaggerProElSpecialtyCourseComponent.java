/*
 * Wires the data module's provider methods into one object graph. The builder requires a module.
 * The constructor then creates scoped providers for the context, request interceptor, HTTP client
 * and the two API objects, and the inject methods pass these into the service manager and
 * fragments. ScopedProvider makes each object get built on its first request and then reused for
 * the life of this component instance. Activities and dialog fragments receive nothing, because
 * their inject methods run no-op injectors.
 */
package com.nd.hy.android.elearning.specialtycourse.request.depend;

import android.content.Context;

import com.nd.hy.android.elearning.specialtycourse.request.ClientApi;
import com.nd.hy.android.elearning.specialtycourse.request.ElSpecialtyCourseServiceManager;
import com.nd.hy.android.elearning.specialtycourse.request.ElSpecialtyCourseServiceManager_MembersInjector;
import com.nd.hy.android.elearning.specialtycourse.request.ElearningGateWayApi;
import com.nd.hy.android.elearning.specialtycourse.view.base.BaseActivity;
import com.nd.hy.android.elearning.specialtycourse.view.base.BaseFragment;
import com.nd.hy.android.elearning.specialtycourse.view.base.BaseFragment_MembersInjector;
import com.nd.hy.ele.common.widget.base.BaseDialogFragment;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

/**
 * 依赖注入管理
 */

public final class DaggerProElSpecialtyCourseComponent implements ProElSpecialtyCourseComponent {

    /**
     * Built once in initialize and reused by every inject call for the service manager.
     */
    private MembersInjector<ElSpecialtyCourseServiceManager> elSpecialtyCourseServiceManagerMembersInjector;
    private MembersInjector<BaseFragment> baseFragmentMembersInjector;
    /**
     * All five providers below share the same module instance taken from the builder.
     */
    private Provider<Context> provideGlobalContextProvider;
    private Provider<RequestInterceptor> provideRequestInterceptorProvider;
    private Provider<Client> provideOkHttpClientProvider;
    private Provider<ClientApi> provideClientApiProvider;
    private Provider<ElearningGateWayApi> provideElearningGateWayApiProvider;





    private DaggerProElSpecialtyCourseComponent(Builder builder) {
        // The builder is never null here, because only build() calls this private constructor and
        // it passes itself.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: the ClientApi and gateway factories receive the context, interceptor and
     * client providers as arguments, so those fields must be set first or the factories would be
     * handed null.
     */
    private void initialize(final Builder builder) {

        this.provideGlobalContextProvider = ScopedProvider.create(ElSpecialtyCourseDataModule_ProvideGlobalContextFactory
                .create(builder.elSpecialtyCourseDataModule));

        this.provideRequestInterceptorProvider = ScopedProvider.create(ElSpecialtyCourseDataModule_ProvideRequestInterceptorFactory
                .create(builder.elSpecialtyCourseDataModule));

        this.provideOkHttpClientProvider = ScopedProvider
                .create(ElSpecialtyCourseDataModule_ProvideOkHttpClientFactory.create(builder.elSpecialtyCourseDataModule));

        // ClientApi and ElearningGateWayApi each depend on the three providers above; wrapping
        // them in ScopedProvider keeps the host lookup and API construction to one run per
        // component.
        this.provideClientApiProvider = ScopedProvider.create(ElSpecialtyCourseDataModule_ProvideClientApiFactory
                .create(builder.elSpecialtyCourseDataModule, provideGlobalContextProvider, provideRequestInterceptorProvider,
                        provideOkHttpClientProvider));

        this.provideElearningGateWayApiProvider =
                ScopedProvider.create(ElSpecialtyCourseDataModule_ProvideElearningGateWayApiFactory
                        .create(builder.elSpecialtyCourseDataModule, provideGlobalContextProvider, provideRequestInterceptorProvider,
                                provideOkHttpClientProvider));


        // The service manager receives both API providers.
        this.elSpecialtyCourseServiceManagerMembersInjector =
                ElSpecialtyCourseServiceManager_MembersInjector.create(provideClientApiProvider, provideElearningGateWayApiProvider);

        // Fragments receive only the ClientApi provider, combined with a no-op injector.
        this.baseFragmentMembersInjector =
                BaseFragment_MembersInjector.create(MembersInjectors.<BaseFragment>noOp(), provideClientApiProvider);
    }

    @Override
    public void inject(ElSpecialtyCourseServiceManager elSpecialtyCourseServiceManager) {
        elSpecialtyCourseServiceManagerMembersInjector.injectMembers(elSpecialtyCourseServiceManager);
    }

    /**
     * BaseActivity gets no members set; the no-op injector leaves it untouched.
     */
    @Override
    public void inject(BaseActivity baseActivity) {
        MembersInjectors.<BaseActivity>noOp().injectMembers(baseActivity);
    }

    @Override
    public void inject(BaseFragment baseFragment) {
        baseFragmentMembersInjector.injectMembers(baseFragment);
    }

    /**
     * Dialog fragments are likewise left untouched.
     */
    @Override
    public void inject(BaseDialogFragment dialogFragment) {
        MembersInjectors.<BaseDialogFragment>noOp().injectMembers(dialogFragment);
    }

    /**
     * Holds the single required module until build is called.
     */
    public static final class Builder {
        private ElSpecialtyCourseDataModule elSpecialtyCourseDataModule;

        private Builder() {
        }

        /**
         * Fails fast when no module was supplied, since every provider is created from that
         * module.
         */
        public ProElSpecialtyCourseComponent build() {
            if (elSpecialtyCourseDataModule == null) {
                throw new IllegalStateException("elSpecialtyCourseDataModule must be set");
            }
            return new DaggerProElSpecialtyCourseComponent(this);
        }

        /**
         * Rejects null at once rather than at build time; calling this again replaces the module
         * set earlier.
         */
        public Builder elSpecialtyCourseDataModule(ElSpecialtyCourseDataModule
                                                           elSpecialtyCourseDataModule) {
            if (elSpecialtyCourseDataModule == null) {
                throw new NullPointerException("elSpecialtyCourseDataModule");
            }
            this.elSpecialtyCourseDataModule = elSpecialtyCourseDataModule;
            return this;
        }

    }
}

/*
 * Dagger component that builds the network objects from a single EleMyStudyDataModule and injects
 * them into the service manager and the base activity and fragment classes. The Builder takes the
 * module and build() creates the component. initialize wraps each module provider method in a
 * ScopedProvider, so each object is made once per component instance and shared by every injection
 * target. The context, request interceptor and HTTP client providers feed each of the five API
 * providers. Member injectors then hand the API providers to their targets.
 */
package com.nd.hy.android.elearning.mystudy.request.depend;

import android.content.Context;

import com.nd.hy.android.elearning.mystudy.request.ClientApi;
import com.nd.hy.android.elearning.mystudy.request.CollectClientApi;
import com.nd.hy.android.elearning.mystudy.request.EleMyStudyServiceManager;
import com.nd.hy.android.elearning.mystudy.request.EleMyStudyServiceManager_MembersInjector;
import com.nd.hy.android.elearning.mystudy.request.EnrollClientApi;
import com.nd.hy.android.elearning.mystudy.request.ServiceClientApi;
import com.nd.hy.android.elearning.mystudy.request.TaskClientApi;
import com.nd.hy.android.elearning.mystudy.view.base.BaseActivity;
import com.nd.hy.android.elearning.mystudy.view.base.BaseActivity_MembersInjector;
import com.nd.hy.android.elearning.mystudy.view.base.BaseDialogFragment;
import com.nd.hy.android.elearning.mystudy.view.base.BaseFragment;
import com.nd.hy.android.elearning.mystudy.view.base.BaseFragment_MembersInjector;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

public final class DaggerProEleMyStudyComponent implements ProEleMyStudyComponent {
    /**
     * Each provider field is assigned once in initialize and only read afterwards.
     */
    private Provider<Context> provideGlobalContextProvider;

    private Provider<RequestInterceptor> provideRequestInterceptorProvider;

    private Provider<Client> provideOkHttpClientProvider;

    private Provider<ClientApi> provideClientApiProvider;

    private Provider<ServiceClientApi> provideServiceClientApiProvider;

    private Provider<EnrollClientApi> provideEnrollClientApiProvider;

    private Provider<CollectClientApi> provideCollectClientApiProvider;

    private Provider<TaskClientApi> provideTaskClientApiProvider;

    /**
     * Member injectors copy provider values into the injected fields of their target types.
     */
    private MembersInjector<EleMyStudyServiceManager> eleMyStudyServiceManagerMembersInjector;

    private MembersInjector<BaseActivity> baseActivityMembersInjector;

    private MembersInjector<BaseFragment> baseFragmentMembersInjector;

    /**
     * Private, so the only way in is Builder.build, which has already checked that the module is
     * set.
     */
    private DaggerProEleMyStudyComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters here. The context, interceptor and client providers are assigned first because
     * each API factory below captures those fields when it is created; assigning them later would
     * hand those factories null.
     */
    private void initialize(final Builder builder) {

        // ScopedProvider caches the first value from its wrapped factory, so the module's provider
        // method runs at most once for this component.
        this.provideGlobalContextProvider = ScopedProvider
                .create(EleMyStudyDataModule_ProvideGlobalContextFactory
                        .create(builder.eleMyStudyDataModule));

        this.provideRequestInterceptorProvider = ScopedProvider
                .create(EleMyStudyDataModule_ProvideRequestInterceptorFactory
                        .create(builder.eleMyStudyDataModule));

        this.provideOkHttpClientProvider = ScopedProvider
                .create(EleMyStudyDataModule_ProvideOkHttpClientFactory.create(builder.eleMyStudyDataModule));

        // All five API providers receive the same three shared providers. Which host each API uses
        // is decided inside EleMyStudyDataModule.
        this.provideClientApiProvider = ScopedProvider
                .create(EleMyStudyDataModule_ProvideClientApiFactory.create(
                        builder.eleMyStudyDataModule,
                        provideGlobalContextProvider,
                        provideRequestInterceptorProvider,
                        provideOkHttpClientProvider));
        this.provideServiceClientApiProvider = ScopedProvider
                .create(EleMyStudyDataModule_ProvideServiceClientApiFactory.create(
                        builder.eleMyStudyDataModule,
                        provideGlobalContextProvider,
                        provideRequestInterceptorProvider,
                        provideOkHttpClientProvider));

        this.provideEnrollClientApiProvider = ScopedProvider
                .create(EleMyStudyDataModule_ProvideEnrollClientApiFactory.create(
                        builder.eleMyStudyDataModule,
                        provideGlobalContextProvider,
                        provideRequestInterceptorProvider,
                        provideOkHttpClientProvider));

        this.provideCollectClientApiProvider = ScopedProvider
                .create(EleMyStudyDataModule_ProvideCollectClientApiFactory.create(
                        builder.eleMyStudyDataModule,
                        provideGlobalContextProvider,
                        provideRequestInterceptorProvider,
                        provideOkHttpClientProvider));

        this.provideTaskClientApiProvider = ScopedProvider
                .create(EleMyStudyDataModule_ProvideTaskClientApiFactory.create(
                        builder.eleMyStudyDataModule,
                        provideGlobalContextProvider,
                        provideRequestInterceptorProvider,
                        provideOkHttpClientProvider));

        // The service manager is the only target that receives all five APIs.
        this.eleMyStudyServiceManagerMembersInjector = EleMyStudyServiceManager_MembersInjector.create(
                provideClientApiProvider,
                provideServiceClientApiProvider,
                provideEnrollClientApiProvider,
                provideCollectClientApiProvider,
                provideTaskClientApiProvider);

        // BaseActivity receives only ClientApi. The noOp supertype injector means no members of
        // its superclasses are injected.
        this.baseActivityMembersInjector = BaseActivity_MembersInjector.create(
                MembersInjectors.<BaseActivity>noOp(), provideClientApiProvider);

        // Like BaseActivity, BaseFragment receives only the ClientApi provider.
        this.baseFragmentMembersInjector = BaseFragment_MembersInjector.create(
                MembersInjectors.<BaseFragment>noOp(), provideClientApiProvider);
    }

    /**
     * Injection pulls values from the providers, so the first inject call is where the APIs, and
     * the hosts they use, are actually built.
     */
    @Override
    public void inject(EleMyStudyServiceManager eleMyStudyServiceManager) {
        eleMyStudyServiceManagerMembersInjector.injectMembers(eleMyStudyServiceManager);
    }

    @Override
    public void inject(BaseActivity seriesActivity) {
        baseActivityMembersInjector.injectMembers(seriesActivity);
    }

    @Override
    public void inject(BaseFragment seriesFragment) {
        baseFragmentMembersInjector.injectMembers(seriesFragment);
    }

    /**
     * BaseDialogFragment has no injected members here, so this call leaves the instance unchanged.
     */
    @Override
    public void inject(BaseDialogFragment seriesDialogFragment) {
        MembersInjectors.<BaseDialogFragment>noOp().injectMembers(seriesDialogFragment);
    }

    /**
     * Holds the one required module until build is called.
     */
    public static final class Builder {
        private EleMyStudyDataModule eleMyStudyDataModule;

        private Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Throws IllegalStateException when no module was set, instead of wiring providers over a
         * null module.
         */
        public ProEleMyStudyComponent build() {
            if (eleMyStudyDataModule == null) {
                throw new IllegalStateException("eleMyStudyDataModule must be set");
            }
            return new DaggerProEleMyStudyComponent(this);
        }

        /**
         * Rejects null at the setter, so the error shows up where the null was passed. A second
         * call replaces the earlier module.
         */
        public Builder eleMyStudyDataModule(EleMyStudyDataModule eleMyStudyDataModule) {
            if (eleMyStudyDataModule == null) {
                throw new NullPointerException("eleMyStudyDataModule");
            }
            this.eleMyStudyDataModule = eleMyStudyDataModule;
            return this;
        }
    }
}

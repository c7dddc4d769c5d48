package com.nd.hy.android.elearning.paycomponent.request.depend;

import android.content.Context;

import com.nd.hy.android.elearning.paycomponent.request.ClientApi;
import com.nd.hy.android.elearning.paycomponent.request.GatewayClientApi;
import com.nd.hy.android.elearning.paycomponent.request.ESalesServiceClientApi;
import com.nd.hy.android.elearning.paycomponent.request.ESalesGatewayClientApi;
import com.nd.hy.android.elearning.paycomponent.request.ECartGatewayClientApi;
import com.nd.hy.android.elearning.paycomponent.request.ECartServiceClientApi;
import com.nd.hy.android.elearning.paycomponent.request.EGoodsGatewayClientApi;
import com.nd.hy.android.elearning.paycomponent.request.EVipGatewayClientApi;
import com.nd.hy.android.elearning.paycomponent.request.ElPayComponentServiceManager;
import com.nd.hy.android.elearning.paycomponent.request.ElPayComponentServiceManager_MembersInjector;
import com.nd.hy.android.elearning.paycomponent.view.base.BaseActivity;
import com.nd.hy.android.elearning.paycomponent.view.base.BaseFragment;
import com.nd.sdp.imapp.fix.Hack;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;
import retrofit.RequestInterceptor;
import retrofit.client.Client;

public final class DaggerProElPayComponentComponent implements ProElPayComponentComponent {
  private Provider<Context> provideGlobalContextProvider;
  private Provider<RequestInterceptor> provideRequestInterceptorProvider;
  private Provider<Client> provideOkHttpClientProvider;
  private Provider<ClientApi> provideClientApiProvider;
  private Provider<GatewayClientApi> provideGatewayClientApiProvider;
  private Provider<ESalesServiceClientApi> provideESalesServiceClientApiProvider;
  private Provider<ESalesGatewayClientApi> provideESalesGatewayClientApiProvider;
  private Provider<ECartGatewayClientApi> provideECartGatewayClientApiProvider;
  private Provider<ECartServiceClientApi> provideECartServiceClientApiProvider;
  private Provider<EGoodsGatewayClientApi> provideEGoodsGatewayClientApiProvider;
  private Provider<EVipGatewayClientApi> provideEVipGatewayClientApiProvider;
  private MembersInjector<ElPayComponentServiceManager> elPayComponentServiceManagerMembersInjector;

  private DaggerProElPayComponentComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.provideGlobalContextProvider = ScopedProvider.create(ElPayComponentDataModule_ProvideGlobalContextFactory.create(builder.elPayComponentDataModule));
    this.provideRequestInterceptorProvider = ScopedProvider.create(ElPayComponentDataModule_ProvideRequestInterceptorFactory.create(builder.elPayComponentDataModule));
    this.provideOkHttpClientProvider = ScopedProvider.create(ElPayComponentDataModule_ProvideOkHttpClientFactory.create(builder.elPayComponentDataModule));
    this.provideClientApiProvider = ScopedProvider.create(ElPayComponentDataModule_ProvideClientApiFactory.create(builder.elPayComponentDataModule, provideGlobalContextProvider, provideRequestInterceptorProvider, provideOkHttpClientProvider));
    this.provideGatewayClientApiProvider = ScopedProvider.create(ElPayComponentDataModule_ProvideGatewayClientApiFactory.create(builder.elPayComponentDataModule, provideGlobalContextProvider, provideRequestInterceptorProvider, provideOkHttpClientProvider));
    this.provideESalesServiceClientApiProvider = ScopedProvider.create(ElPayComponentDataModule_ProvideESalesServiceClientApiFactory.create(builder.elPayComponentDataModule, provideGlobalContextProvider, provideRequestInterceptorProvider, provideOkHttpClientProvider));
    this.provideESalesGatewayClientApiProvider = ScopedProvider.create(ElPayComponentDataModule_ProvideESalesGatewayClientApiFactory.create(builder.elPayComponentDataModule, provideGlobalContextProvider, provideRequestInterceptorProvider, provideOkHttpClientProvider));
    this.provideECartGatewayClientApiProvider = ScopedProvider.create(ElPayComponentDataModule_ProvideECartGatewayClientApiFactory.create(builder.elPayComponentDataModule, provideGlobalContextProvider, provideRequestInterceptorProvider, provideOkHttpClientProvider));
    this.provideECartServiceClientApiProvider = ScopedProvider.create(ElPayComponentDataModule_ProvideECartServiceClientApiFactory.create(builder.elPayComponentDataModule, provideGlobalContextProvider, provideRequestInterceptorProvider, provideOkHttpClientProvider));
    this.provideEGoodsGatewayClientApiProvider = ScopedProvider.create(ElPayComponentDataModule_ProvideEGoodsGatewayClientApiFactory.create(builder.elPayComponentDataModule, provideGlobalContextProvider, provideRequestInterceptorProvider, provideOkHttpClientProvider));
    this.provideEVipGatewayClientApiProvider = ScopedProvider.create(ElPayComponentDataModule_ProvideEVipGatewayClientApiFactory.create(builder.elPayComponentDataModule, provideGlobalContextProvider, provideRequestInterceptorProvider, provideOkHttpClientProvider));
    this.elPayComponentServiceManagerMembersInjector = ElPayComponentServiceManager_MembersInjector.create(MembersInjectors.<Enum<ElPayComponentServiceManager>>noOp(), provideClientApiProvider, provideGatewayClientApiProvider, provideESalesServiceClientApiProvider, provideESalesGatewayClientApiProvider, provideECartGatewayClientApiProvider, provideECartServiceClientApiProvider, provideEGoodsGatewayClientApiProvider, provideEVipGatewayClientApiProvider);
  }

  @Override
  public void inject(BaseActivity activity) {
    MembersInjectors.<BaseActivity>noOp().injectMembers(activity);
  }

  @Override
  public void inject(BaseFragment fragment) {
    MembersInjectors.<BaseFragment>noOp().injectMembers(fragment);
  }

  @Override
  public void inject(ElPayComponentServiceManager recorder) {
    elPayComponentServiceManagerMembersInjector.injectMembers(recorder);
  }

  public static final class Builder {
    private ElPayComponentDataModule elPayComponentDataModule;

    private Builder() {
    }

    public ProElPayComponentComponent build() {
      if (elPayComponentDataModule == null) {
        throw new IllegalStateException("elPayComponentDataModule must be set");
      }
      return new DaggerProElPayComponentComponent(this);
    }

    public Builder elPayComponentDataModule(ElPayComponentDataModule elPayComponentDataModule) {
      if (elPayComponentDataModule == null) {
        throw new NullPointerException("elPayComponentDataModule");
      }
      this.elPayComponentDataModule = elPayComponentDataModule;
      return this;
    }
  }
}

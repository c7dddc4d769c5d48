/*
 * Wires the study-task networking objects together: a builder takes one ElTaskComponentDataModule,
 * initialize wraps each of the module's factory methods in a ScopedProvider, and the inject
 * methods hand the resulting objects to service managers and fragments. A ScopedProvider makes its
 * object on the first get() and returns that same object afterwards, so each object is created
 * once per component. Both API providers draw on the same context, interceptor and client
 * providers, so the two APIs share one HTTP client and one interceptor. Callers must call
 * builder(), set the module and call build() before any inject call.
 */
package nd.sdp.elearning.studytasks.request.depend;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import nd.sdp.elearning.studytasks.request.ClientApi;
import nd.sdp.elearning.studytasks.request.ElTaskComponentServiceManager;
import nd.sdp.elearning.studytasks.request.ElTaskComponentServiceManager_MembersInjector;
import nd.sdp.elearning.studytasks.request.GatewayClientApi;
import nd.sdp.elearning.studytasks.view.base.BaseActivity;
import nd.sdp.elearning.studytasks.view.base.BaseFragment;
import nd.sdp.elearning.studytasks.view.base.BaseFragment_MembersInjector;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

public final class DaggerProElTaskComponentComponent implements ProElTaskComponentComponent {
  private Provider<Context> provideGlobalContextProvider;

  private Provider<RequestInterceptor> provideRequestInterceptorProvider;

  private Provider<Client> provideOkHttpClientProvider;

  private Provider<ClientApi> provideServiceClientApiProvider;

  private Provider<GatewayClientApi> provideGatewayClientApiProvider;

  private MembersInjector<ElTaskComponentServiceManager> elTaskComponentServiceManagerMembersInjector;

  private MembersInjector<BaseFragment> baseFragmentMembersInjector;

  /**
   * Only Builder.build() calls this, and only after it has checked that a module is set, so
   * initialize always sees a non-null module.
   */
  private DaggerProElTaskComponentComponent(Builder builder) {
    assert builder != null;
    initialize(builder);if (Boolean.FALSE) {
    	System.out.println(Hack.class);
    }
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order matters: the context, interceptor and client providers are assigned before the two
   * API factories that take them as arguments, which would otherwise receive null providers.
   * Nothing is built here; each object is made lazily on the first get().
   */
  private void initialize(final Builder builder) {
    this.provideGlobalContextProvider =
        ScopedProvider.create(
            ElTaskComponentDataModule_ProvideGlobalContextFactory.create(
                builder.elTaskComponentDataModule));
    this.provideRequestInterceptorProvider =
        ScopedProvider.create(
            ElTaskComponentDataModule_ProvideRequestInterceptorFactory.create(
                builder.elTaskComponentDataModule));
    this.provideOkHttpClientProvider =
        ScopedProvider.create(
            ElTaskComponentDataModule_ProvideOkHttpClientFactory.create(
                builder.elTaskComponentDataModule));
    this.provideServiceClientApiProvider =
        ScopedProvider.create(
            ElTaskComponentDataModule_ProvideServiceClientApiFactory.create(
                builder.elTaskComponentDataModule,
                provideGlobalContextProvider,
                provideRequestInterceptorProvider,
                provideOkHttpClientProvider));
    this.provideGatewayClientApiProvider =
        ScopedProvider.create(
            ElTaskComponentDataModule_ProvideGatewayClientApiFactory.create(
                builder.elTaskComponentDataModule,
                provideGlobalContextProvider,
                provideRequestInterceptorProvider,
                provideOkHttpClientProvider));
    // The service manager receives both APIs, and both come from the shared scoped providers, so
    // repeated injections hand over the same instances.
    this.elTaskComponentServiceManagerMembersInjector =
        ElTaskComponentServiceManager_MembersInjector.create(
            provideServiceClientApiProvider, provideGatewayClientApiProvider);
    // Base fragments receive only the service API provider and never the gateway API.
    this.baseFragmentMembersInjector =
        BaseFragment_MembersInjector.create(
            MembersInjectors.noOp(), provideServiceClientApiProvider);
  }

  @Override
  public void inject(ElTaskComponentServiceManager eCourseServiceManager) {
    elTaskComponentServiceManagerMembersInjector.injectMembers(eCourseServiceManager);
  }

  @Override
  public void inject(BaseActivity baseActivity) {
    // BaseActivity receives nothing from this component; the no-op injector leaves the instance
    // untouched.
    MembersInjectors.<BaseActivity>noOp().injectMembers(baseActivity);
  }

  @Override
  public void inject(BaseFragment baseFragment) {
    baseFragmentMembersInjector.injectMembers(baseFragment);
  }

  /**
   * Collects the single required module: build() rejects an unset module with
   * IllegalStateException and the setter rejects null with NullPointerException, so a component
   * never exists without a module.
   */
  public static final class Builder {
    private ElTaskComponentDataModule elTaskComponentDataModule;

    private Builder() {if (Boolean.FALSE) {
    	System.out.println(Hack.class);
    }}

    public ProElTaskComponentComponent build() {
      if (elTaskComponentDataModule == null) {
        throw new IllegalStateException("elTaskComponentDataModule must be set");
      }
      return new DaggerProElTaskComponentComponent(this);
    }

    /**
     * Calling it twice keeps the last module; it returns this for chaining.
     */
    public Builder elTaskComponentDataModule(ElTaskComponentDataModule elTaskComponentDataModule) {
      if (elTaskComponentDataModule == null) {
        throw new NullPointerException("elTaskComponentDataModule");
      }
      this.elTaskComponentDataModule = elTaskComponentDataModule;
      return this;
    }
  }
}

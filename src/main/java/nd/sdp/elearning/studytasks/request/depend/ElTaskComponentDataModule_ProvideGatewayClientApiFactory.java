/*
 * Builds the gateway API on demand by calling the module's provideGatewayClientApi with the
 * current values of the context, interceptor and client providers, and rejects a null result. The
 * component wraps this factory in a ScopedProvider, so get() normally runs once per component.
 */
package nd.sdp.elearning.studytasks.request.depend;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

import javax.inject.Provider;

import nd.sdp.elearning.studytasks.request.GatewayClientApi;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

public final class ElTaskComponentDataModule_ProvideGatewayClientApiFactory implements Factory<GatewayClientApi> {
  private final ElTaskComponentDataModule module;

  private final Provider<Context> contextProvider;

  private final Provider<RequestInterceptor> interceptorProvider;

  private final Provider<Client> clientProvider;

  public ElTaskComponentDataModule_ProvideGatewayClientApiFactory(
      ElTaskComponentDataModule module,
      Provider<Context> contextProvider,
      Provider<RequestInterceptor> interceptorProvider,
      Provider<Client> clientProvider) {  
    // These asserts check anything only when assertions are enabled; otherwise a null provider
    // surfaces later as a NullPointerException inside get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;if (Boolean.FALSE) {
    	System.out.println(Hack.class);
    }
  }

  @Override
  public GatewayClientApi get() {  
    // Each call pulls values from the three providers; because the component scopes them, they are
    // the same shared objects every time.
    GatewayClientApi provided =
        module.provideGatewayClientApi(
            contextProvider.get(), interceptorProvider.get(), clientProvider.get());
    // A null from the module becomes an immediate NullPointerException here, so consumers never
    // receive a null API.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<GatewayClientApi> create(
      ElTaskComponentDataModule module,
      Provider<Context> contextProvider,
      Provider<RequestInterceptor> interceptorProvider,
      Provider<Client> clientProvider) {  
    return new ElTaskComponentDataModule_ProvideGatewayClientApiFactory(
        module, contextProvider, interceptorProvider, clientProvider);
  }
}

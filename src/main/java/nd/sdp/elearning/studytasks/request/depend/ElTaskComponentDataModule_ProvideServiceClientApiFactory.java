/*
 * Builds the service API on demand by passing the current context, interceptor and client from its
 * providers to the module's provideServiceClientApi, and refuses a null result. Inside the
 * component it sits behind a ScopedProvider, so its get() normally runs once.
 */
package nd.sdp.elearning.studytasks.request.depend;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

import javax.inject.Provider;

import nd.sdp.elearning.studytasks.request.ClientApi;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

public final class ElTaskComponentDataModule_ProvideServiceClientApiFactory implements Factory<ClientApi> {
  private final ElTaskComponentDataModule module;

  private final Provider<Context> contextProvider;

  private final Provider<RequestInterceptor> interceptorProvider;

  private final Provider<Client> clientProvider;

  public ElTaskComponentDataModule_ProvideServiceClientApiFactory(
      ElTaskComponentDataModule module,
      Provider<Context> contextProvider,
      Provider<RequestInterceptor> interceptorProvider,
      Provider<Client> clientProvider) {  
    // These asserts take effect only when assertions are enabled; without them a null argument
    // goes unnoticed until get() dereferences it.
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
  public ClientApi get() {  
    // The module uses the interceptor and client but chooses the host itself, from configuration
    // or from PLATFORM.
    ClientApi provided =
        module.provideServiceClientApi(
            contextProvider.get(), interceptorProvider.get(), clientProvider.get());
    // Failing here rather than returning null keeps the error at the point where the API is made.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ClientApi> create(
      ElTaskComponentDataModule module,
      Provider<Context> contextProvider,
      Provider<RequestInterceptor> interceptorProvider,
      Provider<Client> clientProvider) {  
    return new ElTaskComponentDataModule_ProvideServiceClientApiFactory(
        module, contextProvider, interceptorProvider, clientProvider);
  }
}

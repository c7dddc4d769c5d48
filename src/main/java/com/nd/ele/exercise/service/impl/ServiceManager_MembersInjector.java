/*
 * Field injector for ServiceManager that holds providers for the two clients. On injectMembers it
 * runs the supertype injector, then writes the gateway and API clients straight into the protected
 * fields. The component builds it once with a no-op supertype injector and reuses it for every
 * inject call.
 */
package com.nd.ele.exercise.service.impl;

import com.nd.ele.exercise.service.protocol.ApiClient;
import com.nd.ele.exercise.service.protocol.GatewayClient;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServiceManager_MembersInjector implements MembersInjector<ServiceManager> {
  private final MembersInjector<Enum<ServiceManager>> supertypeInjector;
  private final Provider<GatewayClient> gatewayClientProvider;
  private final Provider<ApiClient> apiClientProvider;

  public ServiceManager_MembersInjector(
      MembersInjector<Enum<ServiceManager>> supertypeInjector,
      Provider<GatewayClient> gatewayClientProvider,
      Provider<ApiClient> apiClientProvider) {  
    // These asserts fire only when the JVM runs with assertions enabled; otherwise a null provider
    // surfaces later as a NullPointerException in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert gatewayClientProvider != null;
    this.gatewayClientProvider = gatewayClientProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public void injectMembers(ServiceManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are written before this type's own fields; each get() returns the cached
    // instance when the provider is scoped.
    supertypeInjector.injectMembers(instance);
    instance.gatewayClient = gatewayClientProvider.get();
    instance.apiClient = apiClientProvider.get();
  }

  public static MembersInjector<ServiceManager> create(
      MembersInjector<Enum<ServiceManager>> supertypeInjector,
      Provider<GatewayClient> gatewayClientProvider,
      Provider<ApiClient> apiClientProvider) {  
    return new ServiceManager_MembersInjector(supertypeInjector, gatewayClientProvider, apiClientProvider);
  }
}

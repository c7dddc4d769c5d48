/*
 * Singleton-scoped Dagger component that performs EOMSServiceComponent's injection using
 * DataClientModule.
 */
package com.nd.hy.android.eoms.service.depend;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = { DataClientModule.class })
public interface ProOrgManagerServiceComponent extends EOMSServiceComponent {

}

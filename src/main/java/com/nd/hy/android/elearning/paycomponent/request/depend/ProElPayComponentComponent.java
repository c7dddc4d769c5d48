/*
 * A Dagger singleton-scoped component over ElPayComponentDataModule, exposing the inherited inject
 * methods, so an instance can be passed to Instance.init.
 */
package com.nd.hy.android.elearning.paycomponent.request.depend;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {ElPayComponentDataModule.class})
public interface ProElPayComponentComponent extends ElPayComponentManagerComponent {

}

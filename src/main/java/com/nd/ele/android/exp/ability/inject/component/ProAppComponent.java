/*
 * Marks the component as singleton-scoped and binds it to DataLayerModule. As a result, the
 * module's @Singleton provisions exist once per component.
 */
package com.nd.ele.android.exp.ability.inject.component;

import com.nd.ele.android.exp.ability.inject.module.DataLayerModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
        DataLayerModule.class
})
public interface ProAppComponent extends AppComponent {
}

/*
 * Production component over DataClientModule; its @Singleton scope matches the module's scoped
 * bindings, so each binding is cached per component.
 */
package com.nd.ele.exercise.service.inject.component;

import com.nd.ele.exercise.service.inject.module.DataClientModule;

import dagger.Component;

import javax.inject.Singleton;

@Component(modules = DataClientModule.class)
@Singleton
public interface ProDataComponent extends DataComponent {
}

package com.nd.ele.android.barrier.data.inject.component;

import com.nd.ele.android.barrier.data.inject.module.DataClientModule;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = DataClientModule.class)
public interface ProDataComponent extends DataComponent {
}

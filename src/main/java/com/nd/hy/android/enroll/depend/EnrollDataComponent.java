package com.nd.hy.android.enroll.depend;

import javax.inject.Singleton;

import dagger.Component;

@Component(modules = EnrollDataModule.class)
@Singleton
public interface EnrollDataComponent extends EnrollDataManagerComponent {
}

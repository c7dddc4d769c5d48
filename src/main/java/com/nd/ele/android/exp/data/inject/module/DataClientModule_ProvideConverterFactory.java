package com.nd.ele.android.exp.data.inject.module;

import dagger.internal.Factory;

import retrofit.converter.Converter;

/**
 * Dagger's factory of DataClientModule.provideConverter.
 */
public final class DataClientModule_ProvideConverterFactory implements Factory<Converter> {
    private final DataClientModule module;

    public DataClientModule_ProvideConverterFactory(DataClientModule module) {
        this.module = module;
    }

    @Override
    public Converter get() {
        return module.provideConverter();
    }

    public static Factory<Converter> create(DataClientModule module) {
        return new DataClientModule_ProvideConverterFactory(module);
    }
}

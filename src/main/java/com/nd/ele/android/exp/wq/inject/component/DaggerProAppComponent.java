package com.nd.ele.android.exp.wq.inject.component;

import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.wq.inject.module.DataLayerModule;
import com.nd.ele.android.exp.wq.base.BaseWqCompatActivity;
import com.nd.ele.android.exp.wq.base.BaseWqFragment;
import com.nd.ele.android.exp.wq.base.BaseWqDialogFragment;
import com.nd.ele.android.exp.wq.base.BaseWqCompatActivity_MembersInjector;
import com.nd.ele.android.exp.wq.base.BaseWqFragment_MembersInjector;
import com.nd.ele.android.exp.wq.base.BaseWqDialogFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * The component Dagger generates from ProAppComponent: one data layer, injected into the pages.
 */
public final class DaggerProAppComponent implements ProAppComponent {
    private Provider<DataLayer> provideDataLayerProvider;
    private MembersInjector<BaseWqCompatActivity> baseWqCompatActivityMembersInjector;
    private MembersInjector<BaseWqFragment> baseWqFragmentMembersInjector;
    private MembersInjector<BaseWqDialogFragment> baseWqDialogFragmentMembersInjector;

    private DaggerProAppComponent(final Builder builder) {
        this.provideDataLayerProvider = ScopedProvider.create(new dagger.internal.Factory<DataLayer>() {
            @Override
            public DataLayer get() {
                return builder.dataLayerModule.provideDataLayer();
            }
        });
        this.baseWqCompatActivityMembersInjector = BaseWqCompatActivity_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), provideDataLayerProvider);
        this.baseWqFragmentMembersInjector = BaseWqFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), provideDataLayerProvider);
        this.baseWqDialogFragmentMembersInjector = BaseWqDialogFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), provideDataLayerProvider);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(BaseWqCompatActivity target) {
        baseWqCompatActivityMembersInjector.injectMembers(target);
    }

    @Override
    public void inject(BaseWqFragment target) {
        baseWqFragmentMembersInjector.injectMembers(target);
    }

    @Override
    public void inject(BaseWqDialogFragment target) {
        baseWqDialogFragmentMembersInjector.injectMembers(target);
    }

    public static final class Builder {
        private DataLayerModule dataLayerModule;

        private Builder() {
        }

        public ProAppComponent build() {
            if (dataLayerModule == null) {
                this.dataLayerModule = new DataLayerModule();
            }
            return new DaggerProAppComponent(this);
        }

        public Builder dataLayerModule(DataLayerModule dataLayerModule) {
            if (dataLayerModule == null) {
                throw new NullPointerException("dataLayerModule");
            }
            this.dataLayerModule = dataLayerModule;
            return this;
        }
    }
}

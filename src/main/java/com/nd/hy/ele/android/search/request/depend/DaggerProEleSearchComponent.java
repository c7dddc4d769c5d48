package com.nd.hy.ele.android.search.request.depend;

import com.nd.hy.ele.android.search.request.ClientApi;
import com.nd.hy.ele.android.search.request.EleSearchServiceManager;
import com.nd.hy.ele.android.search.request.EleSearchServiceManager_MembersInjector;

import javax.inject.Provider;

import dagger.MembersInjector;

/**
 * Wires EleSearchDataModule's client into the search service manager.
 */
public final class DaggerProEleSearchComponent implements EleSearchManagerComponent {

    private final MembersInjector<EleSearchServiceManager> eleSearchServiceManagerMembersInjector;

    private DaggerProEleSearchComponent(final Builder builder) {
        eleSearchServiceManagerMembersInjector = EleSearchServiceManager_MembersInjector.create(
                new Provider<ClientApi>() {
                    @Override
                    public ClientApi get() {
                        return builder.eleSearchDataModule.provideClientApi();
                    }
                });
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(EleSearchServiceManager eleSearchServiceManager) {
        eleSearchServiceManagerMembersInjector.injectMembers(eleSearchServiceManager);
    }

    public static final class Builder {
        private EleSearchDataModule eleSearchDataModule;

        private Builder() {
        }

        public EleSearchManagerComponent build() {
            if (eleSearchDataModule == null) {
                throw new IllegalStateException("eleSearchDataModule must be set");
            }
            return new DaggerProEleSearchComponent(this);
        }

        public Builder eleSearchDataModule(EleSearchDataModule eleSearchDataModule) {
            this.eleSearchDataModule = eleSearchDataModule;
            return this;
        }
    }
}

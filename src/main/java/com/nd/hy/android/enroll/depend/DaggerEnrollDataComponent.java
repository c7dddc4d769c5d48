package com.nd.hy.android.enroll.depend;

import com.nd.hy.android.enroll.client.EnrollApi;
import com.nd.hy.android.enroll.client.EnrollGateway;
import com.nd.sdp.imapp.fix.Hack;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

public final class DaggerEnrollDataComponent implements EnrollDataComponent {
  private Provider<EnrollApi> provideEnrollApiProvider;
  private Provider<EnrollGateway> provideEnrollGatewayProvider;
  private MembersInjector<EnrollServiceManager> enrollServiceManagerMembersInjector;

  private DaggerEnrollDataComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.provideEnrollApiProvider = ScopedProvider.create(EnrollDataModule_ProvideEnrollApiFactory.create(builder.enrollDataModule));
    this.provideEnrollGatewayProvider = ScopedProvider.create(EnrollDataModule_ProvideEnrollGatewayFactory.create(builder.enrollDataModule));
    this.enrollServiceManagerMembersInjector = EnrollServiceManager_MembersInjector.create(MembersInjectors.<Enum<EnrollServiceManager>>noOp(), provideEnrollApiProvider, provideEnrollGatewayProvider);
  }

  @Override
  public void inject(EnrollServiceManager manager) {
    enrollServiceManagerMembersInjector.injectMembers(manager);
  }

  public static final class Builder {
    private EnrollDataModule enrollDataModule;

    private Builder() {
    }

    public EnrollDataComponent build() {
      if (enrollDataModule == null) {
        throw new IllegalStateException("enrollDataModule must be set");
      }
      return new DaggerEnrollDataComponent(this);
    }

    public Builder enrollDataModule(EnrollDataModule enrollDataModule) {
      if (enrollDataModule == null) {
        throw new NullPointerException("enrollDataModule");
      }
      this.enrollDataModule = enrollDataModule;
      return this;
    }
  }
}

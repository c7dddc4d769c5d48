package com.nd.ele.android.barrier.data.inject.component;

import com.nd.ele.android.barrier.data.inject.module.DataClientModule;
import com.nd.ele.android.barrier.data.inject.module.DataClientModule_ProvideTrainGatewayFactory;
import com.nd.ele.android.barrier.data.inject.module.DataClientModule_ProviderLogFactory;
import com.nd.ele.android.barrier.data.service.api.BusinessCourseGateway;
import com.nd.ele.android.barrier.data.service.api.ExamApi;
import com.nd.ele.android.barrier.data.service.api.LevelGameGateway;
import com.nd.ele.android.barrier.data.service.manager.BaseManager;
import com.nd.ele.android.barrier.data.service.manager.BaseManager_MembersInjector;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.ScopedProvider;
import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

/**
 * ProDataComponent wired as Dagger wires it: each binding of DataClientModule once (scoped), and
 * BaseManager's members filled from them.
 */
public final class DaggerProDataComponent implements ProDataComponent {

    private final MembersInjector<BaseManager> baseManagerMembersInjector;

    private DaggerProDataComponent(final DataClientModule module) {
        final Provider<RestAdapter.Log> log = ScopedProvider.create(DataClientModule_ProviderLogFactory.create(module));
        final Provider<Converter> converter = ScopedProvider.create(new Factory<Converter>() {
            @Override
            public Converter get() {
                return module.provideConverter();
            }
        });
        final Provider<RequestInterceptor> interceptor = ScopedProvider.create(new Factory<RequestInterceptor>() {
            @Override
            public RequestInterceptor get() {
                return module.provideRequestInterceptor();
            }
        });
        final Provider<ErrorHandler> errorHandler = ScopedProvider.create(new Factory<ErrorHandler>() {
            @Override
            public ErrorHandler get() {
                return module.provideErrorHandler();
            }
        });
        final Provider<Client> client = ScopedProvider.create(new Factory<Client>() {
            @Override
            public Client get() {
                return module.provideClient();
            }
        });
        Provider<LevelGameGateway> levelGameGateway = ScopedProvider.create(new Factory<LevelGameGateway>() {
            @Override
            public LevelGameGateway get() {
                return module.provideLevelGameGateway(log.get(), converter.get(), interceptor.get(), errorHandler.get(), client.get());
            }
        });
        Provider<BusinessCourseGateway> businessCourseGateway = ScopedProvider.create(new Factory<BusinessCourseGateway>() {
            @Override
            public BusinessCourseGateway get() {
                return module.provideBusinessCourseGateway(log.get(), converter.get(), interceptor.get(), errorHandler.get(), client.get());
            }
        });
        Provider<ExamApi> examApi = ScopedProvider.create(new Factory<ExamApi>() {
            @Override
            public ExamApi get() {
                return module.provideExamApi(log.get(), converter.get(), interceptor.get(), errorHandler.get(), client.get());
            }
        });
        baseManagerMembersInjector = BaseManager_MembersInjector.create(levelGameGateway, businessCourseGateway,
                ScopedProvider.create(DataClientModule_ProvideTrainGatewayFactory.create(module, log, converter, interceptor, errorHandler, client)),
                examApi, log);
    }

    public static ProDataComponent create() {
        return new DaggerProDataComponent(new DataClientModule());
    }

    @Override
    public void inject(BaseManager manager) {
        baseManagerMembersInjector.injectMembers(manager);
    }
}

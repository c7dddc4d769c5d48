/*
 * Supplies the objects the course data component shares: the application context, a request
 * interceptor, an HTTP client and five API clients. Each API method checks the platform held here.
 * When the platform reports mock, a local mock built from the context is returned. Otherwise
 * ClientApiGenerator builds the client against a platform-specific URL, using the shared
 * interceptor and client. The component caches each provided value, so the choice is made once per
 * component.
 */
package com.nd.hy.android.lesson.data.depend;

import android.content.Context;

import com.nd.hy.android.lesson.data.client.AttendenceGateWayApi;
import com.nd.hy.android.lesson.data.client.ClientApi;
import com.nd.hy.android.lesson.data.client.ClientApiGenerator;
import com.nd.hy.android.lesson.data.client.ExamApi;
import com.nd.hy.android.lesson.data.client.ProgressApi;
import com.nd.hy.android.lesson.data.client.ServiceApi;
import com.nd.hy.android.lesson.data.config.CoursePlatform;
import com.nd.hy.android.lesson.data.config.EleCoursePlatform;
import com.nd.hy.android.lesson.data.mock.MockAttendenceGateWayApi;
import com.nd.hy.android.lesson.data.mock.MockClientApi;
import com.nd.hy.android.lesson.data.mock.MockExamApi;
import com.nd.hy.android.lesson.data.mock.MockProgressApi;
import com.nd.hy.android.lesson.data.mock.MockServiceApi;
import com.nd.sdp.imapp.fix.Hack;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

@Module
public class EleCourseDataModule {

    private Context                     mContext;
    private Client                      mClient;
    private RequestInterceptor          mInterceptor;
    /**
     * Both constructors overwrite this default with the passed platform; the field stays public
     * and is read each time an API is provided.
     */
    public CoursePlatform mPlatform = EleCoursePlatform.MOCK;

    /**
     * Keeps the application context rather than the passed one, so the module does not hold a
     * short-lived context. The interceptor is left null, which makes provideRequestInterceptor
     * fall back to a no-op.
     */
    public EleCourseDataModule(Context context, CoursePlatform platform, Client client) {
        mContext = context.getApplicationContext();
        mClient = client;
        mPlatform= platform;
        if(Boolean.FALSE){System.out.println(Hack.class);}
    }

    /**
     * Like the first constructor, but with a caller-supplied interceptor that every non-mock API
     * client will use.
     */
    public EleCourseDataModule(Context context, CoursePlatform platform, Client client, RequestInterceptor interceptor) {
        mContext = context.getApplicationContext();
        mClient = client;
        mInterceptor = interceptor;
        mPlatform= platform;
    }

    @Provides
    @Singleton
    public Context provideGlobalContext(){
        return mContext;
    }

    /**
     * Example: with a platform whose isMock() is true this returns MockClientApi and ignores
     * interceptor and client; otherwise ClientApi is bound to getBaseUrl().
     */
    @Provides
    @Singleton
    public ClientApi provideClientApi(Context context, RequestInterceptor interceptor, Client client) {
        return mPlatform.isMock()? new MockClientApi(context): ClientApiGenerator.buildApi(ClientApi.class, mPlatform.getBaseUrl(), interceptor, client);
    }

    /**
     * Same mock-or-real choice as provideClientApi, bound to getServiceUrl().
     */
    @Provides
    @Singleton
    public ServiceApi provideSerciceApi(Context context, RequestInterceptor interceptor, Client client) {
        return mPlatform.isMock()? new MockServiceApi(context): ClientApiGenerator.buildApi(ServiceApi.class, mPlatform.getServiceUrl(), interceptor, client);
    }

    /**
     * Same choice, bound to getExameUrl().
     */
    @Provides
    @Singleton
    public ExamApi provideExamApi(Context context, RequestInterceptor interceptor, Client client) {
        return mPlatform.isMock()? new MockExamApi(context): ClientApiGenerator.buildApi(ExamApi.class, mPlatform.getExameUrl(), interceptor, client);
    }

    /**
     * Same choice, bound to getProgressUrl().
     */
    @Provides
    @Singleton
    public ProgressApi provideProgressApi(Context context, RequestInterceptor interceptor, Client client) {
        return mPlatform.isMock()? new MockProgressApi(context): ClientApiGenerator.buildApi(ProgressApi.class, mPlatform.getProgressUrl(), interceptor, client);
    }

    /**
     * Same choice, bound to getAttendenceGatewayUrl().
     */
    @Provides
    @Singleton
    public AttendenceGateWayApi provideAttendenceGateWayApi(Context context, RequestInterceptor interceptor, Client client) {
        return mPlatform.isMock()? new MockAttendenceGateWayApi(context):ClientApiGenerator.buildApi(AttendenceGateWayApi.class, mPlatform.getAttendenceGatewayUrl(), interceptor, client);
    }

    /**
     * Returns the interceptor from the four-argument constructor, or else a new interceptor whose
     * intercept does nothing, so API builders always receive a non-null interceptor.
     */
    @Provides
    @Singleton
    public RequestInterceptor provideRequestInterceptor() {
        if (mInterceptor != null) {
            return mInterceptor;
        }
        // Fallback interceptor that leaves requests unchanged
        return new RequestInterceptor() {
            {
                if(Boolean.FALSE){System.out.println(Hack.class);}
            }

            @Override
            public void intercept(RequestFacade request) {
            }
        };
    }

    /**
     * Returns the client exactly as given to the constructor; no default client is created here.
     */
    @Provides
    @Singleton
    public Client provideOkHttpClient() {
        return mClient;
    }
}

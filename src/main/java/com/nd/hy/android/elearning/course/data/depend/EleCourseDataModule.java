/*
 * Dagger module that supplies the context, request interceptor, HTTP client and three course API
 * objects to the component. The configured CoursePlatform decides each API. When isMock() is true
 * it is a mock implementation built from the application context; otherwise it is a Retrofit
 * interface built by ClientApiGenerator against one of the platform's URLs. The interceptor,
 * client and context all come from constructor arguments, so the module is fixed once built.
 */
package com.nd.hy.android.elearning.course.data.depend;

import android.content.Context;

import com.nd.hy.android.elearning.course.data.client.AuxoCourseApi;
import com.nd.hy.android.elearning.course.data.client.ClientApi;
import com.nd.hy.android.elearning.course.data.client.ClientApiGenerator;
import com.nd.hy.android.elearning.course.data.client.CourseNoteApi;
import com.nd.hy.android.elearning.course.data.config.CoursePlatform;
import com.nd.hy.android.elearning.course.data.config.EleCoursePlatform;
import com.nd.hy.android.elearning.course.data.mock.MockAuxoCourseApi;
import com.nd.hy.android.elearning.course.data.mock.MockClientApi;
import com.nd.hy.android.elearning.course.data.mock.MockCourseNoteApi;
import com.nd.sdp.imapp.fix.Hack;

import dagger.Provides;

import javax.inject.Singleton;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

@dagger.Module
public class EleCourseDataModule {
    /**
     * Defaults to MOCK, but both constructors replace it with their platform argument, so a null
     * argument makes the API providers throw when they call isMock().
     */
    public CoursePlatform mPlatform = EleCoursePlatform.MOCK;

    private RequestInterceptor mInterceptor;
    private Client mClient;
    private Context mContext;


    public EleCourseDataModule(Context context, CoursePlatform platform, Client client) {
        // Keeps the application context rather than the caller's, so the module holds no
        // shorter-lived context; a null context throws here.
        mContext = context.getApplicationContext();
        mClient = client;
        mPlatform = platform;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Use this overload to supply a real interceptor; the other leaves mInterceptor null, which
     * provideRequestInterceptor replaces with a no-op.
     */
    public EleCourseDataModule(Context context, CoursePlatform platform, Client client, RequestInterceptor interceptor) {
        mContext = context.getApplicationContext();
        mClient = client;
        mInterceptor = interceptor;
        mPlatform = platform;
    }

    @Provides
    @Singleton
    public Context provideGlobalContext() {
        return mContext;
    }

    @Provides
    @Singleton
    public ClientApi provideClientApi(Context context, RequestInterceptor interceptor, Client client) {
        return !mPlatform.isMock() ? ClientApiGenerator.buildApi(ClientApi.class, mPlatform.getBaseUrl(), interceptor, client)
                : new MockClientApi(context);

    }

    @Provides
    @Singleton
    public CourseNoteApi provideCourseNoteApi(Context context, RequestInterceptor interceptor, Client client) {
        // Builds against getNoteUrl(), a different URL from the one ClientApi uses.
        return !mPlatform.isMock() ? ClientApiGenerator.buildApi(CourseNoteApi.class, mPlatform.getNoteUrl(), interceptor, client)
                : new MockCourseNoteApi(context);
    }

    @Provides
    @Singleton
    public AuxoCourseApi provideAuxoCourseApi(Context context, RequestInterceptor interceptor, Client client) {
        return !mPlatform.isMock() ? ClientApiGenerator.buildApi(AuxoCourseApi.class, mPlatform.getAuxoCourseUrl(), interceptor, client)
                : new MockAuxoCourseApi(context);
    }

    @Provides
    @Singleton
    public RequestInterceptor provideRequestInterceptor() {
        // Falls back to an interceptor that leaves every request unchanged.
        return mInterceptor != null ? mInterceptor : new RequestInterceptor() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void intercept(RequestFacade request) {
            }
        };
    }

    @Provides
    @Singleton
    public Client provideOkHttpClient() {
        return mClient;
    }

}

/*
 * Supplies the application context, the HTTP client passed in, a request interceptor, and a
 * ClientApi built on the static platform URL. Each is marked @Singleton, so the component creates
 * it once.
 */
package com.nd.hy.android.eoms.service.depend;

import android.content.Context;

import com.nd.hy.android.eoms.service.ClientApi;
import com.nd.hy.android.eoms.service.ClientApiGenerator;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

@Module
public class DataClientModule {

	private static final String TAG = DataClientModule.class.getSimpleName();

	private Context mContext;

	private Client mClient;

	/**
	 * This field is static and shared by every module instance. setPlatformUrl affects only
	 * ClientApi instances built after the call.
	 */
	private static String mPlatformUrl = "http://api.platform.example";

	public DataClientModule(Context context, Client client) {
		// Keeps the application context instead of the context passed in, so a short-lived context
		// is not retained.
		mContext = context.getApplicationContext();
		mClient = client;
	}

	@Provides
	@Singleton
	public Context provideGlobalContext() {
		return mContext;
	}

	@Provides
	@Singleton
	public ClientApi provideClientApi(Context context, RequestInterceptor requestInterceptor, Client client) {
		return ClientApiGenerator.buildApi(ClientApi.class,mPlatformUrl, requestInterceptor, client);
	}

	@Provides
	@Singleton
	public RequestInterceptor provideRequestInterceptor() {
		return new RequestInterceptor() {
			@Override
			public void intercept(RequestFacade request) {
			}
		};
	}

	public static String getPlatformUrl() {
		return mPlatformUrl;
	}

	public static void setPlatformUrl(String platformUrl) {
		mPlatformUrl = platformUrl;
	}

	@Provides
	@Singleton
	public Client provideOkHttpClient() {
		return mClient;
	}
}

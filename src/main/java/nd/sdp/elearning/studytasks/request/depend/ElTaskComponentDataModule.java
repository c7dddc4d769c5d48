/*
 * Supplies the objects the networking layer needs: the application context and HTTP client passed
 * to the constructor, a request interceptor that adds language and app-key headers, and the two
 * Retrofit APIs built from these. Each API reads its host from the app configuration and falls
 * back to a URL from the static PLATFORM when that lookup throws or yields an empty string.
 * PLATFORM starts as MOCK and is shared by every instance, so setPLATFORM has to run before an API
 * is first built for that API to use the new fallback.
 */
package nd.sdp.elearning.studytasks.request.depend;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.util.AppContextUtils;

import dagger.Provides;

import javax.inject.Singleton;

import nd.sdp.elearning.studytasks.request.ClientApi;
import nd.sdp.elearning.studytasks.request.ClientApiGenerator;
import nd.sdp.elearning.studytasks.request.GatewayClientApi;
import nd.sdp.elearning.studytasks.request.config.ElTaskCompoentUrlPlatform;
import nd.sdp.elearning.studytasks.utils.AppFactoryConfWrapper;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

@dagger.Module
public class ElTaskComponentDataModule {
    private Context mContext;
    private Client mClient;
    private static ElTaskCompoentUrlPlatform PLATFORM = ElTaskCompoentUrlPlatform.MOCK;

    public ElTaskComponentDataModule(Context context, Client client) {
        // Keeping the application context rather than the one passed in avoids holding an activity
        // for as long as the module lives; a null context fails here with NullPointerException.
        mContext = context.getApplicationContext();
        mClient = client;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Provides
    @Singleton
    public Context provideGlobalContext() {
        return mContext;
    }

    @Provides
    @Singleton
    public ClientApi provideServiceClientApi(Context context, RequestInterceptor requestInterceptor,
                                             Client client) {
        // Starting from an empty string means a lookup that throws leaves the host empty, and the
        // check below then picks the fallback.
        String hostUrl = "";
        try {
            hostUrl = AppFactoryConfWrapper.get().getHostServiceByEframe();
        } catch (Exception e) {
            Ln.e(e);
        }

        // TextUtils.isEmpty treats null and "" alike, so a missing or blank configured host uses
        // PLATFORM's base URL.
        if (TextUtils.isEmpty(hostUrl)) {
            hostUrl = PLATFORM.getBaseUrl();
        }

        return ClientApiGenerator.buildApi(ClientApi.class, hostUrl, requestInterceptor, client);
    }

    @Provides
    @Singleton
    public GatewayClientApi provideGatewayClientApi(Context context,
                                                    RequestInterceptor requestInterceptor, Client client) {
        String hostUrl = "";
        try {
            hostUrl = AppFactoryConfWrapper.get().getHostGatewayByEframe();
        } catch (Exception e) {
            Ln.e(e);
        }

        // Same fallback as for the service API, but using PLATFORM's gateway URL.
        if (TextUtils.isEmpty(hostUrl)) {
            hostUrl = PLATFORM.getBaseGatewayUrl();
        }
        return ClientApiGenerator.buildApi(GatewayClientApi.class, hostUrl, requestInterceptor, client);
    }

    @Provides
    @Singleton
    public RequestInterceptor provideRequestInterceptor() {
        return new RequestInterceptor() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void intercept(RequestFacade request) {
                // Runs on every request, so the language is read afresh each time, and it comes
                // from the global app context rather than from mContext.
                request.addHeader("Accept-Language", AppFactoryConfWrapper.getCurrentLanguage(AppContextUtils.getContext()));
                request.addHeader("X-Gaea-Authorization", "GAEA id=\""
                        + ElearningConfigs.getSyncAppKey() + "\"");
            }
        };
    }

    /**
     * Changes the fallback for all modules; APIs that are already built keep the URL they were
     * created with.
     */
    public static synchronized void setPLATFORM(ElTaskCompoentUrlPlatform PLATFORM) {
        ElTaskComponentDataModule.PLATFORM = PLATFORM;
    }

    @Provides
    @Singleton
    public Client provideOkHttpClient() {
        return mClient;
    }

}

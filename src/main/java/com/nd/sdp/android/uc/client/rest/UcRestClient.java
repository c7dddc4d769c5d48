/*
 * Retrofit Client that sends each request through SimpleRestDao and ClientResourceAdapter, and
 * falls back to UcSupportClient when the adapter throws UnSupportException. Building a client
 * registers the UcClientNetInterceptor singleton with SecurityDelegate when it is not already
 * listed. The first build in the process also adds User-Agent products from manifest meta-data. A
 * ResourceException is passed to the UcClientHandler, then becomes a RetrofitError network error
 * for connector failures, or a Response with the error status and any extra JSON body. The handler
 * and the fallback client are created lazily, once per instance.
 */
package com.nd.sdp.android.uc.client.rest;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.hy.android.commons.util.device.UserAgentUtils;
import com.nd.hy.android.hermes.frame.base.HermesLogger;
import com.nd.sdp.android.uc.client.UcClientHandler;
import com.nd.sdp.android.uc.client.UcClientHandlerImpl;
import com.nd.sdp.android.uc.client.UcClientInterceptor;
import com.nd.sdp.android.uc.client.UcClientNetInterceptor;
import com.nd.sdp.android.uc.client.UcSupportClient;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;
import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Client;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedString;

/**
 * 自定义的Client对象
 */
public abstract class UcRestClient implements Client {

    private static boolean sHasNetworkInterceptor = false;

    /**
     * Set before the meta-data is read, so a failed or missing lookup is not tried again.
     */
    private static boolean sHasModifyUserAgent = false;

    private Client mSupportClient;
    private UcClientHandler mClientHandler;
    private String mComponentName;
    private UcClientInterceptor mClientInterceptor;

    public UcRestClient(String componentName) {
        this(componentName, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public UcRestClient(String componentName, UcClientInterceptor interceptor) {
        this.mComponentName = componentName;
        this.mClientInterceptor = interceptor;
        setNetInterceptor();
        appendProducts();
    }

    /**
     * Registers only when there is no interceptor list or it lacks the singleton, so building many
     * clients does not add it again while it stays listed.
     */
    private void setNetInterceptor() {
        if (SecurityDelegate.getInstance().getNetworkInterceptor() == null
                || !SecurityDelegate.getInstance().getNetworkInterceptor()
                .contains(UcClientNetInterceptor.getInstance())) {
            SecurityDelegate.getInstance().registerNetworkInterceptor(UcClientNetInterceptor.getInstance());
        }
    }

    /**
     * Static, synchronized and guarded by the flag, so only the first call across all instances
     * does the work.
     */
    private synchronized static void appendProducts() {
        // 增加产品信息
        if (!sHasModifyUserAgent) {
            sHasModifyUserAgent = true;
            HermesLogger.D.print("UserAgent", "Start");
            Context ctx = AppContextUtils.getContext();
            try {
                ApplicationInfo info = getAppInfoForMetaData(ctx);
                // Returning here skips the "End" log; the flag stays set.
                if (info == null || info.metaData == null) {
                    return;
                }
                String build = info.metaData.getString("build-date");
                if (!TextUtils.isEmpty(build)) {
                    build = build.trim();
                    HermesLogger.D.print("UserAgent", "build-data:" + build);
                    // A value such as "D123" adds product E101 with version "123" and a comment of
                    // the package name and Android release; values without a leading "D" add
                    // nothing.
                    if (build.startsWith("D")) {
                        String comment = "(" + AppContextUtils.getContext().getPackageName()
                                + ";Android" + Build.VERSION.RELEASE + ")";
                        UserAgentUtils.putProduct(new UserAgentUtils.Product("E101", build.substring(1), comment));
                    }
                }
                // Added as its own product whether or not build-date was present.
                String ext = info.metaData.getString("e101-ua-ext");
                if (!TextUtils.isEmpty(ext)) {
                    ext = ext.trim();
                    HermesLogger.D.print("UserAgent", "e101-ua-ext:" + ext);
                    UserAgentUtils.putProduct(new UserAgentUtils.Product(ext));
                }
            } catch (PackageManager.NameNotFoundException e) {
                HermesLogger.E.print(e);
            }

            HermesLogger.D.print("UserAgent", "End");
        }
    }

    private static ApplicationInfo getAppInfoForMetaData(Context ctx) throws PackageManager.NameNotFoundException {
        ApplicationInfo info;
        info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
        return info;
    }

    /**
     * UcClient的execute的真实调用
     *
     * @param request 请求对象
     * @return Response
     */
    @Override
    public Response execute(@NonNull Request request) throws IOException {
        Response response;
        SimpleRestDao dao = new SimpleRestDao("", request.getUrl());
        try {
            response = dao.request(request, mComponentName, mClientInterceptor); // UcClient的真实请求
        } catch (ResourceException e) {
            // The handler is told of every ResourceException before it is mapped.
            getClientHandler().handleResourceException(this, request, e);
            // NetworkConnectException keeps the ResourceException so callers can get it back from
            // the RetrofitError's cause.
            if (Status.isConnectorError(e.getStatus().getCode())) {
                throw RetrofitError.networkError(request.getUrl(), new NetworkConnectException(e));
            } else {
                // No headers are copied; the body is the extra-info JSON, or null when there is
                // none.
                response = new Response(request.getUrl(), e.getStatus().getCode(), e.getStatus().getDescription(),
                        new ArrayList<>(), getInfoJson(e));
            }
        } catch (UnSupportException e) {
            // Runs when the adapter cannot reach its NetworkRequest.
            response = normalRequest(request);
        }
        return response;
    }

    /**
     * null when there is no exception, no extra info, or the JSON is empty.
     */
    private static TypedInput getInfoJson(ResourceException e) {
        TypedString input = null;
        if (e != null && e.getExtraErrorInfo() != null) {
            String json = e.getExtraErrorInfo().getJson();
            if (!TextUtils.isEmpty(json)) {
                input = new TypedString(json);
            }
        }
        return input;
    }

    /**
     * The handler's checkResponse result is returned, which may differ from what the fallback
     * client gave.
     */
    private Response normalRequest(Request request) throws IOException {
        Response result;
        result = getSupportClient().execute(request);
        result = getClientHandler().checkResponse(this, result, request);
        return result;
    }

    private synchronized UcClientHandler getClientHandler() {
        if (mClientHandler == null) {
            mClientHandler = new UcClientHandlerImpl();
        }
        return mClientHandler;
    }

    private synchronized Client getSupportClient() {
        if (mSupportClient == null) {
            mSupportClient = new UcSupportClient();
        }
        return mSupportClient;
    }

    /**
     * 网络连接异常
     */
    public static class NetworkConnectException extends IOException {

        private ResourceException mResourceException;

        public NetworkConnectException(ResourceException e) {
            super(e);
            this.mResourceException = e;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public ResourceException getResourceException() {
            return mResourceException;
        }
    }
}

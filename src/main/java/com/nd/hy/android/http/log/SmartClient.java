/*
 * Retrofit Client that wraps each call with logging and picks the underlying HTTP client per host
 * and method. executeRequest finds a client by a host_METHOD key, first in an in-memory map, then
 * in SharedPreferences. Failing both, tryClient probes client types and stores the one that
 * succeeds in both places. Requests the UcClientHandler marks as new get an empty body if needed
 * and are converted before sending, and their responses pass through checkResponse afterwards.
 * Each call builds an HttpMessage, which the finally block saves depending on mExportSuccess.
 */
package com.nd.hy.android.http.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.nd.hy.androd.cache.log.model.HttpMessage;
import com.nd.hy.android.http.log.handler.UcClientHanderImal;
import com.nd.hy.android.http.log.handler.UcClientHandler;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit.appengine.UrlFetchClient;
import retrofit.client.ApacheClient;
import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.client.UrlConnectionClient;

/**
 * SmartClient, 按host和method选择并缓存可用的Client执行请求, 同时记录请求日志
 * 
 * @see com.nd.hy.android.http.log.handler.UcClientHanderImal
 * 
 */
public class SmartClient implements Client {

    /**
     * Name of the preferences file that maps each host_METHOD key to a client type number.
     */
    private final String             CACHE_CLIENT_TYPE = "CACHE_CLIENT_TYPE";
    private SharedPreferences        sp                = null;
    /**
     * When true, every call is logged. When false, 200 responses skip response logging and only
     * failed or non-200 calls are saved; a 200 from an ASP.NET server is passed to
     * checkAPSNETResponse.
     */
    private boolean                  mExportSuccess    = true;
    private ILogger                  mLogger;
    /**
     * Clients chosen during this instance's life, keyed like the preferences and consulted before
     * them.
     */
    private Map<String, Client>      mClientMap;

    /** 判断是否是非maf平台请求的处理类 **/
    private UcClientHandler          mUcClientHandler;

    public SmartClient(Context context) {
        sp = context.getSharedPreferences(CACHE_CLIENT_TYPE, Context.MODE_PRIVATE);
        mLogger = DefaultLogger.getsInstance();
        mClientMap = new HashMap<String, Client>();
        mUcClientHandler = new UcClientHanderImal();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Response execute(Request request) throws IOException {
        HttpMessage httpMessage = HttpLogHelper.buildRequestMessage(request);
        Response response = null;
        // Decided on the original request, before conversion, and reused after the call to decide
        // whether checkResponse runs.
        boolean ucRequestFlag = mUcClientHandler.isNewRequest(request);
        try {

            if (ucRequestFlag) {
                request = mUcClientHandler.putEmptyBodyIfNecessary(request);
                request = mUcClientHandler.convertToMafRequest(request);
            }
            long startTime = System.nanoTime();
            response = executeRequest(request);
            // This early return still runs the finally block, which skips logging because the
            // status is 200; the UC response check at the end is also skipped on this path.
            if (!mExportSuccess && response != null && response.getStatus() == 200) {
                // 判断请求是否有异常
                if (HttpUtils.isAspNetPoweredBy(response)) {
                    return mUcClientHandler.checkAPSNETResponse(this, response, request);
                } else {
                    return response;
                }
            }

            // Nanoseconds are converted to milliseconds by truncation, e.g. 1,900,000 ns is logged
            // as 1ms.
            long time = System.nanoTime() - startTime;
            if (httpMessage != null && response != null) {
                // The returned response replaces the original, since logging may have read the
                // body into memory.
                response = HttpLogHelper.buildResponseMessage(httpMessage, response, TimeUnit.NANOSECONDS.toMillis(time));

            }
        } catch (RuntimeException runtimeException) {
            // Failures are recorded on the log record and rethrown, so finally can save the error
            // before the caller sees it.
            runtimeException.printStackTrace();
            if (httpMessage != null) {
                httpMessage.errorMessage = HttpLogHelper.buildRequestErrorMessage(runtimeException);
            }
            throw runtimeException;

        } catch (IOException e) {
            e.printStackTrace();
            if (httpMessage != null) {
                httpMessage.errorMessage = HttpLogHelper.buildRequestErrorMessage(e);
            }
            throw e;
        } finally {
            if (mExportSuccess) {
                mLogger.saveLog(httpMessage);
            } else {
                // With mExportSuccess false, only failures are saved: a null response after an
                // exception, or a non-200 status.
                if (response == null || response.getStatus() != 200) {
                    mLogger.saveLog(httpMessage);
                }
            }

        }
        // 处理 post方法的 Response
        if (ucRequestFlag) {
            response = mUcClientHandler.checkResponse(this, response, request);
        }
        return response;
    }

    private Response executeRequest(Request request) throws IOException {
        String key = getKey(request);
        // Lookup order: this instance's map, then the persisted type, then probing from the
        // default type -1.
        if (mClientMap.containsKey(key)) {
            return mClientMap.get(key).execute(request);
        }
        int type = sp.getInt(key, -1);
        if (type != -1) {
            mClientMap.put(key, getClient(type));
            return getClient(type).execute(request);
        } else {
            return tryClient(request, type);
        }
    }

    /**
     * A URL with host h and method POST gives the key "h_POST"; a URL without a host gives
     * "null_POST".
     */
    private String getKey(Request request) {
        String host = getHost(request.getUrl());
        return host + "_" + request.getMethod();
    }

    /**
     * On a runtime error the next client type after this call's type is tried, and its result is
     * returned.
     */
    private Response tryClient(Request request, int type) throws IOException {
        // Probing traced from type -1: the default OkClient first, then type 1
        // UrlConnectionClient, 2 ApacheClient, 3 UrlFetchClient, then 4, which maps back to
        // OkClient. A runtime failure at type 4 is not retried, and the method continues with a
        // null response.
        Client tempClient = getClient(type);
        Response response = null;
        boolean ucRequestFlag = mUcClientHandler.isNewRequest(request);
        try {

            if (ucRequestFlag) {
                request = mUcClientHandler.putEmptyBodyIfNecessary(request);
                request = mUcClientHandler.convertToMafRequest(request);
            }

            response = tempClient.execute(request);
            String key = getKey(request);
            mClientMap.put(key, tempClient);
            putToShared(key, type);
        } catch (RuntimeException e) {
            // Math.max maps the starting -1 to 0 before adding one, so the attempt after a first
            // failure is type 1.
            int nextType = Math.max(type, 0) + 1;
            if (type <= 3) {
                return tryClient(request, nextType);
            }
        } catch (IOException e) {
            throw e;
        }
        // 处理 post方法的 Response
        if (ucRequestFlag) {
            response = mUcClientHandler.checkResponse(this, response, request);
        }
        return response;
    }

    private Client getClient(int type) {
        Client client;
        // Types 0 to 3 pick a specific client; any other value, including -1 and 4, falls back to
        // OkClient.
        switch (type) {
        case 0:
            client = new OkClient();
            break;
        case 1:
            client = new UrlConnectionClient();
            break;
        case 2:
            client = new ApacheClient();
            break;
        case 3:
            client = new UrlFetchClient();
            break;
        default:
            client = new OkClient();
            break;
        }
        return client;
    }

    public void setLogger(ILogger logger) {
        mLogger = logger;
    }

    private void putToShared(String method, int type) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(method, type);
        // commit writes synchronously, so the choice is on disk before the call returns.
        editor.commit();
    }

    @Nullable
    private String getHost(String url) {
        Uri uri = Uri.parse(url);
        return uri.getHost();
    }

    /**
     * Sets mExportSuccess; pass false to log only failed calls.
     */
    public void setExporterror(boolean exportSuccess) {
        mExportSuccess = exportSuccess;
    }
}

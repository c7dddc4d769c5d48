/*
 * Adapts a Retrofit Request to the smartcan ClientResource pipeline and turns the Apache
 * HttpResponse it gets back into a Retrofit Response. request() reads the NetworkRequest held by
 * this resource and fills it in through bindOutput with the method, body, User-Agent and headers.
 * It then runs it with the inherited handleRequest and converts the result with convertResponse. A
 * missing NetworkRequest becomes an UnSupportException, and a ResourceException is reported
 * through uploadException before it is rethrown. OutputAdapter and InputAdapter bridge the body
 * types in each direction, and InputAdapter buffers the entity so its stream can be opened more
 * than once.
 */
package com.nd.sdp.android.uc.client.rest;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.android.smartcan.network.mime.TypedOutput;
import com.nd.hy.android.commons.util.IOUtils;
import com.nd.hy.android.commons.util.device.UserAgentUtils;
import com.nd.hy.android.hermes.frame.base.HermesLogger;
import com.nd.sdp.android.uc.client.UcClientInterceptor;
import com.nd.sdp.android.uc.client.log.NetworkRequestLog;
import com.nd.sdp.android.uc.client.log.ResponseLog;
import com.nd.sdp.android.uc.client.rest.upload.ExceptionBuilderFactory;
import com.nd.sdp.android.uc.client.rest.upload.UploadContext;
import com.nd.sdp.android.uc.client.util.MethodMapper;
import com.nd.sdp.android.uc.client.util.ReflectionUtil;
import com.nd.sdp.android.uc.client.util.UrlUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.message.BasicHeader;

import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

/**
 * UC内部适配Retrofit, ClientResource的定义文件
 */
public class ClientResourceAdapter extends ClientResource {
    /**
     * Used when a constructor gets no component name or a null one; it also labels exceptions
     * passed to uploadException.
     */
    public static final String BASE_COMPONENT_NAME = "mutual-framework"; // 默认模块名称
    /**
     * Header name that bindOutput always sends with the value "false".
     */
    public static final String DNS_SWITCH = "ele101_dns"; // 关闭dns

    /**
     * Field looked up by reflection on this instance in request(); if it yields null, the request
     * is treated as unsupported.
     */
    private static final String REQUEST_FIELD_NAME = "mNetworkRequest";
    private final @NonNull String mComponentName; // 模块名称
    /**
     * Supplies the URL, method, body and headers; request() and bindOutput read it.
     */
    private @NonNull Request mRetrofitRequest; // 请求对象
    /**
     * May be null; when set, it can change the Accept and DNS_SWITCH header map before those
     * headers are written.
     */
    private @Nullable UcClientInterceptor mClientInterceptor; // 支持业务端绑定UcClient实例的处理接口

    /**
     * Uses the default component name and no interceptor.
     */
    public ClientResourceAdapter(@NonNull Request request) {
        this(request, BASE_COMPONENT_NAME);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ClientResourceAdapter(@NonNull Request request, String componentName) {
        this(request, componentName, null);
    }

    /**
     * Passes the request URL to the superclass; a null componentName falls back to
     * BASE_COMPONENT_NAME.
     */
    public ClientResourceAdapter(@NonNull Request request, String componentName, UcClientInterceptor interceptor) {
        super(request.getUrl());
        mRetrofitRequest = request;
        mComponentName = null == componentName ? BASE_COMPONENT_NAME : componentName;
        mClientInterceptor = interceptor;
    }

    /**
     * Returns null when handleRequest yields no response; throws UnSupportException when the
     * NetworkRequest field is absent, after reporting it with no request or result.
     */
    public Response request() throws UnSupportException, ResourceException {
        NetworkRequest request = (NetworkRequest) ReflectionUtil.getDeclaredFieldValue(this, REQUEST_FIELD_NAME);
        if (request == null) {
            UnSupportException unSupported = new UnSupportException();
            uploadException(unSupported, null, null);
            throw unSupported;
        }
        // Turns off DNS optimisation on the request itself, to go with the DNS_SWITCH header that
        // bindOutput adds.
        request.optimizeDns(false);
        // Must run before handleRequest so the method, body and headers are already set on the
        // NetworkRequest it sends.
        bindOutput(mRetrofitRequest, request);
        Response result = null;
        boolean createError = false;
        try {
            try {
                // The Retrofit method name is mapped to the value form that NetworkRequest and
                // handleRequest take.
                HttpResponse response = handleRequest(MethodMapper.getMethodValue(mRetrofitRequest.getMethod()));
                if (response != null) {
                    result = convertResponse(mRetrofitRequest.getUrl(), response);
                }
            } catch (ResourceException e) {
                uploadException(e, request, null);
                throw e;
            }
        } catch (Throwable e) {
            if (HermesLogger.isDebugLevel()) {
                HermesLogger.D.print(new NetworkRequestLog().render(request));
            }
            if (HermesLogger.isDebugLevel() && createError) {
                HermesLogger.D.print(new ResponseLog().render(result));
            }
            throw e;
        }
        // On success, the request is logged, and the response too when one was built.
        if (HermesLogger.isDebugLevel()) {
            HermesLogger.D.print(new NetworkRequestLog().render(request));
        }
        if (HermesLogger.isDebugLevel() && result != null) {
            HermesLogger.D.print(new ResponseLog().render(result));
        }
        return result;
    }

    /**
     * request and result may be null, as in the unsupported case; the context carries the
     * component name, this resource and the exception.
     */
    private void uploadException(Exception ie, NetworkRequest request, Response result) {
        UploadContext context = new UploadContext.Builder().setComponentName(mComponentName).setClientResource(this)
                .setException(ie).build();
        ExceptionBuilderFactory.build(context, request, result).upload();
    }

    /**
     * 绑定请求参数Request，至输出对象对象NetworkRequest
     *
     * @param src 源数据
     * @param dec 篓改对象
     */
    private void bindOutput(Request src, NetworkRequest dec) {
        if (src != null) {
            dec.method(MethodMapper.getMethodValue(src.getMethod()));
            if (src.getBody() != null) {
                dec.output(new OutputAdapter(src.getBody()));
                // Only a zero-length body gets Content-Type application/json here; a body of, say,
                // 20 bytes gets no content type from this method.
                if (src.getBody().length() == 0) {
                    dec.addHeader("Content-Type", "application/json");
                }
            }
            // Runs before the Retrofit headers are copied, so getUserAgent sees only headers
            // already on dec, not a User-Agent from src.
            modifyUserAgent(dec);
            List<Header> headers = src.getHeaders();
            if (headers != null) {
                for (Header header : headers) {
                    dec.addHeader(new BasicHeader(header.getName(), header.getValue()));
                }
            }

            // A HashMap, so Accept and DNS_SWITCH are written in no set order; the interceptor may
            // add or replace entries first.
            Map<String, String> headersMap = new HashMap<>();
            headersMap.put("Accept", getAcceptHeader(src));
            headersMap.put(DNS_SWITCH, "false"); // 强制关闭网关的域名转发

            if (mClientInterceptor != null) {
                mClientInterceptor.onRebuildHeaders(dec, headersMap); // 兼容业务端设定的发包头
            }

            Set<Map.Entry<String, String>> sets = headersMap.entrySet();
            for (Map.Entry<String, String> entry : sets) {
                dec.addHeader(new BasicHeader(entry.getKey(), entry.getValue()));
            }
        }
    }

    /**
     * Picks application/sdp+json when the URL host is in UrlUtil.getBasicPlatformHosts(), and
     * application/json for any other host; URI.create throws IllegalArgumentException on a
     * malformed URL.
     */
    protected String getAcceptHeader(@NonNull Request request) {
        String url = request.getUrl();
        URI uri = URI.create(url);
        String host = uri.getHost();
        String accept;
        if (UrlUtil.getBasicPlatformHosts().contains(host)) {
            Log.d("UcClient", "request basic platform: " + request.getUrl());
            accept = "application/sdp+json";
        } else {
            accept = "application/json";
        }
        return accept;
    }

    /**
     * An existing agent "A/1" becomes "A/1 " followed by the UserAgentUtils string; with no agent,
     * that string is used alone.
     */
    private void modifyUserAgent(NetworkRequest dec) {
        String agent = getUserAgent(dec);
        if (agent != null) {
            agent = agent + " " + UserAgentUtils.get(AppContextUtils.getContext());
        } else {
            agent = UserAgentUtils.get(AppContextUtils.getContext());
        }
        dec.addHeader(new BasicHeader("User-Agent", agent));
    }

    /**
     * Returns the first header whose name matches "User-Agent" exactly (case-sensitive), or null
     * when there are none or no header list.
     */
    private String getUserAgent(NetworkRequest dec) {
        List<org.apache.http.Header> headers = dec.getHeaders();
        if (headers != null) {
            for (org.apache.http.Header header : headers) {
                if (header.getName().equals("User-Agent")) {
                    return header.getValue();
                }
            }
        }
        return null;
    }

    /**
     * 将 HttpResponse 的相关对象转换成 Response 对象
     */
    private Response convertResponse(String url, HttpResponse response) {
        TypedInput input = new InputAdapter(response.getEntity());
        List<Header> headers = new ArrayList<Header>();
        for (org.apache.http.Header header : response.getAllHeaders()) {
            headers.add(new Header(header.getName(), header.getValue()));
        }
        return new Response(url, response.getStatusLine().getStatusCode(), response.getStatusLine().getReasonPhrase(),
                headers, input);
    }

    /**
     * Forwards each TypedOutput call to the wrapped Retrofit body.
     */
    private static class OutputAdapter implements TypedOutput {

        private retrofit.mime.TypedOutput mOutput;

        public OutputAdapter(retrofit.mime.TypedOutput output) {
            mOutput = output;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String fileName() {
            return mOutput.fileName();
        }

        @Override
        public String mimeType() {
            return mOutput.mimeType();
        }

        @Override
        public long length() {
            return mOutput.length();
        }

        @Override
        public void writeTo(OutputStream outputStream) throws IOException {
            mOutput.writeTo(outputStream);
        }
    }

    // the flavor of retrofit.mime.TypedInput on httpcomponents
    private static class InputAdapter implements TypedInput {

        private HttpEntity mEntity;
        private byte[] mData;

        public InputAdapter(HttpEntity entity) {
            mEntity = entity;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String mimeType() {
            // Empty string when there is no entity or it has no content type.
            return mEntity == null || mEntity.getContentType() == null ? "" : mEntity.getContentType().getValue();
        }

        @Override
        public long length() {
            // 0 without an entity; otherwise the entity's length, which HttpEntity gives as
            // negative when unknown.
            return mEntity == null ? 0 : mEntity.getContentLength();
        }

        @Override
        public InputStream in() throws IOException {
            // null when there is no entity.
            return mEntity == null ? null : getStream();
        }

        /**
         * The content is read fully on the first call and cached, so the entity is consumed once
         * and each call gets a new stream over the same bytes.
         */
        private InputStream getStream() throws IOException {
            if (mData == null) {
                mData = IOUtils.readToByteArray(mEntity.getContent());
            }
            return new ByteArrayInputStream(mData);
        }
    }
}

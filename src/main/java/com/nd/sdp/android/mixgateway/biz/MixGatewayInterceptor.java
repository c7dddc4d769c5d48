/*
 * Network-library interceptor that sends eligible requests through the mixed gateway and lets all
 * others continue down the normal chain. intercept first checks eligibility: the gateway is
 * running, the client is not SSL, the URL is plain, the Accept header is JSON, and the body is
 * JSON or absent. It then converts the request to a RequestX, asks the gateway's filter, sends the
 * request, and wraps the ResponseX as an HTTP/1.1 response with a JSON entity. If the gateway call
 * throws, a server-side business error becomes a ResourceException that propagates. Other failures
 * are logged, the security delegate is notified, and the original request proceeds through the
 * chain. toResourceException maps gateway exceptions to library statuses plus extra error info.
 */
package com.nd.sdp.android.mixgateway.biz;

import android.support.annotation.NonNull;

import com.nd.android.smartcan.network.NetworkClient;
import com.nd.android.smartcan.network.NetworkClientImpl;
import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.sdp.android.mixgateway.MixGateway;
import com.nd.sdp.android.mixgateway.exeception.GatewayException;
import com.nd.sdp.android.mixgateway.exeception.InternalException;
import com.nd.sdp.android.mixgateway.gateway.ErrorX;
import com.nd.sdp.android.mixgateway.gateway.RequestX;
import com.nd.sdp.android.mixgateway.gateway.ResponseX;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.http.Interceptor;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.core.security.IExtendedRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.impl.io.EmptyInputStream;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import rx.Observable;
import rx.functions.Func2;

public class MixGatewayInterceptor implements Interceptor {

    private static final String TAG = "MixGatewayInterceptor";

    /**
     * 通过网络库拦截并进行处理
     *
     * @param chain data
     * @return 请求结果
     * @throws ResourceException 异常
     */
    @Override
    public HttpResponse intercept(@NonNull Chain chain) throws ResourceException {
        Logger.d(TAG, "start intercept");
        NetworkRequest networkRequest = chain.getNetworkRequest();
        NetworkClient networkClient = chain.getNetworkClient();

        // Requests that are not eligible go down the chain untouched, before any conversion work.
        if (!isSupportMixGateway(networkClient, networkRequest)) {
            return chain.proceed(networkRequest);
        }

        // Conversion runs before the gateway filter, so a request body is already written into a
        // buffer even when the filter then sends the request down the chain.
        RequestX requestX = convertToRequestX(networkRequest);
        //过滤不需要走聚合网关的请求
        if (!MixGateway.instance().filter(requestX)) {
            return chain.proceed(networkRequest);
        }

        //进行统一化处理
        try {
            return performMixGatewayRequest(requestX);
        } catch (Exception e) {

            e.printStackTrace();

            Logger.e(TAG, "HttpResponse handleRequest, performMixGatewayRequest fail");
                /* 异常处理 */
            handleGatewayException(e);

            //通知SecurityDelegate已处理
            IExtendedRequestDelegate requestDelegate = chain.getExtendedRequestDelegate();
            // Runs only on the fallback path, just before the original request is sent down the
            // chain.
            SecurityDelegate.getInstance().finalHandleBeforeSend(requestDelegate);

            return chain.proceed(networkRequest);
        }

    }

    /**
     * 判断是否支持聚合网关
     * @param networkClient networkClient
     * @param networkRequest networkRequest
     * @return boolean
     */
    private boolean isSupportMixGateway(NetworkClient networkClient, NetworkRequest networkRequest) {
        return MixGateway.instance().isRunning()
                && !isSslRequest(networkClient)
                && networkRequest.getUrl().lastIndexOf("//") <= 8
                && isAcceptJson(networkRequest.getHeaders())
                && isBodyJsonOrNull(networkRequest);
    }

    /**
     * 判断是否为SSL请求
     * @param networkClient networkClient
     * @return boolean
     */
    private boolean isSslRequest(NetworkClient networkClient) {
        // Only NetworkClientImpl is inspected; any other client type counts as non-SSL.
        if (networkClient instanceof NetworkClientImpl) {
            try {
                // Reads the private SSL socket factory and CA flag by reflection; a non-null factory
                // or a given CA marks the client as SSL, and lookup failures count as non-SSL.
                Field field = NetworkClientImpl.class.getDeclaredField("mSslSocketFactory");
                field.setAccessible(true);
                SSLSocketFactory sslSocketFactory = (SSLSocketFactory) field.get(networkClient);
                Field caRequired = NetworkClientImpl.class.getDeclaredField("mCaRequired");
                caRequired.setAccessible(true);
                if (sslSocketFactory != null || caRequired.getBoolean(networkClient)) {
                    return true;
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 聚合网关的请求操作
     * @param requestX requestX
     * @return  HttpResponse
     * @throws GatewayException Exception
     */
    private HttpResponse performMixGatewayRequest(RequestX requestX) throws GatewayException {
        Logger.i(TAG, "start performMixGatewayRequest");
        // Blocks until the gateway answers. A null result becomes a GatewayException without an
        // InternalException cause, so intercept falls back to the chain.
        ResponseX responseX = MixGateway.instance().request(requestX);
        if (responseX == null) {
            Logger.e(TAG, "HttpResponse performMixGatewayRequest: responseX is null, request => " + requestX.toString());
            throw new GatewayException(new NullPointerException("ResponseX is empty."));
        }

        // The status code and description come from the gateway response, so a non-2xx status
        // reaches the caller unchanged.
        BasicStatusLine basicStatusLine = new BasicStatusLine(new ProtocolVersion("HTTP", 1, 1),
                responseX.getStatus(), responseX.getStatusDesc());

        BasicHttpResponse httpResponse = new BasicHttpResponse(basicStatusLine);

        BasicHttpEntity entity = new BasicHttpEntity();
        // A null body becomes an empty stream of length 0, so readers get empty content rather
        // than none.
        if (responseX.getBody() == null) {
            entity.setContent(EmptyInputStream.INSTANCE);
            entity.setContentLength(0);
        } else {
            entity.setContent(new ByteArrayInputStream(responseX.getBody().getBytes()));
            // The length is counted in encoded bytes, not characters, so a body containing
            // multibyte characters reports more than its string length.
            entity.setContentLength(responseX.getBody().getBytes().length);
        }

        // Every gateway response is labelled as UTF-8 JSON, whatever the gateway actually
        // returned.
        entity.setContentType("application/json;charset=UTF-8");
        httpResponse.setEntity(entity);
        return httpResponse;
    }

    /**
     * 通用异常处理，抛出网络库可识别的检查异常
     * @param e e
     * @throws ResourceException ResourceException
     */
    private void handleGatewayException(Exception e) throws ResourceException {
        //处理网关抛出的异常：服务器错误直接抛出，其余只记录日志
        if (e instanceof GatewayException) {
            // Only a cause of InternalException that is not flagged as a gateway error is thrown.
            // Every other exception, GatewayException or not, returns normally, so intercept falls
            // back to the chain.
            if (e.getCause() instanceof InternalException && !((GatewayException) e).isGatewayError()) {
                //服务器异常，可直接抛出
                throw toResourceException(e);
            } else {
                Logger.e(TAG, "聚合网关出错，请立即重试");
            }
        }
    }

    /**
     * 判断Header中是否有Accept = application/json 或 application/sdp+json
     * @param headers headers
     * @return boolean
     */
    private boolean isAcceptJson(List<Header> headers) {
        if (headers != null) {
            for (Header h : headers) {
                // The header name match is case-sensitive and the value must equal one of the two
                // types exactly. A header named "accept", or a value such as "application/json;
                // charset=utf-8", does not qualify.
                if ("Accept".equals(h.getName()) && ("application/json".equals(h.getValue())
                        || "application/sdp+json".equals(h.getValue()))) {
                    return true;
                }
            }
        }

        Logger.i(TAG, "Header have no Accept = application/json");
        return false;
    }

    /**
     * 是否为json格式的请求或者无output
     * @param networkRequest networkRequest
     * @return boolean
     */
    private boolean isBodyJsonOrNull(NetworkRequest networkRequest) {
        // A request without a body always passes. A request with a body passes only when its mime
        // type contains "application/json" ignoring case, so "application/json;charset=UTF-8"
        // passes and a null mime type fails.
        if (hasOutput(networkRequest) && (networkRequest.getOutput().mimeType() == null
                || !networkRequest.getOutput().mimeType().toLowerCase().contains("application/json"))) {
            Logger.i(TAG, "mineType have no application/json");
            return false;
        }
        return true;
    }

    /**
     * 是否有output
     * @param networkRequest networkRequest
     * @return boolean
     */
    private boolean hasOutput(NetworkRequest networkRequest) {
        // 1 = POST, 2 = PUT, 7 = PATCH
        return (networkRequest.getMethod() == 1 ||
                networkRequest.getMethod() == 2 ||
                networkRequest.getMethod() == 7)
                && networkRequest.getOutput() != null;
    }

    /**
     * 将NetworkRequest转换为RequestX
     * @param networkRequest networkRequest
     * @return RequestX
     */
    private RequestX convertToRequestX(NetworkRequest networkRequest) {
        RequestX.Builder builder = new RequestX.Builder().url(networkRequest.getUrl())
                .method(mapToMethod(networkRequest.getMethod()));
        if (networkRequest.getHeaders() != null && !networkRequest.getHeaders().isEmpty()) {
            // scan folds every header into one shared map and last() takes its final state, so a
            // repeated header name keeps its last value.
            HashMap<String, String> map = Observable.from(networkRequest.getHeaders()).scan(new HashMap<String, String>(),
                    new Func2<HashMap<String, String>, Header, HashMap<String, String>>() {
                        @Override
                        public HashMap<String, String> call(HashMap<String, String> hashMap, Header header) {
                            hashMap.put(header.getName(), header.getValue());
                            return hashMap;
                        }
                    }).toBlocking().last();

            builder.headers(map);
        }

        // The output is written into an in-memory buffer. If an IOException occurs there, the
        // RequestX is still created, but without a body and content headers.
        if (hasOutput(networkRequest)) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                networkRequest.getOutput().writeTo(baos);
                byte[] data = baos.toByteArray();
                builder.body(new String(data));
                builder.header("Content-Type", networkRequest.getOutput().mimeType());
                // Content-Length is the byte count of the buffered output, matching the body that
                // was captured.
                builder.header("Content-Length", String.valueOf(data.length));
            } catch (IOException e) {
                Logger.e(TAG, "RequestX convertToRequestX: " + e.getMessage());
                e.printStackTrace();
            }
        }
        return builder.create();
    }

    /**
     * 映射转换为String类型的Method
     * @param method int method
     * @return String
     */
    private String mapToMethod(int method) {
        String value = null;
        // Codes outside 0–7 match no case and leave the method null.
        switch (method) {
            case 0:
                value = "GET";
                break;
            case 1:
                value = "POST";
                break;
            case 2:
                value = "PUT";
                break;
            case 3:
                value = "DELETE";
                break;
            case 4:
                value = "HEAD";
                break;
            case 5:
                value = "OPTIONS";
                break;
            case 6:
                value = "TRACE";
                break;
            case 7:
                value = "PATCH";
                break;
        }
        return value;
    }

    /**
     * 异常处理
     * @param gatewayException Exception
     * @return ResourceException
     */
    public static ResourceException toResourceException(Exception gatewayException) {
        ResourceException resourceException;

        // A non-gateway exception always becomes CONNECTOR_ERROR_UNKNOWN and is not attached as
        // the cause.
        if (gatewayException instanceof GatewayException) {
            Status status;
            // A server error keeps the gateway's status code together with the exception message.
            // Other causes are classified by I/O type: UnknownHostException gives
            // NETWORK_CONNECTION_FAILED, SocketTimeoutException gives NETWORK_CONNECTION_TIMEOUT,
            // and anything else gives UNKNOWN.
            if (gatewayException.getCause() instanceof InternalException) {
                status = new Status(((GatewayException) gatewayException).getStatus().getCode(), gatewayException.getMessage());
            } else {
                Throwable ioException = gatewayException.getCause();
                if (ioException instanceof UnknownHostException) {
                    status = Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED;
                } else if (ioException instanceof SocketTimeoutException) {
                    status = Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT;
                } else {
                    status = Status.CONNECTOR_ERROR_UNKNOWN;
                }
                LogHandler.d(TAG, "异常为：" + ioException.getMessage() + "，状态码为：" + status.getCode());
            }
            ExtraErrorInfo info = null;
            ErrorX errorX = ((GatewayException) gatewayException).getErrorX();

            // Extra error info is attached only when the gateway supplied an ErrorX; otherwise it
            // is set to null.
            if (errorX != null) {
                info = new ExtraErrorInfo(errorX.getCode(), errorX.getMessage(), errorX.getRequestId(), errorX.getHostId(), errorX.getServerTime(), null);
                info.setJson(errorX.getResponseBody());
            }
            resourceException = new ResourceException(status);
            resourceException.setExtraErrorInfo(info);

            // initCause keeps the original gateway exception reachable from the ResourceException.
            resourceException.initCause(gatewayException);
        } else {
            gatewayException.printStackTrace();
            Logger.w(TAG, "handle unknown exception");
            resourceException = new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN);
        }
        return resourceException;
    }
}

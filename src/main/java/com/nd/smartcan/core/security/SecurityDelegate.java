package com.nd.smartcan.core.security;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.http.Interceptor;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The security hooks of every ClientResource call: the handlers that run before a request is
 * sent, the final (sign-in) handler, the error handlers that may ask for a retry, the MAC
 * calculator, the send interceptors and the extra chain interceptors.
 */
public final class SecurityDelegate {

    /** What an {@link ErrorHandler} returns to have the request sent again. */
    public static final int RETRY = 1;

    private static final String TAG = "SecurityDelegate";
    private static final SecurityDelegate INSTANCE = new SecurityDelegate();

    private final List<BeforeSendHandler> mBeforeSendHandlers = new CopyOnWriteArrayList<>();
    private final List<ErrorHandler> mErrorHandlers = new CopyOnWriteArrayList<>();
    private final List<Interceptor> mApplicationInterceptors = new CopyOnWriteArrayList<>();
    private final List<Interceptor> mNetworkInterceptors = new CopyOnWriteArrayList<>();
    private final Map<String, SendInterceptor> mSendInterceptors = new LinkedHashMap<>();
    private final Map<String, Boolean> mSendInterceptorStatus = new LinkedHashMap<>();
    private volatile IFinalBeforeSendHandler mFinalBeforeSendHandler;
    private volatile ICalculateMACContent mCalculateMACContent;

    private SecurityDelegate() {
    }

    public static SecurityDelegate getInstance() {
        return INSTANCE;
    }

    public void addBeforeSendHandler(BeforeSendHandler handler) {
        if (handler != null && !mBeforeSendHandlers.contains(handler)) {
            mBeforeSendHandlers.add(handler);
        }
    }

    public void deleteBeforeSendHandler(BeforeSendHandler handler) {
        mBeforeSendHandlers.remove(handler);
    }

    public void handleBeforeSend(IExtendedRequestDelegate requestDelegate) throws ResourceException {
        for (BeforeSendHandler handler : mBeforeSendHandlers) {
            handler.handle(requestDelegate);
        }
    }

    public void setFinalBeforeSendHandler(IFinalBeforeSendHandler handler) {
        mFinalBeforeSendHandler = handler;
    }

    public void finalHandleBeforeSend(IExtendedRequestDelegate requestDelegate) throws ResourceException {
        IFinalBeforeSendHandler handler = mFinalBeforeSendHandler;
        if (handler != null) {
            handler.handle(requestDelegate);
        }
    }

    public void addErrorHandler(ErrorHandler handler) {
        if (handler != null && !mErrorHandlers.contains(handler)) {
            mErrorHandlers.add(handler);
        }
    }

    /** Asks every error handler; {@link #RETRY} when one of them wants the request sent again. */
    public int handleError(IRequestDelegate requestDelegate, ResourceException exception) {
        int result = 0;
        for (ErrorHandler handler : mErrorHandlers) {
            if (handler.handle(requestDelegate, exception) == RETRY) {
                result = RETRY;
            }
        }
        return result;
    }

    public void setCalculateMACContent(ICalculateMACContent calculator) {
        mCalculateMACContent = calculator;
    }

    /** The MAC content for a request of this method to host and uri; null with no calculator. */
    public String calculateMACContent(final int method, final String host, final String uri, boolean hasRetried) {
        ICalculateMACContent calculator = mCalculateMACContent;
        if (calculator == null) {
            Logger.w(TAG, "calculateMACContent: no calculator set");
            return null;
        }
        final List<Header> headers = new ArrayList<>();
        IExtendedRequestDelegate delegate = new IExtendedRequestDelegate() {
            @Override
            public int getMethod() {
                return method;
            }

            @Override
            public String getHost() {
                return host;
            }

            @Override
            public String getURI() {
                return uri;
            }

            @Override
            public void setRequestHead(String key, String value) {
                headers.add(new org.apache.http.message.BasicHeader(key, value));
            }

            @Override
            public List<Header> getHeaders() {
                return headers;
            }
        };
        return calculator.getMACContent(delegate, hasRetried);
    }

    public synchronized void registerSendInterceptor(String name, SendInterceptor interceptor) {
        if (name != null && interceptor != null) {
            mSendInterceptors.put(name, interceptor);
        }
    }

    public synchronized void setSendInterceptorStatus(String name, boolean on) {
        if (name != null) {
            mSendInterceptorStatus.put(name, on);
        }
    }

    /** Cancels the request when a send interceptor that is on intercepts it. */
    public void doIntercept() throws ResourceException {
        List<SendInterceptor> active = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, SendInterceptor> entry : mSendInterceptors.entrySet()) {
                if (Boolean.TRUE.equals(mSendInterceptorStatus.get(entry.getKey()))) {
                    active.add(entry.getValue());
                }
            }
        }
        for (SendInterceptor interceptor : active) {
            if (interceptor.intercept()) {
                throw new ResourceException(Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR);
            }
        }
    }

    public void registerNetworkInterceptor(Interceptor interceptor) {
        if (interceptor != null && !mNetworkInterceptors.contains(interceptor)) {
            mNetworkInterceptors.add(interceptor);
        }
    }

    public List<Interceptor> getApplicationInterceptor() {
        return Collections.unmodifiableList(new ArrayList<>(mApplicationInterceptors));
    }

    public List<Interceptor> getNetworkInterceptor() {
        return Collections.unmodifiableList(new ArrayList<>(mNetworkInterceptors));
    }
}

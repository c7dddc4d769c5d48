package com.nd.sdp.android.mixgateway;

import android.support.v4.util.Pair;
import android.util.Log;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.sdp.android.mixgateway.exeception.GatewayException;
import com.nd.sdp.android.mixgateway.filter.AbsRequestFilter;
import com.nd.sdp.android.mixgateway.filter.RequestHostFilter;
import com.nd.sdp.android.mixgateway.gateway.RequestX;
import com.nd.sdp.android.mixgateway.gateway.ResponseX;
import com.nd.sdp.android.mixgateway.gateway.Result;
import com.nd.sdp.android.mixgateway.statistics.StatisticsEventCenter;
import com.nd.sdp.android.mixgateway.strategy.PeriodOperatorStrategy;
import com.nd.sdp.android.mixgateway.utils.DebugUtils;
import com.nd.sdp.android.mixgateway.utils.ObjectMapperUtils;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The mix gateway: requests made within a short period are sent to the gateway together, as one
 * mixed request ({alias: request}), and each caller gets the response under its alias. While the
 * gateway keeps failing (ErrorMonitor) requests go to their servers directly.
 */
public final class MixGateway implements OperatorCallback {

    private static final String TAG = "MixGateway";
    /** The component (mix-gateway-biz) that starts the gateway. */
    public static final String COMPONENT_ID = "com.nd.sdp.component.mix-gateway-biz";
    private static final long DEFAULT_PERIOD = 50;
    private static final int DEFAULT_MAX_SIZE = 10;
    private static final long TIMEOUT = TimeUnit.SECONDS.toMillis(30);
    private static final int UNAUTHORIZED = 401;

    private static volatile MixGateway sInstance;

    private final RequestHostFilter mHostFilter = new RequestHostFilter();
    private final List<AbsRequestFilter> mFilters = new CopyOnWriteArrayList<>();
    private final Map<String, Pending> mPending = new ConcurrentHashMap<>();
    private final ErrorMonitor mErrorMonitor = new ErrorMonitor();
    private final AtomicLong mAliasCount = new AtomicLong();
    private RequestQueueMonitor mQueue;
    private volatile String mUrl;

    private MixGateway() {
        mFilters.add(mHostFilter);
    }

    public static MixGateway instance() {
        if (sInstance == null) {
            synchronized (MixGateway.class) {
                if (sInstance == null) {
                    sInstance = new MixGateway();
                }
            }
        }
        return sInstance;
    }

    /** Starts mixing the requests into the gateway at the url (unless the debug setting turns it off). */
    public synchronized void start(String url) {
        if (mQueue != null || url == null || url.isEmpty() || DebugUtils.isEnabled() == DebugUtils.Status.DISABLED) {
            return;
        }
        mUrl = DebugUtils.getHost() != null ? DebugUtils.getHost() : url;
        // the gateway's own requests go to it directly
        mHostFilter.addHost(URI.create(mUrl).getHost());
        long period = DebugUtils.getPeriod() > 0 ? DebugUtils.getPeriod() : DEFAULT_PERIOD;
        int maxSize = DebugUtils.getMaxSize() > 0 ? DebugUtils.getMaxSize() : DEFAULT_MAX_SIZE;
        mQueue = new RequestQueueMonitor();
        mQueue.start(new PeriodOperatorStrategy(period, maxSize), this);
    }

    public synchronized void stop() {
        if (mQueue != null) {
            mQueue.stop();
            mQueue = null;
        }
        // a request the stopped gateway still holds goes direct at once, not after the timeout
        for (String alias : mPending.keySet()) {
            complete(alias, new RequestCallbackEntity(new GatewayException(new IllegalStateException("the mix gateway is stopped"))));
        }
        mUrl = null;
        mErrorMonitor.stop();
    }

    /** The gateway runs while the program holds its component and the gateway is not failing. */
    public boolean isRunning() {
        return mUrl != null && mErrorMonitor.isGatewayRunning()
                && AppFactory.instance().getComponent(COMPONENT_ID) != null;
    }

    public void addFilter(AbsRequestFilter filter) {
        mFilters.add(filter);
    }

    /** @return true when every filter lets the request through the gateway */
    public boolean filter(RequestX request) {
        for (AbsRequestFilter filter : mFilters) {
            if (!filter.filter(request)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sends the request through the gateway and waits for its response.
     *
     * @throws GatewayException the gateway failed, or the request's server answered an error
     */
    public ResponseX request(RequestX request) throws GatewayException {
        RequestQueueMonitor queue = mQueue;
        String alias = "r" + mAliasCount.incrementAndGet();
        request.setAlias(alias);
        Pending pending = new Pending();
        mPending.put(alias, pending);
        try {
            StatisticsEventCenter.instance().requestBegin(request);
            if (queue == null || !queue.offer(new Pair<>(alias, request))) {
                throw new GatewayException(new IllegalStateException("the mix gateway is stopped"));
            }
            if (!pending.latch.await(TIMEOUT, TimeUnit.MILLISECONDS)) {
                throw new GatewayException(new SocketTimeoutException("no answer from the mix gateway"));
            }
        } catch (InterruptedException e) {
            throw new GatewayException(e);
        } finally {
            mPending.remove(alias);
        }
        if (pending.entity.mResponse != null && pending.entity.mResponse.getStatus() == UNAUTHORIZED) {
            // the direct request signs again, and the security delegate refreshes an expired token
            throw new GatewayException(new IOException("unauthorized through the mix gateway"));
        }
        pending.entity.checkAndHandleError();
        return pending.entity.mResponse;
    }

    @Override
    public void doRequest(List<Pair<String, RequestX>> requests) {
        String groupId = UUID.randomUUID().toString();
        try {
            ObjectNode mixed = ObjectMapperUtils.getMapperInstance().createObjectNode();
            for (Pair<String, RequestX> request : requests) {
                StatisticsEventCenter.instance().mixRequestBegin(groupId, request.second);
                mixed.set(request.first, ObjectMapperUtils.getMapperInstance().valueToTree(request.second));
            }
            Result result = Result.loadFromString(post(mixed.toString()));
            for (Pair<String, ResponseX> response : result.getResponses()) {
                StatisticsEventCenter.instance().mixRequestEnd(response.first, response.second);
                complete(response.first, new RequestCallbackEntity(response.second));
            }
            // a request the gateway did not answer failed
            failAll(requests, new GatewayException(new IOException("the mix gateway did not answer the request")));
        } catch (GatewayException e) {
            mErrorMonitor.handle(e);
            failAll(requests, e);
        } catch (IOException e) {
            GatewayException error = new GatewayException(e);
            mErrorMonitor.handle(error);
            failAll(requests, error);
        }
        StatisticsEventCenter.instance().requestEnd(groupId);
    }

    private void failAll(List<Pair<String, RequestX>> requests, GatewayException error) {
        for (Pair<String, RequestX> request : requests) {
            if (complete(request.first, new RequestCallbackEntity(error))) {
                StatisticsEventCenter.instance().mixRequestEnd(request.first, error);
            }
        }
    }

    /** @return false when the alias was already answered (or no longer waited for) */
    private boolean complete(String alias, RequestCallbackEntity entity) {
        Pending pending = mPending.get(alias);
        if (pending == null || pending.entity != null) {
            return false;
        }
        pending.entity = entity;
        pending.latch.countDown();
        return true;
    }

    private String post(String body) throws IOException {
        Log.d(TAG, "mixed request: " + body);
        HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            connection.setRequestProperty("Accept", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    answer.write(buf, 0, n);
                }
                in.close();
            }
            return answer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static final class Pending {
        final CountDownLatch latch = new CountDownLatch(1);
        volatile RequestCallbackEntity entity;
    }
}

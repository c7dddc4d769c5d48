/*
 * Supplies Glide with streams for URL strings fetched over OkHttp and reports download progress to
 * a listener. Each fetcher takes a new numeric tag, registers its listener under that tag in the
 * shared sScheduler, and sets the tag on the request. ProgressInterceptor wraps each response body
 * in a ProgressResponseBody, whose reads report cumulative byte counts to the scheduler by request
 * tag; the scheduler forwards them to the listener and drops the entry when done. cleanup and
 * cancel remove the registration and cancel the call. A static flag makes later loads fail at once
 * after a connection error while the device reports no network.
 */
package com.velsavan.android.monet.glide;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.velsavan.android.monet.core.MonetContext;
import com.velsavan.android.monet.core.MonetLogger;
import com.velsavan.android.monet.core.key.IKeyGenerator;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

class ProgressStreamModelLoader implements StreamModelLoader<String> {

    /**
     * Gets the cumulative bytes read and the body's content length, which is -1 when unknown;
     * ProgressResponseBody fills the last argument from its not-from-cache flag.
     */
    public interface ProgressListener {
        void progress(long bytesRead, long contentLength, boolean done, boolean isNotModify);
    }

    /**
     * Sends progress that is addressed by request tag to the listener registered under that tag.
     */
    public interface ProgressScheduler extends ProgressListener {
        void put(String key, ProgressListener listener);

        void remove(String key);

        void progress(Object tag, long bytesRead, long contentLength, boolean done, boolean isNotModify);
    }

    /**
     * Each call builds a new fetcher, so per-request state such as the tag, call and stream is
     * never shared between loads.
     */
    @Override
    public DataFetcher<InputStream> getResourceFetcher(String model, int width, int height) {
        return new ProgressDataFetcher(client, model, listener, keyGenerator);
    }

    /* package */static class ProgressDataFetcher implements DataFetcher<InputStream> {
        private static final String LOAD_FAIL = " Load fail: ";
        private String model;
        private OkHttpClient mClient;
        /**
         * Volatile so that cancel, which may run on another thread, sees the call that loadData
         * created.
         */
        private volatile Call progressCall;
        private ProgressListener listener;
        private InputStream stream;
        private IKeyGenerator keyGenerator;
        /**
         * Used both as the key in sScheduler and as the OkHttp request tag, which is how the
         * interceptor's progress reports find this fetcher's listener.
         */
        private String mTag;
        private volatile boolean isCancelled;
        /**
         * Process-wide counter, so tags run "1", "2", ... and are unique across all fetchers.
         */
        static final AtomicLong sAtomicLong = new AtomicLong();

        private static String genKey() {
            return String.valueOf(sAtomicLong.addAndGet(1));
        }

        public ProgressDataFetcher(@NonNull OkHttpClient client, String model, @NonNull ProgressListener listener,
                                      IKeyGenerator generator) {
            this.model = model;
            this.listener = listener;
            this.keyGenerator = generator;
            mClient = client;
        }

        /**
         * Static, so it is shared by every fetcher. Timeouts and other IOExceptions set it;
         * RequestException and other interrupted IO do not.
         */
        private static boolean sHasConnectError;

        @Override
        public InputStream loadData(Priority priority) throws Exception {
            // The throw happens before genKey, so this attempt registers no listener.
            if (sHasConnectError && !isNetworkConnected()) {
                // an earlier request hit a connection error and there is still no network
                MonetLogger.i(LOAD_FAIL + model + " (Not Network)");
                throw new IOException("connect error for: " + model);
            } else {
                // Any load that passes the check clears the flag, including one that finds the
                // network available again.
                sHasConnectError = false;
            }
            mTag = genKey();
            Request request = new Request.Builder().url(model).tag(mTag).build();
            // Registered before the call runs, so progress reported against this tag while the
            // body is read finds the listener.
            sScheduler.put(mTag, listener);
            try {
                progressCall = mClient.newCall(request);
                Response response = progressCall.execute();
                // cancel may arrive after execute returns; the response is then closed and null is
                // returned instead of a stream.
                if (isCancelled) {
                    response.close();
                    return null;
                }
                // isSuccessful accepts only 2xx codes. RequestException is an IOException, so it
                // must be caught before the generic IOException branch, which would otherwise set
                // the connection-error flag.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new RequestException("Unexpected code " + response);
                }
                ResponseBody body = response.body();
                // This is the wrapped ProgressResponseBody stream, so each read Glide makes from
                // it reports progress. cleanup closes it.
                stream = body.byteStream();
            } catch (RequestException re) {
                MonetLogger.w(LOAD_FAIL + re.getMessage());
                throw new IOException(LOAD_FAIL + model);
            } catch (SocketTimeoutException ste) {
                sHasConnectError = true;
                MonetLogger.w(ste.getClass().getCanonicalName() + LOAD_FAIL + model
                        + " " + ste.getMessage());
                throw new IOException(LOAD_FAIL + model);
            } catch (InterruptedIOException e) {
                throw new java.io.IOException(ProgressDataFetcher.LOAD_FAIL + model);
            } catch (java.io.IOException e) {
                sHasConnectError = true;
                MonetLogger.w(e.getClass().getCanonicalName() + LOAD_FAIL + model,
                        e);
                throw new java.io.IOException(LOAD_FAIL + model);
            }
            return stream;
        }

        /**
         * Can run after a failed loadData. Each step checks for null, and the stream is set to
         * null whether or not closing succeeds.
         */
        @Override
        public void cleanup() {
            if (mTag != null) {
                sScheduler.remove(mTag);
            }
            if (stream != null) {
                try {
                    stream.close();
                    stream = null;
                } catch (java.io.IOException e) {
                    stream = null;
                }
            }
            if (progressCall != null) {
                progressCall.cancel();
            }
        }

        /**
         * Glide's cache identity comes from the key generator rather than the raw URL.
         */
        @Override
        public String getId() {
            return keyGenerator.gen(model);
        }

        /**
         * Sets isCancelled so that a load whose execute has already returned gives back null. The
         * volatile call is read once into a local so the null check and the cancel act on the same
         * object.
         */
        @Override
        public void cancel() {
            if (mTag != null) {
                sScheduler.remove(mTag);
            }
            isCancelled = true;
            Call call = progressCall;
            if (call != null) {
                call.cancel();
            }
        }
    }

    /**
     * Built lazily with double-checked locking; volatile ensures other threads see the fully built
     * client.
     */
    static volatile OkHttpClient sClient;

    static OkHttpClient getOkClient() {
        if (sClient == null) {
            synchronized (ProgressDataFetcher.class) {
                if (sClient == null) {
                    // 5-second connect timeout, with the progress interceptor wired to the shared
                    // scheduler.
                    sClient = new OkHttpClient.Builder()
                            .connectTimeout(5, TimeUnit.SECONDS)
                            .addInterceptor(new ProgressInterceptor(sScheduler))
                            .build();
                }
            }
        }
        return sClient;
    }

    private static boolean isNetworkConnected() {
        return isNetworkConnected(MonetContext.getContext());
    }

    /**
     * Returns true when the context or the connectivity service is unavailable, so the fail-fast
     * check in loadData fires only when the system reports no active network or one that is not
     * available.
     */
    private static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager != null) {
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                if (mNetworkInfo != null) {
                    return mNetworkInfo.isAvailable();
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Passed unchanged to every fetcher this loader creates.
     */
    private ProgressListener listener;
    private boolean ignoreError;
    private OkHttpClient client;
    private IKeyGenerator keyGenerator;

    ProgressStreamModelLoader(@NonNull Context ctx, @NonNull ProgressListener listener,
                              @NonNull IKeyGenerator generator, boolean httpCache, boolean ignoreError) {
        this.listener = listener;
        // With httpCache the client comes from EngineCompat; otherwise every loader shares the one
        // client from getOkClient.
        client = httpCache ? EngineCompat.getCacheOkClient(ctx, sScheduler) : getOkClient();
        this.keyGenerator = generator;
        this.ignoreError = ignoreError;
    }

    /**
     * Process-wide registry from request tag to listener; the map is shared by every loader.
     */
    static ProgressScheduler sScheduler = new ProgressScheduler() {
        // Concurrent because fetcher threads put and remove entries while reading threads look
        // them up.
        Map<String, ProgressListener> mListenerMap = new ConcurrentHashMap<>();

        @Override
        public void put(String key, ProgressListener listener) {
            mListenerMap.put(key, listener);
        }

        @Override
        public void remove(String key) {
            if (mListenerMap.containsKey(key)) {
                mListenerMap.remove(key);
            }
        }

        @Override
        public void progress(Object tag, long bytesRead, long contentLength, boolean done, boolean isNotModify) {
            // Tags that are not Strings did not come from ProgressDataFetcher and are ignored; a
            // null tag also fails the instanceof test.
            if (tag == null || !(tag instanceof String)) {
                return;
            }
            ProgressListener listener = mListenerMap.get(tag);
            if (listener != null) {// 兼容监听没设进去的情况
                listener.progress(bytesRead, contentLength, done, isNotModify);
            }
            // The entry is dropped on done even when no listener was found; the later remove from
            // cleanup or cancel is then a no-op.
            if (done) {
                remove((String) tag);
            }
        }

        @Override
        public void progress(long bytesRead, long contentLength, boolean done, boolean isNotModify) {
        }
    };

    /**
     * Passes type and length through from the wrapped body and counts only the bytes read.
     */
    public static class ProgressResponseBody extends ResponseBody {
        private ResponseBody mSource;
        private Object mTag;
        private boolean mIsNotCache;
        private BufferedSource mBufferedSource;
        private ProgressScheduler mListener;
        private boolean mIsNotModify;

        public ProgressResponseBody(Object tag, ResponseBody source,
                boolean isNotCache, boolean isNotModify, ProgressScheduler listener) {
            mListener = listener;
            mIsNotCache = isNotCache;
            mSource = source;
            mTag = tag;
            mIsNotModify = isNotModify;
        }

        @Override
        public MediaType contentType() {
            return mSource.contentType();
        }

        @Override
        public long contentLength() {
            return mSource.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Built once and cached so every read goes through the same counting wrapper and
            // buffer. A second wrapper would restart the count at zero.
            if (mBufferedSource == null) {
                mBufferedSource = Okio.buffer(convert(mSource.source()));
            }
            return mBufferedSource;
        }

        private Source convert(Source source) {
            return new ForwardingSource(source) {
                // Running total across all reads of this body.
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    return readFull(sink, byteCount);
                }

                // Reads one chunk from upstream, reporting the cumulative count, and returns the
                // chunk size.
                public long readFull(Buffer sink, long byteCount) throws IOException {
                    // Is -1 when the length is unknown; totalBytesRead never equals it, so done is
                    // reported only at end of stream.
                    long total = mSource.contentLength();
                    long bytesRead = super.read(sink, byteCount);
                    // -1 is end of stream; the done report is sent then, or as soon as the whole
                    // body of a known length has been read.
                    if (bytesRead != -1) {
                        totalBytesRead += bytesRead;
                    }
                    // Example: with total 1000 and reads of 600 then 400, the second read reports
                    // done at 1000, and a following -1 read reports done at 1000 again.
                    postProcess(total, totalBytesRead, bytesRead == -1 || totalBytesRead == total);
                    return bytesRead;
                }

                private void postProcess(long total, long totalBytesRead, boolean done) {
                    // Responses flagged not-modified send no progress reports at all.
                    if (mListener != null && !mIsNotModify) {
                        mListener.progress(mTag, totalBytesRead, total, done, mIsNotCache);
                    }
                }
            };
        }
    }

    public static class ProgressInterceptor implements Interceptor {

        private ProgressScheduler progressListener;

        public ProgressInterceptor(ProgressScheduler progressListener) {
            this.progressListener = progressListener;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Request and response details are built only when debug logging is on.
            if (MonetLogger.debug()) {
                StringBuilder builder = new StringBuilder();
                builder.append("URL:").append(request.url());
                printHeaders(builder, request.headers());
                MonetLogger.dd(builder.toString());
            }
            Response originalResponse = chain.proceed(request);
            // True when OkHttp used no cached response for this request.
            boolean isNotCache = originalResponse.cacheResponse() == null;
            // True only when a cached response exists and its receive timestamp equals that of the
            // final response.
            boolean isNotModify = !isNotCache
                    && originalResponse.cacheResponse().receivedResponseAtMillis() == originalResponse
                            .receivedResponseAtMillis();
            if (MonetLogger.debug()) {
                StringBuilder builder = new StringBuilder();
                builder.append("\nRESPONSE:(").append(originalResponse.code()).append(")");
                if (isNotModify) {
                    builder.append("[Use Cache]");
                }
                builder.append('\n');
                if (originalResponse.isRedirect()) {
                    builder.append("Redirect: ").append(request.url()).append('\n');
                }
                printHeaders(builder, originalResponse.headers());
                builder.append("Response:[").append(originalResponse.code()).append("]");
                MonetLogger.dd(builder.toString());
            }

            // 将ResponseBody转换成我们需要的ProgressResponseBody
            return originalResponse.newBuilder()
                    .body(new ProgressResponseBody(request.tag(), originalResponse
                            .body(), isNotCache, isNotModify, progressListener)).build();

        }
    }

    /**
     * A separate type lets loadData tell non-success status codes apart from connection failures.
     */
    static class RequestException extends IOException {

        public RequestException(String message) {
            super(message);
        }
    }

    /**
     * Writes each header name once, with all of its values as a list.
     */
    private static void printHeaders(StringBuilder builder, Headers headers) {
        for (String name : headers.names()) {
            builder.append("\nHEADER:");
            List<String> values = headers.values(name);
            builder.append(name).append("=").append(values.toString());
        }
    }
}

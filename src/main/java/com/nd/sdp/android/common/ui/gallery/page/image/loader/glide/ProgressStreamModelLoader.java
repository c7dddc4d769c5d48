/*
 * Glide stream loader that fetches models over a shared OkHttp client and reports byte progress to
 * a listener on the main thread. Each load takes a unique key from a counter, registers its
 * listener under that key in a static scheduler, and sets the key as the request tag. An
 * interceptor wraps every response body so that reads report running totals under that tag. The
 * scheduler then looks up the listener and posts the update to a main-thread Handler. A key is
 * unregistered when the final read is reported, when loadData catches an IOException, or on
 * cancel.
 */
package com.nd.sdp.android.common.ui.gallery.page.image.loader.glide;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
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
     * bytesRead is the running total, contentLength is -1 when the server gives no length, and
     * done is true once the stream is exhausted.
     */
    interface ProgressListener {
        void progress(long bytesRead, long contentLength, boolean done);
    }

    /**
     * Shared by every fetcher this loader creates.
     */
    private ProgressListener listener;

    ProgressStreamModelLoader(ProgressListener listener) {
        this.listener = listener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(String model, int width, int height) {
        // Each request gets a new fetcher, while all of them share this loader's listener.
        return new ProgressDataFetcher(model, listener);
    }

    /**
     * Delegates content type and length to the wrapped body but counts bytes as they are read from
     * it.
     */
    private static class ProgressResponseBody extends ResponseBody {

        private ProgressScheduler mListener;
        private ResponseBody mSource;
        private BufferedSource mBufferedSource;
        private Object mTag;

        ProgressResponseBody(Object tag, ResponseBody source, ProgressScheduler listener) {
            mListener = listener;
            mSource = source;
            mTag = tag;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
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
            // The wrapped source is created once and cached, so repeated source() calls share one
            // stream and one running total.
            if (mBufferedSource == null) {
                mBufferedSource = Okio.buffer(convert(mSource.source()));
            }
            return mBufferedSource;
        }

        private Source convert(Source source) {
            return new ForwardingSource(source) {
                long totalBytesRead = 0L;

                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // -1 marks the end of the stream and adds nothing. For example, reads of 8192,
                    // 8192, 100 and then -1 report 8192, 16384, 16484, and finally 16484 with done
                    // true.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    if (mListener != null) {
                        // Called on whichever thread reads the stream; the scheduler moves
                        // delivery to the main thread.
                        mListener.progress(mTag, totalBytesRead, mSource.contentLength(), bytesRead == -1);
                    }
                    return bytesRead;
                }
            };
        }
    }

    private static class ProgressInterceptor implements Interceptor {

        private ProgressScheduler progressListener;

        ProgressInterceptor(ProgressScheduler progressListener) {
            this.progressListener = progressListener;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The tag is the key genKey produced in loadData; the wrapped body passes it back to
            // the scheduler to find the right listener.
            Object tag = request.tag();
            Response originalResponse = chain.proceed(request);
            return originalResponse.newBuilder()
                    .body(
                            new ProgressResponseBody(tag, originalResponse.body(), progressListener))
                    .build();
        }
    }

    private static class ProgressDataFetcher implements DataFetcher<InputStream> {

        private Call progressCall;
        private InputStream stream;
        private String model;
        private ProgressListener listener;
        private boolean isCancelled;
        private Request mRequest;

        /**
         * Process-wide counter behind genKey.
         */
        static AtomicLong sAtomicLong = new AtomicLong();

        /**
         * Static and shared by every fetcher of every loader, so all progress in the process is
         * routed through this one map and Handler.
         */
        static  ProgressScheduler sScheduler = new ProgressScheduler() {

            Handler mHandler = new Handler(Looper.getMainLooper());
            // A HashMap written from the loading thread and read from the main thread, with
            // every access synchronized.
            Map<String, ProgressListener> mListenerMap =  Collections.synchronizedMap(new HashMap<String, ProgressListener>());

            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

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
            public void progress(final Object key, final long bytesRead, final long contentLength, final boolean done) {
                // Tags that are not Strings are skipped, since listeners are only registered under
                // String keys.
                if (key != null && key instanceof String) {
                    // The listener is captured now, but the posted Runnable checks the map again
                    // before calling it.
                    final ProgressListener listener = mListenerMap.get(key);
                    if (listener != null) {
                        mHandler.post(new Runnable() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void run() {
                                // Checked again on the main thread so updates posted before a
                                // cancel are dropped once the key is removed; the final update
                                // is always delivered.
                                if (done || mListenerMap.get(key) != null) {
                                    listener.progress(bytesRead, contentLength, done);
                                }
                            }
                        });
                    }
                    if (done) {
                        // After done the listener is removed; the final update already posted
                        // still runs.
                        remove((String) key);
                    }
                }
            }

            // The inherited unkeyed form is not used; keyed reports arrive through the
            // four-argument overload.
            @Override
            public void progress(long bytesRead, long contentLength, boolean done) {
                //no impl
            }
        };


        /**
         * One client serves every fetcher, with the interceptor bound to the shared scheduler, so
         * connection pooling and progress routing apply across the whole process.
         */
        static OkHttpClient sClient = new OkHttpClient.Builder()
                .addInterceptor(new ProgressInterceptor(sScheduler))
                .build();

        private static OkHttpClient getClient() {
            return sClient;
        }

        private static String genKey() {
            // addAndGet is atomic and starts at 1, so concurrent loads get distinct keys such as
            // "1" and "2".
            return String.valueOf(sAtomicLong.addAndGet(1));
        }


        ProgressDataFetcher(String model, ProgressListener listener) {
            this.model = model;
            this.listener = listener;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public InputStream loadData(Priority priority) throws Exception {
            String tag = genKey();
            mRequest = new Request.Builder().url(model).tag(tag).build();
            // The listener is registered before the call executes, so the first bytes read already
            // find it.
            sScheduler.put(tag, listener);
            try {
                progressCall = getClient().newCall(mRequest);
                Response response = progressCall.execute();
                // A cancel that arrives while execute() is blocked is noticed here; the body is
                // closed and null is returned.
                if (isCancelled) {
                    response.body().close();
                    return null;
                }
                // A non-2xx response closes its body and throws. The throw is caught below, which
                // unregisters the key and returns null instead of rethrowing.
                if (!response.isSuccessful()) {
                    response.body().close();
                    throw new IOException("Unexpected code " + response);
                }
                stream = response.body().byteStream();
            } catch (IOException e) {
                // On success the key stays registered until the final read reports done.
                sScheduler.remove(tag);
                e.printStackTrace();
                return null;
            }
            return stream;
        }

        @Override
        public void cleanup() {
            // The stream is set to null whether or not closing succeeds, and the call is cancelled
            // afterwards.
            if (stream != null) {
                try {
                    stream.close();
                    stream = null;
                } catch (IOException e) {
                    stream = null;
                }
            }
            if (progressCall != null) {
                progressCall.cancel();
            }
        }

        @Override
        public String getId() {
            return model;
        }

        @Override
        public void cancel() {
            // Removing the key makes updates already posted, other than the final one, get dropped
            // by the check in the scheduler's Runnable.
            isCancelled = true;
            if (mRequest != null && mRequest.tag() != null) {
                sScheduler.remove((String) mRequest.tag());
            }
        }
    }

    /**
     * Adds keyed registration and keyed progress to ProgressListener, so the interceptor's bodies
     * can report under a request tag.
     */
    interface ProgressScheduler extends ProgressListener{
        void put(String key, ProgressListener listener);
        void remove(String key);

        void progress(Object key, long bytesRead, long contentLength, boolean done);
    }

}

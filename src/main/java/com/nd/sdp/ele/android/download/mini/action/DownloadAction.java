/*
 * Downloads one URL into a local file through a Retrofit download call and reports state, progress
 * and failures through methods inherited from BaseDownloadAction. execute sends the request and
 * retries socket timeouts with exponential back-off. It follows up to five redirects by calling
 * itself with the new location, and for 200 or 206 replies it checks the length headers before
 * streaming the body. The body is copied in 8192-byte chunks into a freshly recreated file, with
 * progress reported whenever the whole percent changes, and the file is then flushed and synced.
 * When the builder's flag is on, which is the default, a failure reported through
 * updateDownloadFailed also deletes the partial file.
 */
package com.nd.sdp.ele.android.download.mini.action;

import android.support.v4.util.Pair;
import android.util.Log;

import com.nd.sdp.ele.android.download.mini.exception.FileSizeException;
import com.nd.sdp.ele.android.download.mini.exception.ResponseCodeException;
import com.nd.sdp.ele.android.download.mini.exception.RetryException;
import com.nd.sdp.ele.android.download.mini.retrofit.DownloadApi;
import com.nd.sdp.ele.android.download.mini.retrofit.RetrofitProvider;
import com.nd.sdp.ele.android.download.mini.retry.DefaultRetryPolicy;
import com.nd.sdp.ele.android.download.mini.retry.RetryPolicy;

import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Func1;

/**
 * Downloads a url into a local file
 */
public class DownloadAction extends BaseDownloadAction {

    private static final String TAG = "DownloadAction";

    protected String mLocalPath;
    /**
     * Counts the redirects this action follows across its recursive execute calls. It is not reset
     * here, so the limit covers the whole chain.
     */
    protected int mRedirectionCount = 0;
    protected Map<String, String> mCustomHeaders;

    public final int MAX_REDIRECTS = 5;
    protected static final int TIME_OUT = 20000;

    /**
     * Size of each read from the body and the most written per write.
     */
    public final int BUFFER_SIZE = 8192;
    private DownloadApi mDownloadApi;
    protected final int HTTP_REQUESTED_RANGE_NOT_SATISFIABLE = 416;
    protected final int HTTP_TEMP_REDIRECT = 307;
    // Storage for the Content-Length of the download body
    private long mContentLength;

    /**
     * Bytes written so far. It is reset at the start of each copy and compared with mContentLength
     * both for progress and for end-of-stream handling.
     */
    private long mCurrentBytes;

    RetryPolicy mRetryPolicy;

    // 任务失败时自动删除下载到一半的本地文件
    private boolean mDeleteLocalFileOnFailure;

    DownloadAction(int downloadId, String downloadUrl) {
        super(downloadId, downloadUrl);
        // Each action creates its own DownloadApi from the shared Retrofit provider.
        mDownloadApi = RetrofitProvider.getInstance().create(DownloadApi.class);
    }

    @Override
    protected void execute(final String downloadUrl) {

        // State 2 is set on every call, including the recursive calls made for redirects.
        updateDownloadState(2);

        // retryWhen pairs each error with an attempt number from 1 to retryCount + 1. Only socket
        // timeouts on a download that is not cancelled are retried: each waits multiplier^attempt
        // seconds, and a timeout on the last attempt becomes a RetryException. Example: a retry
        // count of 2 and a multiplier of 2 give waits of 2 s and 4 s, and the third timeout fails.
        // Any other error ends the retries and is passed on unchanged.
        mDownloadApi.download(mCustomHeaders, downloadUrl)
                .retryWhen(observable ->
                        observable.zipWith(
                                Observable.range(1, mRetryPolicy.getRetryCount() + 1),
                                (err, time) -> {
                                    Log.d(TAG, "ready to retry times " + time);
                                    return new Pair<>(err, time);
                                })
                                .flatMap(new Func1<Pair<? extends Throwable, Integer>, Observable<?>>() {
                                    @Override
                                    public Observable<?> call(Pair<? extends Throwable, Integer> errTimePair) {
                                        if (!isCancelled() && errTimePair.first instanceof SocketTimeoutException) {
                                            // retry count exceed
                                            if (errTimePair.second == mRetryPolicy.getRetryCount() + 1) {
                                                Log.e(TAG, "Connection time out after maximum retires attempted");

                                                return Observable.error(
                                                        new RetryException(errTimePair.first));
                                            }
                                            //更改状态为等待重试
                                            updateDownloadState(6);
                                            return Observable.timer((long) Math.pow(mRetryPolicy.getBackOffMultiplier(),
                                                    errTimePair.second), TimeUnit.SECONDS);
                                        }
                                        return Observable.error(errTimePair.first);
                                    }
                                }))
                .flatMap(responseBody -> Observable.create(subscriber -> {

                    // A Retrofit Response carries non-2xx replies as values rather than errors, so
                    // the status is dispatched here by hand.
                    int responseCode = responseBody.code();

                    Log.v(TAG, "Response code obtained for downloaded Id " +
                            getDownloadId() + " : httpResponse Code " + responseCode);
                    switch (responseCode) {
                        case HttpURLConnection.HTTP_OK:
                        case HttpURLConnection.HTTP_PARTIAL:
                            // Only a reply with a known length or chunked encoding is streamed;
                            // any other fails with code 5004.
                            int readMetaData = readResponseHeaders(responseBody);
                            if (readMetaData == 1) {
                                transferData(responseBody);
                            } else {
                                updateDownloadFailed(5004,
                                        new FileSizeException());
                            }
                            break;
                        case HttpURLConnection.HTTP_MOVED_PERM:
                        case HttpURLConnection.HTTP_MOVED_TEMP:
                        case HttpURLConnection.HTTP_SEE_OTHER:
                        case HTTP_TEMP_REDIRECT:
                            // Take redirect url and call execute recursively until
                            // MAX_REDIRECTS is reached.
                            if (mRedirectionCount++ < MAX_REDIRECTS) {
                                Log.v(TAG, "Redirect for downloaded Id " + getDownloadId());
                                final String location = responseBody.headers().get("Location");
                                // A redirect without a Location header fails as a redirect failure.
                                if (location == null) {
                                    updateDownloadFailed(5003,
                                            new ResponseCodeException(responseBody.code(), "Redirect without Location header"));
                                } else {
                                    // Starts a new request chain for the new location, and this
                                    // chain then completes without further work.
                                    execute(location);
                                }
                            } else {
                                updateDownloadFailed(5003,
                                        new ResponseCodeException(responseBody.code(), "Too many redirects, giving up"));
                            }
                            break;
                        case HTTP_REQUESTED_RANGE_NOT_SATISFIABLE:
                            updateDownloadFailed(5416,
                                    new ResponseCodeException(HTTP_REQUESTED_RANGE_NOT_SATISFIABLE, responseBody.message()));
                            break;
                        case HttpURLConnection.HTTP_UNAVAILABLE:
                            updateDownloadFailed(5503,
                                    new ResponseCodeException(HttpURLConnection.HTTP_UNAVAILABLE, responseBody.message()));
                            break;
                        case HttpURLConnection.HTTP_INTERNAL_ERROR:
                            updateDownloadFailed(5500,
                                    new ResponseCodeException(HttpURLConnection.HTTP_INTERNAL_ERROR, responseBody.message()));
                            break;
                        default:
                            updateDownloadFailed(5555,
                                    new ResponseCodeException(responseBody.code(), "Unhandled HTTP response:"
                                            + responseBody.code() + " message:" + responseBody.message()));
                            break;
                    }
                    // The inner observable completes in every branch; outcomes are reported
                    // through the update methods rather than through emitted items.
                    subscriber.onCompleted();
                }))
                .subscribe(resp -> {
                        },
                        throwable -> {
                            // Reached when retries give up or when the work inside the inner
                            // observable throws, for example on a non-numeric Content-Length.
                            // Exhausted timeouts get code 5006, and every other error gets 5002.
                            if (throwable instanceof RetryException) {
                                updateDownloadFailed(5006, throwable);
                            } else {
                                updateDownloadFailed(5002, throwable);
                            }
                        });

    }

    /**
     * Prepares the destination file and output stream, then copies the body. The finally block
     * closes both streams and, for whichever were opened, flushes and syncs the output, even after
     * a failure.
     */
    private void transferData(Response<ResponseBody> responseBody) {
        InputStream entityStream = null;
        OutputStream out = null;
        FileDescriptor outFd = null;
        try {
            entityStream = responseBody.body().byteStream();
            // Create destination file if it doesn't exists
            File destinationFile = new File(mLocalPath);
            boolean errorCreatingDestinationFile = false;
            try {
                // create the parent directory if needed
                if (!destinationFile.getParentFile().exists()
                        && !destinationFile.getParentFile().mkdirs()){
                    errorCreatingDestinationFile = true;
                } else if (!destinationFile.exists()) {
                    if (!destinationFile.createNewFile()) {
                        errorCreatingDestinationFile = true;
                    }
                } else {
                    // 如果文件存在 删除之前 重新下载
                    destinationFile.delete();
                    // An existing file is replaced by an empty one, so the append-mode stream
                    // below starts writing at offset zero.
                    destinationFile.createNewFile();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                errorCreatingDestinationFile = true;
            }
            if (errorCreatingDestinationFile) {
                updateDownloadFailed(5001,
                        new IOException("Error when create destination file"));
                return;
            }
            // Create output stream from the destination file
            try{
                // The descriptor is kept so that the written data can be synced to storage after
                // the copy.
                out = new FileOutputStream(destinationFile, true);
                outFd = ((FileOutputStream) out).getFD();
            } catch (IOException e) {
                Log.e(TAG, "Error in writing download contents to the destination file");
                e.printStackTrace();
                // The failure is reported once here and the transfer stops.
                updateDownloadFailed(5001, e);
                return;
            }

            if (entityStream == null) {
                updateDownloadFailed(5001,
                        new IOException("Error in creating input stream"));
                return;
            } else if (out == null) {
                updateDownloadFailed(5001,
                        new IOException("Error in writing download contents to the destination file"));
                return;
            }
            transferData(entityStream, out);

        } finally {
            silentlyClose(entityStream); // Just close and no need to check for the close status
            try {
                if (out != null) {
                    out.flush();
                }

                if (outFd != null) {
                    // sync forces the written bytes to the storage device before the stream is
                    // closed.
                    outFd.sync();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                silentlyClose(out); // Just close and no need to check for the close status
            }
        }
    }

    /**
     * Copies until end of stream, a read or write failure, or cancellation. A cancelled download
     * returns without any completion or failure being reported from here.
     */
    private void transferData(InputStream in, OutputStream out) {
        final byte data[] = new byte[BUFFER_SIZE];
        int bytesRead;
        mCurrentBytes = 0;

        updateDownloadState(3);
        int curProgress = 0;
        Log.v(TAG, "Content Length: " + mContentLength + " for Download Id " + getDownloadId());

        do {
            if (isCancelled()) {
                Log.v(TAG, "Stopping the download as Download Request " +
                        "is cancelled for Downloaded Id " + getDownloadId());
                return;
            }
            bytesRead = readFromResponse(data, in);

            if (mContentLength != -1 && mContentLength > 0) {
                // The percent uses the bytes written before this read. Example: 512 of 2048 bytes
                // gives 25, sent only when the whole percent changes; on the end-of-stream read
                // the count is complete, so 100 is sent just before completion. An unknown or zero
                // length gives no progress at all.
                int progress = (int) ((mCurrentBytes * 100) / mContentLength);
                if (curProgress != progress) {
                    curProgress = progress;
                    // 回调download进度
                    updateDownloadProgress(mContentLength, mCurrentBytes, curProgress);
                }
            }

            if (bytesRead == -1) { // success, end of stream already reached
                updateDownloadComplete();
                return;
            } else if (bytesRead == Integer.MIN_VALUE) {
                return;
            }
            if (!writeDataToDestination(data, bytesRead, out)) {
                return;
            }
            mCurrentBytes += bytesRead;
        } while (!isCancelled());
        Log.v(TAG, "Stopping the download as Download Request " +
                "is cancelled for Downloaded Id " + getDownloadId());
    }

    private int readFromResponse(byte[] data, InputStream entityStream) {
        try {
            return entityStream.read(data);
        } catch (IOException ex) {
            // This connection-drop message is treated as a normal end of stream only once the
            // whole known length has arrived; a cut-short body is reported as failed.
            if ("unexpected end of stream".equals(ex.getMessage())
                    && mContentLength > 0 && mCurrentBytes >= mContentLength) {
                return -1;
            }
            Log.e(TAG, "IOException: Failed reading response");
            updateDownloadFailed(5002, ex);
            return Integer.MIN_VALUE;
        }
    }

    /**
     * Reports any write exception with code 5001 and returns false, so the copy loop stops.
     */
    private boolean writeDataToDestination(byte[] data, int bytesRead, OutputStream out) {
        boolean successInWritingToDestination = true;
        try {
            out.write(data, 0, bytesRead);
        } catch (IOException ex) {
            Log.e(TAG, "IOException when writing download contents to the destination file");
            updateDownloadFailed(5001, ex);
            successInWritingToDestination = false;
        } catch (Exception e) {
            Log.e(TAG, "Exception when writing download contents to the destination file");
            updateDownloadFailed(5001, e);
            successInWritingToDestination = false;
        }
        return successInWritingToDestination;
    }

    /**
     * Returns 1 when the body can be streamed and -1 when its length is unknown and it is not
     * chunked. Example: Content-Length 0 returns 1, while no length header and no
     * Transfer-Encoding return -1.
     */
    private int readResponseHeaders(Response responseBody) {

        final String transferEncoding =
                responseBody.headers().get("Transfer-Encoding");

        mContentLength = -1;
        // Content-Length is used only when no Transfer-Encoding is given. A missing header leaves
        // the length at -1; a non-numeric header makes Long.valueOf throw.
        if (transferEncoding == null) {

            final String contentLength = responseBody.headers().get("Content-Length");
            if (contentLength != null) {
                mContentLength = Long.valueOf(contentLength);
            }
        } else {
            Log.v(TAG, "Ignoring Content-Length since Transfer-Encoding is also defined for Downloaded Id " +
                    getDownloadId());
        }

        if ((mContentLength == -1) &&
                (transferEncoding == null ||
                        !transferEncoding.equalsIgnoreCase("chunked"))) {
            return -1;

        } else {
            return 1;
        }
    }

    @Override
    public void updateDownloadFailed(int errorCode, Throwable throwable) {
        // Every failure report in this class comes through this override: the base report runs
        // first, then the partial file is removed when enabled.
        super.updateDownloadFailed(errorCode, throwable);
        if (mDeleteLocalFileOnFailure) {
            deleteLocalFile();
        }
    }

    private void deleteLocalFile() {
        File destinationFile = new File(mLocalPath);
        if (destinationFile.exists()) {
            destinationFile.delete();
        }
    }

    /**
     * Closes each non-null argument and logs and swallows any exception, so cleanup in finally
     * blocks cannot throw.
     */
    public static void silentlyClose(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception e) {
                    Log.e("IOUtils", "silentlyClose", e);
                }
            }
        }
    }

    /**
     * Defaults are no local path, a DefaultRetryPolicy, no custom headers and deleting the local
     * file on failure.
     */
    public static class Builder {
        private String mUrl;
        private String mLocalPath;
        private RetryPolicy mRetryPolicy;
        private int mDownloadId;
        private HashMap<String, String> mCustomHeaders;
        private boolean mDeleteLocalFileOnFailure;

        public Builder(int downloadId, String url) {
            mDownloadId = downloadId;
            mUrl = url;
            mLocalPath = null;
            mRetryPolicy = new DefaultRetryPolicy();
            mCustomHeaders = null;
            mDeleteLocalFileOnFailure = true;
        }

        public Builder setLocalPath(String mLocalPath) {
            this.mLocalPath = mLocalPath;
            return this;
        }

        public Builder setRetryPolicy(RetryPolicy mRetryPolicy) {
            this.mRetryPolicy = mRetryPolicy;
            return this;
        }

        public Builder setCustomHeaders(HashMap<String, String> mCustomHeaders) {
            this.mCustomHeaders = mCustomHeaders;
            return this;
        }

        public Builder setDeleteLocalFileOnFailure(boolean deleteLocalFileOnFailure) {
            this.mDeleteLocalFileOnFailure = deleteLocalFileOnFailure;
            return this;
        }

        public DownloadAction create() {
            // The constructor takes only the id and URL, so the remaining settings are copied into
            // the action's fields afterwards.
            DownloadAction res = new DownloadAction(mDownloadId, mUrl);
            res.mLocalPath = this.mLocalPath;
            res.mRetryPolicy = this.mRetryPolicy;
            res.mCustomHeaders = this.mCustomHeaders;
            res.mDeleteLocalFileOnFailure = mDeleteLocalFileOnFailure;
            return res;
        }
    }
}

/*
 * Downloads a resource over HTTP into its temp file, resuming from whatever the temp file already
 * holds, and reports progress as an RxJava stream. Each subscription to the observable from
 * download runs one synchronous request on the subscribing thread, appends the response body to
 * the temp file and emits a DownloadProgress after every chunk. When the byte count reaches the
 * reported length, the temp file is renamed to the target file and the stream completes.
 */
package com.nd.sdp.android.common.ui.gallery.page.video.loader.okhttp;

import com.nd.sdp.android.common.ui.gallery.page.video.loader.DownloadProgress;
import com.nd.sdp.android.common.ui.gallery.page.video.loader.DownloadResource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.observers.Subscribers;

class DownloadTask {

    private OkHttpClient mClient;
    /**
     * Holds the call of the latest download; each subscription replaces it.
     */
    private Call mCall;

    DownloadTask() {
        mClient = new OkHttpClient.Builder().build();
    }

    Observable<DownloadProgress> download(final DownloadResource downloadResource) {
        return Observable.create(new Observable.OnSubscribe<DownloadProgress>() {
            @Override
            public void call(Subscriber<? super DownloadProgress> subscriber) {
                // If the temp file holds 5000 bytes, the first event is (0, 5000) and the request
                // asks for "bytes=5000-".
                long currentProgress = 0;
                long totalLength = 0;
                if (downloadResource.getTempFile().exists()) {
                    // 获取当前已经下载的文件长度
                    currentProgress = downloadResource.getTempFile().length();
                }
                subscriber.onNext(new DownloadProgress(totalLength, currentProgress));
                InputStream is = null;
                FileOutputStream fos = null;
                String url = downloadResource.getUri().toString();
                long downloadLength = currentProgress;
                Request request = new Request.Builder()
                        .addHeader("RANGE", "bytes=" + downloadLength + "-")// 添加头部信息,向服务器请求从某各自节开始的数据
                        .url(url)
                        .build();
                mCall = mClient.newCall(request);
                subscriber.add(Subscribers.create(new Action1<DownloadProgress>() {
                    @Override
                    public void call(DownloadProgress downloadProgress) {
                        mCall.cancel();
                    }
                }));   // 取消请求
                Response response = null;   // 同步请求
                try {
                    response = mCall.execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // For a ranged response this is the length of the remaining bytes; OkHttp returns
                // -1 when the length is unknown.
                totalLength = response.body().contentLength();  //获取缓存总长度
                try {
                    is = response.body().byteStream();
                    // Opened in append mode so the new bytes follow the part already on disk.
                    fos = new FileOutputStream(downloadResource.getTempFile(), true);
                    byte[] buf = new byte[2048];  // 缓冲区
                    int len = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        // Example: resuming at 5000, a full first read of 2048 bytes brings the
                        // count to 7048.
                        downloadLength += len;
                        currentProgress = downloadLength;
                        subscriber.onNext(new DownloadProgress(totalLength, currentProgress));
                    }
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    IOUtil.closeAll(is, fos);
                }
                // With an unknown length of -1, any count passes this check; if the count stays
                // short, the stream ends without onCompleted and a later subscription resumes from
                // the longer temp file.
                if (downloadResource.getTempFile().exists() && currentProgress >= totalLength) {
                    boolean renameRet = downloadResource.getTempFile().renameTo(downloadResource.getTargetFile());
                    if (!renameRet) {
                        throw new RuntimeException("Rename file failed");
                    }
                    subscriber.onCompleted();
                }
            }
        }).onBackpressureDrop();
    }
}

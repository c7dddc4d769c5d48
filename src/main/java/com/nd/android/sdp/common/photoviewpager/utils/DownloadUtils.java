package com.nd.android.sdp.common.photoviewpager.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Func1;

class DownloadUtils {

    private DownloadUtils() {
    }

    @NonNull
    static Observable<Integer> getHttpDownloader(String url, File file) {
        // Subscribers get onCompleted straight away with no progress values.
        return Observable.empty();
    }

    static Observable<Integer> getAssetsDownloader(final Context context, final String url, final File file) {
        return Observable.just(url.substring("assets://".length())).flatMap(new Func1<String, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(final String assetPath) {
                return Observable.create(new Observable.OnSubscribe<Integer>() {
                    @Override
                    public void call(Subscriber<? super Integer> subscriber) {
                        InputStream in = null;
                        OutputStream out = null;
                        try {
                            try {
                                in = context.getAssets().open(assetPath);
                                out = new FileOutputStream(file);
                                byte[] buff = new byte[1024 * 20];
                                // Every emitted value is 0, so each item only signals that a chunk
                                // was written, not how far the copy has got.
                                subscriber.onNext(0);
                                int readed = 0;
                                while ((readed = in.read(buff)) != -1) {
                                    out.write(buff, 0, readed);
                                    subscriber.onNext(0);
                                }
                                out.flush();
                                subscriber.onCompleted();
                            } catch (IOException e) {
                                // The url is attached as the last cause so the error names its
                                // source; the finally block below still closes both streams.
                                throw OnErrorThrowable.from(OnErrorThrowable.addValueAsLastCause(e, url));
                            }
                        } finally {
                            // Close failures are only printed, so they never reach the subscriber.
                            if (in != null) try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (out != null) try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }

}

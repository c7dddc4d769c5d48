/*
 * Loads a redirect configuration off the main thread and reports the result to a LoadCallback on
 * the main thread. loadConfig fetches the response on the io scheduler and stores each
 * Android-platform item in RedirectConfigStore under the decoded path. On success it calls
 * onSuccess and then onComplete; on failure it calls onFailure and then onComplete. Each load's
 * subscription is added to a shared composite, so unsubscribe can cancel pending loads before
 * their callbacks run.
 */
package com.nd.qrcode.config.impl;

import android.content.Context;

import com.nd.qrcode.client.RedirectConfigClient;
import com.nd.qrcode.client.RedirectConfigStore;
import com.nd.qrcode.config.ConfigLoader;
import com.nd.qrcode.model.AppConfigItem;
import com.nd.qrcode.redirect.model.RedirectConfigResponse;
import com.nd.qrcode.util.RxUtils2;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 自定义模板配置加载器,实现<code>ConfigLoader</code>.
 */

public class ConfigLoaderImpl implements ConfigLoader{

    private LoadCallback callback;
    private CompositeSubscription subscriptions;
    /**
     * Decoded form of the requested URL, used as the store key and passed to the callbacks. It is
     * written on the io thread and read on the main thread, and if decoding fails it keeps its
     * previous value.
     */
    private String configPath;


    public ConfigLoaderImpl(final LoadCallback callback){
        this.callback = callback;
        this.subscriptions = RxUtils2.ensureSubscription(subscriptions);
    }

    /**
     * 解除事件订阅
     */
    public void unsubscribe() {
        RxUtils2.unsubscribeQuietly(subscriptions);
    }

    public void loadConfig(final Context context, final String url) {


        final Subscription subscription = Observable
                .create(new Observable.OnSubscribe<RedirectConfigResponse>() {
                    @Override
                    public void call(final Subscriber<? super RedirectConfigResponse> subscriber) {
                        try {
                            configPath = URLDecoder.decode(url, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        try {
                            // The fetch uses the raw, still-encoded URL, while the store key and
                            // the callbacks use the decoded one.
                            final RedirectConfigResponse response = RedirectConfigClient.fetchRedirectConfig(url);
                            // A null response, a null item list or an empty list all become an
                            // error with the message "Application config is null.", so onNext
                            // always receives at least one item.
                            if(response != null && response.getItems() != null && response.getItems().size() > 0)
                                subscriber.onNext(response);
                            else
                                subscriber.onError(new Throwable("Application config is null."));
                        } catch (ResourceException e) {
                            subscriber.onError(e);
                        }

                        // Also sent after onError, but the subscriber passed to subscribe()
                        // ignores it once an error has arrived, which is why onError calls
                        // onComplete itself.
                        subscriber.onCompleted();

                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RedirectConfigResponse>() {
                    @Override
                    public void onNext(RedirectConfigResponse response) {
                        // 只保存 Android 平台的配置
                        for (AppConfigItem config : response.getItems()) {
                            if ("Android".equals(config.getPlatform())) {
                                RedirectConfigStore.getInstance().putConfig(configPath, config);
                            }
                        }

                        callback.onSuccess(context, configPath);
                    }

                    @Override
                    public void onCompleted() {
                        callback.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailure(context, e.getMessage(), configPath);
                        callback.onComplete();
                    }
                });

        subscriptions.add(subscription);

    }
}

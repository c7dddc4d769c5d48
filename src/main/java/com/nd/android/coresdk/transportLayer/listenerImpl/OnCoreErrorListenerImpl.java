/*
 * Reports core errors to the application as a "report_exception_name" event, with the throwable
 * stored under "report_exception_param_key". The event is fired inside an Observable subscribed on
 * the io scheduler, so reportError returns without waiting for the event to be handled.
 */
package com.nd.android.coresdk.transportLayer.listenerImpl;

import android.content.Context;
import android.support.annotation.Keep;

import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.im.imcore.callback.OnCoreErrorListener;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

@Keep
@Service(OnCoreErrorListener.class)
public class OnCoreErrorListenerImpl implements OnCoreErrorListener {
    public OnCoreErrorListenerImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void reportError(final Throwable throwable) {
        // A null throwable is dropped silently, and so is a call made while no application context
        // is available.
        if (throwable != null) {
            final Context context = AppFactory.instance().getApplicationContext();
            if (context != null) {
                final MapScriptable params = new MapScriptable();
                params.put("report_exception_param_key", throwable);
                // subscribeOn(Schedulers.io()) moves the triggerEvent call off the caller's
                // thread. The context and params are captured as final locals for that later call.
                RxJavaUtils.safeSubscribe(Observable.<Object>create(new Observable.OnSubscribe<Object>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        AppFactory.instance().triggerEvent(context, "report_exception_name", params);
                        // Completes without emitting any item, because only the event side effect
                        // is wanted.
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io()));
            }
        }
    }
}

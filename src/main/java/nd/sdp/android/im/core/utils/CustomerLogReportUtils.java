/*
 * Reports a throwable to the app framework by firing a named event that carries the throwable in a
 * parameter map. The event is triggered from an RxJava io-scheduler subscription rather than
 * inline.
 */
package nd.sdp.android.im.core.utils;

import android.content.Context;

import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class CustomerLogReportUtils {

    public static void reportException(final Throwable e){
        // A null throwable or a missing application context makes the report a silent no-op.
        if (e == null){
            return;
        }
        // Captured here, on the calling thread, and reused inside the deferred subscription.
        final Context context = AppFactory.instance().getApplicationContext();
        if (context == null){
            return;
        }
        final MapScriptable<String, Object> params = new MapScriptable<>();
        params.put("report_exception_param_key", e);
        final Observable<Object> observable = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                AppFactory.instance().triggerEvent(context,
                        "report_exception_name", params);
                subscriber.onCompleted();
            }
        });

        RxJavaUtils.safeSubscribe(observable.subscribeOn(Schedulers.io()));
    }
}

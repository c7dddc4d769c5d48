/*
 * Static entry points for file transfer. taskBuilder returns a new task builder bound to a service
 * name, and queryBuilder returns a new query builder. getDownloadUrlByDentryId wraps a blocking
 * CSClient URL lookup in an Observable.
 */
package nd.sdp.android.im.transmit_sdk;

import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.obj.CSClient;

import nd.sdp.android.im.transmit_sdk.query.impl.TransmitQueryBuilder;
import nd.sdp.android.im.transmit_sdk.query.interfaces.ITransmitQueryBuilder;
import nd.sdp.android.im.transmit_sdk.task.impl.builder.TransmitTaskBuilder;
import nd.sdp.android.im.transmit_sdk.task.interfaces.builder.ITaskBuilder;

import rx.Observable;
import rx.Subscriber;

public class TransmitManager {
    public static final String TAG = "FILE_TRANSMIT";

    public TransmitManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Each call creates a new TransmitTaskBuilder, so builders made here share no state with each
     * other.
     */
    public static ITaskBuilder taskBuilder(@NonNull String serviceName) {
        return new TransmitTaskBuilder(serviceName);
    }

    public static ITransmitQueryBuilder queryBuilder() {
        return new TransmitQueryBuilder();
    }

    public static Observable<String> getDownloadUrlByDentryId(final String serviceName, final String dentryId,
                                                              final int size, final IGetToken iGetToken,
                                                              final IGetSession iGetSession){
        return Observable.create(new Observable.OnSubscribe<String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // The lookup runs on the subscribing thread, once for each subscription. On
                    // any exception the stack trace is printed and null is emitted instead of an
                    // error. Subscribers therefore always get exactly one item and then
                    // completion, and they must check that item for null.
                    subscriber.onNext(CSClient.getDownloadUrlByDentryId(serviceName, dentryId, size, iGetToken, iGetSession));
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onNext(null);
                }
                subscriber.onCompleted();
            }
        });
    }
}

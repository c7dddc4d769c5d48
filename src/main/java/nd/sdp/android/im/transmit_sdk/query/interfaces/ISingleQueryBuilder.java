package nd.sdp.android.im.transmit_sdk.query.interfaces;

import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IAsyncTask;
import rx.Observable;

/**
 * Finds one transfer, among the running ones (cached) or the stored ones (local).
 */
public interface ISingleQueryBuilder<T> {
    IAsyncTask<T> queryCachedTask();

    Observable<IAsyncTask<T>> queryLocalTask();

    T queryCachedInfo();

    Observable<T> queryLocalInfo();
}

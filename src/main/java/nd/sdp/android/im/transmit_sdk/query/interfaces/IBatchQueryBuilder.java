package nd.sdp.android.im.transmit_sdk.query.interfaces;

import java.util.List;

import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitStatus;
import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitType;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IAsyncTask;
import rx.Observable;

/**
 * Finds the transfers that meet every condition given.
 */
public interface IBatchQueryBuilder<T> {
    IBatchQueryBuilder<T> byTag(String tag);

    IBatchQueryBuilder<T> byType(TransmitType type);

    IBatchQueryBuilder<T> byStatus(TransmitStatus status);

    IBatchQueryBuilder<T> andDentryId(String dentryId);

    IBatchQueryBuilder<T> andLocalPath(String localPath);

    Observable<List<IAsyncTask<T>>> queryTask();

    Observable<List<T>> queryInfo();
}

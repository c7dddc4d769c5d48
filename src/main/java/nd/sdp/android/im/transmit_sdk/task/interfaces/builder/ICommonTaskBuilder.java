package nd.sdp.android.im.transmit_sdk.task.interfaces.builder;

import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;

/**
 * Builds a transfer: where it reads from and writes to, how it is authorized, the group it belongs
 * to, and the md5 that lets the server skip an upload it already holds; build() answers the task.
 */
public interface ICommonTaskBuilder<T> {
    ICommonTaskBuilder<T> fromPath(String fromPath);

    ICommonTaskBuilder<T> toPath(String toPath);

    ICommonTaskBuilder<T> getTokenBy(IGetToken token);

    ICommonTaskBuilder<T> getSessionBy(IGetSession session);

    ICommonTaskBuilder<T> groupBy(String tag);

    ICommonTaskBuilder<T> quickTransmitBy(String md5);

    T build();
}

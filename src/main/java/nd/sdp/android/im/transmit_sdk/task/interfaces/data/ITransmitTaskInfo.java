package nd.sdp.android.im.transmit_sdk.task.interfaces.data;

import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitStatus;

/**
 * The state of a transfer: which file, how far it got, and its result or error.
 */
public interface ITransmitTaskInfo<T> {
    String getTaskId();

    String getLocalPath();

    String getMd5();

    String getDentryId();

    String getTag();

    int getType();

    T getData();

    float getSpeed();

    long getTotal();

    long getProgress();

    Exception getError();

    TransmitStatus getTransmitStatus();

    long getLastUpdateTime();
}

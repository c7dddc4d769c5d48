package nd.sdp.android.im.transmit_sdk.task.interfaces.task;

import com.nd.smartcan.content.base.authorize.IGetToken;

import nd.sdp.android.im.transmit_sdk.common.bean.BehaviorBean;

/**
 * A transfer that runs in the background: submitting it answers its task id, and its state is
 * followed through its bean.
 */
public interface IAsyncTask<T> extends ITransmitTask<String> {
    boolean stop();

    boolean pause();

    BehaviorBean<T> getBean();

    T getTaskInfo();

    /** The token taker the transfer asks its content service token of. */
    void setToken(IGetToken getToken);
}

/*
 * Runs a transfer on the calling thread and returns its result. The quick transfer is tried first
 * when an MD5 is set, and the normal transfer is used otherwise.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.task;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

/**
 * <p/>
 * 提供同步任务的抽象类
 */
public abstract class AbstractSyncTask<T> extends TransmitTask<T> {
    public AbstractSyncTask() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected abstract T tryQuickTransmit() throws Exception;

    protected abstract T tryNormalTransmit() throws Exception;

    @Override
    public T submit() throws Exception {
        T result = null;
        if (!TextUtils.isEmpty(mMd5)) {
            try {
                result = tryQuickTransmit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (result == null) {
            result = tryNormalTransmit();
        }
        return result;
    }
}

/*
 * Holds the settings shared by every transfer task, filled in through setters, plus checks that
 * subclasses run before transferring. checkRemotePath also rewrites an upload's remote path so it
 * starts with "/" followed by the service name.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.task;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;

import nd.sdp.android.im.transmit_sdk.task.interfaces.task.ITransmitTask;

/**
 * <p/>
 * 传输任务基类
 */
public abstract class TransmitTask<T> implements ITransmitTask<T> {
    protected String mLocalPath;

    //服务名称
    protected String mServiceName;

    //远端路径
    protected String mRemotePath;

    protected String mDentryId;

    protected int mScope;

    protected int mSize;

    protected IGetToken mGetToken;

    protected String mTag;

    protected String mMd5;

    protected IGetSession mGetSession;

    public TransmitTask() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setServiceName(String serviceName) {
        this.mServiceName = serviceName;
    }

    public void setLocalPath(String localPath) {
        this.mLocalPath = localPath;
    }

    public void setRemotePath(String remotePath) {
        this.mRemotePath = remotePath;
    }

    public void setDentryId(String dentryId) {
        this.mDentryId = dentryId;
    }

    public void setScope(int scope) {
        this.mScope = scope;
    }

    public void setSize(int size) {
        this.mSize = size;
    }

    public void setToken(IGetToken getToken) {
        this.mGetToken = getToken;
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }

    public void setMd5(String md5) {
        this.mMd5 = md5;
    }

    public void setSession(IGetSession getSession) {
        this.mGetSession = getSession;
    }

    /**
     * Only emptiness is checked; the file itself is not looked up.
     */
    protected void checkLocalPath() {
        if (TextUtils.isEmpty(mLocalPath)) {
            throw new IllegalArgumentException("local path can't be empty when upload");
        }
    }

    protected void checkRemotePath(boolean isUpload) {
        // A null or empty path fails in both directions; a download keeps the path exactly as
        // given.
        if (TextUtils.isEmpty(mRemotePath)) {
            throw new IllegalArgumentException("remote path can't be empty");
        }
        if (isUpload) {
            String remotePath = this.mRemotePath;
            // With service "svc": "/svc/a" stays as it is, "/a" becomes "/svc/a", "a" becomes
            // "/svc/a", and "svc/a" or "svc" gain only the leading slash.
            String serviceName = "/" + this.mServiceName;
            if (remotePath.startsWith("/")) {
                // The prefix test matches a whole folder name, so "/svcx/a" becomes "/svc/svcx/a".
                if (!remotePath.startsWith(serviceName + "/") && !remotePath.equals(serviceName)) {
                    remotePath = serviceName + this.mRemotePath;
                }
            } else if (!remotePath.startsWith(this.mServiceName + "/") && !remotePath.equals(this.mServiceName)) {
                remotePath = serviceName + "/" + remotePath;
            } else {
                remotePath = "/" + remotePath;
            }
            // The rewritten value replaces the field, so a second call finds the prefix already
            // there and leaves the path unchanged.
            this.mRemotePath = remotePath;
        }
    }
}
